/*
 * Maps string resource names to fixed int IDs. Other code passes these IDs to Android calls such
 * as Context.getString, Resources.getString or TextView.setText to fetch text for the current
 * configuration. The one final class holds 658 public static final int constants and no methods,
 * so nothing here runs and there is no mutable state. Values start at 0x7f110000 and rise by
 * exactly one per field in declaration order, ending at 0x7f110291, so each ID is that base plus
 * the field's zero-based position. Every initializer is a literal, so each field is a compile-time
 * constant that javac copies into the code that reads it.
 */
package com.rendalio.android;

/**
 * The class has no instance state and no methods. Being final, it cannot be subclassed, and its
 * only constructor is the implicit public no-argument one, which builds an empty object, so read
 * the fields statically. Every value lies in 0x7f110000 to 0x7f110291 inclusive, and each int in
 * that range matches exactly one field. The test v >= 0x7f110000 && v <= 0x7f110291 therefore
 * tells whether an int equals some field here.
 */
public final class R$string {
  /**
   * This is the first and lowest value, with offset zero from 0x7f110000, so position arithmetic
   * here counts from index 0. In decimal it is 2131820544. Every value in this table is positive
   * and below Integer.MAX_VALUE (0x7fffffff), so sorting by signed int value gives the same order
   * as the declarations.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  /**
   * The initializer is a constant expression, so a class that reads this field gets 0x7f11000b
   * written into its own bytecode. Editing the literal here changes nothing for a class that is
   * not recompiled. That class keeps the old number, which then names whichever field holds that
   * value.
   */
  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  /**
   * Context.getText(int) returns a CharSequence that keeps any styling spans stored with the
   * resource. Context.getString(int) returns a plain String. Pick getText when markup in the entry
   * must reach the view, and getString when only the characters matter.
   */
  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * Concatenating an ID into text yields digits, not the resource text. For example, "x" + about
   * gives "x2131820571", because 0x7f11001b is 2131820544 + 27. Resolve the ID first with
   * getString(about) when the words are wanted.
   */
  public static final int about = 0x7f11001b;

  public static final int about_date = 0x7f11001c;

  public static final int ac_search_no_result_pre = 0x7f11001d;

  public static final int ac_search_no_result_suffix = 0x7f11001e;

  /**
   * A primitive int can never be null. Code that needs an unset state must choose a sentinel, and
   * 0 works for that because no field here is 0; the smallest value is 0x7f110000.
   */
  public static final int accept = 0x7f11001f;

  public static final int actionbar_chatroom_btn = 0x7f110020;

  public static final int actionbar_contact = 0x7f110021;

  public static final int actionbar_conversation = 0x7f110022;

  public static final int actionbar_me = 0x7f110023;

  public static final int actionbar_msg = 0x7f110024;

  public static final int add = 0x7f110025;

  public static final int add_friend = 0x7f110026;

  public static final int add_friend_to_group_title = 0x7f110027;

  public static final int add_friend_without_confirm = 0x7f110028;

  public static final int add_to_blacklist = 0x7f110029;

  public static final int add_to_blacklist_success_hint = 0x7f11002a;

  public static final int add_to_friend = 0x7f11002b;

  public static final int added = 0x7f11002c;

  public static final int adding_group_member_hint = 0x7f11002d;

  public static final int adding_hint = 0x7f11002e;

  public static final int album = 0x7f11002f;

  public static final int album_name_all = 0x7f110030;

  public static final int all_day_remind_hit = 0x7f110031;

  public static final int all_group_members = 0x7f110032;

  public static final int all_images = 0x7f110033;

  public static final int alphabet_and_number = 0x7f110034;

  public static final int already_select = 0x7f110035;

  /**
   * The offset is 0x36 = 54 from the base, making this the 55th field. The same subtraction, value
   * minus 0x7f110000, recovers any field's zero-based position, and adding the position back to
   * the base reproduces the literal.
   */
  public static final int app_name = 0x7f110036;

  public static final int app_name_debug = 0x7f110037;

  public static final int app_name_release = 0x7f110038;

  public static final int appbar_scrolling_view_behavior = 0x7f110039;

  public static final int area = 0x7f11003a;

  public static final int audio = 0x7f11003b;

  public static final int avatar_modify_succeed_toast = 0x7f11003c;

  public static final int back = 0x7f11003d;

  public static final int background_msg_remind_time = 0x7f11003e;

  public static final int begin_time = 0x7f11003f;

  public static final int birthday = 0x7f110040;

  public static final int bottom_sheet_behavior = 0x7f110041;

  public static final int brvah_app_name = 0x7f110042;

  public static final int brvah_load_end = 0x7f110043;

  public static final int brvah_load_failed = 0x7f110044;

  /**
   * Several names differ only by prefix: this one, jmui_loading at 0x7f110114 and loading at
   * 0x7f110182. Each has its own ID, so comparing IDs with == treats them as different entries
   * even when their resolved text happens to match. Compare the resolved strings when textual
   * equality is what matters.
   */
  public static final int brvah_loading = 0x7f110045;

  public static final int btn_send = 0x7f110046;

  public static final int btn_text_speak = 0x7f110047;

  public static final int btn_text_speak_over = 0x7f110048;

  public static final int button_apply = 0x7f110049;

  public static final int button_back = 0x7f11004a;

  public static final int button_complete = 0x7f11004b;

  public static final int button_null = 0x7f11004c;

  /**
   * Compile-time constants may appear as case labels, so a switch over an int can branch on
   * button_ok (0x7f11004d) and button_sure (0x7f110050). javac rejects two case labels with the
   * same value. Every value in this table is distinct, so no two fields here can clash in one
   * switch.
   */
  public static final int button_ok = 0x7f11004d;

