/*
 * Four int constants with inline literals, declared in an order that differs from their value
 * order.
 */
package com.jd.surdoc;

public final class R$interpolator {
    public static final int accelerate_quad = 2131034112;
    public static final int decelerate_cubic = 2131034113;
    public static final int decelerate_quint = 2131034115;
    public static final int decelerate_quad = 2131034114;
}
