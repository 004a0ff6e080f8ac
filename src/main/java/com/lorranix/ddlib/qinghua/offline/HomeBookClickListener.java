/*
 * Handles taps on shelf rows. It stores the row map in shelf.currentBook and works out the page
 * the book was last read to. If that page is past 1, it shows a resume dialog whose listeners read
 * currentBook and currentPage back from the shelf. Otherwise it starts the directory screen or the
 * reader directly. Map keys carry the Common.lastError suffix, which selects which book of the
 * two-book row is read.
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

/**
 * 
 * 书架书籍点击监听
 * 
 */
final class HomeBookClickListener implements AdapterView.OnItemClickListener {
	final BookShelf shelf;

	HomeBookClickListener(final BookShelf bookShelf){
		shelf = bookShelf;
	}

	/**
	 * 书架书籍项点击事件
	 */
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		Map book = (Map) shelf.shelfItems.get(position);
		shelf.currentBook = book;
		AlertDialog.Builder dialog = new AlertDialog.Builder(shelf);
		// The page saved in the row map is the fallback when no database record exists.
		shelf.currentPage = StringUtils.toIntSafe(book.get("bookstate" + Common.lastError));
		
		BookRecord bookRecord = shelf.database.findByBookCode(StringUtils.toStringOrEmpty(book.get("bookcode" + Common.lastError)));
		// A database record's page takes precedence over the page in the map.
		int state = bookRecord != null ? StringUtils.toIntSafe(bookRecord.getPage()) : shelf.currentPage;
		// Trace: a database page of 12 opens the dialog titled with 12. A record at page 1 with a
		// map page of 5 also opens the dialog, but currentPage becomes 1. Page 1 on both sides
		// opens the book directly.
		if((bookRecord != null && state > 1) || shelf.currentPage > 1){//判断曾阅读过此书
			shelf.currentPage = state;
			dialog.setTitle("您上次阅读到 【" + shelf.currentPage + "】页是否继续");
			dialog.setPositiveButton("继续", new HomeContinueListener(this));
			//判断是否存在目录
			if (StringUtils.toStringOrEmpty(book.get("bookchapter" + Common.lastError)).length() > 1) {
				dialog.setNeutralButton("目录",new HomeCatalogListener(this));
			}
			dialog.setNegativeButton(R.string.cancle, new HomeCancelListener(this));
			dialog.create().show();
		} else {//之前没有阅读过此书直接跳转到页面
			// The activity's own intent is retargeted and reused, so the extras are merged into
			// the extras it already carries.
			Intent intent = shelf.getIntent();
			if (StringUtils.toStringOrEmpty(book.get("bookchapter" + Common.lastError)).length() > 0) {
				intent.setClass(shelf, BookDirectoryRead.class);
			} else{
				intent.setClass(shelf, BookReadView.class);	
	       }
			Bundle bundle = new Bundle();
			String chapter = StringUtils.toStringOrEmpty(book.get("bookchapter" + Common.lastError));
			bundle.putString("bookchapter", chapter);
			bundle.putString("bookname",StringUtils.toStringOrEmpty(book.get("bookname" + Common.lastError)));
			bundle.putString("bookcode",StringUtils.toStringOrEmpty(book.get("bookcode" + Common.lastError)));
			bundle.putString("bookpages",StringUtils.toStringOrEmpty(book.get("bookpages" + Common.lastError)));
			bundle.putInt("page", shelf.currentPage);
			bundle.putString("KEY_FULLTXTURL", shelf.fulltextUrl);
			bundle.putString("KEY_TYPE_T", shelf.typeId);
			bundle.putString("KEY_LOOK_TYPE", "txt");
			//书籍列表
			bundle.putString("json", StringUtils.toStringOrEmpty(book.get("json" + Common.lastError)));
			intent.putExtras(bundle);
			shelf.startActivity(intent);
		}
	}
}
