/*
 * Maps each drawable name used by the app to a fixed int resource ID, so code can pass a
 * compile-time constant such as avatar_notice to the platform's drawable lookups instead of a
 * string. Each value follows the Android 0xPPTTEEEE layout. The top byte 0x7f marks the
 * application package, the next byte 0x02 is the type shared by every entry here, and the low 16
 * bits are the entry index. The 311 constants cover indices 0x0000 through 0x0136 with no gap and
 * no repeat. Indices follow the text order of the names, except for one entry that holds the
 * highest value. There are no methods and no mutable state, only constants.
 */
package com.brivonex.marriage.platform;

/**
 * Every field is a constant variable (a static final int with a literal initializer), so javac
 * copies its value into each class that reads it. Changing a number here without recompiling those
 * readers leaves them holding the old ID. The values only resolve correctly while they match the
 * drawable table packaged with the app.
 */
public final class R$drawable{
	/**
	 * Entry index 0. From here each following declaration adds exactly one to the value, so text
	 * order and numeric order move together up to nav_btn_search.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
	public static final int abc_btn_borderless_material=0x7f020001;
	public static final int abc_btn_check_material=0x7f020002;
	public static final int abc_btn_check_to_on_mtrl_000=0x7f020003;
	public static final int abc_btn_check_to_on_mtrl_015=0x7f020004;
	public static final int abc_btn_default_mtrl_shape=0x7f020005;
	public static final int abc_btn_radio_material=0x7f020006;
	public static final int abc_btn_radio_to_on_mtrl_000=0x7f020007;
	public static final int abc_btn_radio_to_on_mtrl_015=0x7f020008;
	public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f020009;
	public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000a;
	public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000b;
	public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000c;
	public static final int abc_cab_background_internal_bg=0x7f02000d;
	public static final int abc_cab_background_top_material=0x7f02000e;
	public static final int abc_cab_background_top_mtrl_alpha=0x7f02000f;
	public static final int abc_dialog_material_background_dark=0x7f020010;
	public static final int abc_dialog_material_background_light=0x7f020011;
	public static final int abc_edit_text_material=0x7f020012;
	public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
	public static final int abc_ic_clear_mtrl_alpha=0x7f020014;
	public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020015;
	public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020016;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020017;
	public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020018;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020019;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001a;
	public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001b;
	public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001c;
	public static final int abc_ic_search_api_mtrl_alpha=0x7f02001d;
	public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02001e;
	public static final int abc_item_background_holo_dark=0x7f02001f;
	public static final int abc_item_background_holo_light=0x7f020020;
	public static final int abc_list_divider_mtrl_alpha=0x7f020021;
	public static final int abc_list_focused_holo=0x7f020022;
	public static final int abc_list_longpressed_holo=0x7f020023;
	public static final int abc_list_pressed_holo_dark=0x7f020024;
	public static final int abc_list_pressed_holo_light=0x7f020025;
	public static final int abc_list_selector_background_transition_holo_dark=0x7f020026;
	public static final int abc_list_selector_background_transition_holo_light=0x7f020027;
	public static final int abc_list_selector_disabled_holo_dark=0x7f020028;
	public static final int abc_list_selector_disabled_holo_light=0x7f020029;
	public static final int abc_list_selector_holo_dark=0x7f02002a;
	public static final int abc_list_selector_holo_light=0x7f02002b;
	public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002c;
	public static final int abc_popup_background_mtrl_mult=0x7f02002d;
	public static final int abc_ratingbar_full_material=0x7f02002e;
	public static final int abc_spinner_mtrl_am_alpha=0x7f02002f;
	public static final int abc_spinner_textfield_background_material=0x7f020030;
	public static final int abc_switch_thumb_material=0x7f020031;
	public static final int abc_switch_track_mtrl_alpha=0x7f020032;
	public static final int abc_tab_indicator_material=0x7f020033;
	public static final int abc_tab_indicator_mtrl_alpha=0x7f020034;
	public static final int abc_text_cursor_mtrl_alpha=0x7f020035;
	public static final int abc_textfield_activated_mtrl_alpha=0x7f020036;
	public static final int abc_textfield_default_mtrl_alpha=0x7f020037;
	public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020038;
	public static final int abc_textfield_search_default_mtrl_alpha=0x7f020039;
	/**
	 * Last of the abc_ group at index 0x3a, so that group spans 0x7f020000 to 0x7f02003a, which is
	 * 59 IDs.
	 */
	public static final int abc_textfield_search_material=0x7f02003a;
	/**
	 * First name after the abc_ group, so its index is 0x3a + 1 = 0x3b.
	 */
	public static final int avatar_notice=0x7f02003b;
	public static final int bg_account_list_item=0x7f02003c;
	public static final int bg_btn=0x7f02003d;
	public static final int bg_btn_horn=0x7f02003e;
	public static final int bg_btn_light=0x7f02003f;
	public static final int bg_btn_white=0x7f020040;
	public static final int bg_burn_seekbar=0x7f020041;
	public static final int bg_chat_edit=0x7f020042;
	public static final int bg_chat_edit_normal=0x7f020043;
	public static final int bg_chat_edit_pressed=0x7f020044;
	public static final int bg_chat_receive=0x7f020045;
	public static final int bg_chat_receive_gray=0x7f020046;
	public static final int bg_chat_receive_normal=0x7f020047;
	public static final int bg_chat_receive_pressed=0x7f020048;
	public static final int bg_chat_send=0x7f020049;
	public static final int bg_chat_send_gray=0x7f02004a;
	public static final int bg_chat_send_normal=0x7f02004b;
	public static final int bg_chat_send_present=0x7f02004c;
	public static final int bg_chat_send_present_normal=0x7f02004d;
	public static final int bg_chat_send_present_pressed=0x7f02004e;
	public static final int bg_chat_send_pressed=0x7f02004f;
	/**
	 * Names are ordered as text, so level_three (0x51) comes before level_two (0x52). Code that
	 * assumes these IDs rise with the level number would get the last two swapped.
	 */
	public static final int bg_rank_boy_level_one=0x7f020050;
	public static final int bg_rank_boy_level_three=0x7f020051;
	public static final int bg_rank_boy_level_two=0x7f020052;
	public static final int bg_video_progress_circle=0x7f020053;
	public static final int btn_recoder_normal=0x7f020054;
	public static final int btn_recoding=0x7f020055;
	public static final int btn_setting=0x7f020056;
	/**
	 * Here hands_free_on is hands_free + 1 and mute_on is mute + 1. That pairing only holds
	 * because no other name sorts between each pair, and adding a drawable with a name in between
	 * would shift it.
	 */
	public static final int call_interface_hands_free=0x7f020057;
	public static final int call_interface_hands_free_on=0x7f020058;
	public static final int call_interface_mute=0x7f020059;
	public static final int call_interface_mute_on=0x7f02005a;
	public static final int cancel=0x7f02005b;
	public static final int chat_avatar_official=0x7f02005c;
	public static final int chat_recommend_bg=0x7f02005d;
	public static final int chatto_bg_focused=0x7f02005e;
	public static final int checkbox=0x7f02005f;
	public static final int design_red_point=0x7f020060;
	public static final int dialog_bottom=0x7f020061;
	public static final int dialog_bottom_beauty=0x7f020062;
	public static final int dialog_bottom_left=0x7f020063;
	public static final int dialog_bottom_right=0x7f020064;
	public static final int dialog_content_shape=0x7f020065;
	public static final int dialog_edit_bg=0x7f020066;
	public static final int dialog_loading_bg=0x7f020067;
	public static final int dialog_top_shape=0x7f020068;
	public static final int dialog_top_shape_beauty=0x7f020069;
	/**
	 * Suffixes are compared as text, not as numbers. emoji_10 (0x6b) follows emoji_1 (0x6a)
	 * directly, while emoji_2 only arrives at 0x7b. An emoji ID therefore cannot be computed as
	 * emoji_1 + n - 1 and has to be named or looked up.
	 */
	public static final int emoji_1=0x7f02006a;
	public static final int emoji_10=0x7f02006b;
	public static final int emoji_11=0x7f02006c;
	public static final int emoji_12=0x7f02006d;
	public static final int emoji_13=0x7f02006e;
	public static final int emoji_14=0x7f02006f;
	public static final int emoji_15=0x7f020070;
	public static final int emoji_16=0x7f020071;
	public static final int emoji_17=0x7f020072;
	public static final int emoji_18=0x7f020073;
	/**
	 * The three-digit suffixes 181 to 185 sort between emoji_18 and emoji_19 because "18" is their
	 * prefix, giving them the run 0x74 to 0x78.
	 */
	public static final int emoji_181=0x7f020074;
	public static final int emoji_182=0x7f020075;
	public static final int emoji_183=0x7f020076;
	public static final int emoji_184=0x7f020077;
	public static final int emoji_185=0x7f020078;
	public static final int emoji_19=0x7f020079;
	/**
	 * emoji_199 sits between emoji_19 and emoji_2 for the same reason, at 0x7a, one below emoji_2.
	 */
	public static final int emoji_199=0x7f02007a;
	public static final int emoji_2=0x7f02007b;
	public static final int emoji_20=0x7f02007c;
	public static final int emoji_206=0x7f02007d;
	public static final int emoji_21=0x7f02007e;
	public static final int emoji_211=0x7f02007f;
	public static final int emoji_213=0x7f020080;
	public static final int emoji_22=0x7f020081;
	public static final int emoji_23=0x7f020082;
	public static final int emoji_24=0x7f020083;
	public static final int emoji_25=0x7f020084;
	public static final int emoji_26=0x7f020085;
	public static final int emoji_27=0x7f020086;
	public static final int emoji_28=0x7f020087;
	public static final int emoji_29=0x7f020088;
	public static final int emoji_3=0x7f020089;
	public static final int emoji_30=0x7f02008a;
	public static final int emoji_31=0x7f02008b;
	public static final int emoji_32=0x7f02008c;
	public static final int emoji_33=0x7f02008d;
	public static final int emoji_34=0x7f02008e;
	public static final int emoji_35=0x7f02008f;
	public static final int emoji_36=0x7f020090;
	/**
	 * emoji_4 at 0x91 comes only after every name starting with "3", including emoji_36 at 0x90.
	 */
	public static final int emoji_4=0x7f020091;
	public static final int emoji_5=0x7f020092;
	public static final int emoji_53=0x7f020093;
	public static final int emoji_59=0x7f020094;
	public static final int emoji_6=0x7f020095;
	public static final int emoji_61=0x7f020096;
	public static final int emoji_68=0x7f020097;
	public static final int emoji_69=0x7f020098;
	public static final int emoji_7=0x7f020099;
	public static final int emoji_70=0x7f02009a;
	public static final int emoji_8=0x7f02009b;
	/**
	 * Last numbered emoji at 0x9c. The 51 numbered emoji span 0x6a to 0x9c without a gap.
	 */
	public static final int emoji_9=0x7f02009c;
	/**
	 * "d" sorts after every digit, so emoji_del and its two state variants follow all numbered
	 * emoji at 0x9d to 0x9f.
	 */
	public static final int emoji_del=0x7f02009d;
	public static final int emoji_del_normal=0x7f02009e;
	public static final int emoji_del_pressed=0x7f02009f;
	/**
	 * The find_btn_ group runs 0xa0 to 0xa7. Pairs such as find_btn_tag and find_btn_tag_unselect
	 * are adjacent only because nothing else sorts between them.
	 */
	public static final int find_btn_line=0x7f0200a0;
	public static final int find_btn_line_re=0x7f0200a1;
	public static final int find_btn_solid_black=0x7f0200a2;
	public static final int find_btn_solid_blue=0x7f0200a3;
	public static final int find_btn_solid_dk=0x7f0200a4;
	public static final int find_btn_solid_green=0x7f0200a5;
	public static final int find_btn_tag=0x7f0200a6;
	public static final int find_btn_tag_unselect=0x7f0200a7;
	public static final int game_btn=0x7f0200a8;
	public static final int gift_item_bg=0x7f0200a9;
	public static final int home_btn_list2_bg=0x7f0200aa;
	public static final int home_btn_list_bg=0x7f0200ab;
	public static final int home_recommend_list_personal=0x7f0200ac;
	public static final int home_tab_indicator=0x7f0200ad;
	public static final int horn_back_shape=0x7f0200ae;
	public static final int horn_bg=0x7f0200af;
	public static final int horn_btn_ignore=0x7f0200b0;
	public static final int horn_btn_like=0x7f0200b1;
	public static final int horn_btn_send=0x7f0200b2;
	public static final int horn_home_normal=0x7f0200b3;
	public static final int horn_home_pressed=0x7f0200b4;
	public static final int horn_ignore_normal=0x7f0200b5;
	public static final int horn_ignore_pressed=0x7f0200b6;
	public static final int horn_like_normal=0x7f0200b7;
	public static final int horn_like_pressed=0x7f0200b8;
	public static final int ic_btn_chat_add=0x7f0200b9;
	public static final int ic_btn_chat_album=0x7f0200ba;
	public static final int ic_btn_chat_audio=0x7f0200bb;
	public static final int ic_btn_chat_camera=0x7f0200bc;
	public static final int ic_btn_chat_emoji=0x7f0200bd;
	public static final int ic_btn_chat_keyborad=0x7f0200be;
	public static final int ic_btn_chat_present=0x7f0200bf;
	public static final int ic_btn_chat_truth_dare=0x7f0200c0;
	public static final int ic_btn_chat_truth_dare_private=0x7f0200c1;
	/**
	 * The two playing_anim entries are consecutive (0xc2, 0xc3), with receive before send in text
	 * order.
	 */
	public static final int ic_chat_receive_playing_anim=0x7f0200c2;
	public static final int ic_chat_send_playing_anim=0x7f0200c3;
	public static final int ic_checkbox=0x7f0200c4;
	public static final int ic_launcher=0x7f0200c5;
	public static final int ic_me_audio_pause=0x7f0200c6;
	public static final int ic_me_audio_play=0x7f0200c7;
	public static final int ic_me_audio_record=0x7f0200c8;
	public static final int ic_me_audio_upload_pause=0x7f0200c9;
	public static final int ic_me_audio_upload_play=0x7f0200ca;
	public static final int ic_me_audio_upload_rerecord=0x7f0200cb;
	public static final int ic_me_audio_upload_submit=0x7f0200cc;
	public static final int ic_message_error=0x7f0200cd;
	public static final int ic_profile_audio_pause=0x7f0200ce;
	public static final int ic_profile_audio_play=0x7f0200cf;
	public static final int ic_video_close=0x7f0200d0;
	/**
	 * icon (0xd1) and ic_launcher (0xc5) are unrelated IDs eleven entries apart. Whichever one
	 * code passes decides the drawable shown; the values do not link them.
	 */
	public static final int icon=0x7f0200d1;
	public static final int indicator_corner_bg=0x7f0200d2;
	public static final int less_app_update_icon=0x7f0200d3;
	public static final int list_item=0x7f0200d4;
	public static final int list_item_divider=0x7f0200d5;
	public static final int list_item_vip=0x7f0200d6;
	public static final int loading_progressbar=0x7f0200d7;
	/**
	 * The me_ group runs 0xd8 to 0xde, and me_btn_upranking2 is one above me_btn_upranking.
	 */
	public static final int me_btn_addnewpic=0x7f0200d8;
	public static final int me_btn_upranking=0x7f0200d9;
	public static final int me_btn_upranking2=0x7f0200da;
	public static final int me_video_record=0x7f0200db;
	public static final int me_video_record_again=0x7f0200dc;
	public static final int me_video_record_preview=0x7f0200dd;
	public static final int me_video_record_upload=0x7f0200de;
	public static final int mipush_notification=0x7f0200df;
	public static final int msp_demo_title=0x7f0200e0;
	public static final int msp_demo_title_bg=0x7f0200e1;
	public static final int msp_icon=0x7f0200e2;
	public static final int multi_asv=0x7f0200e3;
	public static final int multi_asy=0x7f0200e4;
	public static final int multi_btn_selected=0x7f0200e5;
	public static final int multi_btn_unselected=0x7f0200e6;
	public static final int multi_default_check=0x7f0200e7;
	public static final int multi_default_error=0x7f0200e8;
	public static final int multi_text_indicator=0x7f0200e9;
	public static final int nav_btn_delete=0x7f0200ea;
	public static final int nav_btn_delete2=0x7f0200eb;
	public static final int nav_btn_more=0x7f0200ec;
	public static final int nav_btn_more_white=0x7f0200ed;
	public static final int nav_btn_return=0x7f0200ee;
	public static final int nav_btn_return_white=0x7f0200ef;
	/**
	 * Last value that still equals its text-order index, 0xf0.
	 */
	public static final int nav_btn_search=0x7f0200f0;
	/**
	 * This value, 0x7f020136, is the highest in the class, one past wheel_val. Text order and
	 * numeric order part here, so no ID range check can assume the values rise with the names.
	 */
	public static final int notification_template_icon_bg=0x7f020136;
	/**
	 * Numbering resumes at 0xf1, directly after nav_btn_search. From here to the end each value is
	 * one less than its position in text order. For example, this entry is at index 242 (0xf2) in
	 * text order but holds 0xf1.
	 */
	public static final int person_btn_goto=0x7f0200f1;
	public static final int person_im_gift_pink=0x7f0200f2;
	/**
	 * Each profile_ base name comes right before its _man variant: age 0xf3 and age_man 0xf4,
	 * height 0xf7 and height_man 0xf8.
	 */
	public static final int profile_age=0x7f0200f3;
	public static final int profile_age_man=0x7f0200f4;
	public static final int profile_album_me=0x7f0200f5;
	public static final int profile_album_me_pr=0x7f0200f6;
	public static final int profile_height=0x7f0200f7;
	public static final int profile_height_man=0x7f0200f8;
	public static final int profile_id_bg=0x7f0200f9;
	public static final int profile_item=0x7f0200fa;
	public static final int profile_phone_bg=0x7f0200fb;
	public static final int progressbar=0x7f0200fc;
	public static final int ptr_rotate_arrow=0x7f0200fd;
	public static final int rank_dialog_bg=0x7f0200fe;
	public static final int rank_dialog_btn_bg=0x7f0200ff;
	/**
	 * rating_bg, rating_half and rating_progress occupy 0x100 to 0x102. That crosses from a
	 * two-digit to a three-digit low index, but the layout is unchanged and the value still fits
	 * in the 16-bit entry field.
	 */
	public static final int rating_bg=0x7f020100;
	public static final int rating_half=0x7f020101;
	public static final int rating_progress=0x7f020102;
	public static final int ratingbar_chat=0x7f020103;
	public static final int recommend_bg=0x7f020104;
	public static final int recorder=0x7f020105;
	public static final int regist_boy_btn_bg=0x7f020106;
	public static final int regist_girl_btn_bg=0x7f020107;
	/**
	 * Each selected entry sorts before its unselected partner, so for either sex the unselected ID
	 * is the selected ID + 1: 0x108/0x109 and 0x10a/0x10b.
	 */
	public static final int regist_sex_man_selected=0x7f020108;
	public static final int regist_sex_man_unselected=0x7f020109;
	public static final int regist_sex_woman_selected=0x7f02010a;
	public static final int regist_sex_woman_unselected=0x7f02010b;
	public static final int room_rating_bar=0x7f02010c;
	public static final int sign_btn_gray_solid=0x7f02010d;
	public static final int sign_btn_grayline=0x7f02010e;
	public static final int sign_btn_inputbox=0x7f02010f;
	/**
	 * The six tab_btn_ entries run 0x110 to 0x115 in text order, not in any tab order a screen may
	 * use.
	 */
	public static final int tab_btn_discover=0x7f020110;
	public static final int tab_btn_favorite=0x7f020111;
	public static final int tab_btn_home=0x7f020112;
	public static final int tab_btn_like=0x7f020113;
	public static final int tab_btn_me=0x7f020114;
	public static final int tab_btn_message=0x7f020115;
	public static final int task_dialog_bg=0x7f020116;
	/**
	 * The task_normal_ entries run 0x117 to 0x11a, with complete first and receiving last by text
	 * order.
	 */
	public static final int task_normal_complete=0x7f020117;
	public static final int task_normal_item=0x7f020118;
	public static final int task_normal_receive=0x7f020119;
	public static final int task_normal_receiving=0x7f02011a;
	public static final int title_logo=0x7f02011b;
	public static final int trans=0x7f02011c;
	public static final int userguide_enter=0x7f02011d;
	/**
	 * Single-digit suffixes sort the same as text and as numbers, so v1 to v7 take the consecutive
	 * values 0x11e to 0x124.
	 */
	public static final int v1=0x7f02011e;
	public static final int v2=0x7f02011f;
	public static final int v3=0x7f020120;
	public static final int v4=0x7f020121;
	public static final int v5=0x7f020122;
	public static final int v6=0x7f020123;
	public static final int v7=0x7f020124;
	/**
	 * The underscore (0x5f) sorts after every digit, so the v_anim names follow v7 and take 0x125
	 * to 0x127.
	 */
	public static final int v_anim1=0x7f020125;
	public static final int v_anim2=0x7f020126;
	public static final int v_anim3=0x7f020127;
	/**
	 * The four view_bottom_pop_ entries run 0x128 to 0x12b, ordered bottom, center, single, top by
	 * text.
	 */
	public static final int view_bottom_pop_bottom=0x7f020128;
	public static final int view_bottom_pop_center=0x7f020129;
	public static final int view_bottom_pop_single=0x7f02012a;
	public static final int view_bottom_pop_top=0x7f02012b;
	/**
	 * voice_to_short at 0x12c sits between the view_ and vpi__ groups only by text order.
	 */
	public static final int voice_to_short=0x7f02012c;
	/**
	 * The vpi__ group has seven entries, 0x12d to 0x133. Each selected variant comes before the
	 * matching unselected one, and indicator comes first.
	 */
	public static final int vpi__tab_indicator=0x7f02012d;
	public static final int vpi__tab_selected_focused_holo=0x7f02012e;
	public static final int vpi__tab_selected_holo=0x7f02012f;
	public static final int vpi__tab_selected_pressed_holo=0x7f020130;
	public static final int vpi__tab_unselected_focused_holo=0x7f020131;
	public static final int vpi__tab_unselected_holo=0x7f020132;
	public static final int vpi__tab_unselected_pressed_holo=0x7f020133;
	/**
	 * wheel_bg and wheel_val are the last two names in text order, at 0x134 and 0x135.
	 */
	public static final int wheel_bg=0x7f020134;
	/**
	 * The largest index in text order but not the largest value, which is
	 * notification_template_icon_bg at 0x136. A new drawable added after this one would collide
	 * with that value if numbered by simply adding one here.
	 */
	public static final int wheel_val=0x7f020135;
}
