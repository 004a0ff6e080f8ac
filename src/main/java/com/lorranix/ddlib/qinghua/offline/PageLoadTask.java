/*
 * Handles the reply to a page request: it parses the JSON into the reader, shows the page or a
 * server message, and re-requests the page when content is missing.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.ProgressHandler;
import com.lorranix.ddlib.qinghua.common.StringUtils;

final class PageLoadTask extends ProgressHandler {

    final BookReadView readView;

    PageLoadTask(BookReadView readView, Context context) {
        super(context);
        this.readView = readView;
    }

    @Override
    protected final void onResult(Object result) {

        // 解析返回的JSON数据，获取字段
        readView.jsonData = StringUtils.toStringOrEmpty(result);
        // Parsing fills returnMessage, pageText and picUrl on the reader, which the checks below
        // read.
        BookReadView.parsePageJson(readView);

        // A non-empty server message wins over page content: the wait dialog closes and the
        // message is shown as a toast.
        if (!"".equals(readView.returnMessage)) {
            Common.currentPage = 0;
            super.onResult(result);
            Toast.makeText(readView, readView.returnMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        // Text mode needs pageText and image mode needs picUrl; an empty value counts as content
        // that is not ready yet.
        if (readView.viewMode == 0) {
            if (!"".equals(readView.pageText)) {
                Common.currentPage = 0;
                // 加载完成，关闭等待框
                super.onResult(result);
                BookReadView.showPage(readView);
            } else {
                // Common.currentPage is used as the retry counter; starting from 0 it allows up to
                // eleven re-requests, each after a one-second pause, before giving up.
                if (Common.currentPage <= 10) {
                    // 请求页面，等待一秒
                    try {
                        // The sleep runs on the thread that delivers this result, holding it for
                        // one second before the re-request.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 重新请求
                    readView.requestPage();
                    // The counter is reset to 0 on every success or give-up path so the next page
                    // starts a fresh retry count.
                    Common.currentPage += 1;
                } else {
                    // 页面请求未果，关闭等待框
                    super.onResult(result);
                    Common.currentPage = 0;
                    Toast.makeText(readView, "没请求到内容啊，点击刷新试试看！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (!"".equals(readView.picUrl)) {
                Common.currentPage = 0;
                // 加载完成，关闭等待框
                super.onResult(result);
                BookReadView.showPage(readView);
            } else {
                if (Common.currentPage <= 10) {
                    // 请求页面，等待一秒
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 重新请求
                    readView.requestPage();
                    Common.currentPage += 1;
                } else {
                    // 页面请求未果，关闭等待框
                    super.onResult(result);
                    Common.currentPage = 0;
                    Toast.makeText(readView, "没请求到内容啊，点击刷新试试看！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Errors are passed to the base handler only while its wait dialog is showing; otherwise they
     * are dropped.
     */
    @Override
    protected final void onError(String result) {
        // 仅在等待框显示时处理错误
        if (super.isDialogShowing()) {
            super.onError(result);
        }
    }
}