  public static final int button_original = 0x7f11004e;

  public static final int button_preview = 0x7f11004f;

  public static final int button_sure = 0x7f110050;

  public static final int button_sure_default = 0x7f110051;

  public static final int camera_not_prepared = 0x7f110052;

  public static final int cameraview_default_autofocus_marker = 0x7f110053;

  public static final int cameraview_filter_autofix = 0x7f110054;

  public static final int cameraview_filter_black_and_white = 0x7f110055;

  public static final int cameraview_filter_brightness = 0x7f110056;

  public static final int cameraview_filter_contrast = 0x7f110057;

  public static final int cameraview_filter_cross_process = 0x7f110058;

  public static final int cameraview_filter_documentary = 0x7f110059;

  public static final int cameraview_filter_duotone = 0x7f11005a;

  public static final int cameraview_filter_fill_light = 0x7f11005b;

  public static final int cameraview_filter_gamma = 0x7f11005c;

  public static final int cameraview_filter_grain = 0x7f11005d;

  public static final int cameraview_filter_grayscale = 0x7f11005e;

  public static final int cameraview_filter_hue = 0x7f11005f;

  public static final int cameraview_filter_invert_colors = 0x7f110060;

  public static final int cameraview_filter_lomoish = 0x7f110061;

  public static final int cameraview_filter_none = 0x7f110062;

  public static final int cameraview_filter_posterize = 0x7f110063;

  public static final int cameraview_filter_saturation = 0x7f110064;

  public static final int cameraview_filter_sepia = 0x7f110065;

  public static final int cameraview_filter_sharpness = 0x7f110066;

  public static final int cameraview_filter_temperature = 0x7f110067;

  public static final int cameraview_filter_tint = 0x7f110068;

  public static final int cameraview_filter_vignette = 0x7f110069;

  /**
   * Position 106 (0x6a). TextView.setText(int) treats this int as a resource ID and looks up the
   * text. setText(String.valueOf(cancel)) would instead show the ten decimal digits, so pick the
   * overload that takes the int.
   */
  public static final int cancel = 0x7f11006a;

  public static final int change_avatar = 0x7f11006b;

  public static final int change_nickname_hint = 0x7f11006c;

  public static final int change_old_password_hit = 0x7f11006d;

  public static final int change_password = 0x7f11006e;

  public static final int change_password_hit = 0x7f11006f;

  public static final int change_password_message = 0x7f110070;

  public static final int change_password_re_hit = 0x7f110071;

  public static final int change_password_title = 0x7f110072;

  public static final int change_user_btn = 0x7f110073;

  /**
   * Resources.getString throws Resources.NotFoundException when the ID has no entry in the
   * Resources object it is called on. A call with an ID from this table can therefore compile and
   * still fail at run time if it goes to the Resources of a different package.
   */
  public static final int character_counter_content_description = 0x7f110074;

  public static final int character_counter_overflowed_content_description = 0x7f110075;

  public static final int character_counter_pattern = 0x7f110076;

  public static final int chat_detail_add = 0x7f110077;

  public static final int chat_detail_group_title = 0x7f110078;

  public static final int chat_detail_title = 0x7f110079;

  public static final int chat_peoples_num = 0x7f11007a;

  public static final int chip_text = 0x7f11007b;

  public static final int choose = 0x7f11007c;

  public static final int choose_album_title = 0x7f11007d;

  public static final int clear_text_end_icon_content_description = 0x7f11007e;

  public static final int click_to_restart = 0x7f11007f;

  public static final int close = 0x7f110080;

  public static final int close_all_day_remind = 0x7f110081;

  public static final int code_info = 0x7f110082;

  public static final int combine_title = 0x7f110083;

  public static final int commit = 0x7f110084;

  public static final int common_google_play_services_unknown_issue = 0x7f110085;

  public static final int confirm_password = 0x7f110086;

  public static final int connect_failed_toast = 0x7f110087;

  public static final int create_group = 0x7f110088;

  public static final int create_user = 0x7f110089;

  public static final int creating_hint = 0x7f11008a;

  public static final int creating_msg = 0x7f11008b;

  public static final int crop_image_title = 0x7f11008c;

  public static final int cross_app_key = 0x7f11008d;

  public static final int decline_friend_invitation = 0x7f11008e;

  public static final int define_roundedimageview = 0x7f11008f;

  public static final int delete_friend_dialog_title = 0x7f110090;

  public static final int delete_group_by_creator = 0x7f110091;

  public static final int deleted_by_creator = 0x7f110092;

  public static final int deleting_group_member_hint = 0x7f110093;

  /**
   * Toast.makeText(Context, int, int) takes a resource ID and then a duration, both ints, so
   * swapping the two arguments still compiles. Keep this ID, 0x7f110094 (position 148), in the
   * second argument.
   */
  public static final int deleting_hint = 0x7f110094;

  public static final int demo_version_name = 0x7f110095;

  public static final int description = 0x7f110096;

  public static final int detail_info = 0x7f110097;

  public static final int dialog_register = 0x7f110098;

  public static final int disturb_description = 0x7f110099;

  public static final int document = 0x7f11009a;

  public static final int download_completed_toast = 0x7f11009b;

  public static final int download_file_failed = 0x7f11009c;

  public static final int download_file_succeed = 0x7f11009d;

  public static final int downloading_hint = 0x7f11009e;

  public static final int draft = 0x7f11009f;

  public static final int edit_friend_info_count = 0x7f1100a0;

  public static final int edit_signature_count = 0x7f1100a1;

  public static final int edit_signature_title = 0x7f1100a2;

