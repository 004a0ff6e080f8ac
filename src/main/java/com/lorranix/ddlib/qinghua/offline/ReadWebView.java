/*
 * WebView set up for showing book pages with file access, pinch and button zoom, wide viewport,
 * app cache and overlaid scrollbars.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class ReadWebView extends WebView {

    final BookReadView readView;

    /**
     * The reader is kept on the view for its callers; the context is what the WebView is built
     * with.
     */
    public ReadWebView(BookReadView readView, Context context) {
        super(context);
        this.readView = readView;

        WebSettings settings = this.getSettings();
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 设置缩放按钮
        settings.setBuiltInZoomControls(true);
        // 使用宽视口
        settings.setUseWideViewPort(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 设置缓存
        settings.setAppCacheEnabled(true);
        // 设置滚动条
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // LOAD_DEFAULT lets the WebView decide from HTTP cache headers whether to use cached
        // content.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

}
