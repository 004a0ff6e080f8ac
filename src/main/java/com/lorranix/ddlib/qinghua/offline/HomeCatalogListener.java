/*
 * Neutral "目录" button of the shelf resume dialog. It opens the directory screen when
 * shelf.currentBook has a chapter string, and the reader otherwise. It passes the book's fields
 * and shelf.currentPage, which is the page already chosen in HomeBookClickListener.onItemClick.
 * Keys use the Common.lastError suffix, as in the row click.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * 
 * 目录监听
 */
final class HomeCatalogListener implements DialogInterface.OnClickListener {
	final HomeBookClickListener listener;

	HomeCatalogListener(final HomeBookClickListener paramListener){
		this.listener = paramListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		BookShelf bookShelf = listener.shelf;
		String chapter = StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookchapter" + Common.lastError));
		// Reuses the activity's own intent, so these extras are merged into the ones it already
		// holds.
		Intent intent = bookShelf.getIntent();

		if (chapter.length() > 0)
			intent.setClass(bookShelf, BookDirectoryRead.class);
		else
			intent.setClass(bookShelf, BookReadView.class);
		Bundle bundle = new Bundle();
		bundle.putString("bookchapter", chapter);// 章节

		bundle.putString("bookname",StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookname" + Common.lastError)));// 书籍名称

		bundle.putString("bookcode",StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookcode" + Common.lastError)));// 书籍code

		bundle.putString("bookpages",StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookpages"+ Common.lastError)));// 页数

		// currentPage already holds the database page when the book has a record, because
		// onItemClick replaced it before showing the dialog.
		bundle.putInt("page", bookShelf.currentPage);

		bundle.putString("KEY_FULLTXTURL", bookShelf.fulltextUrl);

		bundle.putString("KEY_TYPE_T", bookShelf.typeId);

		bundle.putString("KEY_LOOK_TYPE", "txt");
		// 书籍列表
		bundle.putString("json",StringUtils.toStringOrEmpty(bookShelf.currentBook.get("json"+ Common.lastError)));
		intent.putExtras(bundle);
		bookShelf.startActivity(intent);
	}
}