  public static final int email = 0x7f1100a3;

  public static final int email_code_title = 0x7f1100a4;

  public static final int email_error = 0x7f1100a5;

  public static final int empty_album = 0x7f1100a6;

  public static final int empty_default = 0x7f1100a7;

  public static final int empty_text = 0x7f1100a8;

  public static final int end_time = 0x7f1100a9;

  public static final int enter_email_address = 0x7f1100aa;

  public static final int enter_pwd = 0x7f1100ab;

  /**
   * Names that share a prefix sit together because declarations follow ascending character order.
   * errcode_cancel, errcode_deny, errcode_success, errcode_unknown and errcode_unsupported take
   * the consecutive values 0x7f1100ac to 0x7f1100b0, positions 172 to 176.
   */
  public static final int errcode_cancel = 0x7f1100ac;

  public static final int errcode_deny = 0x7f1100ad;

  public static final int errcode_success = 0x7f1100ae;

  public static final int errcode_unknown = 0x7f1100af;

  public static final int errcode_unsupported = 0x7f1100b0;

  public static final int error_crop = 0x7f1100b1;

  public static final int error_file_type = 0x7f1100b2;

  public static final int error_icon_content_description = 0x7f1100b3;

  public static final int error_message = 0x7f1100b4;

  public static final int error_no_video_activity = 0x7f1100b5;

  public static final int error_over_count = 0x7f1100b6;

  public static final int error_over_count_of_image = 0x7f1100b7;

  public static final int error_over_count_of_video = 0x7f1100b8;

  public static final int error_over_original_count = 0x7f1100b9;

  public static final int error_over_original_size = 0x7f1100ba;

  public static final int error_reload = 0x7f1100bb;

  public static final int error_type_conflict = 0x7f1100bc;

  public static final int exit_app = 0x7f1100bd;

  public static final int exit_group_by_creator = 0x7f1100be;

  public static final int exit_group_event = 0x7f1100bf;

  public static final int exiting_group_toast = 0x7f1100c0;

  public static final int exposed_dropdown_menu_content_description = 0x7f1100c1;

  public static final int fab_transformation_scrim_behavior = 0x7f1100c2;

  public static final int fab_transformation_sheet_behavior = 0x7f1100c3;

  public static final int fetch_user_info_failed = 0x7f1100c4;

  public static final int file = 0x7f1100c5;

  public static final int file_already_copy_hint = 0x7f1100c6;

  public static final int file_fetch_failed = 0x7f1100c7;

  public static final int file_not_support_hint = 0x7f1100c8;

  public static final int file_size_over_limit_hint = 0x7f1100c9;

  public static final int finish = 0x7f1100ca;

  /**
   * The int says nothing about placeholders; whether an entry expects arguments for getString(int,
   * Object...) is set in the string resource itself. If a placeholder has no matching argument,
   * java.util.Formatter throws MissingFormatArgumentException at run time, not at compile time.
   */
  public static final int folder_count = 0x7f1100cb;

  public static final int folder_image_count = 0x7f1100cc;

  public static final int forgot_password = 0x7f1100cd;

  public static final int friend_already_deleted_hint = 0x7f1100ce;

  public static final int friend_info = 0x7f1100cf;

  public static final int friend_inviting = 0x7f1100d0;

  public static final int friend_opt_change_name = 0x7f1100d1;

  public static final int friend_opt_delete = 0x7f1100d2;

  public static final int friend_opt_detail = 0x7f1100d3;

  public static final int friend_request_hit = 0x7f1100d4;

  public static final int friend_request_input_hit = 0x7f1100d5;

  public static final int friend_request_title = 0x7f1100d6;

  public static final int friend_verify_title = 0x7f1100d7;

  public static final int gallery_invalid = 0x7f1100d8;

  public static final int get_photo = 0x7f1100d9;

  public static final int go_to_register = 0x7f1100da;

  /**
   * One ID serves every locale and configuration, and the text is chosen when getString runs. A
   * resolved String kept in a field keeps the old language after a configuration change, while the
   * stored ID 0x7f1100db resolves anew on each call.
   */
  public static final int gravity_center = 0x7f1100db;

  public static final int gravity_left = 0x7f1100dc;

  public static final int gravity_right = 0x7f1100dd;

  public static final int group = 0x7f1100de;

  public static final int group_chat_history_hit = 0x7f1100df;

  public static final int group_clear_history_hit = 0x7f1100e0;

  public static final int group_complaints_hit = 0x7f1100e1;

  public static final int group_exit_btn = 0x7f1100e2;

  public static final int group_my_name_hit = 0x7f1100e3;

  public static final int group_name_hit = 0x7f1100e4;

  public static final int group_name_not_null_toast = 0x7f1100e5;

  public static final int group_notification = 0x7f1100e6;

  public static final int group_people_num_hit = 0x7f1100e7;

  public static final int handle_fail = 0x7f1100e8;

  public static final int hello_blank_fragment = 0x7f1100e9;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100ea;

  public static final int hint_confirm_password = 0x7f1100eb;

  public static final int hint_reset_password = 0x7f1100ec;

  public static final int hundreds_of_unread_msgs = 0x7f1100ed;

  public static final int icon_content_description = 0x7f1100ee;

  public static final int ijkplayer_dummy = 0x7f1100ef;

  public static final int image_compressed_size = 0x7f1100f0;

  public static final int info_null = 0x7f1100f1;

  public static final int input_area_error = 0x7f1100f2;

  public static final int input_friend_username_hint = 0x7f1100f3;

  public static final int input_location_title = 0x7f1100f4;

  public static final int input_signature_toast = 0x7f1100f5;

  public static final int is_send_image = 0x7f1100f6;

