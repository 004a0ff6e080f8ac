/*
 * Maps string names used by the app to fixed int resource ids, which callers pass to Android APIs
 * such as Context.getString or TextView.setText to fetch the text for the current configuration.
 * The class holds only static final int constants, with no methods and no mutable state, so there
 * is no call order to respect. Each value is a compile-time constant, so the Java compiler copies
 * it into every class that reads it. A value changed here reaches other classes only when they are
 * recompiled as well.
 */
package com.jd.surdoc;

/**
 * The class is final and every member is static, so the fields need no instance. Fields appear in
 * ASCII name order, not value order, which is why the capitalised names from Cancel to Yes come
 * before every lowercase name. It also explains why select_Cancel precedes select_all, since 'C'
 * sorts before 'a', and why sd_card precedes sdcard_problem, since '_' sorts before 'c'.
 */
public final class R$string
{
  /**
   * The capitalised button labels do not form one block. OK to Reset run from 2131558483 to
   * 2131558490, while Failed, Yes, No and Canceled sit at 2131558666, 2131558669, 2131558670 and
   * 2131558671. Read each id from its own field rather than deriving it from a neighbour.
   */
  public static final int Cancel = 2131558484;
  public static final int Canceled = 2131558671;
  public static final int Close = 2131558486;
  public static final int Continue = 2131558485;
  public static final int Failed = 2131558666;
  public static final int Ignor = 2131558488;
  public static final int No = 2131558670;
  public static final int OK = 2131558483;
  public static final int Reset = 2131558490;
  public static final int Revise = 2131558489;
  public static final int Send = 2131558487;
  public static final int Yes = 2131558669;
  /**
   * The abs__ entries hold the lowest value in the class, starting at 2131558400 for
   * abs__action_bar_home_description. Within the group, value order differs from name order:
   * abs__activity_chooser_view_see_all is 2131558404, while
   * abs__activity_chooser_view_dialog_title_default, listed before it, is 2131558405.
   */
  public static final int abs__action_bar_home_description = 2131558400;
  public static final int abs__action_bar_up_description = 2131558401;
  public static final int abs__action_menu_overflow_description = 2131558402;
  public static final int abs__action_mode_done = 2131558403;
  public static final int abs__activity_chooser_view_dialog_title_default = 2131558405;
  public static final int abs__activity_chooser_view_see_all = 2131558404;
  public static final int abs__activitychooserview_choose_application = 2131558407;
  /**
   * The searchview ids do not rise with the names. Clear is 2131558412, query 2131558411 and
   * search 2131558410, while submit and voice follow at 2131558413 and 2131558414. Any code that
   * walks these by offset would pick the wrong text.
   */
  public static final int abs__searchview_description_clear = 2131558412;
  public static final int abs__searchview_description_query = 2131558411;
  public static final int abs__searchview_description_search = 2131558410;
  public static final int abs__searchview_description_submit = 2131558413;
  public static final int abs__searchview_description_voice = 2131558414;
  /**
   * abs__share_action_provider_share_with (2131558406) and abs__shareactionprovider_share_with
   * (2131558408) differ only by underscores, yet they are separate ids. Each can resolve to
   * different text, so swapping one for the other changes what is shown.
   */
  public static final int abs__share_action_provider_share_with = 2131558406;
  public static final int abs__shareactionprovider_share_with = 2131558408;
  public static final int abs__shareactionprovider_share_with_application = 2131558409;
  public static final int account = 2131558549;
  public static final int agree_and_sign_up = 2131558676;
  public static final int and = 2131558708;
  /**
   * The month fields are scattered by name, but their values are twelve consecutive numbers in
   * calendar order. For example, jan is 2131558501, apr is 2131558504 and dec is 2131558512.
   */
  public static final int apr = 2131558504;
  public static final int audio_files = 2131558713;
  public static final int audio_recordings = 2131558711;
  public static final int aug = 2131558508;
  public static final int back_again = 2131558545;
  public static final int back_button_label = 2131558415;
  public static final int backed_up = 2131558712;
  public static final int backupTypes = 2131558447;
  public static final int backup_detail_button = 2131558707;
  public static final int backup_detail_change_settings = 2131558706;
  public static final int backup_detail_star_rating = 2131558705;
  /**
   * backup_detail_title1 to backup_detail_title3 take consecutive values 2131558702 to 2131558704.
   * The star rating, change settings and button entries follow them at 2131558705 to 2131558707.
   */
  public static final int backup_detail_title1 = 2131558702;
  public static final int backup_detail_title2 = 2131558703;
  public static final int backup_detail_title3 = 2131558704;
  public static final int backup_notification_content = 2131558716;
  public static final int backup_notification_title = 2131558715;
  public static final int cancel_ongoing_upload_ask = 2131558668;
  public static final int cancel_upload = 2131558667;
  public static final int candidates_style = 2131558416;
  public static final int capital_off = 2131558417;
  public static final int capital_on = 2131558418;
  public static final int change_default_settings = 2131558655;
  public static final int change_password_hint_confirm = 2131558465;
  public static final int change_password_hint_new = 2131558464;
  public static final int change_password_hint_old = 2131558463;
  public static final int change_password_subtitle = 2131558462;
  public static final int clean_folder_message = 2131558527;
  public static final int clean_folder_title = 2131558526;
  public static final int create_folder_title = 2131558518;
  /**
   * The daohang fields use two-digit suffixes that skip numbers (11, 12, then 21 to 27, and so
   * on). Their values still run without a gap from 2131558584 for daohang11 to 2131558607 for
   * daohang58. The suffix therefore cannot be turned into an offset; daohang21 is 2131558586, not
   * daohang11 plus ten.
   */
  public static final int daohang11 = 2131558584;
  public static final int daohang12 = 2131558585;
  public static final int daohang21 = 2131558586;
  public static final int daohang22 = 2131558587;
  public static final int daohang23 = 2131558588;
  public static final int daohang24 = 2131558589;
  public static final int daohang25 = 2131558590;
  public static final int daohang26 = 2131558591;
  public static final int daohang27 = 2131558592;
  public static final int daohang31 = 2131558593;
  public static final int daohang32 = 2131558594;
  public static final int daohang33 = 2131558595;
  public static final int daohang41 = 2131558596;
  public static final int daohang42 = 2131558597;
  public static final int daohang43 = 2131558598;
  public static final int daohang44 = 2131558599;
  public static final int daohang51 = 2131558600;
  public static final int daohang52 = 2131558601;
  public static final int daohang53 = 2131558602;
  public static final int daohang54 = 2131558603;
  public static final int daohang55 = 2131558604;
  public static final int daohang56 = 2131558605;
  public static final int daohang57 = 2131558606;
  public static final int daohang58 = 2131558607;
  /**
   * The date picker ids 2131558419 to 2131558427 share one block with the labels
   * back_button_label, candidates_style, capital_off, capital_on, loading and next_button_label.
   * The number picker, ringtone, skip_button_label and time picker fields also belong to it, and
   * the block spans 2131558415 to 2131558445.
   */
  public static final int date_picker_decrement_day_button = 2131558419;
  public static final int date_picker_decrement_month_button = 2131558420;
  public static final int date_picker_decrement_year_button = 2131558421;
  public static final int date_picker_dialog_title = 2131558422;
  public static final int date_picker_increment_day_button = 2131558423;
  public static final int date_picker_increment_month_button = 2131558424;
  public static final int date_picker_increment_year_button = 2131558425;
  public static final int date_time_done = 2131558426;
  public static final int date_time_set = 2131558427;
  public static final int days = 2131558513;
  public static final int dec = 2131558512;
  /**
   * default_error_name and default_error_string are a separate pair, at 2131558611 and 2131558612.
   * They sit apart from the numbered error_message_* block.
   */
  public static final int default_error_name = 2131558611;
  public static final int default_error_string = 2131558612;
  public static final int delete = 2131558701;
  public static final int delete_document_message = 2131558523;
  public static final int delete_file_message = 2131558524;
  public static final int delete_file_title = 2131558521;
  public static final int delete_folder_message = 2131558525;
  public static final int delete_folder_title = 2131558522;
  public static final int did_you_know = 2131558654;
  public static final int dmv_public_folder_name = 2131558541;
  public static final int dmv_received_folder_name = 2131558540;
  public static final int dmv_root_folder_name = 2131558539;
  public static final int dmv_share_action_copy = 2131558538;
  public static final int dmv_share_action_email = 2131558534;
  public static final int dmv_share_action_get_link = 2131558533;
  public static final int dmv_share_action_get_link_toast = 2131558536;
  public static final int dmv_share_action_to_select = 2131558535;
  public static final int dmv_share_content_prefix = 2131558537;
  public static final int dmv_share_dialog_title = 2131558532;
  public static final int dmv_share_location_alert = 2131558547;
  public static final int dmv_sort_by_last_modified = 2131558530;
  public static final int dmv_sort_by_pages = 2131558531;
  public static final int dmv_sort_by_title = 2131558529;
  public static final int dmv_subtitle_file = 2131558495;
  public static final int dmv_subtitle_folder = 2131558496;
  public static final int download = 2131558698;
  public static final int error = 2131558665;
  /**
   * Most error_message_* ids lie between 2131558619 and 2131558653. The four question and answer
   * entries instead sit at 2131558690 to 2131558693, directly after set_pwd_notification.
   */
  public static final int error_message_confirm_pwd_require = 2131558621;
  public static final int error_message_create_folder = 2131558651;
  public static final int error_message_delete_file = 2131558649;
  public static final int error_message_delete_folder = 2131558650;
  public static final int error_message_headline_invalid_answer = 2131558691;
  public static final int error_message_headline_invalid_question = 2131558690;
  public static final int error_message_invalid_email_headline = 2131558624;
  public static final int error_message_invalid_email_text = 2131558625;
  public static final int error_message_invalid_path = 2131558643;
  public static final int error_message_invalid_pwd_headline = 2131558629;
  /**
   * error_message_invalid_pwd_text, text1 and text2 are three distinct ids, 2131558631 to
   * 2131558633. Each may hold a different part of the message.
   */
  public static final int error_message_invalid_pwd_text = 2131558631;
  public static final int error_message_invalid_pwd_text1 = 2131558632;
  public static final int error_message_invalid_pwd_text2 = 2131558633;
  public static final int error_message_new_pwd_require = 2131558620;
  public static final int error_message_old_pwd_incorrect_headline = 2131558622;
  public static final int error_message_old_pwd_incorrect_text = 2131558623;
  public static final int error_message_old_pwd_require = 2131558619;
  public static final int error_message_open_file_fail = 2131558640;
  public static final int error_message_open_folder = 2131558652;
  public static final int error_message_promotion_error_headline = 2131558636;
  public static final int error_message_promotion_error_text = 2131558637;
  /**
   * Use the names as spelled here, since a caller must match them exactly to compile.
   */
  public static final int error_message_pwd_mismath_headline = 2131558634;
  public static final int error_message_pwd_mismath_text = 2131558635;
  public static final int error_message_registered_headline = 2131558627;
  public static final int error_message_registered_text = 2131558628;
  public static final int error_message_rename_file = 2131558647;
  public static final int error_message_rename_folder = 2131558648;
  public static final int error_message_require_answer = 2131558693;
  public static final int error_message_require_email_text = 2131558626;
  public static final int error_message_require_file_name = 2131558642;
  public static final int error_message_require_folder_name = 2131558641;
  public static final int error_message_require_message = 2131558646;
  public static final int error_message_require_pwd_text = 2131558630;
  public static final int error_message_require_question = 2131558692;
  public static final int error_message_require_reply = 2131558645;
  public static final int error_message_require_subject = 2131558644;
  public static final int error_message_service_headline = 2131558638;
  public static final int error_message_service_text = 2131558639;
  public static final int error_message_share_third_file = 2131558653;
  public static final int existing_user_login = 2131558677;
  public static final int feb = 2131558502;
  public static final int feedback_hint_email = 2131558469;
  public static final int feedback_label_message = 2131558468;
  public static final int feedback_label_reply = 2131558467;
  public static final int feedback_label_subject = 2131558466;
  public static final int file = 2131558499;
  public static final int files = 2131558500;
  public static final int first_start_message = 2131558458;
  /**
   * ga_trackingId, backupTypes, statistics_channel and surdoc_url hold consecutive ids, 2131558446
   * to 2131558449. Each field is only the id; the actual text must be read at runtime through
   * Resources.getString with that id.
   */
  public static final int ga_trackingId = 2131558446;
  public static final int get_free_storage = 2131558726;
  public static final int get_free_storage_no_line = 2131558727;
  public static final int has_updated = 2131558719;
  public static final int internal_storage = 2131558657;
  public static final int jan = 2131558501;
  public static final int jul = 2131558507;
  public static final int jun = 2131558506;
  public static final int loading = 2131558428;
  /**
   * Names are not a guide to value position. The login_* prompts sit at 2131558450 to 2131558461,
   * interleaved with signup_link_text, welcome_title, welcome_content and first_start_message,
   * while login_wrong_* sit far later at 2131558615 to 2131558618.
   */
  public static final int login_forgort_pw = 2131558451;
  public static final int login_hint = 2131558452;
  public static final int login_message = 2131558461;
  public static final int login_pw_hint = 2131558453;
  public static final int login_signing = 2131558454;
  public static final int login_stay = 2131558450;
  public static final int login_title1 = 2131558459;
  public static final int login_title2 = 2131558460;
  /**
   * login_wrong_invalid_email is 2131558615, one below login_wrong_account at 2131558616, so these
   * values also do not follow name order.
   */
  public static final int login_wrong_account = 2131558616;
  public static final int login_wrong_invalid_email = 2131558615;
  public static final int login_wrong_other = 2131558618;
  public static final int login_wrong_password = 2131558617;
  public static final int mar = 2131558503;
  public static final int may = 2131558505;
  public static final int middle = 2131558514;
  public static final int new_folder_name_hit = 2131558517;
  public static final int newfunction = 2131558546;
  public static final int next_button_label = 2131558429;
  public static final int no_backup = 2131558717;
  public static final int no_upload = 2131558718;
  public static final int nov = 2131558511;
  public static final int number_picker_decrement_button = 2131558430;
  public static final int number_picker_increment_button = 2131558431;
  public static final int number_picker_increment_scroll_action = 2131558432;
  public static final int number_picker_increment_scroll_mode = 2131558433;
  public static final int oct = 2131558510;
  public static final int other_files = 2131558714;
  /**
   * Singular and plural forms are separate plain string ids: page is 2131558497 and pages is
   * 2131558498, with file and files just after. Choosing between them is left to the code that
   * formats a count.
   */
  public static final int page = 2131558497;
  public static final int pages = 2131558498;
  public static final int pause = 2131558664;
  public static final int photos = 2131558709;
  public static final int please_wait = 2131558613;
  /**
   * The preview family runs preview 2131558694, prepreview 2131558695, previewing 2131558696 and
   * unpreview 2131558697. Their value order differs from their order here.
   */
  public static final int prepreview = 2131558695;
  public static final int preview = 2131558694;
  public static final int previewing = 2131558696;
  /**
   * purchase_guide_detail_link (2131558724) falls between detail_content1 (2131558723) and
   * detail_content2 (2131558725). The two content strings are therefore not adjacent ids.
   */
  public static final int purchase_guide_detail_content1 = 2131558723;
  public static final int purchase_guide_detail_content2 = 2131558725;
  public static final int purchase_guide_detail_link = 2131558724;
  public static final int purchase_guide_detail_title = 2131558722;
  public static final int purchase_guide_notify_content = 2131558721;
  public static final int purchase_guide_notify_title = 2131558720;
  public static final int push_setting = 2131558494;
  public static final int recent_uploads_title = 2131558516;
  public static final int rename = 2131558699;
  public static final int rename_file_title = 2131558520;
  public static final int rename_folder_title = 2131558519;
  public static final int retrieving = 2131558614;
  public static final int ringtone_default = 2131558434;
  public static final int ringtone_picker_title = 2131558435;
  public static final int ringtone_silent = 2131558436;
  public static final int sd_card = 2131558656;
  public static final int sdcard_problem = 2131558675;
  public static final int sdcard_problem_title = 2131558674;
  public static final int select_Cancel = 2131558659;
  public static final int select_all = 2131558658;
  public static final int sept = 2131558509;
  /**
   * The password-setup fields form one run. set_pwd is 2131558678, headline1 to headline6 are
   * 2131558679 to 2131558684, hint1 to hint4 are 2131558685 to 2131558688, and
   * set_pwd_notification is 2131558689.
   */
  public static final int set_pwd = 2131558678;
  public static final int set_pwd_headline1 = 2131558679;
  public static final int set_pwd_headline2 = 2131558680;
  public static final int set_pwd_headline3 = 2131558681;
  public static final int set_pwd_headline4 = 2131558682;
  public static final int set_pwd_headline5 = 2131558683;
  public static final int set_pwd_headline6 = 2131558684;
  public static final int set_pwd_hint1 = 2131558685;
  public static final int set_pwd_hint2 = 2131558686;
  public static final int set_pwd_hint3 = 2131558687;
  public static final int set_pwd_hint4 = 2131558688;
  public static final int set_pwd_notification = 2131558689;
  /**
   * The settings_* ids run from 2131558548 to 2131558583, with account at 2131558549 inside that
   * range. The backup path entries for doc, download, book, music, photo and video take 2131558570
   * to 2131558575, after settings_backup_paths at 2131558569.
   */
  public static final int settings = 2131558548;
  public static final int settings_about = 2131558578;
  public static final int settings_backup = 2131558560;
  public static final int settings_backup_file = 2131558577;
  public static final int settings_backup_off = 2131558562;
  public static final int settings_backup_on = 2131558561;
  public static final int settings_backup_other_summary = 2131558565;
  public static final int settings_backup_other_title = 2131558564;
  public static final int settings_backup_path_book = 2131558572;
  public static final int settings_backup_path_doc = 2131558570;
  public static final int settings_backup_path_download = 2131558571;
  public static final int settings_backup_path_music = 2131558573;
  public static final int settings_backup_path_photo = 2131558574;
  public static final int settings_backup_path_video = 2131558575;
  public static final int settings_backup_paths = 2131558569;
  public static final int settings_backup_photo_summary = 2131558563;
  public static final int settings_backup_summary = 2131558566;
  public static final int settings_backup_summary1 = 2131558567;
  public static final int settings_backup_summary2 = 2131558568;
  public static final int settings_backup_turnoff_wifi_message = 2131558576;
  public static final int settings_email = 2131558550;
  public static final int settings_log_out = 2131558557;
  public static final int settings_log_out_summary = 2131558558;
  public static final int settings_logout_message = 2131558559;
  public static final int settings_of = 2131558554;
  public static final int settings_password = 2131558555;
  public static final int settings_privacy = 2131558583;
  public static final int settings_send_feedback = 2131558579;
  public static final int settings_service = 2131558582;
  public static final int settings_set_password = 2131558556;
  public static final int settings_storage = 2131558551;
  public static final int settings_storage_unkown = 2131558553;
  public static final int settings_unlimited = 2131558552;
  public static final int settings_version = 2131558580;
  public static final int settings_version_corp = 2131558581;
  public static final int share = 2131558700;
  public static final int sign_in = 2131558492;
  public static final int sign_me_up = 2131558491;
  public static final int sign_up = 2131558493;
  /**
   * signup_4 is 2131558481 while signup_5 is 2131558480, so the numeric suffix does not match
   * value order here. Code must name the field it wants instead of counting from signup_1.
   */
  public static final int signup_1 = 2131558477;
  public static final int signup_2 = 2131558478;
  public static final int signup_3 = 2131558479;
  public static final int signup_4 = 2131558481;
  public static final int signup_5 = 2131558480;
  public static final int signup_6 = 2131558482;
  public static final int signup_hint_confirm = 2131558473;
  public static final int signup_hint_email = 2131558471;
  public static final int signup_hint_email_signup = 2131558470;
  public static final int signup_hint_name = 2131558474;
  public static final int signup_hint_password = 2131558472;
  public static final int signup_hint_pcode = 2131558475;
  public static final int signup_label_agree = 2131558476;
  public static final int signup_link_text = 2131558455;
  public static final int skip_button_label = 2131558437;
  /**
   * sort_by_title (2131558528) and dmv_sort_by_title (2131558529) are different ids. Replacing one
   * with the other may change the displayed text.
   */
  public static final int sort_by_title = 2131558528;
  public static final int statistics_channel = 2131558448;
  public static final int surdoc_url = 2131558449;
  public static final int time_picker_decrement_hour_button = 2131558438;
  public static final int time_picker_decrement_minute_button = 2131558439;
  public static final int time_picker_decrement_set_am_button = 2131558440;
  public static final int time_picker_dialog_title = 2131558441;
  public static final int time_picker_increment_hour_button = 2131558442;
  public static final int time_picker_increment_minute_button = 2131558443;
  public static final int time_picker_increment_set_pm_button = 2131558444;
  public static final int time_picker_separator = 2131558445;
  /**
   * updated, today and yesterday are consecutive, at 2131558542, 2131558543 and 2131558544.
   */
  public static final int today = 2131558543;
  public static final int unpreview = 2131558697;
  public static final int updated = 2131558542;
  public static final int upgrade_dialog_headline = 2131558608;
  public static final int upgrade_dialog_message = 2131558609;
  public static final int upgrade_download_over = 2131558610;
  /**
   * The upload state labels are adjacent: uploading is 2131558660, uploaded 2131558661, upload
   * 2131558662, wait 2131558663 and pause 2131558664.
   */
  public static final int upload = 2131558662;
  public static final int upload_check = 2131558673;
  public static final int upload_local_file = 2131558515;
  public static final int uploaded = 2131558661;
  public static final int uploading = 2131558660;
  public static final int videos = 2131558710;
  public static final int wait = 2131558663;
  public static final int welcome_content = 2131558457;
  public static final int welcome_title = 2131558456;
  public static final int yesterday = 2131558544;
  /**
   * your_device_has_no_sdcard is 2131558672, apart from sdcard_problem_title and sdcard_problem at
   * 2131558674 and 2131558675. The highest value in the class is get_free_storage_no_line at
   * 2131558727.
   */
  public static final int your_device_has_no_sdcard = 2131558672;
}
