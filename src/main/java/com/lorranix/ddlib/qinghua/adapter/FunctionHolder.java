package com.lorranix.ddlib.qinghua.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View references for one function row, plus iconKey, the icon URL of the function the row shows
 * ("" for none), which IconLoadThread downloads.
 */
public final class FunctionHolder
{
    final FunctionListAdapter owner;

    public ImageView rightArrowView;

    public String iconKey;

    public ImageView iconView;

    public ProgressBar progressBar;

    public TextView nameView;

    public FunctionHolder(final FunctionListAdapter owner0)
    {
        this.owner = owner0;
        this.progressBar = null;
        this.iconView = null;
        this.rightArrowView = null;
        this.nameView = null;
        this.iconKey = null;
    }
}
