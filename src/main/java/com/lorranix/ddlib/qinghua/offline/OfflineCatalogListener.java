/*
 * Neutral "目录" button of the offline resume dialog. It opens the directory screen when
 * shelf.currentBook has a chapter string, and the reader otherwise. It passes the entry's fields
 * and shelf.currentPage. The Common.lastError suffix was cleared in OfflineBookClickListener, so
 * the plain keys of the offline entry are read.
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
 * 
 */
final class OfflineCatalogListener implements DialogInterface.OnClickListener {
	final OfflineBookClickListener homeBookClickListener;

	OfflineCatalogListener(final OfflineBookClickListener paramListener){
		this.homeBookClickListener = paramListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
		 BookShelf bookShelf = homeBookClickListener.shelf;
		 String chapter = StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookchapter" + Common.lastError));
		 // The activity's own intent is retargeted and reused, so these extras are merged into the
		 // ones it already holds.
		 Intent intent = bookShelf.getIntent();

		 if (chapter.length() > 0)
		  intent.setClass(bookShelf, BookDirectoryRead.class);
		 else
		   intent.setClass(bookShelf, BookReadView.class);
		 
		 Bundle bundle = new Bundle();
		 bundle.putString("bookchapter", chapter);
		 bundle.putString("bookname", StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookname" + Common.lastError)));
		 bundle.putString("bookcode", StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookcode" + Common.lastError)));
		 bundle.putString("bookpages", StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookpages" + Common.lastError)));
		 // currentPage holds the database page when a record was found, because onItemClick set it
		 // before showing the dialog.
		 bundle.putInt("page", bookShelf.currentPage);
		 bundle.putString("KEY_FULLTXTURL", bookShelf.fulltextUrl);
		 bundle.putString("KEY_TYPE_T", bookShelf.typeId);
		 bundle.putString("KEY_LOOK_TYPE", "txt");
		 bundle.putString("json", StringUtils.toStringOrEmpty(bookShelf.currentBook.get("json" + Common.lastError)));
		 intent.putExtras(bundle);
		 bookShelf.startActivity(intent);
	}
}