  public static final int is_send_multi_image = 0x7f1100f7;

  public static final int jg_channel_name_p_default = 0x7f1100f8;

  public static final int jg_channel_name_p_high = 0x7f1100f9;

  public static final int jg_channel_name_p_low = 0x7f1100fa;

  public static final int jg_channel_name_p_min = 0x7f1100fb;

  public static final int jmui_afternoon = 0x7f1100fc;

  public static final int jmui_before_dawn = 0x7f1100fd;

  public static final int jmui_before_yesterday = 0x7f1100fe;

  public static final int jmui_business_card = 0x7f1100ff;

  /**
   * The low byte rolls over here: jmui_business_card is 0x7f1100ff and this field is 0x7f110100,
   * position 256, with the carry going into the third byte. The position occupies the low 16 bits,
   * so masking with 0xff alone would map this field to 0, the same as the first field.
   */
  public static final int jmui_cancel = 0x7f110100;

  public static final int jmui_cancel_record_voice_hint = 0x7f110101;

  public static final int jmui_change_pwd_tip = 0x7f110102;

  public static final int jmui_clear_history_confirm_title = 0x7f110103;

  public static final int jmui_confirm = 0x7f110104;

  public static final int jmui_copy = 0x7f110105;

  public static final int jmui_copy_toast = 0x7f110106;

  public static final int jmui_create_file_failed = 0x7f110107;

  public static final int jmui_day = 0x7f110108;

  public static final int jmui_delete = 0x7f110109;

  public static final int jmui_delete_confirm_hint = 0x7f11010a;

  public static final int jmui_delete_contact = 0x7f11010b;

  public static final int jmui_delete_conv = 0x7f11010c;

  public static final int jmui_delete_group_confirm_title = 0x7f11010d;

  public static final int jmui_delete_member_confirm_hint = 0x7f11010e;

  public static final int jmui_file_not_found_toast = 0x7f11010f;

  public static final int jmui_forward_msg = 0x7f110110;

  public static final int jmui_friday = 0x7f110111;

  public static final int jmui_illegal_state_toast = 0x7f110112;

  public static final int jmui_input_password_error_toast = 0x7f110113;

  public static final int jmui_loading = 0x7f110114;

  public static final int jmui_local_picture_not_found_toast = 0x7f110115;

  public static final int jmui_location = 0x7f110116;

  public static final int jmui_logout_confirm = 0x7f110117;

  /**
   * jmui_monday (0x7f110118, position 280) and jmui_tuesday (0x7f11016e, position 366) are far
   * apart because order follows the names. One weekday's ID cannot be derived from another's by
   * adding an offset; each must be listed explicitly.
   */
  public static final int jmui_monday = 0x7f110118;

  public static final int jmui_month = 0x7f110119;

  public static final int jmui_morning = 0x7f11011a;

  public static final int jmui_move_to_cancel_hint = 0x7f11011b;

  public static final int jmui_night = 0x7f11011c;

  public static final int jmui_pick_picture_from_local = 0x7f11011d;

  public static final int jmui_picture = 0x7f11011e;

  public static final int jmui_record_voice_hint = 0x7f11011f;

  public static final int jmui_record_voice_permission_denied = 0x7f110120;

  public static final int jmui_record_voice_permission_request = 0x7f110121;

  public static final int jmui_resend_commit = 0x7f110122;

  public static final int jmui_resend_message_hint = 0x7f110123;

  public static final int jmui_rest_record_time_hint = 0x7f110124;

  public static final int jmui_saturday = 0x7f110125;

  public static final int jmui_sdcard_not_exist_toast = 0x7f110126;

  /**
   * The digits inside this name are part of the identifier only. The value comes from position 295
   * (0x127), not from those digits. Code keyed by such numbers must map them to fields explicitly,
   * for example with a switch or a map.
   */
  public static final int jmui_sdk_87x_871104 = 0x7f110127;

  public static final int jmui_sdk_87x_871201 = 0x7f110128;

  public static final int jmui_sdk_87x_871300 = 0x7f110129;

  public static final int jmui_sdk_87x_871303 = 0x7f11012a;

  public static final int jmui_sdk_87x_871304 = 0x7f11012b;

  public static final int jmui_sdk_87x_871305 = 0x7f11012c;

  public static final int jmui_sdk_87x_871309 = 0x7f11012d;

  public static final int jmui_sdk_87x_871310 = 0x7f11012e;

  public static final int jmui_sdk_87x_871311 = 0x7f11012f;

  public static final int jmui_sdk_87x_871312 = 0x7f110130;

  public static final int jmui_sdk_87x_871319 = 0x7f110131;

  public static final int jmui_sdk_87x_871403 = 0x7f110132;

  public static final int jmui_sdk_87x_871404 = 0x7f110133;

  public static final int jmui_sdk_87x_871501 = 0x7f110134;

  public static final int jmui_sdk_87x_871502 = 0x7f110135;

  public static final int jmui_sdk_87x_871503 = 0x7f110136;

  public static final int jmui_sdk_87x_871504 = 0x7f110137;

  public static final int jmui_sdk_87x_871505 = 0x7f110138;

  public static final int jmui_sdk_87x_871506 = 0x7f110139;

  public static final int jmui_sdk_http_898005 = 0x7f11013a;

  public static final int jmui_sdk_http_898006 = 0x7f11013b;

  public static final int jmui_sdk_http_898008 = 0x7f11013c;

  public static final int jmui_sdk_http_898009 = 0x7f11013d;

  public static final int jmui_sdk_http_898010 = 0x7f11013e;

  public static final int jmui_sdk_http_898030 = 0x7f11013f;

