/*
 * Holds int ids for integer resources as compile-time constants, which javac copies into the
 * classes that read them. The values run from 2131361792 to 2131361801.
 */
package com.brivonex.marriage.jhb;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131361793;
    public static final int abc_config_activityShortDur = 2131361794;
    /**
     * This field is listed third yet has the smallest value, 2131361792, so the order of the
     * fields differs from the order of their values.
     */
    public static final int abc_max_action_buttons = 2131361792;
    public static final int cancel_button_image_alpha = 2131361795;
    public static final int default_circle_indicator_orientation = 2131361796;
    public static final int default_title_indicator_footer_indicator_style = 2131361797;
    public static final int default_title_indicator_line_position = 2131361798;
    public static final int default_underline_indicator_fade_delay = 2131361799;
    public static final int default_underline_indicator_fade_length = 2131361800;
    public static final int status_bar_notification_info_maxnum = 2131361801;

    public R$integer() {
    }
}
