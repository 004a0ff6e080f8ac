/*
 * On touch, subtracts owner.baseViewId from the view's id and sets the shared Common.lastError to
 * "" when the result is 0 and to "1" otherwise. For example, an id equal to baseViewId gives "",
 * and baseViewId + 2 gives "1". It returns false, so the touch is not consumed.
 */
package com.lorranix.ddlib.qinghua.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class NavItemTouchListener implements View.OnTouchListener
{
    final BookshelfAdapter owner;

    NavItemTouchListener(final BookshelfAdapter owner0)
    {
        this.owner = owner0;
    }

    public final boolean onTouch(final View view0, final MotionEvent event)
    {
        final int viewID = view0.getId() - owner.baseViewId;
        if (StringUtils.toIntSafe(Integer.valueOf(viewID)) == 0)
        {
            Common.lastError = "";
        }
        else
        {
            Common.lastError = "1";
        }
        return false;
    }
}