  public static final int jmui_sdk_http_899001 = 0x7f110140;

  public static final int jmui_send = 0x7f110141;

  public static final int jmui_send_voice_hint = 0x7f110142;

  public static final int jmui_server_800002 = 0x7f110143;

  public static final int jmui_server_800003 = 0x7f110144;

  public static final int jmui_server_800004 = 0x7f110145;

  public static final int jmui_server_800005 = 0x7f110146;

  /**
   * Consecutive fields carry consecutive IDs even where the digits in the names jump. This field
   * is 0x7f110147 and the next, jmui_server_800012, is 0x7f110148. A lookup from those name digits
   * to IDs has to list every pair.
   */
  public static final int jmui_server_800006 = 0x7f110147;

  public static final int jmui_server_800012 = 0x7f110148;

  public static final int jmui_server_800013 = 0x7f110149;

  public static final int jmui_server_800014 = 0x7f11014a;

  public static final int jmui_server_801003 = 0x7f11014b;

  public static final int jmui_server_801004 = 0x7f11014c;

  /**
   * As a worked membership test, 0x7f11014d minus 0x7f110000 is 0x14d = 333. That is inside
   * 0..657, so the value is the 334th field, this one. A value such as 0x7f110292 gives 658, one
   * past the last index, and matches no field here.
   */
  public static final int jmui_server_802001 = 0x7f11014d;

  public static final int jmui_server_803001 = 0x7f11014e;

  public static final int jmui_server_803002 = 0x7f11014f;

  public static final int jmui_server_803003 = 0x7f110150;

  public static final int jmui_server_803004 = 0x7f110151;

  public static final int jmui_server_803005 = 0x7f110152;

  public static final int jmui_server_803008 = 0x7f110153;

  public static final int jmui_server_803009 = 0x7f110154;

  public static final int jmui_server_803010 = 0x7f110155;

  public static final int jmui_server_805002 = 0x7f110156;

  public static final int jmui_server_805003 = 0x7f110157;

  public static final int jmui_server_808003 = 0x7f110158;

  public static final int jmui_server_808004 = 0x7f110159;

  public static final int jmui_server_810003 = 0x7f11015a;

  public static final int jmui_server_810005 = 0x7f11015b;

  public static final int jmui_server_810007 = 0x7f11015c;

  public static final int jmui_server_810008 = 0x7f11015d;

  public static final int jmui_server_810009 = 0x7f11015e;

  public static final int jmui_server_811003 = 0x7f11015f;

  public static final int jmui_server_812002 = 0x7f110160;

  public static final int jmui_server_818001 = 0x7f110161;

  public static final int jmui_server_818002 = 0x7f110162;

  public static final int jmui_server_818003 = 0x7f110163;

  public static final int jmui_server_818004 = 0x7f110164;

  public static final int jmui_sunday = 0x7f110165;

  public static final int jmui_symbol_second = 0x7f110166;

  public static final int jmui_take_new_photo = 0x7f110167;

  public static final int jmui_take_photo = 0x7f110168;

  public static final int jmui_thursday = 0x7f110169;

  public static final int jmui_time_format_accuracy = 0x7f11016a;

  public static final int jmui_time_format_hours = 0x7f11016b;

  public static final int jmui_time_format_year_month_day = 0x7f11016c;

  public static final int jmui_time_too_short_toast = 0x7f11016d;

  public static final int jmui_tuesday = 0x7f11016e;

  public static final int jmui_user_already_exist_toast = 0x7f11016f;

  public static final int jmui_video = 0x7f110170;

  public static final int jmui_voice_fetch_failed_toast = 0x7f110171;

  public static final int jmui_voice_length = 0x7f110172;

  public static final int jmui_wednesday = 0x7f110173;

  public static final int jmui_yesterday = 0x7f110174;

  public static final int join_group_toast = 0x7f110175;

  public static final int later_setting = 0x7f110176;

  /**
   * Field names can also be read with reflection on this class. For example,
   * getField("library_roundedimageview_author").getInt(null) returns 0x7f110177. That path reads
   * the field at run time instead of an inlined copy, and it throws NoSuchFieldException if the
   * name is absent.
   */
  public static final int library_roundedimageview_author = 0x7f110177;

  public static final int library_roundedimageview_authorWebsite = 0x7f110178;

  public static final int library_roundedimageview_isOpenSource = 0x7f110179;

  public static final int library_roundedimageview_libraryDescription = 0x7f11017a;

  public static final int library_roundedimageview_libraryName = 0x7f11017b;

  public static final int library_roundedimageview_libraryVersion = 0x7f11017c;

  public static final int library_roundedimageview_libraryWebsite = 0x7f11017d;

  public static final int library_roundedimageview_licenseId = 0x7f11017e;

  public static final int library_roundedimageview_repositoryLink = 0x7f11017f;

  public static final int load_failed_toast = 0x7f110180;

  public static final int load_origin_image = 0x7f110181;

  public static final int loading = 0x7f110182;

  public static final int login = 0x7f110183;

  public static final int login_agreement = 0x7f110184;

  public static final int login_hint = 0x7f110185;

  public static final int login_out = 0x7f110186;

  public static final int login_policy = 0x7f110187;

  public static final int login_title = 0x7f110188;

  public static final int man = 0x7f110189;

  public static final int members_in_chat = 0x7f11018a;

  public static final int modify_success_toast = 0x7f11018b;

  public static final int modifying_hint = 0x7f11018c;

