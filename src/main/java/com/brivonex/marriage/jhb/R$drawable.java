/*
 * Defines one public int constant for each drawable resource name, so other code can refer to a
 * drawable by a field name the compiler checks rather than by a raw number. The class has only
 * static final fields and an empty constructor, so there is no state, no method logic and no call
 * order to follow. The values start at 2130837504 and rise by exactly one per field in listed
 * order, ending at 2130837814, which gives 311 distinct ids. Each field is a compile-time
 * constant, so javac copies its value into every class that reads it, and callers compiled against
 * older values keep those values until they are rebuilt.
 */
package com.brivonex.marriage.jhb;

/**
 * The class is final and has only static members, so nothing can extend it, and an instance made
 * with the public constructor holds no data beyond Object.
 */
public final class R$drawable {
    /**
     * The first entry has the lowest value, and each later entry is the one before it plus one.
     * Inserting a name in the middle would therefore shift every id after it. The 59 names that
     * begin with abc_ take 2130837504 through 2130837562.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int abc_btn_borderless_material = 2130837505;
    public static final int abc_btn_check_material = 2130837506;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
    public static final int abc_btn_default_mtrl_shape = 2130837509;
    public static final int abc_btn_radio_material = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
    public static final int abc_cab_background_internal_bg = 2130837517;
    public static final int abc_cab_background_top_material = 2130837518;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
    public static final int abc_dialog_material_background_dark = 2130837520;
    public static final int abc_dialog_material_background_light = 2130837521;
    public static final int abc_edit_text_material = 2130837522;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
    public static final int abc_ic_clear_mtrl_alpha = 2130837524;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
    /**
     * The dark and light variants sit one apart, with dark first because d sorts before l. For
     * example, abc_item_background_holo_dark is 2130837535 and the light one is 2130837536.
     */
    public static final int abc_item_background_holo_dark = 2130837535;
    public static final int abc_item_background_holo_light = 2130837536;
    public static final int abc_list_divider_mtrl_alpha = 2130837537;
    public static final int abc_list_focused_holo = 2130837538;
    public static final int abc_list_longpressed_holo = 2130837539;
    public static final int abc_list_pressed_holo_dark = 2130837540;
    public static final int abc_list_pressed_holo_light = 2130837541;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
    public static final int abc_list_selector_background_transition_holo_light = 2130837543;
    public static final int abc_list_selector_disabled_holo_dark = 2130837544;
    public static final int abc_list_selector_disabled_holo_light = 2130837545;
    public static final int abc_list_selector_holo_dark = 2130837546;
    public static final int abc_list_selector_holo_light = 2130837547;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
    public static final int abc_popup_background_mtrl_mult = 2130837549;
    public static final int abc_ratingbar_full_material = 2130837550;
    public static final int abc_spinner_mtrl_am_alpha = 2130837551;
    public static final int abc_spinner_textfield_background_material = 2130837552;
    public static final int abc_switch_thumb_material = 2130837553;
    public static final int abc_switch_track_mtrl_alpha = 2130837554;
    public static final int abc_tab_indicator_material = 2130837555;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
    public static final int abc_text_cursor_mtrl_alpha = 2130837557;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
    public static final int abc_textfield_default_mtrl_alpha = 2130837559;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
    public static final int abc_textfield_search_material = 2130837562;
    /**
     * The abc_ prefix ends here, but the numbering simply goes on at 2130837563 with no gap, so a
     * range check on the values cannot tell the two name groups apart.
     */
    public static final int avatar_notice = 2130837563;
    public static final int bg_account_list_item = 2130837564;
    public static final int bg_btn = 2130837565;
    public static final int bg_btn_horn = 2130837566;
    public static final int bg_btn_light = 2130837567;
    public static final int bg_btn_white = 2130837568;
    public static final int bg_burn_seekbar = 2130837569;
    public static final int bg_chat_edit = 2130837570;
    public static final int bg_chat_edit_normal = 2130837571;
    public static final int bg_chat_edit_pressed = 2130837572;
    public static final int bg_chat_receive = 2130837573;
    public static final int bg_chat_receive_gray = 2130837574;
    public static final int bg_chat_receive_normal = 2130837575;
    public static final int bg_chat_receive_pressed = 2130837576;
    public static final int bg_chat_send = 2130837577;
    public static final int bg_chat_send_gray = 2130837578;
    public static final int bg_chat_send_normal = 2130837579;
    public static final int bg_chat_send_present = 2130837580;
    public static final int bg_chat_send_present_normal = 2130837581;
    public static final int bg_chat_send_present_pressed = 2130837582;
    public static final int bg_chat_send_pressed = 2130837583;
    /**
     * These fields are ordered one, three, two because they sort by the spelled-out word. As a
     * result level_three (2130837585) has a lower id than level_two (2130837586), so code must
     * pick each field by name and not by the order of the values.
     */
    public static final int bg_rank_boy_level_one = 2130837584;
    public static final int bg_rank_boy_level_three = 2130837585;
    public static final int bg_rank_boy_level_two = 2130837586;
    public static final int bg_video_progress_circle = 2130837587;
    public static final int btn_recoder_normal = 2130837588;
    public static final int btn_recoding = 2130837589;
    public static final int btn_setting = 2130837590;
    /**
     * A base name and its _on variant are next to each other and differ by one:
     * call_interface_mute is 2130837593 and call_interface_mute_on is 2130837594. Code should
     * still read both fields and not add one, because the spacing holds only while no other name
     * sorts between them.
     */
    public static final int call_interface_hands_free = 2130837591;
    public static final int call_interface_hands_free_on = 2130837592;
    public static final int call_interface_mute = 2130837593;
    public static final int call_interface_mute_on = 2130837594;
    public static final int cancel = 2130837595;
    public static final int chat_avatar_official = 2130837596;
    public static final int chat_recommend_bg = 2130837597;
    public static final int chatto_bg_focused = 2130837598;
    public static final int checkbox = 2130837599;
    public static final int design_red_point = 2130837600;
    public static final int dialog_bottom = 2130837601;
    public static final int dialog_bottom_beauty = 2130837602;
    public static final int dialog_bottom_left = 2130837603;
    public static final int dialog_bottom_right = 2130837604;
    public static final int dialog_content_shape = 2130837605;
    public static final int dialog_edit_bg = 2130837606;
    public static final int dialog_loading_bg = 2130837607;
    public static final int dialog_top_shape = 2130837608;
    public static final int dialog_top_shape_beauty = 2130837609;
    /**
     * The emoji_ fields are ordered by the text of the name, not by the number in it. emoji_1 is
     * 2130837610 and emoji_10 is 2130837611, but emoji_2 comes only at 2130837627, after the whole
     * emoji_1x, emoji_18x and emoji_19x runs. So the id for emoji_n cannot be worked out as a base
     * value plus n.
     */
    public static final int emoji_1 = 2130837610;
    public static final int emoji_10 = 2130837611;
    public static final int emoji_11 = 2130837612;
    public static final int emoji_12 = 2130837613;
    public static final int emoji_13 = 2130837614;
    public static final int emoji_14 = 2130837615;
    public static final int emoji_15 = 2130837616;
    public static final int emoji_16 = 2130837617;
    public static final int emoji_17 = 2130837618;
    public static final int emoji_18 = 2130837619;
    /**
     * The numeric suffixes have gaps and include three-digit values such as 181 to 185, 199, 206,
     * 211 and 213. Any table that maps numbers to these fields must list each one explicitly, and
     * a suffix with no field here has no id at all, so referencing it fails to compile.
     */
    public static final int emoji_181 = 2130837620;
    public static final int emoji_182 = 2130837621;
    public static final int emoji_183 = 2130837622;
    public static final int emoji_184 = 2130837623;
    public static final int emoji_185 = 2130837624;
    public static final int emoji_19 = 2130837625;
    public static final int emoji_199 = 2130837626;
    public static final int emoji_2 = 2130837627;
    public static final int emoji_20 = 2130837628;
    public static final int emoji_206 = 2130837629;
    public static final int emoji_21 = 2130837630;
    public static final int emoji_211 = 2130837631;
    public static final int emoji_213 = 2130837632;
    public static final int emoji_22 = 2130837633;
    public static final int emoji_23 = 2130837634;
    public static final int emoji_24 = 2130837635;
    public static final int emoji_25 = 2130837636;
    public static final int emoji_26 = 2130837637;
    public static final int emoji_27 = 2130837638;
    public static final int emoji_28 = 2130837639;
    public static final int emoji_29 = 2130837640;
    public static final int emoji_3 = 2130837641;
    public static final int emoji_30 = 2130837642;
    public static final int emoji_31 = 2130837643;
    public static final int emoji_32 = 2130837644;
    public static final int emoji_33 = 2130837645;
    public static final int emoji_34 = 2130837646;
    public static final int emoji_35 = 2130837647;
    public static final int emoji_36 = 2130837648;
    public static final int emoji_4 = 2130837649;
    public static final int emoji_5 = 2130837650;
    public static final int emoji_53 = 2130837651;
    public static final int emoji_59 = 2130837652;
    public static final int emoji_6 = 2130837653;
    public static final int emoji_61 = 2130837654;
    public static final int emoji_68 = 2130837655;
    public static final int emoji_69 = 2130837656;
    public static final int emoji_7 = 2130837657;
    public static final int emoji_70 = 2130837658;
    public static final int emoji_8 = 2130837659;
    public static final int emoji_9 = 2130837660;
    /**
     * emoji_del and its _normal and _pressed forms come straight after emoji_9 (2130837660), at
     * 2130837661 to 2130837663. A scan by value that runs past emoji_9 would therefore reach these
     * three as well.
     */
    public static final int emoji_del = 2130837661;
    public static final int emoji_del_normal = 2130837662;
    public static final int emoji_del_pressed = 2130837663;
    public static final int find_btn_line = 2130837664;
    public static final int find_btn_line_re = 2130837665;
    public static final int find_btn_solid_black = 2130837666;
    public static final int find_btn_solid_blue = 2130837667;
    public static final int find_btn_solid_dk = 2130837668;
    public static final int find_btn_solid_green = 2130837669;
    public static final int find_btn_tag = 2130837670;
    public static final int find_btn_tag_unselect = 2130837671;
    public static final int game_btn = 2130837672;
    public static final int gift_item_bg = 2130837673;
    public static final int home_btn_list2_bg = 2130837674;
    public static final int home_btn_list_bg = 2130837675;
    public static final int home_recommend_list_personal = 2130837676;
    public static final int home_tab_indicator = 2130837677;
    public static final int horn_back_shape = 2130837678;
    public static final int horn_bg = 2130837679;
    public static final int horn_btn_ignore = 2130837680;
    public static final int horn_btn_like = 2130837681;
    public static final int horn_btn_send = 2130837682;
    /**
     * horn_home, horn_ignore and horn_like each come as a _normal and _pressed pair one apart,
     * such as 2130837683 and 2130837684. The horn_btn_ fields come earlier, at 2130837680 to
     * 2130837682, because btn sorts before home.
     */
    public static final int horn_home_normal = 2130837683;
    public static final int horn_home_pressed = 2130837684;
    public static final int horn_ignore_normal = 2130837685;
    public static final int horn_ignore_pressed = 2130837686;
    public static final int horn_like_normal = 2130837687;
    public static final int horn_like_pressed = 2130837688;
    public static final int ic_btn_chat_add = 2130837689;
    public static final int ic_btn_chat_album = 2130837690;
    public static final int ic_btn_chat_audio = 2130837691;
    public static final int ic_btn_chat_camera = 2130837692;
    public static final int ic_btn_chat_emoji = 2130837693;
    public static final int ic_btn_chat_keyborad = 2130837694;
    public static final int ic_btn_chat_present = 2130837695;
    public static final int ic_btn_chat_truth_dare = 2130837696;
    public static final int ic_btn_chat_truth_dare_private = 2130837697;
    public static final int ic_chat_receive_playing_anim = 2130837698;
    public static final int ic_chat_send_playing_anim = 2130837699;
    public static final int ic_checkbox = 2130837700;
    public static final int ic_launcher = 2130837701;
    public static final int ic_me_audio_pause = 2130837702;
    public static final int ic_me_audio_play = 2130837703;
    public static final int ic_me_audio_record = 2130837704;
    public static final int ic_me_audio_upload_pause = 2130837705;
    public static final int ic_me_audio_upload_play = 2130837706;
    public static final int ic_me_audio_upload_rerecord = 2130837707;
    public static final int ic_me_audio_upload_submit = 2130837708;
    public static final int ic_message_error = 2130837709;
    public static final int ic_profile_audio_pause = 2130837710;
    public static final int ic_profile_audio_play = 2130837711;
    public static final int ic_video_close = 2130837712;
    public static final int icon = 2130837713;
    public static final int indicator_corner_bg = 2130837714;
    public static final int less_app_update_icon = 2130837715;
    public static final int list_item = 2130837716;
    public static final int list_item_divider = 2130837717;
    public static final int list_item_vip = 2130837718;
    public static final int loading_progressbar = 2130837719;
    public static final int me_btn_addnewpic = 2130837720;
    public static final int me_btn_upranking = 2130837721;
    public static final int me_btn_upranking2 = 2130837722;
    public static final int me_video_record = 2130837723;
    public static final int me_video_record_again = 2130837724;
    public static final int me_video_record_preview = 2130837725;
    public static final int me_video_record_upload = 2130837726;
    public static final int mipush_notification = 2130837727;
    public static final int msp_demo_title = 2130837728;
    public static final int msp_demo_title_bg = 2130837729;
    public static final int msp_icon = 2130837730;
    public static final int multi_asv = 2130837731;
    public static final int multi_asy = 2130837732;
    public static final int multi_btn_selected = 2130837733;
    public static final int multi_btn_unselected = 2130837734;
    public static final int multi_default_check = 2130837735;
    public static final int multi_default_error = 2130837736;
    public static final int multi_text_indicator = 2130837737;
    public static final int nav_btn_delete = 2130837738;
    /**
     * A name with a trailing digit sorts directly after its base name and gets a value one higher:
     * nav_btn_delete is 2130837738 and nav_btn_delete2 is 2130837739. In this class nothing links
     * the two fields beyond that adjacency.
     */
    public static final int nav_btn_delete2 = 2130837739;
    public static final int nav_btn_more = 2130837740;
    public static final int nav_btn_more_white = 2130837741;
    public static final int nav_btn_return = 2130837742;
    public static final int nav_btn_return_white = 2130837743;
    public static final int nav_btn_search = 2130837744;
    public static final int person_btn_goto = 2130837745;
    public static final int person_im_gift_pink = 2130837746;
    public static final int profile_age = 2130837747;
    public static final int profile_age_man = 2130837748;
    public static final int profile_album_me = 2130837749;
    public static final int profile_album_me_pr = 2130837750;
    public static final int profile_height = 2130837751;
    public static final int profile_height_man = 2130837752;
    public static final int profile_id_bg = 2130837753;
    public static final int profile_item = 2130837754;
    public static final int profile_phone_bg = 2130837755;
    public static final int progressbar = 2130837756;
    public static final int ptr_rotate_arrow = 2130837757;
    public static final int rank_dialog_bg = 2130837758;
    public static final int rank_dialog_btn_bg = 2130837759;
    public static final int rating_bg = 2130837760;
    public static final int rating_half = 2130837761;
    public static final int rating_progress = 2130837762;
    public static final int ratingbar_chat = 2130837763;
    public static final int recommend_bg = 2130837764;
    public static final int recorder = 2130837765;
    public static final int regist_boy_btn_bg = 2130837766;
    public static final int regist_girl_btn_bg = 2130837767;
    /**
     * The selected and unselected forms for each sex are adjacent, with selected first.
     * regist_sex_man_selected is 2130837768 and regist_sex_man_unselected is 2130837769.
     */
    public static final int regist_sex_man_selected = 2130837768;
    public static final int regist_sex_man_unselected = 2130837769;
    public static final int regist_sex_woman_selected = 2130837770;
    public static final int regist_sex_woman_unselected = 2130837771;
    public static final int room_rating_bar = 2130837772;
    public static final int sign_btn_gray_solid = 2130837773;
    public static final int sign_btn_grayline = 2130837774;
    public static final int sign_btn_inputbox = 2130837775;
    public static final int tab_btn_discover = 2130837776;
    public static final int tab_btn_favorite = 2130837777;
    public static final int tab_btn_home = 2130837778;
    public static final int tab_btn_like = 2130837779;
    public static final int tab_btn_me = 2130837780;
    public static final int tab_btn_message = 2130837781;
    public static final int task_dialog_bg = 2130837782;
    public static final int task_normal_complete = 2130837783;
    public static final int task_normal_item = 2130837784;
    public static final int task_normal_receive = 2130837785;
    public static final int task_normal_receiving = 2130837786;
    public static final int title_logo = 2130837787;
    public static final int trans = 2130837788;
    public static final int userguide_enter = 2130837789;
    /**
     * v1 to v7 run consecutively from 2130837790 to 2130837796, and v_anim1 to v_anim3 follow at
     * 2130837797 to 2130837799. Unlike the emoji run, these single-digit suffixes sort in numeric
     * order, so as the list stands each value equals the run's first value plus the suffix minus
     * one.
     */
    public static final int v1 = 2130837790;
    public static final int v2 = 2130837791;
    public static final int v3 = 2130837792;
    public static final int v4 = 2130837793;
    public static final int v5 = 2130837794;
    public static final int v6 = 2130837795;
    public static final int v7 = 2130837796;
    public static final int v_anim1 = 2130837797;
    public static final int v_anim2 = 2130837798;
    public static final int v_anim3 = 2130837799;
    public static final int view_bottom_pop_bottom = 2130837800;
    public static final int view_bottom_pop_center = 2130837801;
    public static final int view_bottom_pop_single = 2130837802;
    public static final int view_bottom_pop_top = 2130837803;
    public static final int voice_to_short = 2130837804;
    /**
     * The vpi__ names keep their double underscore. They sort after voice_to_short and before
     * wheel_bg because names are compared as whole strings.
     */
    public static final int vpi__tab_indicator = 2130837805;
    public static final int vpi__tab_selected_focused_holo = 2130837806;
    public static final int vpi__tab_selected_holo = 2130837807;
    public static final int vpi__tab_selected_pressed_holo = 2130837808;
    public static final int vpi__tab_unselected_focused_holo = 2130837809;
    public static final int vpi__tab_unselected_holo = 2130837810;
    public static final int vpi__tab_unselected_pressed_holo = 2130837811;
    public static final int wheel_bg = 2130837812;
    public static final int wheel_val = 2130837813;
    /**
     * This last entry breaks the name order of the rest of the list, yet it still takes the next
     * value, 2130837814. The values therefore follow position in the list, not name order, and
     * code must not assume that a larger id means a name later in the alphabet.
     */
    public static final int notification_template_icon_bg = 2130837814;

    /**
     * The public no-argument constructor does nothing. All members are static, so code reads the
     * fields through the class name and never needs an instance.
     */
    public R$drawable() {
    }
}
