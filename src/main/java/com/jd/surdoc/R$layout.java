/*
 * Holds the integer IDs of the app's layout resources as named compile-time constants, one per
 * layout, so other code can pick a layout by field name instead of by number. The class has no
 * methods and no state of its own. Every field is a static final int, and the values rise from
 * 2130903040 to 2130903253 in the order the fields are listed, so no two are equal.
 */
package com.jd.surdoc;

/**
 * The class is final and has only static members, so it is never subclassed and never needs an
 * instance. Callers reach each field through the class name, as in R$layout.file_list_item.
 */
public final class R$layout {
    /**
     * A static final int set from a literal is a compile-time constant, so javac copies its value
     * into every class that reads it. If a number here changes and those classes are not
     * recompiled, they keep the old value. Because these fields are constants, they can also serve
     * as case labels in a switch.
     */
    public static final int abs__action_bar_home = 2130903040;
    public static final int abs__action_bar_tab = 2130903041;
    public static final int abs__action_bar_tab_bar_view = 2130903042;
    public static final int abs__action_bar_title_item = 2130903043;
    public static final int abs__action_menu_item_layout = 2130903044;
    public static final int abs__action_menu_layout = 2130903045;
    public static final int abs__action_mode_bar = 2130903046;
    public static final int abs__action_mode_close_item = 2130903047;
    public static final int abs__activity_chooser_view = 2130903048;
    public static final int abs__activity_chooser_view_list_item = 2130903049;
    public static final int abs__dialog_title_holo = 2130903050;
    public static final int abs__list_menu_item_checkbox = 2130903051;
    public static final int abs__list_menu_item_icon = 2130903052;
    public static final int abs__list_menu_item_layout = 2130903053;
    public static final int abs__list_menu_item_radio = 2130903054;
    public static final int abs__popup_menu_item_layout = 2130903055;
    public static final int abs__screen_action_bar = 2130903056;
    public static final int abs__screen_action_bar_overlay = 2130903057;
    public static final int abs__screen_simple = 2130903058;
    public static final int abs__screen_simple_overlay_action_mode = 2130903059;
    public static final int abs__search_dropdown_item_icons_2line = 2130903060;
    public static final int abs__search_view = 2130903061;
    public static final int abs__simple_dropdown_hint = 2130903062;
    /**
     * The values skip numbers in places: 2130903062 above is followed directly by 2130903064 here,
     * so no field in this class equals 2130903063. Adding one to an ID does not reliably give the
     * next listed layout.
     */
    public static final int alert_dialog_holo = 2130903064;
    public static final int alert_dialog_message = 2130903065;
    public static final int alert_dialog_progress_holo = 2130903066;
    public static final int alert_dialog_title = 2130903067;
    public static final int backup_detail = 2130903069;
    public static final int backup_path_view = 2130903070;
    public static final int breadcrumbs_in_fragment = 2130903094;
    public static final int calendar_view = 2130903095;
    public static final int change_pwd = 2130903097;
    public static final int context_menu_view = 2130903098;
    public static final int copysharelinkactivity = 2130903099;
    public static final int create_folder_dialog = 2130903100;
    /**
     * These six values form an unbroken run from 2130903102 to 2130903107, so daohang_page_0 + 3
     * equals daohang_page_3 (2130903105). Computing a page's layout from an index this way works
     * only for indexes 0 to 5, and only while the run stays contiguous.
     */
    public static final int daohang_page_0 = 2130903102;
    public static final int daohang_page_1 = 2130903103;
    public static final int daohang_page_2 = 2130903104;
    public static final int daohang_page_3 = 2130903105;
    public static final int daohang_page_4 = 2130903106;
    public static final int daohang_page_5 = 2130903107;
    public static final int date_picker_dialog = 2130903108;
    public static final int date_picker_holo = 2130903109;
    public static final int dmv = 2130903110;
    public static final int dmv_list = 2130903111;
    public static final int dmv_subtitle = 2130903112;
    public static final int expandable_list_content = 2130903125;
    public static final int expanded_menu_layout = 2130903126;
    public static final int feedback_view = 2130903127;
    public static final int file_list_item = 2130903128;
    public static final int first_start_dialog = 2130903129;
    public static final int first_start_view = 2130903130;
    public static final int first_start_view_2 = 2130903131;
    public static final int folder_list_item = 2130903132;
    public static final int forgot_pwd = 2130903133;
    public static final int fragment_bread_crumb_item = 2130903134;
    public static final int fragment_bread_crumbs = 2130903135;
    /**
     * list_menu_item_checkbox (2130903158) and abs__list_menu_item_checkbox (2130903051) are
     * separate constants with different values. A check against one will not match the other, and
     * the same holds for the other pairs that differ only by the abs__ prefix.
     */
    public static final int list_content = 2130903157;
    public static final int list_menu_item_checkbox = 2130903158;
    public static final int list_menu_item_icon = 2130903159;
    public static final int list_menu_item_layout = 2130903160;
    public static final int list_menu_item_radio = 2130903161;
    public static final int local_dmv_list = 2130903162;
    public static final int local_dmv_upload = 2130903163;
    public static final int local_file_list_item = 2130903164;
    public static final int local_folder_list_item = 2130903165;
    public static final int local_upload_file_list_item = 2130903166;
    public static final int login_box = 2130903169;
    public static final int login_box_2 = 2130903170;
    public static final int main_grid_item = 2130903172;
    public static final int monitormenu = 2130903173;
    public static final int new_function_dialog = 2130903184;
    public static final int number_picker_with_selector_wheel = 2130903190;
    public static final int preference_category_holo = 2130903195;
    public static final int preference_child_holo = 2130903196;
    public static final int preference_dialog_edittext = 2130903197;
    public static final int preference_dialog_numberpicker = 2130903198;
    public static final int preference_dialog_seekbar = 2130903199;
    public static final int preference_dialog_seekbar_widget = 2130903200;
    public static final int preference_header_item = 2130903201;
    public static final int preference_holo = 2130903202;
    public static final int preference_icon = 2130903203;
    public static final int preference_information_holo = 2130903204;
    public static final int preference_list_content = 2130903205;
    public static final int preference_list_content_single = 2130903206;
    public static final int preference_list_fragment = 2130903207;
    public static final int preference_summary_link = 2130903208;
    public static final int preference_widget_checkbox = 2130903209;
    public static final int preference_widget_seekbar = 2130903210;
    public static final int preference_widget_switch = 2130903211;
    public static final int progress_dialog_holo = 2130903212;
    public static final int purchase_guide_view = 2130903213;
    public static final int purchase_notification_bar = 2130903214;
    public static final int push_result = 2130903215;
    /**
     * quick_signup and quick_signup2 differ by one (2130903217 and 2130903218) but remain separate
     * IDs, as do login_box and login_box_2 (2130903169 and 2130903170).
     */
    public static final int quick_signup = 2130903217;
    public static final int quick_signup2 = 2130903218;
    public static final int select_dialog_holo = 2130903222;
    public static final int select_dialog_item_holo = 2130903223;
    public static final int select_dialog_multichoice_holo = 2130903224;
    public static final int select_dialog_singlechoice_holo = 2130903225;
    public static final int set_pwd = 2130903226;
    public static final int set_pwd_notification_bar = 2130903227;
    public static final int share_dialog = 2130903228;
    public static final int sherlock_spinner_dropdown_item = 2130903229;
    public static final int sherlock_spinner_item = 2130903230;
    public static final int signup = 2130903231;
    public static final int simple_dropdown_hint = 2130903232;
    public static final int simple_dropdown_item_1line = 2130903233;
    public static final int simple_list_item_1 = 2130903234;
    public static final int simple_list_item_2 = 2130903235;
    public static final int simple_list_item_2_single_choice = 2130903236;
    public static final int simple_list_item_activated_1 = 2130903237;
    public static final int simple_list_item_activated_2 = 2130903238;
    public static final int simple_list_item_checked = 2130903239;
    public static final int simple_list_item_multiple_choice = 2130903240;
    public static final int simple_list_item_single_choice = 2130903241;
    public static final int simple_spinner_dropdown_item = 2130903242;
    public static final int simple_spinner_item = 2130903243;
    public static final int sort_by_dialog = 2130903244;
    public static final int splash_activity = 2130903245;
    public static final int time_picker_dialog = 2130903246;
    public static final int time_picker_holo = 2130903247;
    public static final int upgrade = 2130903249;
    public static final int upgrade_dialog = 2130903250;
    public static final int upgrade_download_bar = 2130903251;
    public static final int upload_subtitle = 2130903252;
    /**
     * welcome_view holds the largest value in this class, 2130903253. Every layout ID here lies
     * below the lowest R$raw value (2131165185) and the lowest R$menu value (2131755008), so no
     * layout ID equals a raw or menu ID.
     */
    public static final int welcome_view = 2130903253;

    /**
     * The public no-argument constructor does nothing. Every field is static, so an instance holds
     * no state, and reading a field through an instance gives the same value as reading it through
     * the class.
     */
    public R$layout() {
    }
}