  /**
   * For 0x7f11018d, shifting right with >>> 16 gives 0x7f11, and masking with & 0xffff gives 0x18d
   * = 397. The upper half is the same for every field, so it can screen values, while the lower
   * half gives the position.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f11018d;

  public static final int mtrl_chip_close_icon_content_description = 0x7f11018e;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11018f;

  public static final int mtrl_picker_a11y_next_month = 0x7f110190;

  public static final int mtrl_picker_a11y_prev_month = 0x7f110191;

  public static final int mtrl_picker_announce_current_selection = 0x7f110192;

  public static final int mtrl_picker_cancel = 0x7f110193;

  public static final int mtrl_picker_confirm = 0x7f110194;

  public static final int mtrl_picker_date_header_selected = 0x7f110195;

  public static final int mtrl_picker_date_header_title = 0x7f110196;

  public static final int mtrl_picker_date_header_unselected = 0x7f110197;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110198;

  public static final int mtrl_picker_invalid_format = 0x7f110199;

  public static final int mtrl_picker_invalid_format_example = 0x7f11019a;

  public static final int mtrl_picker_invalid_format_use = 0x7f11019b;

  public static final int mtrl_picker_invalid_range = 0x7f11019c;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f11019d;

  public static final int mtrl_picker_out_of_range = 0x7f11019e;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f11019f;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f1101a0;

  public static final int mtrl_picker_range_header_selected = 0x7f1101a1;

  public static final int mtrl_picker_range_header_title = 0x7f1101a2;

  public static final int mtrl_picker_range_header_unselected = 0x7f1101a3;

  public static final int mtrl_picker_save = 0x7f1101a4;

  public static final int mtrl_picker_text_input_date_hint = 0x7f1101a5;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1101a6;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1101a7;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f1101a8;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f1101a9;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f1101aa;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1101ab;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f1101ac;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1101ad;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f1101ae;

  public static final int multi_image_compressed_size = 0x7f1101af;

  public static final int network_bad = 0x7f1101b0;

  public static final int network_disconnected_hint = 0x7f1101b1;

  public static final int new_functions = 0x7f1101b2;

  public static final int new_msg_remind_hit = 0x7f1101b3;

  public static final int nickname = 0x7f1101b4;

  public static final int nickname_hint = 0x7f1101b5;

  public static final int nickname_hit = 0x7f1101b6;

  public static final int nickname_not_null_toast = 0x7f1101b7;

  public static final int nickname_save_failed = 0x7f1101b8;

  public static final int no_account = 0x7f1101b9;

  public static final int no_disturb_global_hit = 0x7f1101ba;

  public static final int no_more_load = 0x7f1101bb;

  public static final int no_url = 0x7f1101bc;

  public static final int not_select_photo = 0x7f1101bd;

  public static final int note_name = 0x7f1101be;

  public static final int note_name_is_empty_hint = 0x7f1101bf;

  public static final int ok = 0x7f1101c0;

  public static final int operation = 0x7f1101c1;

  public static final int or = 0x7f1101c2;

  public static final int origin_picture = 0x7f1101c3;

  public static final int origin_size = 0x7f1101c4;

  public static final int other = 0x7f1101c5;

  public static final int parameter_illegal = 0x7f1101c6;

  public static final int password = 0x7f1101c7;

  public static final int password_change_success_toast = 0x7f1101c8;

  public static final int password_length_illegal = 0x7f1101c9;

  public static final int password_not_match_toast = 0x7f1101ca;

  public static final int password_not_null_toast = 0x7f1101cb;

  public static final int password_same_to_previous = 0x7f1101cc;

  public static final int password_toggle_content_description = 0x7f1101cd;

  public static final int path_password_eye = 0x7f1101ce;

  public static final int path_password_eye_mask_strike_through = 0x7f1101cf;

  public static final int path_password_eye_mask_visible = 0x7f1101d0;

  public static final int path_password_strike_through = 0x7f1101d1;

  public static final int permission_cancel = 0x7f1101d2;

  public static final int permission_message_permission_failed = 0x7f1101d3;

  public static final int permission_message_permission_rationale = 0x7f1101d4;

  public static final int permission_resume = 0x7f1101d5;

  public static final int permission_setting = 0x7f1101d6;

  public static final int permission_should_allow = 0x7f1101d7;

  public static final int permission_title_permission_failed = 0x7f1101d8;

  public static final int permission_title_permission_rationale = 0x7f1101d9;

  public static final int photo_grid_capture = 0x7f1101da;

  public static final int picker_image_album_empty = 0x7f1101db;

  public static final int picker_image_album_loading = 0x7f1101dc;

  public static final int picker_image_error = 0x7f1101dd;

  public static final int picker_image_exceed_max_image_select = 0x7f1101de;

  public static final int picker_image_folder = 0x7f1101df;

  public static final int picker_image_folder_info = 0x7f1101e0;

  public static final int picker_image_preview = 0x7f1101e1;

  public static final int picker_image_preview_original = 0x7f1101e2;

  public static final int picker_image_preview_original_select = 0x7f1101e3;

  public static final int picker_image_send_select = 0x7f1101e4;

  public static final int picker_internalerror = 0x7f1101e5;

  public static final int pickerview_cancel = 0x7f1101e6;

  public static final int pickerview_day = 0x7f1101e7;

  public static final int pickerview_hours = 0x7f1101e8;

  public static final int pickerview_minutes = 0x7f1101e9;

  public static final int pickerview_month = 0x7f1101ea;

  public static final int pickerview_seconds = 0x7f1101eb;

  public static final int pickerview_submit = 0x7f1101ec;

  public static final int pickerview_year = 0x7f1101ed;

  public static final int picture_not_found = 0x7f1101ee;

  public static final int picture_num_limit_toast = 0x7f1101ef;

  public static final int picture_save_fail = 0x7f1101f0;

  public static final int picture_save_to = 0x7f1101f1;

  public static final int picture_size = 0x7f1101f2;

  public static final int please_select_media_resource = 0x7f1101f3;

  public static final int preview_count = 0x7f1101f4;

  public static final int preview_image_count = 0x7f1101f5;

  /**
   * Reading these constants needs no synchronization. They are final, and a direct access compiles
   * to the literal rather than a field read. Resolving the text through Resources is a separate
   * call with its own threading rules.
   */
  public static final int processing = 0x7f1101f6;

