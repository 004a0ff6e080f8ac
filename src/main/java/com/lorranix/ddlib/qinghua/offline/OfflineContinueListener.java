/*
 * "继续" button of the offline resume dialog. It dismisses the dialog and always starts BookReadView
 * at shelf.currentPage, whether or not the book has chapters. It reads the entry's fields through
 * the Common.lastError suffix, which OfflineBookClickListener cleared, so the plain keys are used.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * 
 * 继续监听
 */
final class OfflineContinueListener implements DialogInterface.OnClickListener {
	final OfflineBookClickListener homeBookClickListener;

	OfflineContinueListener(final OfflineBookClickListener paramListener){
		this.homeBookClickListener = paramListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		 BookShelf shelf = homeBookClickListener.shelf;
		 String chapter = StringUtils.toStringOrEmpty(shelf.currentBook.get("bookchapter" + Common.lastError));
		 // Reusing the activity's intent keeps any older extras that are not overwritten below.
		 Intent intent = shelf.getIntent();

		 // 继续阅读直接打开阅读页
		 intent.setClass(shelf, BookReadView.class);
		 
		 Bundle bundle = new Bundle();
		 bundle.putString("bookchapter", chapter);
		 bundle.putString("bookname", StringUtils.toStringOrEmpty(shelf.currentBook.get("bookname" + Common.lastError)));
		 bundle.putString("bookcode", StringUtils.toStringOrEmpty(shelf.currentBook.get("bookcode" + Common.lastError)));
		 bundle.putString("bookpages", StringUtils.toStringOrEmpty(shelf.currentBook.get("bookpages" + Common.lastError)));
		 // This is the page chosen in onItemClick, matching the page shown in the dialog title.
		 bundle.putInt("page", shelf.currentPage);
		 bundle.putString("KEY_FULLTXTURL", shelf.fulltextUrl);
		 bundle.putString("KEY_TYPE_T", shelf.typeId);
		 bundle.putString("KEY_LOOK_TYPE", "txt");
		 bundle.putString("json", StringUtils.toStringOrEmpty(shelf.currentBook.get("json" + Common.lastError)));
		 intent.putExtras(bundle);
		 shelf.startActivity(intent);
	}
}
