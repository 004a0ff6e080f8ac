/*
 * Touch handler shared by the detail screen's back and home buttons; it acts only when the finger
 * lifts.
 */
package com.lorranix.ddlib.qinghua.push;

import android.view.MotionEvent;
import android.view.View;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.ActivityHelper;
import com.lorranix.ddlib.qinghua.common.Common;

final class DetailsTouchListener  implements View.OnTouchListener {
	
	
	final NewsCenterDetails details;
	
	DetailsTouchListener(NewsCenterDetails details) {
		this.details = details;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final int id = view.getId();
            
            // Back closes only this screen after dropping it from the shared history list; home
            // passes that whole list to ActivityHelper.finishAll.
            if (id == R.id.newsdetailback) {
            	Common.historyList.remove(details);
 			    details.finish();
            } else if (id == R.id.newsdetailshome) {
            	ActivityHelper.finishAll(Common.historyList);
            }            
            // Consuming the up event keeps the button's own touch handling from running; other
            // actions return false, so the button still sees the press.
            return true;
        }

        return false;
    }
	
 }
