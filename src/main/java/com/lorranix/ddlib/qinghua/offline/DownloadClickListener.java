/*
 * Handles the confirm button of the offline download dialog: it checks the book can be stored,
 * creates the book's folder on external storage, saves a cover image and records the book in the
 * local store.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.model.BookRecord;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.io.File;

final class DownloadClickListener implements DialogInterface.OnClickListener {

    final BookReadView readView;

    DownloadClickListener(BookReadView readView) {
        this.readView = readView;
    }

    public final void onClick(DialogInterface dialog, int which) {

        // The flag is set before any check, so it is 1 even when the download is refused or fails.
        readView.offlineFlag = 1;

        // 离线所需条件：bookCode,bookName不为空
        if (readView.bookCode.length() > 0 && readView.bookName.length() > 0) {
            // 读写SD卡判断
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                try {
                    // 生成离线图书存放路径,格式为"sdcard/ddliboffinebook/bookCode_bookName"
                    String path = Environment.getExternalStorageDirectory() + File.separator + "ddliboffinebook" + File.separator;
                    // The folder key is bookCode + "_" + bookName; for code 123 and name Foo the
                    // folder is ddliboffinebook/123_Foo under external storage.
                    File file = new File(path + readView.bookCode + "_" + readView.bookName);
                    // An existing folder is taken to mean the book was already downloaded, so only
                    // a newly created folder leads to a cover and a record.
                    if (!file.exists()) {
                        file.mkdirs();

                        // 设置书图标路径
                        readView.label = file.getPath() + File.separator + "_cover.jpg";
                        String coverUrl = StringUtils.cleanText(readView.extras.getString("COVER_URL"));
                        // A URL of length 0 or 1 is treated as absent and the bundled cover is
                        // saved directly.
                        if (coverUrl.length() > 1) {
                            // 异步下载封面，完成后保存到label
                            new HttpRequestTask(readView.loadHandler).get(coverUrl);
                        } else {
                            // 直接获取无图封面Bitmap,然后保存,避免了网络步骤
                            Bitmap coverBitmap = BitmapFactory.decodeResource(readView.resources, R.drawable.unknow_cover);
                            Common.saveBitmapAsJpeg(coverBitmap, readView.label);
                        }

                        // The record's total page count and timestamp are stored as strings; the
                        // timestamp is the current time in milliseconds.
                        BookRecord bookRecord = new BookRecord(null, readView.bookCode + "_" + readView.bookName, 5, readView.bookCode, readView.bookName, readView.typeId, readView.fullTextUrl, String.valueOf(readView.totalPages),
                                "1", readView.chapter, String.valueOf(System.currentTimeMillis()));
                        // 保存离线图书记录
                        readView.bookStore.insert(bookRecord);
                    } else {
                        // The toast reports that the book is already downloaded.
                        Toast.makeText(readView, "此书已经下载过 不需重复下载", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception from folder creation, cover saving or the insert ends up here,
                    // and the dialog is still closed below.
                    Toast.makeText(readView, "文件创建异常 请检查SD卡是否异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(readView, "SD卡读写异常 无法下载", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(readView, "此书不提供下载", Toast.LENGTH_SHORT).show();
        }

        // 关闭对话框并刷新页面
        dialog.dismiss();
        // The dialog is dismissed and the page refreshed on every path, whether the download was
        // accepted or refused.
        readView.refreshPage();
    }
}
