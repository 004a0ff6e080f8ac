/*
 * Handles taps in the flat offline list, mirroring the shelf row click. It stores the entry in
 * shelf.currentBook and clears Common.lastError. Because offline entries use unsuffixed keys, that
 * makes every suffixed lookup here and in the Offline* dialog listeners read the plain keys. A
 * saved page past 1 opens the resume dialog; otherwise the directory screen or the reader starts
 * directly.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.model.BookRecord;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.Map;

final class OfflineBookClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 离线书籍项点击监听
	 */
	final BookShelf shelf;

	OfflineBookClickListener(final BookShelf bookShelf){
		shelf = bookShelf;
	}

	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		Map book = (Map) shelf.offlineItems.get(position);
		shelf.currentBook = book;
		// Must be cleared before the suffixed lookups below and before the dialog listeners run,
		// or they would look up keys these maps do not have.
		Common.lastError = "";
		AlertDialog.Builder dialog = new AlertDialog.Builder(shelf);
		shelf.currentPage = StringUtils.toIntSafe(book.get("bookstate"));
		BookRecord bookRecord = shelf.database.findByBookCode(StringUtils.toStringOrEmpty(book.get("bookcode")));
		// The database page takes precedence; the map's page is the fallback when no record
		// matches the book code.
		int state = bookRecord != null ? StringUtils.toIntSafe(bookRecord.getPage()) : shelf.currentPage;
		if((bookRecord != null && state > 1) || shelf.currentPage > 1){
			shelf.currentPage = state;
			dialog.setTitle("您上次阅读到 【" + shelf.currentPage + "】页是否继续");
			dialog.setPositiveButton("继续", new OfflineContinueListener(this));

			// The catalog button needs a chapter string longer than 1 character; the direct open
			// below switches to the directory screen for any non-empty one.
			if (StringUtils.toStringOrEmpty(book.get("bookchapter" + Common.lastError)).length() > 1) {
				dialog.setNeutralButton("目录", new OfflineCatalogListener(this));
			}
			dialog.setNegativeButton(R.string.cancle, new OfflineCancelListener(this));
			dialog.create().show();
		} else {
			// Reuses the activity's own intent, retargeted, so the extras are merged into it.
			Intent intent = shelf.getIntent();
			if (StringUtils.toStringOrEmpty(book.get("bookchapter" + Common.lastError)).length() > 0)
				intent.setClass(shelf, BookDirectoryRead.class);
			else
				intent.setClass(shelf, BookReadView.class);
			Bundle bundle = new Bundle();
			String chapter = StringUtils.toStringOrEmpty(book.get("bookchapter" + Common.lastError));

			bundle.putString("bookchapter", chapter);

			bundle.putString("bookname", StringUtils.toStringOrEmpty(book.get("bookname" + Common.lastError)));

			bundle.putString("bookcode", StringUtils.toStringOrEmpty(book.get("bookcode" + Common.lastError)));

			bundle.putString("bookpages", StringUtils.toStringOrEmpty(book.get("bookpages" + Common.lastError)));

			bundle.putInt("page", shelf.currentPage);

			bundle.putString("KEY_FULLTXTURL", shelf.fulltextUrl);

			bundle.putString("KEY_TYPE_T", shelf.typeId);

			bundle.putString("KEY_LOOK_TYPE", "txt");

			bundle.putString("json", StringUtils.toStringOrEmpty(book.get("json" + Common.lastError)));
			intent.putExtras(bundle);
			shelf.startActivity(intent);
		}
	}
}
