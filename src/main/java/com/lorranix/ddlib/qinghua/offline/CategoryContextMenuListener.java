/*
 * Builds the long-press menu on the shelf list with one item per entry in shelf.categories, using
 * the category id as the item id. onContextItemSelected reads that id as the target category.
 * shelf.categories is filled by selectCategory during onCreate.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.view.ContextMenu;
import android.view.View;

import com.lorranix.ddlib.qinghua.model.BookSort;

import java.util.Iterator;

final class CategoryContextMenuListener implements View.OnCreateContextMenuListener {
	final BookShelf shelf;

	CategoryContextMenuListener(final BookShelf bookShelf){
		shelf = bookShelf;
	}

	/**
	 * 长按弹出的分类菜单
	 */
	public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {

		menu.setHeaderTitle("移动到下列某分类");
		for (Iterator it = shelf.categories.iterator(); it.hasNext();){
			
			BookSort bookSort = (BookSort) it.next();	
			
			menu.add(0, bookSort.getId(), 0, bookSort.getName());
		}

	}
}
