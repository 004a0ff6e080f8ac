/*
 * Handles touches on the "add category" footer and on its confirm button, both on ACTION_DOWN. A
 * touch on the footer reveals the input row. The confirm button validates the typed name and
 * inserts it when no category with that name exists. It then reloads shelf.categories, rebuilds
 * categoryItems, hides the keyboard and hides the input row.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.model.BookSort;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.BookSortDao;

/**
 * 添加分类的触摸监听
 */
final class CategoryAddTouchListener implements View.OnTouchListener {
	final BookShelf shelf;

	CategoryAddTouchListener(final BookShelf bookShelf){
		shelf = bookShelf;
	}
/**
 * touch触屏监听
 */
	public final boolean onTouch(final View v, final MotionEvent e) {
		// Only the press phase is handled; every other action falls through to return false.
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			if(v.getId() == R.id.booksortdialogfooterviewid){
				shelf.sortInputLayout.setVisibility(View.VISIBLE);
				// Consumes the footer touch; the button path returns false so its normal touch
				// handling continues.
				return true;
			}else if(v.getId() == R.id.booksortdialogbut){
				//	分类的编辑框内容
				String str = shelf.sortEditText.getText().toString();
				// The cleaned, trimmed name must be 1 to 4 characters. For example, a
				// two-character name passes, while an empty name or a five-character name shows
				// the toast.
				str = StringUtils.cleanText(str).trim();
				//长度在1-4之间
				if(str.length()>0 && str.length()<=4){
					//分类名不存在时添加
					BookSortDao categories = new BookSortDao(shelf);
					// findIdByName returning 0 means no such category exists. A duplicate name is
					// ignored silently and the input row stays open.
					if (categories.findIdByName(str) == 0) 
					{
						categories.insert(new BookSort(0, str, ""));
						shelf.categories = categories.findAll();
						// categories must be reloaded before refreshCategories, because that
						// method builds its rows from shelf.categories.
						shelf.refreshCategories();
						InputMethodManager imm = (InputMethodManager) shelf.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(shelf.sortInputLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						shelf.sortInputLayout.setVisibility(View.GONE);
					}
				}else{
					Toast.makeText(shelf, "长度允许1-4, 请重新输入！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return false;
	}
}
