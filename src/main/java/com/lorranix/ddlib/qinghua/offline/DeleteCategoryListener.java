/*
 * Positive-button handler of the delete-category dialog. It removes the row from sortAdapter,
 * moves every book of that category to category 5, deletes the category, then dismisses the dialog
 * and shows a toast.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorranix.ddlib.qinghua.model.BookRecord;
import com.lorranix.ddlib.qinghua.model.BookSort;
import com.lorranix.ddlib.qinghua.dao.BookSortDao;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 删除分类监听
 * 
 */
final class DeleteCategoryListener implements DialogInterface.OnClickListener {
	final BookShelf shelf;
	private final int position;

	DeleteCategoryListener(final BookShelf bookShelf, int paramInt){
		shelf = bookShelf;
		position = paramInt;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// shelf.categories is not changed here, so the same position still finds this category's
		// id on the next line.
		shelf.sortAdapter.removeItem(this.position);
		shelf.sortAdapter.notifyDataSetChanged();
		int sortId = ((BookSort) shelf.categories.get(this.position)).getId();
		//分类下目录所有书籍
		List records = shelf.database.findAllBySortId(sortId);
		
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			BookRecord entry = (BookRecord) iterator.next();
			
			entry.setBookSortId(5);//归到“其他”分类
			
			shelf.database.updateSortId(entry);
		}
		BookSortDao catdb = new BookSortDao(shelf);
		// The category is deleted only after its books have been reassigned.
		catdb.deleteById(Integer.valueOf(sortId));
		dialog.dismiss();
		Toast.makeText(shelf, "删除分类完成，此分类下图书已经归到 其他 分类下",Toast.LENGTH_SHORT).show();
	}
}
