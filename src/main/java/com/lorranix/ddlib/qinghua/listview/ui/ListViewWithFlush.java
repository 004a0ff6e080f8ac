/*
 * Touch events drive the pull. ACTION_DOWN, or the first MOVE at the top, records startY; MOVE
 * updates the header text by distance, and UP fires the listener once when the pull passes the
 * threshold. refreshing blocks further triggers until finishRefresh, and onScroll keeps
 * lastVisiblePosition current.
 */
package com.lorranix.ddlib.qinghua.listview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：第0行为提示头。在列表顶端下拉并松开即调用OnRefreshListener，数据重新载入后调用finishRefresh。
 */
public class ListViewWithFlush extends ListView implements AbsListView.OnScrollListener {

	/** 最后一个可见行，数据重新载入后据此恢复位置 */
	public int lastVisiblePosition;

	private final TextView header;

	private final float pullDistance;

	private OnRefreshListener refreshListener;

	/**
	 * -1 means no pull is in progress: the gesture began below the top or has ended.
	 */
	private float startY = -1;

	private boolean refreshing;

	public ListViewWithFlush(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The threshold is 60 dp in pixels, for example 120 px on a density 2.0 screen.
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 15, 0, 15);
		header.setText("下拉刷新");
		// The header is not selectable, so clicks on it are not reported as an item, though it
		// still takes position 0.
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void finishRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower in the list starts counting from the point where the list
			// reaches its top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = event.getY();
			}
			if (startY >= 0 && !refreshing) {
				header.setText(event.getY() - startY > pullDistance ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && !refreshing && event.getY() - startY > pullDistance
					&& refreshListener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// Every event still goes to ListView, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Positions include the header: with firstVisibleItem 0 and 6 rows visible, this gives 5.
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
