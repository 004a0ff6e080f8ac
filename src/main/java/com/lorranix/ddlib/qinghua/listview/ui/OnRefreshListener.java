/*
 * Declares one no-argument callback, onRefresh, for an implementer to fill with its own refresh
 * work.
 */
package com.lorranix.ddlib.qinghua.listview.ui;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
	void onRefresh();
}
