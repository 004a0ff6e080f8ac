/*
 * Keeps the name view of one unit row for UnitListAdapter.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.widget.TextView;

final class UnitListHolder {
    public TextView nameView;
    final UnitListAdapter adapter;

    UnitListHolder(UnitListAdapter adapter) {
        this.adapter = adapter;
    }
}
