/*
 * Manages the book groups in t_booksort: it looks up a group id by name, lists every group, adds
 * one and deletes one by id. As in BookDao, each call opens a database through this object's own
 * helper and closes it before returning.
 */
package com.lorranix.ddlib.qinghua.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorranix.ddlib.qinghua.model.BookSort;

import java.util.ArrayList;
import java.util.List;

public final class BookSortDao {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	public BookSortDao(Context context){
		helper = new DatabaseHelper(context);
	}
	
	/** 通过分组名称获取分组Id */
	public final int findIdByName(String name){
		// 0 is returned when no group has that name; if several share it, the last id the cursor
		// yields wins.
		int id = 0;
		database = helper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select id from t_booksort where name = ?", new String[] {name});
		while (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		database.close();
		return id;
	}

	/** 查找分组 */
	public final List<BookSort> findAll(){
		database = helper.getWritableDatabase();
		// Groups come back ordered by id with only id, name and note read; an empty table gives an
		// empty list.
		Cursor cursor = database.rawQuery("select id, name, note from t_booksort order by id", new String[] { });
		List<BookSort> bookSortList = new ArrayList<BookSort>();
		while (cursor.moveToNext()) {
			BookSort bookSort = new BookSort(
					Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))), 
					cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("note")));
			bookSortList.add(bookSort);
		}
		cursor.close();
		database.close();
		return bookSortList;
	}
	
	/** 新增分组*/
	public final void insert(BookSort bookSort){
		database = helper.getWritableDatabase();
		database.execSQL("insert into t_booksort(name,note) values(?,?)",
				new Object[] { bookSort.getName(), bookSort.getNote() });
		database.close();
	}
	
	/** 删除分组*/
	public final void deleteById(Integer id){
		database = helper.getWritableDatabase();
		database.execSQL("delete from t_booksort where id = ?", new Object[] { id });
		database.close();
	}
}
