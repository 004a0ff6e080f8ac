/*
 * Holds int identifiers as public static final fields, each with an inline literal. Readers
 * compiled against them copy the numbers in, and reading them never initializes this class.
 */
package com.jd.surdoc;

public final class R$integer {
    /**
     * Unlike the id fields, these are not in name order. config_shortAnimTime (2131492867)
     * precedes config_mediumAnimTime, and abs__max_action_buttons, the lowest value at 2131492864,
     * comes last.
     */
    public static final int config_activityDefaultDur = 2131492866;
    public static final int config_activityShortDur = 2131492865;
    public static final int config_shortAnimTime = 2131492867;
    public static final int config_mediumAnimTime = 2131492868;
    public static final int config_longAnimTime = 2131492869;
    public static final int preference_fragment_scrollbarStyle = 2131492871;
    public static final int preference_screen_header_scrollbarStyle = 2131492870;
    public static final int preferences_left_pane_weight = 2131492872;
    public static final int preferences_right_pane_weight = 2131492873;
    public static final int abs__max_action_buttons = 2131492864;
}
