/*
 * Holds 307 public static final int constants, one per image resource name, so other code can
 * refer to a mipmap image by a compile-time integer instead of a string. No method here reads or
 * writes them; callers pass a value to whatever API loads the image. The values run without a gap
 * from 2130903040 at the first field to 2130903346 at the last, and the names ascend in
 * character-code order. So each value equals 2130903040 plus the field's position, counting from
 * zero. Because the fields are constant variables, the Java compiler copies their values into
 * every class that uses them rather than reading this class at run time.
 */
package com.brivonex.marriage.platform;

/**
 * The class is final and has no instance state, so an instance gives nothing; all access goes
 * through the static fields. Renaming or deleting a field breaks compilation in every caller. A
 * changed value, though, reaches a caller only after that caller is recompiled, because constants
 * are inlined. Until then a caller keeps the old number, which after a shift may belong to a
 * different name in this class.
 */
public final class R$mipmap {
  /**
   * ad_close comes first and holds the lowest value; each later value is this one plus the field's
   * offset from here. For example, avatar_1, two fields down, is 2130903040 + 2 = 2130903042.
   */
  public static final int ad_close = 2130903040;
  public static final int arrow_left = 2130903041;
  /**
   * avatar_1 through avatar_6 are consecutive, so the n-th one for n from 1 to 6 equals avatar_1 +
   * n - 1. For n = 5 that is 2130903042 + 4 = 2130903046, matching avatar_5. Such arithmetic holds
   * only while no other name sorts between them.
   */
  public static final int avatar_1 = 2130903042;
  public static final int avatar_2 = 2130903043;
  public static final int avatar_3 = 2130903044;
  public static final int avatar_4 = 2130903045;
  public static final int avatar_5 = 2130903046;
  public static final int avatar_6 = 2130903047;
  public static final int avatar_chat_default = 2130903048;
  public static final int avatar_cover = 2130903049;
  public static final int avatar_female_default = 2130903050;
  public static final int avatar_gouda = 2130903051;
  public static final int avatar_male_default = 2130903052;
  public static final int bg_dialog_tip = 2130903053;
  public static final int bg_rank_num = 2130903054;
  /**
   * bg_rank_top1 to bg_rank_top3 are consecutive, so rank r from 1 to 3 maps to bg_rank_top1 + r -
   * 1. For r = 3 that is 2130903055 + 2 = 2130903057. Below them sits bg_rank_num, and above them
   * bg_recommend_text_shadow.
   */
  public static final int bg_rank_top1 = 2130903055;
  public static final int bg_rank_top2 = 2130903056;
  public static final int bg_rank_top3 = 2130903057;
  public static final int bg_recommend_text_shadow = 2130903058;
  public static final int burn_image_count_down = 2130903059;
  public static final int chat_image_error = 2130903060;
  public static final int default_start_bg = 2130903061;
  public static final int dialog_recording_cancel = 2130903062;
  public static final int dialog_recording_voice_icon = 2130903063;
  /**
   * The six dialog_recording_voice_level constants are consecutive, so level n for n from 1 to 6
   * equals 2130903064 + n - 1; level 6 gives 2130903069. An index just outside that range raises
   * no error but lands on a neighbour. Level 0 would give 2130903063, which is
   * dialog_recording_voice_icon, and level 7 would give 2130903070, which is find_game_btn_solid.
   */
  public static final int dialog_recording_voice_level1 = 2130903064;
  public static final int dialog_recording_voice_level2 = 2130903065;
  public static final int dialog_recording_voice_level3 = 2130903066;
  public static final int dialog_recording_voice_level4 = 2130903067;
  public static final int dialog_recording_voice_level5 = 2130903068;
  public static final int dialog_recording_voice_level6 = 2130903069;
  public static final int find_game_btn_solid = 2130903070;
  public static final int find_game_btn_solid_re = 2130903071;
  public static final int find_ic_add = 2130903072;
  public static final int find_im_cardavatar_shadow = 2130903073;
  public static final int find_im_cardavatar_shadow_12 = 2130903074;
  public static final int find_im_heart = 2130903075;
  public static final int find_im_ranking = 2130903076;
  /**
   * find_im_ranking without a digit sorts before find_im_ranking1 to find_im_ranking3, so ranking
   * k for k from 1 to 3 equals find_im_ranking + k. For k = 2 that is 2130903076 + 2 = 2130903078.
   */
  public static final int find_im_ranking1 = 2130903077;
  public static final int find_im_ranking2 = 2130903078;
  public static final int find_im_ranking3 = 2130903079;
  public static final int gift_btn_gift = 2130903080;
  public static final int gift_im_platfond = 2130903081;
  public static final int home_btn_gouda = 2130903082;
  public static final int home_btn_gouda_pink = 2130903083;
  public static final int home_btn_letter_pink = 2130903084;
  /**
   * home_btn_list2 and home_btn_list2_re sort before home_btn_list_re because the digit character
   * comes before the underscore. So the _re form of home_btn_list is three values above it,
   * 2130903085 to 2130903088, not one.
   */
  public static final int home_btn_list = 2130903085;
  public static final int home_btn_list2 = 2130903086;
  public static final int home_btn_list2_re = 2130903087;
  public static final int home_btn_list_re = 2130903088;
  public static final int home_ic_chibi_video = 2130903089;
  public static final int home_ic_chibi_voice = 2130903090;
  public static final int home_ic_close = 2130903091;
  public static final int home_ic_next2 = 2130903092;
  public static final int home_ic_next3 = 2130903093;
  public static final int home_im_avatar_sq = 2130903094;
  public static final int home_im_haha = 2130903095;
  public static final int home_line = 2130903096;
  /**
   * Each _normal name here is followed directly by its _pressed partner, so pressed equals normal
   * + 1. For horn_btn_ignore the pair is 2130903097 and 2130903098. The same adjacency holds
   * through the horn_btn_ and ic_btn_chat_ pairs below.
   */
  public static final int horn_btn_ignore_normal = 2130903097;
  public static final int horn_btn_ignore_pressed = 2130903098;
  public static final int horn_btn_like_normal = 2130903099;
  public static final int horn_btn_like_pressed = 2130903100;
  public static final int horn_btn_send_normal = 2130903101;
  public static final int horn_btn_send_pressed = 2130903102;
  public static final int horn_slide_card_left1 = 2130903103;
  public static final int horn_slide_card_left2 = 2130903104;
  public static final int horn_slide_card_photot = 2130903105;
  public static final int horn_tip_load_error = 2130903106;
  public static final int horn_tip_send_over = 2130903107;
  public static final int ic_arrow_right = 2130903108;
  public static final int ic_audio_auth_rect = 2130903109;
  public static final int ic_auth_mark_id = 2130903110;
  public static final int ic_auth_mark_phone = 2130903111;
  public static final int ic_auth_mark_video = 2130903112;
  public static final int ic_btn_chat_add_normal = 2130903113;
  public static final int ic_btn_chat_add_pressed = 2130903114;
  public static final int ic_btn_chat_album_normal = 2130903115;
  public static final int ic_btn_chat_album_pressed = 2130903116;
  public static final int ic_btn_chat_audio_normal = 2130903117;
  public static final int ic_btn_chat_audio_pressed = 2130903118;
  public static final int ic_btn_chat_camera_normal = 2130903119;
  public static final int ic_btn_chat_camera_pressed = 2130903120;
  public static final int ic_btn_chat_emoji_normal = 2130903121;
  public static final int ic_btn_chat_emoji_pressed = 2130903122;
  public static final int ic_btn_chat_keyborad_normal = 2130903123;
  public static final int ic_btn_chat_keyborad_pressed = 2130903124;
  public static final int ic_btn_chat_present_normal = 2130903125;
  public static final int ic_btn_chat_present_pressed = 2130903126;
  /**
   * The ic_btn_chat_truth_dare_private_ names sort after ic_btn_chat_truth_dare_pressed because
   * "pre" comes before "pri". The four truth-dare values therefore run normal, pressed, private
   * normal, private pressed, from 2130903127 to 2130903130.
   */
  public static final int ic_btn_chat_truth_dare_normal = 2130903127;
  public static final int ic_btn_chat_truth_dare_pressed = 2130903128;
  public static final int ic_btn_chat_truth_dare_private_normal = 2130903129;
  public static final int ic_btn_chat_truth_dare_private_pressed = 2130903130;
  public static final int ic_burn_image_move = 2130903131;
  public static final int ic_burn_image_view = 2130903132;
  public static final int ic_burn_seekbar_thumb = 2130903133;
  /**
   * ic_chat_receive_playing_level without a digit sorts first, followed by level1 to level3, so
   * level k for k from 1 to 3 equals 2130903134 + k. Level 3 is 2130903137. The send group repeats
   * this pattern starting at 2130903138.
   */
  public static final int ic_chat_receive_playing_level = 2130903134;
  public static final int ic_chat_receive_playing_level1 = 2130903135;
  public static final int ic_chat_receive_playing_level2 = 2130903136;
  public static final int ic_chat_receive_playing_level3 = 2130903137;
  public static final int ic_chat_send_playing_level = 2130903138;
  public static final int ic_chat_send_playing_level1 = 2130903139;
  public static final int ic_chat_send_playing_level2 = 2130903140;
  public static final int ic_chat_send_playing_level3 = 2130903141;
  public static final int ic_checkbox_normal = 2130903142;
  public static final int ic_checkbox_pressed = 2130903143;
  public static final int ic_female_rect = 2130903144;
  public static final int ic_filter = 2130903145;
  public static final int ic_gold = 2130903146;
  public static final int ic_hot_rect = 2130903147;
  public static final int ic_launcher = 2130903148;
  public static final int ic_location = 2130903149;
  public static final int ic_male_rect = 2130903150;
  public static final int ic_me_album = 2130903151;
  public static final int ic_me_audio = 2130903152;
  public static final int ic_me_audio_pause_normal = 2130903153;
  public static final int ic_me_audio_pause_pressed = 2130903154;
  public static final int ic_me_audio_play_normal = 2130903155;
  public static final int ic_me_audio_play_pressed = 2130903156;
  public static final int ic_me_audio_record_normal = 2130903157;
  public static final int ic_me_audio_record_pressed = 2130903158;
  public static final int ic_me_audio_upload_pause_normal = 2130903159;
  public static final int ic_me_audio_upload_pause_pressed = 2130903160;
  public static final int ic_me_audio_upload_play_normal = 2130903161;
  public static final int ic_me_audio_upload_play_pressed = 2130903162;
  public static final int ic_me_audio_upload_rerecord_normal = 2130903163;
  public static final int ic_me_audio_upload_rerecord_pressed = 2130903164;
  public static final int ic_me_audio_upload_submit_normal = 2130903165;
  public static final int ic_me_audio_upload_submit_pressed = 2130903166;
  public static final int ic_me_auth = 2130903167;
  public static final int ic_me_camera = 2130903168;
  public static final int ic_me_condition = 2130903169;
  public static final int ic_me_favorite = 2130903170;
  public static final int ic_me_favorite_else = 2130903171;
  public static final int ic_me_gift = 2130903172;
  public static final int ic_me_gold = 2130903173;
  public static final int ic_me_horn = 2130903174;
  public static final int ic_me_message = 2130903175;
  public static final int ic_me_person = 2130903176;
  public static final int ic_me_point_red = 2130903177;
  public static final int ic_me_setting = 2130903178;
  public static final int ic_me_vip = 2130903179;
  public static final int ic_me_vip_icon = 2130903180;
  public static final int ic_me_visit = 2130903181;
  public static final int ic_message_error_normal = 2130903182;
  public static final int ic_message_error_pressed = 2130903183;
  public static final int ic_nearby_like_selected = 2130903184;
  public static final int ic_nearby_like_unselected = 2130903185;
  public static final int ic_official = 2130903186;
  public static final int ic_profile_audio_loading = 2130903187;
  /**
   * The profile audio pause and play names each sit in adjacent normal and pressed pairs,
   * 2130903188/2130903189 and 2130903190/2130903191. ic_profile_audio_loading, with no partner,
   * sits just before them.
   */
  public static final int ic_profile_audio_pause_normal = 2130903188;
  public static final int ic_profile_audio_pause_pressed = 2130903189;
  public static final int ic_profile_audio_play_normal = 2130903190;
  public static final int ic_profile_audio_play_pressed = 2130903191;
  public static final int ic_profile_chat = 2130903192;
  public static final int ic_profile_gold = 2130903193;
  public static final int ic_profile_id_verified = 2130903194;
  public static final int ic_profile_phone_verified = 2130903195;
  public static final int ic_profile_vip = 2130903196;
  public static final int ic_profile_wechat = 2130903197;
  public static final int ic_rank_level_diamond = 2130903198;
  public static final int ic_recommend_like_selected = 2130903199;
  public static final int ic_recommend_like_unselected = 2130903200;
  public static final int ic_sign_protocol = 2130903201;
  public static final int ic_stop = 2130903202;
  public static final int ic_tick = 2130903203;
  public static final int ic_tick2 = 2130903204;
  public static final int ic_video = 2130903205;
  public static final int ic_video_auth_rect = 2130903206;
  public static final int ic_vip_rect = 2130903207;
  public static final int ic_voice = 2130903208;
  public static final int ic_wechat_rect = 2130903209;
  public static final int im_avatar_female_square = 2130903210;
  public static final int im_avatar_male_square = 2130903211;
  public static final int im_nextphoto = 2130903212;
  public static final int im_pinkpoint = 2130903213;
  public static final int im_tk_add = 2130903214;
  public static final int im_tk_done = 2130903215;
  public static final int im_tk_golden = 2130903216;
  public static final int im_tk_integration_little = 2130903217;
  public static final int im_tk_jf = 2130903218;
  public static final int im_tk_jifen = 2130903219;
  public static final int im_tk_jinbi = 2130903220;
  public static final int im_tk_lightline = 2130903221;
  /**
   * im_tk_no0 through im_tk_no9 are ten consecutive values, one for each digit that ends the
   * names, so digit d maps to im_tk_no0 + d. For d = 7 that gives 2130903222 + 7 = 2130903229,
   * which is im_tk_no7. Any d outside 0 to 9 lands on im_tk_lightline or image_error instead.
   */
  public static final int im_tk_no0 = 2130903222;
  public static final int im_tk_no1 = 2130903223;
  public static final int im_tk_no2 = 2130903224;
  public static final int im_tk_no3 = 2130903225;
  public static final int im_tk_no4 = 2130903226;
  public static final int im_tk_no5 = 2130903227;
  public static final int im_tk_no6 = 2130903228;
  public static final int im_tk_no7 = 2130903229;
  public static final int im_tk_no8 = 2130903230;
  public static final int im_tk_no9 = 2130903231;
  public static final int image_error = 2130903232;
  public static final int image_loading = 2130903233;
  public static final int list_chat_default = 2130903234;
  public static final int me_btn_eye = 2130903235;
  public static final int me_btn_playstop = 2130903236;
  public static final int me_btn_playvideo = 2130903237;
  public static final int me_btn_playvoice = 2130903238;
  /**
   * me_btn_upranking and me_btn_upranking_press are 2130903239 and 2130903242, three apart,
   * because both upranking2 names sort between them. Only upranking2 and upranking2_press sit one
   * value apart.
   */
  public static final int me_btn_upranking = 2130903239;
  public static final int me_btn_upranking2 = 2130903240;
  public static final int me_btn_upranking2_press = 2130903241;
  public static final int me_btn_upranking_press = 2130903242;
  /**
   * me_ic_001video sorts before me_ic_00identity because the character '1' comes before 'i'. So
   * the order here follows character codes, not any numeric reading of the digits in the names.
   */
  public static final int me_ic_001video = 2130903243;
  public static final int me_ic_00identity = 2130903244;
  public static final int me_ic_00identity_red = 2130903245;
  public static final int me_ic_00video_btn = 2130903246;
  /**
   * Several me_ic_ names are followed directly by a form with the _no suffix, so that form is the
   * plain value + 1. For example, me_ic_cxlist_avatar is 2130903247 and me_ic_cxlist_avatar_no is
   * 2130903248. The same holds for the gold, letter, phone, status, vip and wechat pairs.
   */
  public static final int me_ic_cxlist_avatar = 2130903247;
  public static final int me_ic_cxlist_avatar_no = 2130903248;
  public static final int me_ic_cxlist_phone = 2130903249;
  public static final int me_ic_cxlist_phone_no = 2130903250;
  public static final int me_ic_cxlist_pp = 2130903251;
  public static final int me_ic_cxlist_pp_no = 2130903252;
  public static final int me_ic_cxlist_status = 2130903253;
  public static final int me_ic_cxlist_status_no = 2130903254;
  public static final int me_ic_gold = 2130903255;
  public static final int me_ic_gold_no = 2130903256;
  public static final int me_ic_golden = 2130903257;
  public static final int me_ic_integral = 2130903258;
  public static final int me_ic_letter = 2130903259;
  public static final int me_ic_letter_no = 2130903260;
  public static final int me_ic_message = 2130903261;
  public static final int me_ic_phone = 2130903262;
  public static final int me_ic_phone_no = 2130903263;
  public static final int me_ic_ranking = 2130903264;
  public static final int me_ic_shop = 2130903265;
  public static final int me_ic_star = 2130903266;
  public static final int me_ic_star2 = 2130903267;
  public static final int me_ic_status = 2130903268;
  public static final int me_ic_status_no = 2130903269;
  public static final int me_ic_title = 2130903270;
  public static final int me_ic_tqlist_gold = 2130903271;
  public static final int me_ic_vip = 2130903272;
  public static final int me_ic_vip_no = 2130903273;
  public static final int me_ic_wechat = 2130903274;
  public static final int me_ic_wechat_no = 2130903275;
  public static final int me_im_alphablack = 2130903276;
  public static final int me_im_avatarcheck = 2130903277;
  public static final int me_im_down = 2130903278;
  public static final int me_im_guide = 2130903279;
  public static final int me_im_king = 2130903280;
  public static final int me_im_looking = 2130903281;
  public static final int me_im_up = 2130903282;
  public static final int me_video_again_normal = 2130903283;
  public static final int me_video_again_pressed = 2130903284;
  public static final int me_video_close_normal = 2130903285;
  public static final int me_video_close_pressed = 2130903286;
  public static final int me_video_preview_normal = 2130903287;
  public static final int me_video_preview_pressed = 2130903288;
  public static final int me_video_record_ing = 2130903289;
  public static final int me_video_record_start = 2130903290;
  public static final int me_video_switch = 2130903291;
  public static final int me_video_upload_normal = 2130903292;
  public static final int me_video_upload_pressed = 2130903293;
  public static final int message_btn_unread = 2130903294;
  public static final int message_btn_unread_re = 2130903295;
  public static final int nav_bottom_shadow = 2130903296;
  /**
   * nav_btn_delete2 is paired with a _press suffix rather than _pressed, and both sort before
   * nav_btn_delete_normal. The two pairs stay adjacent inside themselves: 2130903297/2130903298
   * and 2130903299/2130903300.
   */
  public static final int nav_btn_delete2 = 2130903297;
  public static final int nav_btn_delete2_press = 2130903298;
  public static final int nav_btn_delete_normal = 2130903299;
  public static final int nav_btn_delete_pressed = 2130903300;
  public static final int nav_btn_more_normal = 2130903301;
  public static final int nav_btn_more_pressed = 2130903302;
  public static final int nav_btn_more_white_normal = 2130903303;
  public static final int nav_btn_more_white_pressed = 2130903304;
  public static final int nav_btn_return_normal = 2130903305;
  public static final int nav_btn_return_pressed = 2130903306;
  public static final int nav_btn_return_white_normal = 2130903307;
  public static final int nav_btn_return_white_pressed = 2130903308;
  public static final int nav_btn_search_normal = 2130903309;
  public static final int nav_btn_search_pressed = 2130903310;
  public static final int person_ic_female = 2130903311;
  public static final int person_ic_male = 2130903312;
  public static final int person_ic_wechat = 2130903313;
  public static final int person_im_gift_pink = 2130903314;
  public static final int person_im_gift_pink_normal = 2130903315;
  public static final int person_im_gift_pink_pressed = 2130903316;
  public static final int person_im_gift_red = 2130903317;
  public static final int person_im_nophotobg = 2130903318;
  public static final int present_default = 2130903319;
  public static final int profile_video_loading = 2130903320;
  public static final int regist_bg = 2130903321;
  public static final int regist_logo = 2130903322;
  public static final int sign_btn_delete = 2130903323;
  public static final int sign_ic_female = 2130903324;
  public static final int sign_ic_male = 2130903325;
  public static final int sign_ic_pass = 2130903326;
  public static final int sign_im_heart = 2130903327;
  /**
   * tab_btn_chat has no normal or pressed partner. Most tab_btn_ names after it come in adjacent
   * normal and pressed pairs from 2130903329 to 2130903342, so pressed equals normal + 1 there.
   */
  public static final int tab_btn_chat = 2130903328;
  public static final int tab_btn_discover_normal = 2130903329;
  public static final int tab_btn_discover_pressed = 2130903330;
  public static final int tab_btn_favorite_normal = 2130903331;
  public static final int tab_btn_favorite_pressed = 2130903332;
  public static final int tab_btn_home_normal = 2130903333;
  public static final int tab_btn_home_pressed = 2130903334;
  public static final int tab_btn_like_normal = 2130903335;
  public static final int tab_btn_like_pressed = 2130903336;
  public static final int tab_btn_me_normal = 2130903337;
  public static final int tab_btn_me_pressed = 2130903338;
  public static final int tab_btn_message_normal = 2130903339;
  public static final int tab_btn_message_pressed = 2130903340;
  public static final int tab_btn_present_normal = 2130903341;
  public static final int tab_btn_present_pressed = 2130903342;
  /**
   * tab_btn_setting and tab_btn_setting_press use the _press suffix but are still adjacent, at
   * 2130903343 and 2130903344.
   */
  public static final int tab_btn_setting = 2130903343;
  public static final int tab_btn_setting_press = 2130903344;
  public static final int userguide_enter_normal = 2130903345;
  /**
   * userguide_enter_pressed is the last entry, with the highest value, 2130903346. With ad_close
   * at 2130903040, that makes 306 steps across 307 fields, which confirms the sequence has no
   * gaps.
   */
  public static final int userguide_enter_pressed = 2130903346;
}
