/*
 * Holds int identifiers as public static final fields of one final class, for other code to read.
 * Two kinds of field sit side by side. Those with an inline literal are compile-time constants.
 * Those declared blank get their value once, in the static initializer at the end. Declarations
 * and static-block assignments both follow ASCII name order, uppercase names first, so a new
 * entry's place follows from its name. Reading a constant field never initializes this class,
 * while the first read of a blank field runs the static block first.
 */
package com.jd.surdoc;

/**
 * Declared final and holding only static fields and a static initializer, so nothing can subclass
 * it and no instance carries state. Java accepts the dollar sign in identifiers, so code refers to
 * this class literally as R$id.
 */
public final class R$id {
    /**
     * An inline literal makes this a constant variable. A class compiled against it copies
     * 2131231298 into its own bytecode, so if this value changes, each such reader must be
     * recompiled or it keeps the old number.
     */
    public static final int ScrollView01 = 2131231298;
    public static final int TextView01 = 2131230862;
    public static final int TextView02 = 2131230864;
    /**
     * Value order does not follow name order. abs__action_bar is 2131230801, while the next name,
     * abs__action_bar_container, is 2131230800, so nothing may assume that sorted names give
     * sorted values.
     */
    public static final int abs__action_bar = 2131230801;
    public static final int abs__action_bar_container = 2131230800;
    public static final int abs__action_bar_subtitle = 2131230784;
    public static final int abs__action_bar_title = 2131230783;
    public static final int abs__action_context_bar = 2131230802;
    public static final int abs__action_menu_divider = 2131230732;
    public static final int abs__action_menu_presenter = 2131230733;
    public static final int abs__action_mode_bar = 2131230805;
    public static final int abs__action_mode_bar_stub = 2131230804;
    public static final int abs__action_mode_close_button = 2131230787;
    public static final int abs__activity_chooser_view_content = 2131230788;
    public static final int abs__checkbox = 2131230797;
    public static final int abs__content = 2131230796;
    public static final int abs__default_activity_button = 2131230791;
    public static final int abs__expand_activities_button = 2131230789;
    public static final int abs__home = 2131230730;
    public static final int abs__icon = 2131230793;
    public static final int abs__image = 2131230790;
    public static final int abs__imageButton = 2131230785;
    public static final int abs__list_item = 2131230792;
    public static final int abs__progress_circular = 2131230734;
    public static final int abs__progress_horizontal = 2131230735;
    public static final int abs__radio = 2131230799;
    public static final int abs__search_badge = 2131230808;
    public static final int abs__search_bar = 2131230807;
    public static final int abs__search_button = 2131230809;
    public static final int abs__search_close_btn = 2131230814;
    public static final int abs__search_edit_frame = 2131230810;
    public static final int abs__search_go_btn = 2131230816;
    public static final int abs__search_mag_icon = 2131230811;
    public static final int abs__search_plate = 2131230812;
    public static final int abs__search_src_text = 2131230813;
    public static final int abs__search_voice_btn = 2131230817;
    public static final int abs__shortcut = 2131230798;
    public static final int abs__split_action_bar = 2131230803;
    public static final int abs__submit_area = 2131230815;
    public static final int abs__textButton = 2131230786;
    public static final int abs__title = 2131230794;
    public static final int abs__titleDivider = 2131230795;
    public static final int abs__up = 2131230731;
    /**
     * No initializer here: action_add is a blank final, assigned 2131231377 in the static block.
     * Because it is not a constant expression, other classes read it from this class at run time.
     * For the same reason it cannot serve as a case label in a switch, while action_more below
     * can.
     */
    public static final int action_add;
    public static final int action_disselect_all;
    /**
     * action_more keeps its literal 2131231374, so it is a constant among blank neighbours. Its
     * value falls inside the same run as the action_ fields set in the static block (2131231372 to
     * 2131231381), yet only this one is inlined by readers.
     */
    public static final int action_more = 2131231374;
    public static final int action_recent_upload;
    public static final int action_refresh;
    public static final int action_select_all;
    public static final int action_settings;
    public static final int action_sort;
    public static final int action_upload;
    public static final int action_upload_monitor;
    public static final int alarm = 2131230752;
    public static final int alertTitle = 2131230838;
    public static final int all = 2131230753;
    public static final int amPm = 2131231358;
    /**
     * A blank final read before the static block reaches it would still hold 0. The block only
     * assigns and reads no field, so every blank field holds its value once class initialization
     * completes.
     */
    public static final int arrow_down;
    public static final int arrow_up;
    public static final int back_button = 2131231292;
    /**
     * The backup_detail group is blank. Its static-block values, 2131230855 to 2131230861, sit
     * just below the literal TextView01 (2131230862), so whether a field is constant or blank says
     * nothing about where its value lies.
     */
    public static final int backup_detail1;
    public static final int backup_detail2;
    public static final int backup_detail_button1;
    public static final int backup_detail_button2;
    public static final int backup_detail_change_settings1;
    public static final int backup_detail_change_settings2;
    public static final int backup_detail_star_rating;
    public static final int beginning = 2131230759;
    public static final int bottom = 2131230737;
    public static final int btn_change_settings;
    public static final int btn_continue;
    public static final int button1 = 2131230849;
    public static final int button2 = 2131230847;
    public static final int button3 = 2131230848;
    public static final int buttonPanel = 2131230845;
    public static final int buttonPanelTopDivivder = 2131230846;
    public static final int button_bar = 2131231291;
    public static final int button_bar_button = 2131231364;
    public static final int calendar_view = 2131231020;
    public static final int center = 2131230744;
    public static final int center_horizontal = 2131230742;
    public static final int center_vertical = 2131230740;
    public static final int change_pwd_button_canel;
    public static final int change_pwd_button_send;
    public static final int change_pwd_confirm;
    public static final int change_pwd_new;
    public static final int change_pwd_old;
    public static final int checkbox = 2131231185;
    public static final int clip_horizontal = 2131230747;
    public static final int clip_vertical = 2131230746;
    public static final int contentPanel = 2131230840;
    public static final int custom = 2131230844;
    public static final int customPanel = 2131230843;
    public static final int daohang_viewpager;
    public static final int datePicker = 2131231015;
    public static final int day = 2131231018;
    public static final int day_names = 2131230978;
    public static final int decrement = 2131230770;
    public static final int dialog = 2131230761;
    public static final int disableHome = 2131230729;
    public static final int divider = 2131231356;
    public static final int dmv_content;
    public static final int dmv_context_menu_clear;
    public static final int dmv_context_menu_delete;
    public static final int dmv_context_menu_download;
    public static final int dmv_context_menu_preview;
    public static final int dmv_context_menu_rename;
    public static final int dmv_context_menu_share;
    public static final int dmv_list_folder_name = 2131231023;
    public static final int dmv_list_view;
    public static final int dmv_progress;
    public static final int dmv_share_copy_link = 2131231335;
    public static final int dmv_share_to_send = 2131231336;
    public static final int dmv_sort_by_radio_last_modified;
    public static final int dmv_sort_by_radio_pages;
    public static final int dmv_sort_by_radio_title;
    public static final int dmv_subtitle = 2131231025;
    public static final int dropdown = 2131230762;
    public static final int edit = 2131230765;
    public static final int edit_query = 2131230806;
    public static final int edittext_container = 2131231285;
    public static final int empty = 2131231295;
    public static final int end = 2131230749;
    public static final int expanded_menu = 2131231066;
    public static final int feedback_button_canel;
    public static final int feedback_button_send;
    public static final int feedback_content;
    public static final int feedback_reply;
    public static final int feedback_subject;
    public static final int file_icon;
    public static final int file_list_item_button;
    public static final int file_list_item_size;
    public static final int file_list_item_time;
    public static final int file_list_item_title;
    public static final int file_star_icon;
    public static final int file_upload_btn;
    public static final int file_upload_checkbox;
    public static final int file_upload_progress;
    public static final int file_upload_state;
    public static final int fill = 2131230745;
    public static final int fill_horizontal = 2131230743;
    public static final int fill_vertical = 2131230741;
    public static final int folder_icon;
    public static final int folder_list_item_button;
    public static final int folder_list_item_size;
    public static final int folder_list_item_time;
    public static final int folder_list_item_title;
    public static final int folder_star_icon;
    public static final int forgot_pw_progress = 2131231086;
    public static final int forgot_pwd_content = 2131231087;
    public static final int header2 = 2131230993;
    public static final int headers = 2131231287;
    public static final int homeAsUp = 2131230726;
    public static final int hour = 2131231355;
    public static final int icon = 2131230837;
    public static final int iconpref = 16842752;
    public static final int increment = 2131230769;
    public static final int internalEmpty = 2131231184;
    public static final int iv_daohang_bottom;
    public static final int iv_login_box_bottom;
    public static final int iv_quick_signup_bottom;
    public static final int iv_quickactionbar_preview;
    public static final int left = 2131230738;
    public static final int leftSpacer = 2131230766;
    public static final int left_icon = 2131231088;
    public static final int list = 2131230979;
    public static final int listContainer = 2131231183;
    public static final int listMode = 2131230722;
    public static final int list_footer = 2131231288;
    public static final int ll_daohang5 = 2131231012;
    public static final int local_dmv_cancel;
    public static final int local_dmv_list_view;
    public static final int local_dmv_upload;
    public static final int local_upload_list_view;
    public static final int login_forgot;
    public static final int login_password;
    public static final int login_signin;
    public static final int login_signup;
    /**
     * Of the login_ group, only login_stay carries an inline literal, 2131231210. That value falls
     * between login_signin (2131231209) and login_signup (2131231211). Moving a field between the
     * two forms changes whether readers inline it, even when the number stays the same.
     */
    public static final int login_stay = 2131231210;
    public static final int login_username;
    public static final int main_grid_img = 2131231216;
    public static final int main_grid_txt = 2131231217;
    public static final int message = 2131230842;
    public static final int middle = 2131230760;
    public static final int minute = 2131231357;
    public static final int month = 2131231017;
    public static final int month_name = 2131230977;
    public static final int music = 2131230757;
    public static final int new_folder_name;
    public static final int next_button = 2131231294;
    public static final int none = 2131230758;
    public static final int normal = 2131230721;
    public static final int notification = 2131230751;
    public static final int numberpicker_input = 2131231263;
    public static final int page0;
    public static final int page1;
    public static final int page2;
    public static final int page3;
    public static final int page4;
    public static final int page5;
    public static final int parentPanel = 2131230833;
    public static final int pickers = 2131231016;
    public static final int prefs = 2131231290;
    public static final int prefs_frame = 2131231289;
    public static final int progress = 2131230763;
    public static final int progressContainer = 2131231182;
    public static final int progress_number = 2131230851;
    public static final int progress_percent = 2131230850;
    public static final int progressbar_quickactionbar_preview;
    public static final int purchase_guide_close;
    public static final int purchase_guide_link;
    public static final int quick_signup;
    public static final int radio = 2131231187;
    public static final int radioGroup1;
    public static final int right = 2131230739;
    public static final int rightSpacer = 2131230767;
    public static final int ring = 2131230756;
    public static final int ringtone = 2131230750;
    public static final int rr_update_toast;
    public static final int scroll = 2131230994;
    public static final int scrollView = 2131230841;
    public static final int secondaryProgress = 2131230764;
    public static final int seekbar = 2131231286;
    public static final int select_dialog_listview = 2131231324;
    public static final int send_log = 2131231382;
    public static final int set_pwd_answer;
    public static final int set_pwd_button_canel;
    public static final int set_pwd_button_send;
    public static final int set_pwd_confirm;
    public static final int set_pwd_new;
    public static final int set_pwd_notify_image = 2131231334;
    public static final int set_pwd_notify_title = 2131231301;
    public static final int set_pwd_question;
    public static final int set_pwd_text_account;
    public static final int set_pwd_text_temp_password;
    public static final int settings_backup_path_book = 2131230867;
    public static final int settings_backup_path_doc = 2131230863;
    public static final int settings_backup_path_download = 2131230865;
    public static final int settings_backup_path_music = 2131230869;
    public static final int settings_backup_path_photo = 2131230871;
    public static final int settings_backup_path_video = 2131230872;
    public static final int shortcut = 2131231186;
    public static final int showCustom = 2131230728;
    public static final int showHome = 2131230725;
    public static final int showTitle = 2131230727;
    public static final int signup_agree_check;
    public static final int signup_button_send;
    public static final int signup_confirm_password;
    public static final int signup_email;
    public static final int signup_password;
    public static final int signup_promotion_code;
    public static final int signup_service_link;
    public static final int signup_user_login;
    public static final int signup_your_name;
    public static final int skip_button = 2131231293;
    public static final int start = 2131230748;
    public static final int summary = 2131231283;
    public static final int switchWidget = 2131231297;
    public static final int system = 2131230755;
    public static final int tabMode = 2131230723;
    public static final int text1 = 2131231325;
    public static final int textView1 = 2131230866;
    public static final int textView2 = 2131230868;
    public static final int textView3 = 2131230870;
    public static final int timePicker = 2131231354;
    public static final int title = 2131230976;
    public static final int titleDivider = 2131230839;
    public static final int titleDividerTop = 2131230835;
    public static final int title_container = 2131230852;
    public static final int title_frame = 2131231296;
    public static final int title_template = 2131230836;
    public static final int top = 2131230736;
    public static final int topPanel = 2131230834;
    public static final int tracks;
    public static final int tv_daohang11;
    public static final int tv_daohang2;
    public static final int tv_daohang3;
    public static final int tv_feedback_reply;
    public static final int tv_preview;
    public static final int tv_signup_2;
    public static final int tv_update_toast;
    public static final int typeface = 2131230768;
    public static final int upgrade_content;
    public static final int upgrade_dialog_cancel = 2131231362;
    public static final int upgrade_dialog_ok = 2131231363;
    public static final int upgrade_download_percent_text;
    public static final int upgrade_download_process_bar;
    public static final int upgrade_progress;
    public static final int upload_item_layout;
    public static final int upload_subtitle;
    public static final int upload_subtitle_layout;
    public static final int useLogo = 2131230724;
    public static final int voice = 2131230754;
    public static final int welcome_close;
    public static final int widget_frame = 2131231284;
    public static final int wrap_content = 2131230720;
    public static final int year = 2131231019;

