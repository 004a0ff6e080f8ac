/*
 * Holds the three menu resource IDs as compile-time int constants, consecutive from 2131755008 to
 * 2131755010.
 */
package com.jd.surdoc;

public final class R$menu {
    public static final int dmv_menu = 2131755008;
    public static final int local_dmv_menu = 2131755009;
    public static final int main = 2131755010;

    public R$menu() {
    }
}
