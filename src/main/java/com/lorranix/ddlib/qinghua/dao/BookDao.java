/*
 * Stores book records in the t_booksorts table, with lookups by book code and by group, a count
 * per group, inserts, deletes and updates of the group and page fields. Each call that reaches the
 * table opens a database through this object's own DatabaseHelper, runs one statement and closes
 * the database before returning. The database field only holds the connection for the length of
 * that call, so no connection stays open between calls.
 */
package com.lorranix.ddlib.qinghua.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorranix.ddlib.qinghua.model.BookRecord;

import java.util.ArrayList;
import java.util.List;

public final class BookDao {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	public BookDao(Context context){
		helper = new DatabaseHelper(context);
	}
	
	/** 通过书本编码查找一本书 */
	public final BookRecord findByBookCode(String bookcode){
		// Reads also go through getWritableDatabase; if several rows share the code, the loop
		// keeps overwriting, so the last row the cursor yields is returned, and null when none
		// match.
		database = helper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select * from t_booksorts where bookcode = ?", new String[] {bookcode});
		BookRecord bookRecord = null;
		while (cursor.moveToNext()) {
			bookRecord = new BookRecord(
					cursor.getInt(cursor.getColumnIndex("id")), 
					cursor.getString(cursor.getColumnIndex("name")),
					cursor.getInt(cursor.getColumnIndex("booksort_id")),
					cursor.getString(cursor.getColumnIndex("bookcode")),
					cursor.getString(cursor.getColumnIndex("bookname")),
					cursor.getString(cursor.getColumnIndex("typeid")),
					cursor.getString(cursor.getColumnIndex("fulltexturl")),
					cursor.getString(cursor.getColumnIndex("bookpages")),
					cursor.getString(cursor.getColumnIndex("page")),
					cursor.getString(cursor.getColumnIndex("bookchapter")),
					cursor.getString(cursor.getColumnIndex("downdate")));
		}
		cursor.close();
		database.close();
		return bookRecord;
	}

	
	/** 通过分组id查找所有的书本 */
	public final List<BookRecord> findAllBySortId(int id){
		database = helper.getWritableDatabase();
		// Rows come back ordered by id, and a group with no books gives an empty list rather than
		// null.
		Cursor cursor = database.rawQuery("select * from t_booksorts where booksort_id = ?  order by id", new String[] {String.valueOf(id)});
		List<BookRecord> bookRecordList = new ArrayList<BookRecord>();
		while (cursor.moveToNext()) {
			BookRecord bookRecord = new BookRecord(
					Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))), 
					cursor.getString(cursor.getColumnIndex("name")),
					Integer.valueOf(cursor.getInt(cursor.getColumnIndex("booksort_id"))),
					cursor.getString(cursor.getColumnIndex("bookcode")),
					cursor.getString(cursor.getColumnIndex("bookname")),
					cursor.getString(cursor.getColumnIndex("typeid")),
					cursor.getString(cursor.getColumnIndex("fulltexturl")),
					cursor.getString(cursor.getColumnIndex("bookpages")),
					cursor.getString(cursor.getColumnIndex("page")),
					cursor.getString(cursor.getColumnIndex("bookchapter")),
					cursor.getString(cursor.getColumnIndex("downdate")));
			bookRecordList.add(bookRecord);
		}
		cursor.close();
		database.close();
		return bookRecordList;
	}
	
	/** 保存书本录*/
	public final void insert(BookRecord bookRecord){
		// The ten values come from the record's getters in the order of the column list; nothing
		// is returned, so the caller does not learn the new row's id here.
		database = helper.getWritableDatabase();
		// id is not inserted, so it takes the table's default.
		database.execSQL(
				"INSERT INTO t_booksorts(name, booksort_id, bookcode, bookname, typeid, fulltexturl, bookpages, page, bookchapter, downdate) values(?,?,?,?,?,?,?,?,?,?)",
				new Object[]{bookRecord.getName(), bookRecord.getBookSortId(), bookRecord.getBookCode(), bookRecord.getBookName(),bookRecord.getTypeId(),
				bookRecord.getFullTextUrl(),bookRecord.getBookPages(),bookRecord.getPage(),bookRecord.getBookChapter(),bookRecord.getDownDate()});
		database.close();
	}
	
	/** 通过分组ID,查找一共有多少条数据 */
	public final int countBySortId(int id){
		// Stays 0 when the cursor yields no row; the query names count(id) as cid, which is the
		// column the loop reads.
		int count = 0;
		database = helper.getWritableDatabase();
		Cursor cursor = database.rawQuery("select count(id) cid from t_booksorts where booksort_id = ?", new String[] {String.valueOf(id)});
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("cid"));
		}
		cursor.close();
		database.close();
		return count;
	}
	
	/** 换分组  */
	public final void updateSortId(BookRecord bookRecord){
		// A null record is ignored without opening the database; otherwise only booksort_id
		// changes, on the row whose id equals the record's id.
		if(bookRecord != null){
			database = helper.getWritableDatabase();
			database.execSQL("update t_booksorts set booksort_id = ? where id = ?", 
					new Object[] {bookRecord.getBookSortId(),bookRecord.getId()});
			database.close();
		}
	}

	/** 删除一本书本 */
	public final void deleteById(int id){
		database = helper.getWritableDatabase();
		// Removes the rows whose id equals the argument; an id with no match leaves the table
		// unchanged.
		database.execSQL("delete from t_booksorts where id = ?", new Object[] { id });
		database.close();
	}
	
	
	/** 更新一本书本的页数，及当前页 */
	public final void updatePages(BookRecord bookRecord){
		// A null record does nothing; otherwise page and bookPages of the row matching the
		// record's id take the record's values, and every other column is left as it was.
		if(bookRecord != null){
			database = helper.getWritableDatabase();
			database.execSQL("update t_booksorts set page = ?, bookPages = ? where id = ?", 
					new Object[] {bookRecord.getPage(), bookRecord.getBookPages(), bookRecord.getId()});
			database.close();
		}
	}
}
