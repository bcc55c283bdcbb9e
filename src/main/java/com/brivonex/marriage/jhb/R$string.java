/*
 * Maps names to the integer IDs of Android string resources, so other code can pass a field such
 * as R$string.app_name to Context.getString or Resources.getString and receive the text held in
 * the app's packaged resources. Every member is a public static final int with a literal
 * initializer, which makes it a compile-time constant that the Java compiler copies into each
 * class that reads it. No code here reads or writes these fields, and nothing changes after class
 * initialization, so there is no shared mutable state and no required call order. The values run
 * from 0x7f060000 to 0x7f060248, one per field.
 */
package com.brivonex.marriage.jhb;

/**
 * No constructor is declared, so Java supplies a default one, but an instance would carry no
 * state: every field is static and is read through the class name. Being final, the class cannot
 * be extended to add or hide IDs. The dollar sign is an ordinary identifier character in Java, so
 * the class is referenced exactly as written, R$string.
 */
public final class R$string {
    /**
     * Each ID packs three parts into 32 bits, following the Android resource ID layout: the top
     * byte 0x7f is the package, the next byte 0x06 is the resource type shared by every field in
     * this class, and the low 16 bits are the entry index. Here 0x7f060000 splits into package
     * 0x7f, type 0x06 and entry 0x0000, the first string entry. Because the value is a
     * compile-time constant, classes compiled against it hold the literal 0x7f060000 themselves,
     * so editing a number here reaches only code that is recompiled afterwards.
     */
    public static final int abc_action_bar_home_description = 0x7f060000;
    /**
     * Declared directly after entry 0 yet assigned entry 0x16 (22): declaration order is
     * alphabetical by name, while the entry indices follow a different order for the first 26
     * entries. Resource lookup goes only by the numeric value, so nothing depends on where a field
     * sits in the file, and a field's ID cannot be inferred from its neighbours in this block.
     */
    public static final int abc_action_bar_home_description_format = 0x7f060016;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f060017;
    /**
     * Back in the low run: entry 0x01 continues from abc_action_bar_home_description at 0x00 and
     * skips the two _format fields declared between them, which hold 0x16 and 0x17.
     */
    public static final int abc_action_bar_up_description = 0x7f060001;
    public static final int abc_action_menu_overflow_description = 0x7f060002;
    public static final int abc_action_mode_done = 0x7f060003;
    public static final int abc_activity_chooser_view_see_all = 0x7f060004;
    public static final int abc_activitychooserview_choose_application = 0x7f060005;
    /**
     * Entry 0x18 (24) breaks the run again; the abc_searchview_ fields that follow resume the low
     * run at 0x06 through 0x0a, directly after abc_activitychooserview_choose_application at 0x05.
     */
    public static final int abc_search_hint = 0x7f060018;
    public static final int abc_searchview_description_clear = 0x7f060006;
    public static final int abc_searchview_description_query = 0x7f060007;
    public static final int abc_searchview_description_search = 0x7f060008;
    public static final int abc_searchview_description_submit = 0x7f060009;
    public static final int abc_searchview_description_voice = 0x7f06000a;
    public static final int abc_shareactionprovider_share_with = 0x7f06000b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f06000c;
    /**
     * Entry 0x19 (25) closes the out-of-order block. Entries 0x00 through 0x19, twenty-six in all,
     * belong to abc_ and cube_ptr_ fields: thirteen abc_ fields take 0x00 to 0x0c, nine cube_ptr_
     * fields take 0x0d to 0x15, and the remaining four abc_ fields take 0x16 to 0x19.
     */
    public static final int abc_toolbar_collapse_description = 0x7f060019;
    /**
     * From here on, apart from the cube_ptr_ lines, each field's entry index is one more than the
     * previous field's, starting at 0x1a (26). For example account_account_rule_text on the next
     * line is 0x7f06001b, entry 27, and account_account_toolong_text after it is 0x7f06001c, entry
     * 28.
     */
    public static final int account_account_possword_title = 0x7f06001a;
    public static final int account_account_rule_text = 0x7f06001b;
    public static final int account_account_toolong_text = 0x7f06001c;
    public static final int account_account_tooshort_text = 0x7f06001d;
    public static final int account_again_bindphone_title = 0x7f06001e;
    public static final int account_already_bindphone_title = 0x7f06001f;
    public static final int account_already_regist_title = 0x7f060020;
    public static final int account_bind_failure_text = 0x7f060021;
    public static final int account_bind_phone_failure_text = 0x7f060022;
    public static final int account_bind_phone_title = 0x7f060023;
    public static final int account_change_password_text = 0x7f060024;
    public static final int account_hint_login_account_text = 0x7f060025;
    public static final int account_login_account_title = 0x7f060026;
    public static final int account_modtify_password_title = 0x7f060027;
    public static final int account_not_bind_phone_text = 0x7f060028;
    public static final int account_old_password_toolong_text = 0x7f060029;
    public static final int account_old_password_tooshort_text = 0x7f06002a;
    public static final int account_password_inconsistent_text = 0x7f06002b;
    public static final int account_password_title = 0x7f06002c;
    public static final int account_password_toolong_text = 0x7f06002d;
    public static final int account_password_tooshort_text = 0x7f06002e;
    public static final int account_please_write_account_text = 0x7f06002f;
    public static final int account_please_write_old_password_text = 0x7f060030;
    public static final int account_please_write_password_text = 0x7f060031;
    public static final int account_repassword_title = 0x7f060032;
    public static final int account_save_failure_text = 0x7f060033;
    public static final int account_save_success_text = 0x7f060034;
    /**
     * The aciton_ fields take entries 0x35 through 0x3c, eight consecutive IDs, and are followed
     * at once by eighteen action_ fields running from 0x3d through 0x4e.
     */
    public static final int aciton_buy_text = 0x7f060035;
    public static final int aciton_clear_message_text = 0x7f060036;
    public static final int aciton_clear_text = 0x7f060037;
    public static final int aciton_exchange_text = 0x7f060038;
    public static final int aciton_exit_login_text = 0x7f060039;
    public static final int aciton_limit_discount_text = 0x7f06003a;
    public static final int aciton_open_text = 0x7f06003b;
    public static final int aciton_rank_text = 0x7f06003c;
    public static final int action_black = 0x7f06003d;
    public static final int action_black_cancel = 0x7f06003e;
    public static final int action_cancel_text = 0x7f06003f;
    public static final int action_click_buy_text = 0x7f060040;
    public static final int action_delete_text = 0x7f060041;
    public static final int action_identify_code_text = 0x7f060042;
    public static final int action_login_text = 0x7f060043;
    public static final int action_modify_avatar_text = 0x7f060044;
    public static final int action_ok_text = 0x7f060045;
    public static final int action_record_text = 0x7f060046;
    public static final int action_report = 0x7f060047;
    public static final int action_save_text = 0x7f060048;
    public static final int action_see_text = 0x7f060049;
    public static final int action_send_text = 0x7f06004a;
    public static final int action_settings = 0x7f06004b;
    public static final int action_submit_text = 0x7f06004c;
    public static final int action_sure_text = 0x7f06004d;
    public static final int action_take_photo_text = 0x7f06004e;
    /**
     * Worked decode: 0x7f06004f has low 16 bits 0x004f, entry 79. Because the entries start at 0
     * and, taken in ID order, run without gaps, a field's entry index equals the number of string
     * entries before it, so this field names the 80th string entry.
     */
    public static final int add = 0x7f06004f;
    public static final int age = 0x7f060050;
    public static final int already_certification = 0x7f060051;
    public static final int already_favorite = 0x7f060052;
    public static final int already_hook = 0x7f060053;
    public static final int already_improve = 0x7f060054;
    public static final int already_latest_version = 0x7f060055;
    public static final int already_open = 0x7f060056;
    public static final int already_submit = 0x7f060057;
    /**
     * app_name and the three app_name_ fields after it hold four distinct IDs, 0x58 through 0x5b.
     * The int alone says nothing about the text it names; the text is stored in the resource table
     * and fetched at run time, so choosing among these four comes down to which constant a caller
     * passes.
     */
    public static final int app_name = 0x7f060058;
    public static final int app_name_debug = 0x7f060059;
    public static final int app_name_preview = 0x7f06005a;
    public static final int app_name_stand = 0x7f06005b;
    public static final int avatar_certification = 0x7f06005c;
    public static final int avatar_clip_head_photo_text = 0x7f06005d;
    public static final int best = 0x7f06005e;
    public static final int between = 0x7f06005f;
    public static final int blackuser = 0x7f060060;
    public static final int boy_regist_question_title = 0x7f060061;
    public static final int boy_regist_user_protocol_text = 0x7f060062;
    public static final int boys = 0x7f060063;
    /**
     * Like every field here, these three build_ fields hold only identifiers (0x64, 0x65, 0x66),
     * not the strings themselves. Reading the text takes a Context or Resources lookup at run
     * time, and Resources.getString throws Resources.NotFoundException for an ID it cannot find.
     * Java's type system gives no help either: any int is accepted where an ID is expected, so a
     * wrong constant still compiles.
     */
    public static final int build_host = 0x7f060064;
    public static final int build_revision = 0x7f060065;
    public static final int build_time = 0x7f060066;
    /**
     * The burn_imageview_ group is seven consecutive IDs, 0x67 through 0x6d;
     * burn_imageview_tip_text, the last, is 0x67 + 6 = 0x6d, entry 109.
     */
    public static final int burn_imageview_content_destroy_text = 0x7f060067;
    public static final int burn_imageview_download_text = 0x7f060068;
    public static final int burn_imageview_gold_text = 0x7f060069;
    public static final int burn_imageview_long_click_text = 0x7f06006a;
    public static final int burn_imageview_sending_text = 0x7f06006b;
    public static final int burn_imageview_success_tip_text = 0x7f06006c;
    public static final int burn_imageview_tip_text = 0x7f06006d;
    public static final int cancel = 0x7f06006e;
    public static final int canget = 0x7f06006f;
    /**
     * certification at 0x70 is followed by ten certification_ fields at 0x71 through 0x7a, then
     * certificationing at 0x7b. Alphabetical order puts the bare name first, and the consecutive
     * numbering follows it.
     */
    public static final int certification = 0x7f060070;
    public static final int certification_headerphoto_requirement_text = 0x7f060071;
    public static final int certification_headerphoto_tip_text = 0x7f060072;
    public static final int certification_hint = 0x7f060073;
    public static final int certification_phone_bind_text = 0x7f060074;
    public static final int certification_phone_describe_text = 0x7f060075;
    public static final int certification_phone_hint_identify_code_text = 0x7f060076;
    public static final int certification_phone_hint_phone_text = 0x7f060077;
    public static final int certification_phone_identifying_again_text = 0x7f060078;
    public static final int certification_phone_not_bind_user_text = 0x7f060079;
    public static final int certification_phone_second_again_send_text = 0x7f06007a;
    public static final int certificationing = 0x7f06007b;
    public static final int change = 0x7f06007c;
    public static final int chat = 0x7f06007d;
    /**
     * The twenty chat_ fields hold 0x7e through 0x91. chat_truth_dare_private_agree_no_text comes
     * before chat_truth_dare_private_agree_text because the comparison is made character by
     * character and '_' sorts before 't', and its ID, 0x8c, is lower as well.
     */
    public static final int chat_ablum_text = 0x7f06007e;
    public static final int chat_burn_image_text = 0x7f06007f;
    public static final int chat_camera_text = 0x7f060080;
    public static final int chat_click_content_destroy_text = 0x7f060081;
    public static final int chat_content_destroy_text = 0x7f060082;
    public static final int chat_copy_text = 0x7f060083;
    public static final int chat_database_analysis_text = 0x7f060084;
    public static final int chat_delete_text = 0x7f060085;
    public static final int chat_official_name = 0x7f060086;
    public static final int chat_present_text = 0x7f060087;
    public static final int chat_recommend_reason_text = 0x7f060088;
    public static final int chat_send_to_ta_text = 0x7f060089;
    public static final int chat_send_to_you_text = 0x7f06008a;
    public static final int chat_tip_text = 0x7f06008b;
    public static final int chat_truth_dare_private_agree_no_text = 0x7f06008c;
    public static final int chat_truth_dare_private_agree_text = 0x7f06008d;
    public static final int chat_truth_dare_private_agree_yes_text = 0x7f06008e;
    public static final int chat_truth_dare_private_text = 0x7f06008f;
    public static final int chat_truth_dare_text = 0x7f060090;
    public static final int chat_we_play_truth_text = 0x7f060091;
    public static final int check = 0x7f060092;
    public static final int check_faiture = 0x7f060093;
    public static final int check_updata = 0x7f060094;
    /**
     * The class_ group spans 0x95 through 0x9d, nine IDs. Like every other field these are plain
     * ints; which entry a caller gets depends only on the number it passes, never on the field
     * name.
     */
    public static final int class_login_activity = 0x7f060095;
    public static final int class_main_activity = 0x7f060096;
    public static final int class_me_audio_activity = 0x7f060097;
    public static final int class_me_edit_activity = 0x7f060098;
    public static final int class_present_mall_activity = 0x7f060099;
    public static final int class_present_user_activity = 0x7f06009a;
    public static final int class_profile_activity = 0x7f06009b;
    public static final int class_regist_activity = 0x7f06009c;
    public static final int class_search_result_activity = 0x7f06009d;
    public static final int clear_cache = 0x7f06009e;
    /**
     * The cube_ptr_ fields drop back to entries 0x0d through 0x15 (13 to 21) although they are
     * declared after clear_cache at 0x9e. These nine IDs fill the gap in the low block between the
     * two abc_ runs, which is why ordering by name and ordering by value differ in this class.
     */
    public static final int cube_ptr_hours_ago = 0x7f06000d;
    public static final int cube_ptr_last_update = 0x7f06000e;
    public static final int cube_ptr_minutes_ago = 0x7f06000f;
    public static final int cube_ptr_pull_down = 0x7f060010;
    public static final int cube_ptr_pull_down_to_refresh = 0x7f060011;
    public static final int cube_ptr_refresh_complete = 0x7f060012;
    public static final int cube_ptr_refreshing = 0x7f060013;
    public static final int cube_ptr_release_to_refresh = 0x7f060014;
    public static final int cube_ptr_seconds_ago = 0x7f060015;
    /**
     * data resumes the consecutive run at 0x9f, one past clear_cache at 0x9e, so the sequence of
     * increasing IDs simply steps over the nine cube_ptr_ lines above.
     */
    public static final int data = 0x7f06009f;
    public static final int data_faiture = 0x7f0600a0;
    public static final int datas = 0x7f0600a1;
    public static final int define_roundedimageview = 0x7f0600a2;
    public static final int delete = 0x7f0600a3;
    public static final int delete_blackusere = 0x7f0600a4;
    /**
     * The dialog_ group spans 0xa5 through 0xc6, thirty-four fields with consecutive IDs, so a
     * field's place in the group gives its offset: dialog_clear_message_text, the third field, is
     * 0xa5 + 2 = 0xa7.
     */
    public static final int dialog_already_upload_text = 0x7f0600a5;
    public static final int dialog_buy_ing_text = 0x7f0600a6;
    public static final int dialog_clear_message_text = 0x7f0600a7;
    public static final int dialog_clear_message_tip_text = 0x7f0600a8;
    public static final int dialog_creating_truth_text = 0x7f0600a9;
    public static final int dialog_delete_image_text = 0x7f0600aa;
    public static final int dialog_delete_image_tip_text = 0x7f0600ab;
    public static final int dialog_delete_ing_text = 0x7f0600ac;
    public static final int dialog_exit_account_ing_text = 0x7f0600ad;
    public static final int dialog_exit_login_text = 0x7f0600ae;
    public static final int dialog_exit_text = 0x7f0600af;
    public static final int dialog_give_ing_text = 0x7f0600b0;
    public static final int dialog_go_mainpage_ing_text = 0x7f0600b1;
    public static final int dialog_gold_lack_text = 0x7f0600b2;
    public static final int dialog_gold_tip_text = 0x7f0600b3;
    public static final int dialog_image_obtain_success_text = 0x7f0600b4;
    public static final int dialog_immediate_recharge_text = 0x7f0600b5;
    public static final int dialog_important_tip_text = 0x7f0600b6;
    public static final int dialog_loading_text = 0x7f0600b7;
    public static final int dialog_login_ing_text = 0x7f0600b8;
    public static final int dialog_private_truth_condition_text = 0x7f0600b9;
    public static final int dialog_receive_present_text = 0x7f0600ba;
    public static final int dialog_receive_present_tip_text = 0x7f0600bb;
    public static final int dialog_saving_text = 0x7f0600bc;
    public static final int dialog_scan_image_text = 0x7f0600bd;
    public static final int dialog_submiting_record_text = 0x7f0600be;
    public static final int dialog_submiting_text = 0x7f0600bf;
    public static final int dialog_submiting_your_record_text = 0x7f0600c0;
    public static final int dialog_too_hot_tip_text = 0x7f0600c1;
    public static final int dialog_upload_head_text = 0x7f0600c2;
    public static final int dialog_upload_head_tip_text = 0x7f0600c3;
    public static final int dialog_upload_imag_ing_text = 0x7f0600c4;
    public static final int dialog_upload_image_failure_text = 0x7f0600c5;
    public static final int dialog_uploading_head_text = 0x7f0600c6;
    public static final int doing = 0x7f0600c7;
    public static final int edit = 0x7f0600c8;
    /**
     * The empty_ group covers 0xc9 through 0xd3, eleven IDs, and starts exactly one past edit at
     * 0xc8. The same step of one holds between neighbouring fields everywhere from account_ to the
     * end of the class, except around the cube_ptr_ lines.
     */
    public static final int empty_album_list = 0x7f0600c9;
    public static final int empty_favoriteme_list = 0x7f0600ca;
    public static final int empty_favoriteme_visit = 0x7f0600cb;
    public static final int empty_likeme_list = 0x7f0600cc;
    public static final int empty_list = 0x7f0600cd;
    public static final int empty_me_present_list = 0x7f0600ce;
    public static final int empty_mefavorite_list = 0x7f0600cf;
    public static final int empty_message_list = 0x7f0600d0;
    public static final int empty_notice_list = 0x7f0600d1;
    public static final int empty_profile_list = 0x7f0600d2;
    public static final int empty_search_list = 0x7f0600d3;
    public static final int exit = 0x7f0600d4;
    public static final int exit_app_message = 0x7f0600d5;
    public static final int exiting = 0x7f0600d6;
    public static final int faiture = 0x7f0600d7;
    public static final int favorite_already_full = 0x7f0600d8;
    public static final int find_new_version = 0x7f0600d9;
    public static final int funds_security_message = 0x7f0600da;
    public static final int get_favorite_data_faiture = 0x7f0600db;
    public static final int get_personals_data = 0x7f0600dc;
    public static final int get_recently_visitor = 0x7f0600dd;
    public static final int girl_regist_entry_nick_text = 0x7f0600de;
    public static final int girl_regist_hint_nikename_text = 0x7f0600df;
    public static final int girl_regist_next_text = 0x7f0600e0;
    public static final int girl_regist_random_nikename_text = 0x7f0600e1;
    public static final int girl_regist_user_protocol_text = 0x7f0600e2;
    public static final int girls = 0x7f0600e3;
    public static final int hello_world = 0x7f0600e4;
    public static final int hight = 0x7f0600e5;
    public static final int home_nearby_text = 0x7f0600e6;
    public static final int home_recommend_hot = 0x7f0600e7;
    public static final int home_recommend_text = 0x7f0600e8;
    public static final int hot_user_avoid_chat = 0x7f0600e9;
    public static final int identity_card_certification = 0x7f0600ea;
    public static final int identity_headerphoto_hint = 0x7f0600eb;
    public static final int ignore_not_read = 0x7f0600ec;
    public static final int ihopeyou = 0x7f0600ed;
    public static final int immediately = 0x7f0600ee;
    public static final int improve = 0x7f0600ef;
    public static final int integrity_certification = 0x7f0600f0;
    /**
     * The nine less_app_download_ fields occupy 0xf1 through 0xf9, and less_app_name follows at
     * 0xfa, because the comparison reaches the character after less_app_ and 'd' sorts before 'n'.
     */
    public static final int less_app_download_dialog_title = 0x7f0600f1;
    public static final int less_app_download_error_sdcard = 0x7f0600f2;
    public static final int less_app_download_error_url = 0x7f0600f3;
    public static final int less_app_download_failure = 0x7f0600f4;
    public static final int less_app_download_install = 0x7f0600f5;
    public static final int less_app_download_notification_start = 0x7f0600f6;
    public static final int less_app_download_notification_success = 0x7f0600f7;
    public static final int less_app_download_start = 0x7f0600f8;
    public static final int less_app_download_success = 0x7f0600f9;
    public static final int less_app_name = 0x7f0600fa;
    /**
     * This group shows the entry index crossing a byte boundary: libraryName is 0x7f0600ff (entry
     * 255) and libraryVersion is 0x7f060100 (entry 256). The entry part is 16 bits wide, so the
     * carry stays inside it and the 0x06 type byte is unchanged; one type can hold up to 65,536
     * entries.
     */
    public static final int library_roundedimageview_author = 0x7f0600fb;
    public static final int library_roundedimageview_authorWebsite = 0x7f0600fc;
    public static final int library_roundedimageview_isOpenSource = 0x7f0600fd;
    public static final int library_roundedimageview_libraryDescription = 0x7f0600fe;
    public static final int library_roundedimageview_libraryName = 0x7f0600ff;
    public static final int library_roundedimageview_libraryVersion = 0x7f060100;
    public static final int library_roundedimageview_libraryWebsite = 0x7f060101;
    public static final int library_roundedimageview_licenseId = 0x7f060102;
    public static final int library_roundedimageview_repositoryLink = 0x7f060103;
    public static final int like_friend = 0x7f060104;
    public static final int load_data_faiture = 0x7f060105;
    public static final int load_personals_failure = 0x7f060106;
    public static final int loading = 0x7f060107;
    public static final int login_forget_text = 0x7f060108;
    public static final int login_hint_password_text = 0x7f060109;
    public static final int login_hint_user_name_text = 0x7f06010a;
    public static final int login_regist_text = 0x7f06010b;
    public static final int lookover = 0x7f06010c;
    /**
     * The five me_album_ fields take 0x10d through 0x111 and the ten me_audio_ fields take 0x112
     * through 0x11b, so the two groups meet with no gap.
     */
    public static final int me_album_gallery_all_text = 0x7f06010d;
    public static final int me_album_me_introduce_text = 0x7f06010e;
    public static final int me_album_me_photo_text = 0x7f06010f;
    public static final int me_album_ta_introduce_text = 0x7f060110;
    public static final int me_album_ta_photo_text = 0x7f060111;
    public static final int me_audio_audio_none_text = 0x7f060112;
    public static final int me_audio_audio_record_again_text = 0x7f060113;
    public static final int me_audio_audio_record_pause_text = 0x7f060114;
    public static final int me_audio_audio_record_play_text = 0x7f060115;
    public static final int me_audio_audio_record_text = 0x7f060116;
    public static final int me_audio_audio_recorded_text = 0x7f060117;
    public static final int me_audio_audio_recording_text = 0x7f060118;
    public static final int me_audio_audio_text = 0x7f060119;
    public static final int me_audio_can_record_again_text = 0x7f06011a;
    public static final int me_audio_star_record_text = 0x7f06011b;
    /**
     * The me_edit_ group spans 0x11c through 0x136, twenty-seven IDs; me_edit_marriage_title, for
     * example, is 0x130, entry 304.
     */
    public static final int me_edit_addr_title = 0x7f06011c;
    public static final int me_edit_base_info_title = 0x7f06011d;
    public static final int me_edit_blood_title = 0x7f06011e;
    public static final int me_edit_body_title = 0x7f06011f;
    public static final int me_edit_detail_group_title = 0x7f060120;
    public static final int me_edit_edu_title = 0x7f060121;
    public static final int me_edit_far_love_title = 0x7f060122;
    public static final int me_edit_friend_addr_title = 0x7f060123;
    public static final int me_edit_friend_age_title = 0x7f060124;
    public static final int me_edit_friend_edu_title = 0x7f060125;
    public static final int me_edit_friend_height_title = 0x7f060126;
    public static final int me_edit_friend_income_title = 0x7f060127;
    public static final int me_edit_friend_non_exclusive_text = 0x7f060128;
    public static final int me_edit_friend_title = 0x7f060129;
    public static final int me_edit_height_title = 0x7f06012a;
    public static final int me_edit_house_title = 0x7f06012b;
    public static final int me_edit_income_title = 0x7f06012c;
    public static final int me_edit_intimacy_title = 0x7f06012d;
    public static final int me_edit_job_title = 0x7f06012e;
    public static final int me_edit_location_title = 0x7f06012f;
    public static final int me_edit_marriage_title = 0x7f060130;
    public static final int me_edit_name_tip_text = 0x7f060131;
    public static final int me_edit_name_title = 0x7f060132;
    public static final int me_edit_parents_live_title = 0x7f060133;
    public static final int me_edit_sign_title = 0x7f060134;
    public static final int me_edit_want_child_title = 0x7f060135;
    public static final int me_edit_weight_title = 0x7f060136;
    public static final int me_favorite_me_to_title = 0x7f060137;
    public static final int me_favorite_to_me_title = 0x7f060138;
    public static final int me_image_tip_text = 0x7f060139;
    public static final int me_present_receive_title = 0x7f06013a;
    public static final int me_present_unreceive_title = 0x7f06013b;
    public static final int message = 0x7f06013c;
    public static final int message_is_empty = 0x7f06013d;
    public static final int message_notices_imag_text = 0x7f06013e;
    /**
     * The double underscore is part of each of these three names, so a reference must reproduce it
     * exactly; modtify_newpassword_title at 0x142, with a single underscore, is a separate field
     * and a separate entry.
     */
    public static final int modtify__change_password_faiture_text = 0x7f06013f;
    public static final int modtify__change_password_success_text = 0x7f060140;
    public static final int modtify__change_password_text = 0x7f060141;
    public static final int modtify_newpassword_title = 0x7f060142;
    public static final int modtify_oldpassword_title = 0x7f060143;
    public static final int multi_folder_all = 0x7f060144;
    public static final int multi_msg_amount_limit = 0x7f060145;
    public static final int multi_msg_no_camera = 0x7f060146;
    public static final int multi_preview = 0x7f060147;
    public static final int my_personals = 0x7f060148;
    public static final int my_rank_goddess_title = 0x7f060149;
    public static final int my_rank_rich_title = 0x7f06014a;
    public static final int my_rank_zy_title = 0x7f06014b;
    public static final int myadvantage = 0x7f06014c;
    public static final int mypersonals = 0x7f06014d;
    public static final int mysort = 0x7f06014e;
    public static final int net_not_work = 0x7f06014f;
    /**
     * The trailing underscore belongs to the identifier, so references must include it; the ID is
     * 0x150, entry 336.
     */
    public static final int no_ = 0x7f060150;
    public static final int no_certification_text = 0x7f060151;
    public static final int no_more_data = 0x7f060152;
    public static final int non_exclusive = 0x7f060153;
    public static final int not_must_require = 0x7f060154;
    public static final int now_user_level = 0x7f060155;
    public static final int now_version_not_work = 0x7f060156;
    public static final int only_save = 0x7f060157;
    public static final int open_server_hook = 0x7f060158;
    public static final int open_vip = 0x7f060159;
    public static final int open_vip_can_user = 0x7f06015a;
    public static final int password = 0x7f06015b;
    public static final int personals = 0x7f06015c;
    public static final int please_choice = 0x7f06015d;
    public static final int please_updata_imag = 0x7f06015e;
    public static final int popup_audio_introduce_text = 0x7f06015f;
    public static final int popup_black_text = 0x7f060160;
    public static final int popup_cancel_black_text = 0x7f060161;
    public static final int popup_go_profile_text = 0x7f060162;
    public static final int popup_report_text = 0x7f060163;
    public static final int popup_vedio_introduce_text = 0x7f060164;
    public static final int pp_certification = 0x7f060165;
    /**
     * profile at 0x166 heads fifteen profile_ fields at 0x167 through 0x175;
     * profile_tab_chat_text, the tenth of them, is 0x167 + 9 = 0x170.
     */
    public static final int profile = 0x7f060166;
    public static final int profile_friend_no_content_text = 0x7f060167;
    public static final int profile_friend_title = 0x7f060168;
    public static final int profile_id_certification_title = 0x7f060169;
    public static final int profile_invite_text = 0x7f06016a;
    public static final int profile_person_no_content_text = 0x7f06016b;
    public static final int profile_person_title = 0x7f06016c;
    public static final int profile_present_no_content_text = 0x7f06016d;
    public static final int profile_present_title = 0x7f06016e;
    public static final int profile_report_hint_content_text = 0x7f06016f;
    public static final int profile_tab_chat_text = 0x7f060170;
    public static final int profile_tab_favorite_text = 0x7f060171;
    public static final int profile_tab_hello_text = 0x7f060172;
    public static final int profile_tab_present_text = 0x7f060173;
    public static final int profile_vedio_certification_title = 0x7f060174;
    public static final int profile_weixin_title = 0x7f060175;
    public static final int prompt_data_failure_text = 0x7f060176;
    public static final int property_non_existent = 0x7f060177;
    public static final int publish = 0x7f060178;
    public static final int publish_reflash = 0x7f060179;
    public static final int publishnow = 0x7f06017a;
    public static final int publishpersonals = 0x7f06017b;
    public static final int pull_refresh_begin = 0x7f06017c;
    public static final int pull_refresh_complete = 0x7f06017d;
    public static final int pull_refresh_pull = 0x7f06017e;
    public static final int pull_refresh_release = 0x7f06017f;
    public static final int rank_beauty_text = 0x7f060180;
    public static final int rank_boy_text = 0x7f060181;
    public static final int rank_girl_text = 0x7f060182;
    public static final int rank_rich_text = 0x7f060183;
    public static final int rank_sex_conflict_man = 0x7f060184;
    public static final int rank_sex_conflict_woman = 0x7f060185;
    public static final int rankinglist = 0x7f060186;
    public static final int rankings = 0x7f060187;
    public static final int recommend_tip_text = 0x7f060188;
    public static final int record = 0x7f060189;
    public static final int reflash_rank = 0x7f06018a;
    public static final int regist = 0x7f06018b;
    /**
     * The fifteen register_ fields run from 0x18c to 0x19a, directly after regist at 0x18b. Since
     * regist is a prefix of register_, alphabetical order places it first, and its ID is one
     * lower.
     */
    public static final int register_audio_discount_text = 0x7f06018c;
    public static final int register_audio_example_hello_text = 0x7f06018d;
    public static final int register_audio_example_like_text = 0x7f06018e;
    public static final int register_audio_example_text = 0x7f06018f;
    public static final int register_audio_price_text = 0x7f060190;
    public static final int register_audio_record_pause_text = 0x7f060191;
    public static final int register_audio_record_play_text = 0x7f060192;
    public static final int register_audio_sound_me_text = 0x7f060193;
    public static final int register_audio_start_record_text = 0x7f060194;
    public static final int register_man_text = 0x7f060195;
    public static final int register_perfect_data_text = 0x7f060196;
    public static final int register_skip_text = 0x7f060197;
    public static final int register_user_protocol_prefix_text = 0x7f060198;
    public static final int register_user_protocol_text = 0x7f060199;
    public static final int register_woman_text = 0x7f06019a;
    public static final int remain = 0x7f06019b;
    public static final int roblist = 0x7f06019c;
    public static final int roblist_not_sufficient_funds = 0x7f06019d;
    public static final int roblist_toast_message = 0x7f06019e;
    public static final int sdk_introduction = 0x7f06019f;
    public static final int search = 0x7f0601a0;
    public static final int search_addr_title = 0x7f0601a1;
    public static final int search_age_title = 0x7f0601a2;
    public static final int search_car_title = 0x7f0601a3;
    public static final int search_edu_title = 0x7f0601a4;
    public static final int search_height_title = 0x7f0601a5;
    public static final int search_house_title = 0x7f0601a6;
    public static final int search_income_title = 0x7f0601a7;
    public static final int search_location_title = 0x7f0601a8;
    public static final int search_non_exclusive_text = 0x7f0601a9;
    public static final int search_sign_title = 0x7f0601aa;
    public static final int search_vip_tip_title = 0x7f0601ab;
    public static final int search_weixin_title = 0x7f0601ac;
    public static final int send_faiture = 0x7f0601ad;
    public static final int senior = 0x7f0601ae;
    /**
     * The setting_ group holds twelve consecutive IDs, 0x1af through 0x1ba.
     */
    public static final int setting_about_title = 0x7f0601af;
    public static final int setting_account_title = 0x7f0601b0;
    public static final int setting_clear_title = 0x7f0601b1;
    public static final int setting_debug_user_title = 0x7f0601b2;
    public static final int setting_debug_version_title = 0x7f0601b3;
    public static final int setting_feedback_title = 0x7f0601b4;
    public static final int setting_phone_title = 0x7f0601b5;
    public static final int setting_reply_title = 0x7f0601b6;
    public static final int setting_share_title = 0x7f0601b7;
    public static final int setting_sound_title = 0x7f0601b8;
    public static final int setting_userguide_title = 0x7f0601b9;
    public static final int setting_version_title = 0x7f0601ba;
    public static final int sound = 0x7f0601bb;
    public static final int sound_complete = 0x7f0601bc;
    public static final int sound_start = 0x7f0601bd;
    public static final int sound_time = 0x7f0601be;
    public static final int sound_time_to_short = 0x7f0601bf;
    public static final int splite = 0x7f0601c0;
    public static final int start_download = 0x7f0601c1;
    public static final int start_downloading = 0x7f0601c2;
    public static final int status_bar_notification_info_overflow = 0x7f0601c3;
    public static final int str_recoder_normal = 0x7f0601c4;
    public static final int str_recoder_recoding = 0x7f0601c5;
    public static final int str_recoder_want_cancel = 0x7f0601c6;
    public static final int submit = 0x7f0601c7;
    public static final int submit_sound_failure = 0x7f0601c8;
    public static final int success = 0x7f0601c9;
    public static final int sure = 0x7f0601ca;
    /**
     * The eighteen tab_ fields hold 0x1cb through 0x1dc.
     */
    public static final int tab_discover_text = 0x7f0601cb;
    public static final int tab_home_text = 0x7f0601cc;
    public static final int tab_me_favorite_title = 0x7f0601cd;
    public static final int tab_me_gift_title = 0x7f0601ce;
    public static final int tab_me_gold_title = 0x7f0601cf;
    public static final int tab_me_header_setting_text = 0x7f0601d0;
    public static final int tab_me_horn_title = 0x7f0601d1;
    public static final int tab_me_id_certification_title = 0x7f0601d2;
    public static final int tab_me_id_title = 0x7f0601d3;
    public static final int tab_me_integral_title = 0x7f0601d4;
    public static final int tab_me_message_title = 0x7f0601d5;
    public static final int tab_me_sort_title = 0x7f0601d6;
    public static final int tab_me_task_title = 0x7f0601d7;
    public static final int tab_me_text = 0x7f0601d8;
    public static final int tab_me_vedio_certification_title = 0x7f0601d9;
    public static final int tab_me_vip_title = 0x7f0601da;
    public static final int tab_me_visit_title = 0x7f0601db;
    public static final int tab_message_text = 0x7f0601dc;
    public static final int task_newhand_title = 0x7f0601dd;
    /**
     * The title_activity_ group holds forty-eight consecutive IDs, 0x1de through 0x20d;
     * title_activity_login, the sixteenth, is 0x1de + 15 = 0x1ed, entry 493.
     */
    public static final int title_activity_account_possword = 0x7f0601de;
    public static final int title_activity_avatar_clip = 0x7f0601df;
    public static final int title_activity_back_password = 0x7f0601e0;
    public static final int title_activity_boy_register = 0x7f0601e1;
    public static final int title_activity_burn_image_edit = 0x7f0601e2;
    public static final int title_activity_burn_image_view = 0x7f0601e3;
    public static final int title_activity_chat = 0x7f0601e4;
    public static final int title_activity_debug_user = 0x7f0601e5;
    public static final int title_activity_discover_like_me = 0x7f0601e6;
    public static final int title_activity_discover_truth = 0x7f0601e7;
    public static final int title_activity_girl_register = 0x7f0601e8;
    public static final int title_activity_header_certification = 0x7f0601e9;
    public static final int title_activity_horn = 0x7f0601ea;
    public static final int title_activity_horn_send_message = 0x7f0601eb;
    public static final int title_activity_image_upload = 0x7f0601ec;
    public static final int title_activity_login = 0x7f0601ed;
    public static final int title_activity_main = 0x7f0601ee;
    public static final int title_activity_me_audio = 0x7f0601ef;
    public static final int title_activity_me_edit = 0x7f0601f0;
    public static final int title_activity_me_favorite = 0x7f0601f1;
    public static final int title_activity_me_favorite_else = 0x7f0601f2;
    public static final int title_activity_me_image = 0x7f0601f3;
    public static final int title_activity_me_present = 0x7f0601f4;
    public static final int title_activity_me_setting = 0x7f0601f5;
    public static final int title_activity_me_video = 0x7f0601f6;
    public static final int title_activity_me_visit = 0x7f0601f7;
    public static final int title_activity_message_notices = 0x7f0601f8;
    public static final int title_activity_modfity_possword = 0x7f0601f9;
    public static final int title_activity_my_rank = 0x7f0601fa;
    public static final int title_activity_phone_certification = 0x7f0601fb;
    public static final int title_activity_present_mall = 0x7f0601fc;
    public static final int title_activity_present_open = 0x7f0601fd;
    public static final int title_activity_present_user = 0x7f0601fe;
    public static final int title_activity_profile = 0x7f0601ff;
    public static final int title_activity_profile_album = 0x7f060200;
    public static final int title_activity_profile_album_list = 0x7f060201;
    public static final int title_activity_profile_info_tag = 0x7f060202;
    public static final int title_activity_profile_report = 0x7f060203;
    public static final int title_activity_profile_video = 0x7f060204;
    public static final int title_activity_recommend = 0x7f060205;
    public static final int title_activity_register = 0x7f060206;
    public static final int title_activity_search = 0x7f060207;
    public static final int title_activity_search_result = 0x7f060208;
    public static final int title_activity_setting_reply = 0x7f060209;
    public static final int title_activity_task = 0x7f06020a;
    public static final int title_activity_task_finish_tip = 0x7f06020b;
    public static final int title_activity_user_info = 0x7f06020c;
    public static final int title_activity_welcome = 0x7f06020d;
    /**
     * The toast_ group runs from 0x20e to 0x23e, forty-nine consecutive IDs. Its first two names
     * contain a double underscore and stay apart from the single-underscore fields:
     * toast__max_sound_time_text is 0x20e while toast_max_sound_time_text is 0x220, so a reference
     * that drops one underscore selects a different entry.
     */
    public static final int toast__max_sound_time_text = 0x7f06020e;
    public static final int toast__record_powers_text = 0x7f06020f;
    public static final int toast_account_empty_text = 0x7f060210;
    public static final int toast_account_entry_illegal_text = 0x7f060211;
    public static final int toast_already_add_black_text = 0x7f060212;
    public static final int toast_already_anwser_text = 0x7f060213;
    public static final int toast_already_copy_text = 0x7f060214;
    public static final int toast_already_delete_black_text = 0x7f060215;
    public static final int toast_black_tip_text = 0x7f060216;
    public static final int toast_buy_success_text = 0x7f060217;
    public static final int toast_create_truth_failure_text = 0x7f060218;
    public static final int toast_delete_failure_text = 0x7f060219;
    public static final int toast_delete_imag_failure_text = 0x7f06021a;
    public static final int toast_delete_success_text = 0x7f06021b;
    public static final int toast_favorite_data_failure_text = 0x7f06021c;
    public static final int toast_identifying_success_text = 0x7f06021d;
    public static final int toast_imag_load_failure_text = 0x7f06021e;
    public static final int toast_login_failure_text = 0x7f06021f;
    public static final int toast_max_sound_time_text = 0x7f060220;
    public static final int toast_nick_tooshor_text = 0x7f060221;
    public static final int toast_not_edit_data_text = 0x7f060222;
    public static final int toast_off_net_tip_text = 0x7f060223;
    public static final int toast_only_input_chinese_text = 0x7f060224;
    public static final int toast_password_empty_text = 0x7f060225;
    public static final int toast_please_open_sound_power_text = 0x7f060226;
    public static final int toast_please_write_phone_text = 0x7f060227;
    public static final int toast_please_write_right_phone_text = 0x7f060228;
    public static final int toast_point_text = 0x7f060229;
    public static final int toast_power_again_tip_text = 0x7f06022a;
    public static final int toast_private_truth_condition_text = 0x7f06022b;
    public static final int toast_save_failure_text = 0x7f06022c;
    public static final int toast_send_image_failure_text = 0x7f06022d;
    public static final int toast_send_sound_failure_text = 0x7f06022e;
    public static final int toast_send_success_text = 0x7f06022f;
    public static final int toast_send_upload_imag_success_text = 0x7f060230;
    public static final int toast_sensitive_word_text = 0x7f060231;
    public static final int toast_sound_to_shorte_text = 0x7f060232;
    public static final int toast_submit_failure_text = 0x7f060233;
    public static final int toast_submit_record_failure_text = 0x7f060234;
    public static final int toast_submit_record_success_text = 0x7f060235;
    public static final int toast_truth_more_tip_text = 0x7f060236;
    public static final int toast_truth_to_much_text = 0x7f060237;
    public static final int toast_update_failure_text = 0x7f060238;
    public static final int toast_update_success_text = 0x7f060239;
    public static final int toast_upload_failure_try_later_text = 0x7f06023a;
    public static final int toast_upload_head_success_go_text = 0x7f06023b;
    public static final int toast_upload_head_success_text = 0x7f06023c;
    public static final int toast_upload_imag_reviewging_text = 0x7f06023d;
    public static final int toast_user_not_exist_text = 0x7f06023e;
    public static final int updata = 0x7f06023f;
    public static final int updating_your_power = 0x7f060240;
    public static final int upload_failure = 0x7f060241;
    public static final int upload_imag = 0x7f060242;
    public static final int upload_imag_failure = 0x7f060243;
    public static final int upload_imag_success = 0x7f060244;
    public static final int user_content = 0x7f060245;
    public static final int weixin = 0x7f060246;
    public static final int youhavenot = 0x7f060247;
    /**
     * The last field holds the highest ID, 0x7f060248, entry 584. The class declares 585 fields
     * and entries 0 through 584 are also 585, and every field's value fits the runs traced above,
     * so each entry index in that range has exactly one field and no two fields share an ID.
     * Because the values are distinct compile-time constants, any of them can serve as a case
     * label in one switch statement; Java rejects duplicate case constants.
     */
    public static final int your_message_isnull = 0x7f060248;
}
