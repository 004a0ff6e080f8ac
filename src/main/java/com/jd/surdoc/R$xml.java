/*
 * Holds a single int constant identifying the settings XML resource.
 */
package com.jd.surdoc;

public final class R$xml {
    public static final int settings = 2131099648;
}