  public static final int pwd = 0x7f1101f7;

  public static final int reason_is_empty_hint = 0x7f1101f8;

  public static final int receive_new_msg_notification_hit = 0x7f1101f9;

  public static final int receive_new_msg_vibration_hit = 0x7f1101fa;

  public static final int receive_new_msg_voice_hit = 0x7f1101fb;

  public static final int record_permission_denied_forever_message = 0x7f1101fc;

  public static final int record_permission_rationale_message = 0x7f1101fd;

  public static final int refuse = 0x7f1101fe;

  public static final int refused = 0x7f1101ff;

  /**
   * Position 512, 0x200. Values are positions, so an ID written to disk, preferences or a network
   * message names whatever holds that value in the table of the build that reads it. Storing the
   * field name or the resolved text keeps its meaning across changes to the table.
   */
  public static final int register = 0x7f110200;

  public static final int register_failed_toast = 0x7f110201;

  public static final int register_finish = 0x7f110202;

  public static final int register_next = 0x7f110203;

  public static final int register_title = 0x7f110204;

  public static final int register_username_hit = 0x7f110205;

  public static final int registering_hint = 0x7f110206;

  public static final int remove_block_succeed_hint = 0x7f110207;

  public static final int remove_from_blacklist_hint = 0x7f110208;

  public static final int remove_from_no_disturb_list_hint = 0x7f110209;

  public static final int remove_no_disturb_global_succeed = 0x7f11020a;

  public static final int replay = 0x7f11020b;

  public static final int resend_code = 0x7f11020c;

  /**
   * When one name is a prefix of another, the shorter one sorts first. That is why resend_code
   * (0x7f11020c) comes directly before resend_code_count_down (0x7f11020d), and why unknown comes
   * before unknown_error_toast.
   */
  public static final int resend_code_count_down = 0x7f11020d;

  public static final int reset_nickname_hint = 0x7f11020e;

  public static final int room_desc = 0x7f11020f;

  public static final int room_exit = 0x7f110210;

  public static final int room_keeper = 0x7f110211;

  public static final int room_name = 0x7f110212;

  public static final int room_owner = 0x7f110213;

  public static final int save = 0x7f110214;

  public static final int save_to_device = 0x7f110215;

  public static final int saving_hint = 0x7f110216;

  public static final int scan_barcode_title = 0x7f110217;

  public static final int scan_qrcode_hint = 0x7f110218;

  public static final int scan_qrcode_title = 0x7f110219;

  public static final int sdcard_not_enough_error = 0x7f11021a;

  public static final int sdcard_not_enough_head_error = 0x7f11021b;

  public static final int sdcard_not_prepare_toast = 0x7f11021c;

  /**
   * Unlike the jmui_sdk_http_ entries at 0x7f11013a to 0x7f110140, this name has no jmui_ prefix,
   * so name order puts it among the s entries at 0x7f11021d. Code that groups related entries must
   * not assume they are adjacent.
   */
  public static final int sdk_http_899006 = 0x7f11021d;

  public static final int sdk_version = 0x7f11021e;

  public static final int search = 0x7f11021f;

  public static final int search_friend_hit = 0x7f110220;

  public static final int search_friend_title_bar = 0x7f110221;

  public static final int search_menu_title = 0x7f110222;

  public static final int searching_user = 0x7f110223;

  public static final int second = 0x7f110224;

  public static final int select_complete = 0x7f110225;

  public static final int select_friend_title = 0x7f110226;

  public static final int select_limit = 0x7f110227;

  public static final int select_send = 0x7f110228;

  public static final int selected_num = 0x7f110229;

  public static final int send_location = 0x7f11022a;

  public static final int send_location_error = 0x7f11022b;

  public static final int send_message = 0x7f11022c;

  public static final int send_refuse_reason_title = 0x7f11022d;

  public static final int send_request = 0x7f11022e;

  public static final int sending_hint = 0x7f11022f;

  public static final int sent_request = 0x7f110230;

  public static final int server_abnormal_toast = 0x7f110231;

  public static final int server_return_error_toast = 0x7f110232;

  public static final int set_block_succeed_hint = 0x7f110233;

  public static final int set_do_not_disturb = 0x7f110234;

  public static final int set_do_not_disturb_success_hint = 0x7f110235;

  public static final int set_no_disturb_global_succeed = 0x7f110236;

  public static final int set_to_block = 0x7f110237;

  public static final int setting = 0x7f110238;

  public static final int setting_location_big_hit = 0x7f110239;

  public static final int setting_location_hit = 0x7f11023a;

  public static final int setting_signature_hit = 0x7f11023b;

  public static final int setting_username_big_hit = 0x7f11023c;

  public static final int setting_username_hit = 0x7f11023d;

  public static final int sex = 0x7f11023e;

  public static final int sign = 0x7f11023f;

  public static final int size_over_limit_hint = 0x7f110240;

  public static final int somebody_at_me = 0x7f110241;

  /**
   * The first differing character decides order. srl_component_falsify precedes srl_content_empty
   * because 'm' sorts before 'n' where "srl_com" and "srl_con" first differ. The value is offset
   * 578 from the base.
   */
  public static final int srl_component_falsify = 0x7f110242;

