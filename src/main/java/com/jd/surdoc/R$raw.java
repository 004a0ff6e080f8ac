/*
 * Holds four raw resource IDs as static final int constants, consecutive from 2131165185 to
 * 2131165188, with no other state.
 */
package com.jd.surdoc;

public final class R$raw {
    public static final int roboto_bold = 2131165185;
    public static final int roboto_bolditalic = 2131165186;
    public static final int roboto_italic = 2131165187;
    public static final int roboto_regular = 2131165188;

    public R$raw() {
    }
}
