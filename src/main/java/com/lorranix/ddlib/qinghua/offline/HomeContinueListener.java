/*
 * "继续" button of the shelf resume dialog. It dismisses the dialog and always starts BookReadView,
 * even for books with chapters. It passes the fields of shelf.currentBook, read with the
 * Common.lastError key suffix, and the resume page stored in shelf.currentPage.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

/**
 * 
 * 继续阅读监听
 */
final class HomeContinueListener implements DialogInterface.OnClickListener {
	final HomeBookClickListener homeBookClickListener;

	HomeContinueListener(final HomeBookClickListener homebookClickListener){
		this.homeBookClickListener = homebookClickListener;
	}
	/**
	 * 点击继续事件处理
	 */
	public final void onClick(DialogInterface dialog, int which) {
		    dialog.dismiss();
		    BookShelf bookShelf = homeBookClickListener.shelf;
			String chapter = StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookchapter"	+ Common.lastError));
			// The activity's own intent is retargeted, so extras from earlier launches stay unless
			// they are overwritten here.
			Intent intent = bookShelf.getIntent();
			
			// 继续阅读直接打开阅读页
			intent.setClass(bookShelf, BookReadView.class);
			Bundle bundle = new Bundle();
			
			bundle.putString("bookchapter", chapter);//章节
			
			bundle.putString("bookname", StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookname"+ Common.lastError)));//书籍名称
			
			bundle.putString("bookcode",StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookcode" + Common.lastError)));//书籍code
			
			bundle.putString("bookpages",StringUtils.toStringOrEmpty(bookShelf.currentBook.get("bookpages" + Common.lastError)));//页数
			
			// This is the page picked in onItemClick, so reading resumes where the dialog title
			// said it would.
			bundle.putInt("page", bookShelf.currentPage);
			
			bundle.putString("KEY_FULLTXTURL", bookShelf.fulltextUrl);

			bundle.putString("KEY_TYPE_T", bookShelf.typeId);
			
			bundle.putString("KEY_LOOK_TYPE", "txt");
			//书籍列表
			bundle.putString("json",StringUtils.toStringOrEmpty(bookShelf.currentBook.get("json" + Common.lastError)));//json书籍信息
			intent.putExtras(bundle);
			bookShelf.startActivity(intent);
	}
}