  public static final int srl_content_empty = 0x7f110243;

  public static final int srl_footer_failed = 0x7f110244;

  public static final int srl_footer_finish = 0x7f110245;

  /**
   * srl_footer_loading (0x7f110246) and srl_header_loading (0x7f11024d) differ by 7. The pulling
   * pair (0x7f110248 and 0x7f11024e) differs by 6, because srl_footer_nothing has no header twin.
   * No fixed offset maps the footer set onto the header set.
   */
  public static final int srl_footer_loading = 0x7f110246;

  public static final int srl_footer_nothing = 0x7f110247;

  public static final int srl_footer_pulling = 0x7f110248;

  public static final int srl_footer_refreshing = 0x7f110249;

  public static final int srl_footer_release = 0x7f11024a;

  public static final int srl_header_failed = 0x7f11024b;

  public static final int srl_header_finish = 0x7f11024c;

  public static final int srl_header_loading = 0x7f11024d;

  public static final int srl_header_pulling = 0x7f11024e;

  public static final int srl_header_refreshing = 0x7f11024f;

  public static final int srl_header_release = 0x7f110250;

  public static final int srl_header_secondary = 0x7f110251;

  public static final int srl_header_update = 0x7f110252;

  public static final int status_bar_notification_info_overflow = 0x7f110253;

  public static final int storage_permission_denied_forever_message = 0x7f110254;

  public static final int storage_permission_rationale_message = 0x7f110255;

  public static final int sure = 0x7f110256;

  public static final int switch_to_friend_mode = 0x7f110257;

  public static final int switch_to_friend_mode_hint = 0x7f110258;

  public static final int switch_to_friendless_mode = 0x7f110259;

  public static final int system_error_toast = 0x7f11025a;

  /**
   * The six tab_ entries run from 0x7f11025b to 0x7f110260 in name order: club, discover, draw,
   * home, message, my. That order comes from the names and says nothing about how tabs are laid
   * out. An array of these IDs indexed by tab position must be written out field by field.
   */
  public static final int tab_club = 0x7f11025b;

  public static final int tab_discover = 0x7f11025c;

  public static final int tab_draw = 0x7f11025d;

  public static final int tab_home = 0x7f11025e;

  public static final int tab_message = 0x7f11025f;

  public static final int tab_my = 0x7f110260;

  public static final int take_monent = 0x7f110261;

  public static final int tips_not_wifi = 0x7f110262;

  public static final int tips_not_wifi_cancel = 0x7f110263;

  public static final int tips_not_wifi_confirm = 0x7f110264;

  public static final int title_activity_listview = 0x7f110265;

  public static final int title_activity_main = 0x7f110266;

  public static final int to_expand_hint = 0x7f110267;

  public static final int to_shrink_hint = 0x7f110268;

  public static final int top_cha = 0x7f110269;

  public static final int translate_tip = 0x7f11026a;

  public static final int type_activity = 0x7f11026b;

  public static final int type_custom = 0x7f11026c;

  public static final int type_file = 0x7f11026d;

  public static final int type_gift = 0x7f11026e;

  public static final int type_location = 0x7f11026f;

  public static final int type_package = 0x7f110270;

  public static final int type_picture = 0x7f110271;

  public static final int type_smallvideo = 0x7f110272;

  public static final int type_video = 0x7f110273;

  public static final int type_voice = 0x7f110274;

  public static final int undesc = 0x7f110275;

  /**
   * Character order puts unknow_size (0x7f110276) before unknown (0x7f110277), because '_' (0x5F)
   * sorts before 'n' (0x6E). The same rule places unknown_error_toast after unknown.
   */
  public static final int unknow_size = 0x7f110276;

  public static final int unknown = 0x7f110277;

  public static final int unknown_error_toast = 0x7f110278;

  public static final int unnamed = 0x7f110279;

  public static final int unsupported_msg = 0x7f11027a;

  public static final int updating_avatar_hint = 0x7f11027b;

  public static final int upload_avatar_title = 0x7f11027c;

  /**
   * Upper-case letters sort before '_', so userName (0x7f11027d, position 637) comes before
   * user_add_self_toast: 'N' is 0x4E and '_' is 0x5F.
   */
  public static final int userName = 0x7f11027d;

  public static final int user_add_self_toast = 0x7f11027e;

  public static final int user_delete_hint_message = 0x7f11027f;

  public static final int user_logout_dialog_message = 0x7f110280;

  public static final int user_logout_dialog_title = 0x7f110281;

  public static final int user_not_exist_toast = 0x7f110282;

  public static final int username_not_null_toast = 0x7f110283;

  public static final int video_loading_failed = 0x7f110284;

  public static final int video_not_support_hint = 0x7f110285;

  public static final int waitfor_image_local = 0x7f110286;

  public static final int wechat_client_inavailable = 0x7f110287;

  public static final int wechat_create_activte = 0x7f110288;

  public static final int wechat_create_club = 0x7f110289;

  public static final int wechat_create_we = 0x7f11028a;

  public static final int wechat_how_account = 0x7f11028b;

  public static final int wechat_how_account_withdraw = 0x7f11028c;

  public static final int wechat_how_money = 0x7f11028d;

  public static final int wechat_how_money_draw = 0x7f11028e;

  public static final int withdraw_tip = 0x7f11028f;

  public static final int woman = 0x7f110290;

  /**
   * This is the last and highest value: 0x7f110291, position 657, decimal 2131821201, so the table
   * spans 658 consecutive values. Any range check must include 0x7f110291 as its upper bound. An
   * entry placed after year would take 0x7f110292 if the one-per-field pattern is kept.
   */
  public static final int year = 0x7f110291;
}
