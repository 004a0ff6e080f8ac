/*
 * Holds one fixed int per style name, so other code can name a style through a constant instead of
 * a bare number. Every member is a public static final int set from a literal, which makes it a
 * compile-time constant that javac copies into each class that reads it. A value changed here
 * stays old in those classes until they are recompiled too. There are no methods and no mutable
 * state. Names are declared in ASCII order, while the values follow a separate order, so
 * declaration position says nothing about a value.
 */
package com.jd.surdoc;

/**
 * Final with only constant fields, so it cannot be subclassed and carries no per-instance data.
 * Its 233 constants span 2131623936 (Widget) to 2131624168 (ProgressRound), a range holding 233
 * values. So any new constant given a value inside that span duplicates an existing one.
 */
public final class R$style {
    /**
     * The two dialog title styles hold neighbouring values, 2131623990 and 2131623991. They sit in
     * the same low block as the other entries whose names include Sherlock, not beside
     * Holo_DialogWindowTitle (2131624056).
     */
    public static final int DialogWindowTitle_Sherlock = 2131623990;
    public static final int DialogWindowTitle_Sherlock_Light = 2131623991;
    /**
     * ErrorDialog, ProgressDialogTheme and ProgressRound hold the three highest values, 2131624166
     * to 2131624168. They follow straight after the top of the Holo block at 2131624165, though
     * the ASCII name order splits them apart.
     */
    public static final int ErrorDialog = 2131624166;
    /**
     * The plain Holo name is not the lowest Holo value. The three calendar entries hold 2131624025
     * to 2131624027, so the Holo block starts there and runs up to 2131624165
     * (Holo_Switch_Light_Old).
     */
    public static final int Holo = 2131624028;
    public static final int Holo_AlertDialog = 2131624029;
    public static final int Holo_AlertDialog_Light = 2131624030;
    public static final int Holo_Animation = 2131624031;
    public static final int Holo_Animation_Dialog = 2131624032;
    public static final int Holo_Animation_DropDownDown = 2131624033;
    public static final int Holo_Animation_DropDownUp = 2131624034;
    public static final int Holo_Animation_PopupWindow = 2131624035;
    public static final int Holo_AutoCompleteTextView = 2131624036;
    public static final int Holo_AutoCompleteTextView_Light = 2131624037;
    public static final int Holo_Button = 2131624038;
    /**
     * ASCII order puts 'B' (66) before '_' (95), so Holo_ButtonBar (2131624048) is declared ahead
     * of Holo_Button_Borderless (2131624039) even though its value is higher. Sorting these lines
     * by value would therefore reorder them.
     */
    public static final int Holo_ButtonBar = 2131624048;
    public static final int Holo_ButtonBar_AlertDialog = 2131624049;
    public static final int Holo_Button_Borderless = 2131624039;
    public static final int Holo_Button_Borderless_Light = 2131624040;
    public static final int Holo_Button_Borderless_Small = 2131624041;
    public static final int Holo_Button_Borderless_Small_Light = 2131624042;
    public static final int Holo_Button_Light = 2131624043;
    public static final int Holo_Button_Small = 2131624044;
    public static final int Holo_Button_Small_Light = 2131624045;
    public static final int Holo_Button_Toggle = 2131624046;
    public static final int Holo_Button_Toggle_Light = 2131624047;
    public static final int Holo_CalendarView = 2131624025;
    /**
     * Same ASCII rule with 'T' (84) before '_'. This name is declared before
     * Holo_CalendarView_Light, yet its value 2131624027 is one above that entry's 2131624026.
     */
    public static final int Holo_CalendarViewTextAppearanceWeekDayView = 2131624027;
    public static final int Holo_CalendarView_Light = 2131624026;
    public static final int Holo_CompoundButton = 2131624050;
    public static final int Holo_CompoundButton_CheckBox = 2131624051;
    public static final int Holo_CompoundButton_CheckBox_Light = 2131624052;
    public static final int Holo_CompoundButton_RadioButton = 2131624053;
    public static final int Holo_CompoundButton_RadioButton_Light = 2131624054;
    public static final int Holo_DatePicker = 2131624055;
    public static final int Holo_DialogWindowTitle = 2131624056;
    public static final int Holo_DialogWindowTitle_Light = 2131624057;
    public static final int Holo_DropDownItem = 2131624058;
    public static final int Holo_EditText = 2131624059;
    public static final int Holo_EditText_Light = 2131624060;
    public static final int Holo_EditText_NumberPickerInputText = 2131624061;
    public static final int Holo_ExpandableListView = 2131624062;
    public static final int Holo_ExpandableListView_Light = 2131624063;
    public static final int Holo_ImageButton = 2131624064;
    public static final int Holo_ImageButton_Light = 2131624065;
    public static final int Holo_ListPopupWindow = 2131624066;
    public static final int Holo_ListPopupWindow_Light = 2131624067;
    public static final int Holo_ListView = 2131624068;
    public static final int Holo_ListView_DropDown = 2131624069;
    public static final int Holo_ListView_DropDown_Light = 2131624070;
    public static final int Holo_ListView_Light = 2131624071;
    /**
     * Holo_NumberPicker (2131624072) through Holo_ListPopupWindow (2131624066) show the value
     * order matching name order inside a family when no underscore-versus-letter tie arises.
     * Differences of one between neighbours are common but not guaranteed.
     */
    public static final int Holo_NumberPicker = 2131624072;
    public static final int Holo_PopupWindow = 2131624073;
    public static final int Holo_PopupWindow_Light = 2131624074;
    public static final int Holo_Preference = 2131624075;
    public static final int Holo_PreferenceCategory = 2131624076;
    public static final int Holo_PreferenceCheckBox = 2131624077;
    public static final int Holo_PreferenceDialog = 2131624078;
    public static final int Holo_PreferenceDialog_EditTextPreference = 2131624079;
    public static final int Holo_PreferenceDialog_NumberPickerPreference = 2131624080;
    public static final int Holo_PreferenceDialog_SeekBarDialogPreference = 2131624081;
    public static final int Holo_PreferenceDialog_YesNoPreference = 2131624082;
    public static final int Holo_PreferenceFragment = 2131624083;
    public static final int Holo_PreferenceFrameLayout = 2131624084;
    public static final int Holo_PreferenceInformation = 2131624085;
    public static final int Holo_PreferencePanel = 2131624086;
    public static final int Holo_PreferenceRingtone = 2131624087;
    public static final int Holo_PreferenceScreen = 2131624088;
    public static final int Holo_PreferenceSeekBar = 2131624089;
    public static final int Holo_PreferenceSwitch = 2131624090;
    public static final int Holo_ProgressBar = 2131624091;
    public static final int Holo_ProgressBar_Horizontal = 2131624092;
    public static final int Holo_ProgressBar_Horizontal_Light = 2131624093;
    public static final int Holo_ProgressBar_Large = 2131624094;
    public static final int Holo_ProgressBar_Small = 2131624095;
    public static final int Holo_RatingBar = 2131624096;
    public static final int Holo_RatingBar_Indicator = 2131624097;
    public static final int Holo_RatingBar_Indicator_Light = 2131624098;
    public static final int Holo_RatingBar_Light = 2131624099;
    public static final int Holo_RatingBar_Small = 2131624100;
    public static final int Holo_RatingBar_Small_Light = 2131624101;
    public static final int Holo_SeekBar = 2131624102;
    public static final int Holo_SeekBar_Light = 2131624103;
    public static final int Holo_SegmentedButton = 2131624104;
    public static final int Holo_SegmentedButton_Light = 2131624105;
    public static final int Holo_Spinner = 2131624106;
    public static final int Holo_Spinner_Light = 2131624107;
    /**
     * The six switch entries occupy 2131624160 to 2131624165, the top of the Holo block. The two
     * TextAppearance variants take the lowest pair (2131624160, 2131624161), so value order here
     * is not declaration order.
     */
    public static final int Holo_Switch = 2131624162;
    public static final int Holo_Switch_Light = 2131624163;
    /**
     * The two Old variants are reversed relative to their names. Holo_Switch_Light_Old is
     * 2131624165 and Holo_Switch_Old is 2131624164, so code must not assume the Light member of a
     * pair has the lower value.
     */
    public static final int Holo_Switch_Light_Old = 2131624165;
    public static final int Holo_Switch_Old = 2131624164;
    public static final int Holo_Switch_TextAppearance = 2131624160;
    public static final int Holo_Switch_TextAppearance_Light = 2131624161;
    /**
     * These 28 declarations, from Holo_TextAppearance to
     * Holo_TextAppearance_TextView_SpinnerItem_Light, hold 2131624108 to 2131624135 with no gaps.
     * Here 2131624135 minus 2131624108 plus one equals 28, and each line is one above the line
     * before it.
     */
    public static final int Holo_TextAppearance = 2131624108;
    public static final int Holo_TextAppearance_DialogWindowTitle = 2131624109;
    public static final int Holo_TextAppearance_DialogWindowTitle_Light = 2131624110;
    public static final int Holo_TextAppearance_DropDownItem = 2131624111;
    public static final int Holo_TextAppearance_Inverse = 2131624112;
    public static final int Holo_TextAppearance_Inverse_Light = 2131624113;
    public static final int Holo_TextAppearance_Large = 2131624114;
    public static final int Holo_TextAppearance_Large_Inverse = 2131624115;
    public static final int Holo_TextAppearance_Large_Inverse_Light = 2131624116;
    public static final int Holo_TextAppearance_Large_Light = 2131624117;
    public static final int Holo_TextAppearance_Light = 2131624118;
    public static final int Holo_TextAppearance_Medium = 2131624119;
    public static final int Holo_TextAppearance_Medium_Inverse = 2131624120;
    public static final int Holo_TextAppearance_Medium_Inverse_Light = 2131624121;
    public static final int Holo_TextAppearance_Medium_Light = 2131624122;
    public static final int Holo_TextAppearance_PopupMenu = 2131624123;
    public static final int Holo_TextAppearance_PopupMenu_Large = 2131624124;
    public static final int Holo_TextAppearance_PopupMenu_Light = 2131624125;
    public static final int Holo_TextAppearance_PopupMenu_Light_Large = 2131624126;
    public static final int Holo_TextAppearance_PopupMenu_Light_Small = 2131624127;
    public static final int Holo_TextAppearance_PopupMenu_Small = 2131624128;
    public static final int Holo_TextAppearance_Small = 2131624129;
    public static final int Holo_TextAppearance_Small_Inverse = 2131624130;
    public static final int Holo_TextAppearance_Small_Inverse_Light = 2131624131;
    public static final int Holo_TextAppearance_Small_Light = 2131624132;
    public static final int Holo_TextAppearance_TextView = 2131624133;
    public static final int Holo_TextAppearance_TextView_SpinnerItem = 2131624134;
    public static final int Holo_TextAppearance_TextView_SpinnerItem_Light = 2131624135;
    /**
     * Holo_TextView entries continue the run from 2131624136 to 2131624142 straight after the text
     * appearance block ends at 2131624135. Holo_Theme then picks up at 2131624143.
     */
    public static final int Holo_TextView = 2131624136;
    public static final int Holo_TextView_ListSeparator = 2131624137;
    public static final int Holo_TextView_ListSeparator_Light = 2131624138;
    public static final int Holo_TextView_SpinnerItem = 2131624139;
    public static final int Holo_TextView_SpinnerItem_DropDown = 2131624140;
    public static final int Holo_TextView_SpinnerItem_DropDown_Light = 2131624141;
    public static final int Holo_TextView_SpinnerItem_Light = 2131624142;
    /**
     * The 16 theme constants up to Holo_Theme_NoActionBar_Fullscreen hold 2131624143 through
     * 2131624158, one apart in declaration order (2131624158 minus 2131624143 plus one is 16).
     * Holo_TimePicker follows at 2131624159.
     */
    public static final int Holo_Theme = 2131624143;
    public static final int Holo_Theme_Dialog = 2131624144;
    public static final int Holo_Theme_Dialog_Alert = 2131624145;
    public static final int Holo_Theme_Dialog_Alert_Light = 2131624146;
    public static final int Holo_Theme_Dialog_Light = 2131624147;
    public static final int Holo_Theme_Fullscreen = 2131624148;
    public static final int Holo_Theme_Light = 2131624149;
    public static final int Holo_Theme_Light_DarkActionBar = 2131624150;
    public static final int Holo_Theme_Light_DarkActionBar_Fullscreen = 2131624151;
    public static final int Holo_Theme_Light_DarkActionBar_NoActionBar = 2131624152;
    public static final int Holo_Theme_Light_DarkActionBar_NoActionBar_Fullscreen = 2131624153;
    public static final int Holo_Theme_Light_Fullscreen = 2131624154;
    public static final int Holo_Theme_Light_NoActionBar = 2131624155;
    public static final int Holo_Theme_Light_NoActionBar_Fullscreen = 2131624156;
    public static final int Holo_Theme_NoActionBar = 2131624157;
    public static final int Holo_Theme_NoActionBar_Fullscreen = 2131624158;
    public static final int Holo_TimePicker = 2131624159;
    public static final int ProgressDialogTheme = 2131624167;
    public static final int ProgressRound = 2131624168;
    /**
     * Names with a triple underscore after Sherlock sort here because 'S' follows 'P' in ASCII.
     * Their values are scattered through the low block, for example 2131623937 for the action bar
     * entry, just above Widget at 2131623936.
     */
    public static final int Sherlock___TextAppearance_Small = 2131624010;
    public static final int Sherlock___Theme = 2131624014;
    public static final int Sherlock___Theme_DarkActionBar = 2131624016;
    public static final int Sherlock___Theme_Dialog = 2131624017;
    /**
     * The light theme here (2131624015) is numbered below the dark action bar variant (2131624016)
     * despite being declared after it. The dialog entry takes 2131624017.
     */
    public static final int Sherlock___Theme_Light = 2131624015;
    public static final int Sherlock___Widget_ActionBar = 2131623937;
    public static final int Sherlock___Widget_ActionMode = 2131623958;
    public static final int Sherlock___Widget_ActivityChooserView = 2131623966;
    public static final int Sherlock___Widget_Holo_DropDownItem = 2131623977;
    public static final int Sherlock___Widget_Holo_ListView = 2131623974;
    public static final int Sherlock___Widget_Holo_Spinner = 2131623971;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 2131623987;
    /**
     * The TextAppearance_Sherlock family spans 2131623992 to 2131624013 but is not in value order.
     * The action bar menu entry, 2131623992, is the lowest, while DialogWindowTitle, declared
     * first, holds 2131624008.
     */
    public static final int TextAppearance_Sherlock_DialogWindowTitle = 2131624008;
    public static final int TextAppearance_Sherlock_Light_DialogWindowTitle = 2131624009;
    public static final int TextAppearance_Sherlock_Light_Small = 2131624012;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 2131624003;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 2131624005;
    public static final int TextAppearance_Sherlock_Small = 2131624011;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 2131623992;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 2131623995;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 2131623996;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 2131623993;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 2131623994;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 2131623999;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 2131624000;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 2131623997;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 2131623998;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 2131624013;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 2131624007;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 2131624001;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 2131624002;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 2131624004;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 2131624006;
    /**
     * The seven Theme_Sherlock constants hold 2131624018 to 2131624024. The dialog variant
     * (2131624023) is declared second yet numbered sixth, and the NoActionBar variants
     * (2131624021, 2131624022) come in the reverse order of their light and dark names.
     */
    public static final int Theme_Sherlock = 2131624018;
    public static final int Theme_Sherlock_Dialog = 2131624023;
    public static final int Theme_Sherlock_Light = 2131624019;
    public static final int Theme_Sherlock_Light_DarkActionBar = 2131624020;
    public static final int Theme_Sherlock_Light_Dialog = 2131624024;
    public static final int Theme_Sherlock_Light_NoActionBar = 2131624022;
    public static final int Theme_Sherlock_NoActionBar = 2131624021;
    /**
     * Widget holds 2131623936, the smallest value in the class, and is declared last only because
     * 'W' sorts after every other leading letter used here.
     */
    public static final int Widget = 2131623936;
    /**
     * Dark and light action bar widgets interleave by value. Widget_Sherlock_ActionBar is
     * 2131623938, Solid 2131623939, then the Light ActionBar 2131623940 and its Solid variants
     * 2131623941 and 2131623942, before the tab view entries start at 2131623943.
     */
    public static final int Widget_Sherlock_ActionBar = 2131623938;
    public static final int Widget_Sherlock_ActionBar_Solid = 2131623939;
    public static final int Widget_Sherlock_ActionBar_TabBar = 2131623946;
    public static final int Widget_Sherlock_ActionBar_TabText = 2131623949;
    public static final int Widget_Sherlock_ActionBar_TabView = 2131623943;
    public static final int Widget_Sherlock_ActionButton = 2131623952;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 2131623954;
    public static final int Widget_Sherlock_ActionButton_Overflow = 2131623956;
    public static final int Widget_Sherlock_ActionMode = 2131623959;
    public static final int Widget_Sherlock_ActivityChooserView = 2131623967;
    public static final int Widget_Sherlock_Button_Small = 2131623969;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 2131623978;
    public static final int Widget_Sherlock_Light_ActionBar = 2131623940;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 2131623941;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 2131623942;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 2131623947;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 2131623948;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 2131623950;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 2131623951;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 2131623944;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 2131623945;
    public static final int Widget_Sherlock_Light_ActionButton = 2131623953;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 2131623955;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 2131623957;
    public static final int Widget_Sherlock_Light_ActionMode = 2131623960;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 2131623961;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 2131623968;
    public static final int Widget_Sherlock_Light_Button_Small = 2131623970;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 2131623979;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 2131623963;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 2131623976;
    public static final int Widget_Sherlock_Light_PopupMenu = 2131623965;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 2131623981;
    public static final int Widget_Sherlock_Light_ProgressBar = 2131623983;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 2131623985;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 2131623989;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 2131623973;
    /**
     * The list popup window pair holds 2131623962 (dark) and 2131623963 (light), and the popup
     * menu pair follows at 2131623964 and 2131623965. So each dark entry here is one below its
     * light counterpart.
     */
    public static final int Widget_Sherlock_ListPopupWindow = 2131623962;
    public static final int Widget_Sherlock_ListView_DropDown = 2131623975;
    public static final int Widget_Sherlock_PopupMenu = 2131623964;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 2131623980;
    public static final int Widget_Sherlock_ProgressBar = 2131623982;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 2131623984;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 2131623988;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 2131623972;
    /**
     * The last declared constant holds 2131623986, mid-range. It sits between the progress bar
     * entries (up to 2131623985) and the search text view entries (from 2131623987).
     */
    public static final int Widget_Sherlock_TextView_SpinnerItem = 2131623986;
}