    static {
        // Runs once when the class is initialized, which the first read of any blank field
        // triggers; reading only constants such as ScrollView01 does not. Each blank final must be
        // definitely assigned exactly once here. Deleting a line or assigning a field twice is
        // therefore a compile error, and a field added without an initializer needs its own line
        // in this block.
        action_add = 2131231377;
        action_disselect_all = 2131231381;
        action_recent_upload = 2131231376;
        action_refresh = 2131231373;
        action_select_all = 2131231380;
        action_settings = 2131231379;
        action_sort = 2131231378;
        action_upload = 2131231375;
        action_upload_monitor = 2131231372;
        arrow_down = 2131231005;
        arrow_up = 2131230992;
        backup_detail1 = 2131230856;
        backup_detail2 = 2131230858;
        backup_detail_button1 = 2131230860;
        backup_detail_button2 = 2131230861;
        backup_detail_change_settings1 = 2131230855;
        backup_detail_change_settings2 = 2131230857;
        backup_detail_star_rating = 2131230859;
        btn_change_settings = 2131231014;
        btn_continue = 2131231013;
        change_pwd_button_canel = 2131230990;
        change_pwd_button_send = 2131230991;
        change_pwd_confirm = 2131230989;
        change_pwd_new = 2131230988;
        change_pwd_old = 2131230987;
        // daohang_viewpager gets 2131231347, which directly precedes page0 (2131231348), so these
        // seven values are consecutive.
        daohang_viewpager = 2131231347;
        dmv_content = 2131231022;
        dmv_context_menu_clear = 2131231004;
        dmv_context_menu_delete = 2131231003;
        dmv_context_menu_download = 2131231000;
        dmv_context_menu_preview = 2131230996;
        dmv_context_menu_rename = 2131231001;
        dmv_context_menu_share = 2131231002;
        dmv_list_view = 2131231024;
        dmv_progress = 2131231021;
        dmv_sort_by_radio_last_modified = 2131231345;
        dmv_sort_by_radio_pages = 2131231346;
        dmv_sort_by_radio_title = 2131231344;
        feedback_button_canel = 2131231071;
        feedback_button_send = 2131231072;
        feedback_content = 2131231070;
        feedback_reply = 2131231069;
        feedback_subject = 2131231067;
        file_icon = 2131231074;
        file_list_item_button = 2131231078;
        file_list_item_size = 2131231076;
        file_list_item_time = 2131231077;
        file_list_item_title = 2131231075;
        file_star_icon = 2131231073;
        // The file_upload_ values, 2131231194 to 2131231200, interleave with the upload_ ones
        // (2131231195 to 2131231197). A group's name prefix therefore does not bound a value
        // range.
        file_upload_btn = 2131231200;
        file_upload_checkbox = 2131231194;
        file_upload_progress = 2131231198;
        file_upload_state = 2131231199;
        folder_icon = 2131231081;
        folder_list_item_button = 2131231085;
        folder_list_item_size = 2131231083;
        folder_list_item_time = 2131231084;
        folder_list_item_title = 2131231082;
        folder_star_icon = 2131231080;
        iv_daohang_bottom = 2131231079;
        iv_login_box_bottom = 2131231212;
        iv_quick_signup_bottom = 2131231312;
        iv_quickactionbar_preview = 2131230997;
        local_dmv_cancel = 2131231191;
        local_dmv_list_view = 2131231188;
        local_dmv_upload = 2131231189;
        local_upload_list_view = 2131231190;
        login_forgot = 2131231206;
        login_password = 2131231208;
        login_signin = 2131231209;
        login_signup = 2131231211;
        login_username = 2131231207;
        new_folder_name = 2131231006;
        // page0 through page5 take consecutive values 2131231348 to 2131231353. For example, page0
        // + 3 equals page3 (2131231351), but only while this run stays unbroken.
        page0 = 2131231348;
        page1 = 2131231349;
        page2 = 2131231350;
        page3 = 2131231351;
        page4 = 2131231352;
        page5 = 2131231353;
        progressbar_quickactionbar_preview = 2131230998;
        purchase_guide_close = 2131231300;
        purchase_guide_link = 2131231299;
        quick_signup = 2131231309;
        radioGroup1 = 2131231343;
        // rr_update_toast (2131231192) and tv_update_toast (2131231193) are adjacent values, even
        // though their names sort far apart.
        rr_update_toast = 2131231192;
        set_pwd_answer = 2131231331;
        set_pwd_button_canel = 2131231332;
        set_pwd_button_send = 2131231333;
        set_pwd_confirm = 2131231329;
        set_pwd_new = 2131231328;
        set_pwd_question = 2131231330;
        set_pwd_text_account = 2131231326;
        set_pwd_text_temp_password = 2131231327;
        signup_agree_check = 2131231341;
        signup_button_send = 2131231342;
        signup_confirm_password = 2131231338;
        signup_email = 2131231308;
        signup_password = 2131231337;
        signup_promotion_code = 2131231340;
        signup_service_link = 2131231310;
        signup_user_login = 2131231311;
        signup_your_name = 2131231339;
        tracks = 2131230995;
        tv_daohang11 = 2131231009;
        tv_daohang2 = 2131231010;
        tv_daohang3 = 2131231011;
        tv_feedback_reply = 2131231068;
        tv_preview = 2131230999;
        tv_signup_2 = 2131231313;
        tv_update_toast = 2131231193;
        upgrade_content = 2131231361;
        upgrade_download_percent_text = 2131231366;
        upgrade_download_process_bar = 2131231365;
        upgrade_progress = 2131231360;
        upload_item_layout = 2131231197;
        upload_subtitle = 2131231196;
        upload_subtitle_layout = 2131231195;
        // This is the last assignment. The block's order mirrors the name order of the blank
        // declarations above, so each assignment can be matched against that list one to one.
        welcome_close = 2131231367;
    }
}
