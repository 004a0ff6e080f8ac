/*
 * ProgressBar that draws white text centred over itself: "下载中..." when textMode is 1 (the
 * default), or "progress/max" when textMode is 0. The text is rebuilt both in setProgress and in
 * every onDraw, so changing textMode takes effect on the next redraw.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 *进度表的UI
 */
public class ProgressBarUI extends ProgressBar{
	Paint paint;
	String text;
	/**
	 * Only 0 and 1 change the text; any other value leaves the previous text in place.
	 */
	public int textMode = 1;//0:进度，1：下载中
	
	private void initPaint(){
		paint = new Paint();
		paint.setColor(Color.WHITE);
	}
	
	public ProgressBarUI(Context context){
		super(context);
		initPaint();
	}
	
	public ProgressBarUI(Context context, AttributeSet attrs){
		super(context, attrs);
		initPaint();
	}
	
	public ProgressBarUI(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initPaint();
	}
	
	private void setText(int progress){
		if (textMode == 1){
			text = "下载中...";
		}else if (textMode == 0){
			// For example, progress 30 with max 120 gives "30/120".
			text = progress+"/"+this.getMax();
		}
	}
	
	protected synchronized void onDraw(Canvas canvas){
		super.onDraw(canvas);
		setText(this.getProgress());
		Rect rect = new Rect();
		// The bounds are measured relative to the baseline, so their top is negative; this is what
		// lets the centre calculation below place the baseline.
		paint.getTextBounds(text, 0, text.length(), rect);
		// Trace: width 200 and text bounds from 0 to 60 give centerX 30, so x is 70. Height 40 and
		// bounds from -20 to 4 give centerY -8, so y is 28, which puts the text's middle at 20.
		int x = this.getWidth()/2 - rect.centerX();
		int y = this.getHeight()/2 - rect.centerY();
		canvas.drawText(text, x, y, this.paint);
	}
	
	public synchronized void setProgress(int progress) {
		// The text is rebuilt before the superclass stores the new progress and redraws.
		setText(progress);
		super.setProgress(progress);
	}
}
