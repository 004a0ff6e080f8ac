/*
 * Keeps the app's module list in t_function and maps each row to a DownloadInfo. It can find one
 * module by fid, list visible (isshow 1) or hidden (isshow 0) modules, optionally filtered by
 * type, list modules above a given fid, switch visibility and insert. The queries open a readable
 * database, and every method wraps its work in try/catch/finally: an exception inside the try is
 * printed rather than thrown, and the database is closed in finally, so callers see a failure only
 * as a null or partial result.
 */
package com.lorranix.ddlib.qinghua.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorranix.ddlib.qinghua.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

//模块列表
public final class FunctionDao {
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	public FunctionDao(Context context){
		helper = new DatabaseHelper(context);
	}
	
	/**
	 * Argument order must follow the DownloadInfo constructor: id, name, fid, isshow, note, icon,
	 * type, url, description; each column is found by name, so the select * column order does not
	 * matter.
	 */
	private static DownloadInfo cursorToFunction(Cursor cursor){
		DownloadInfo function = new DownloadInfo(
				cursor.getInt(cursor.getColumnIndex("id")), 
				cursor.getString(cursor.getColumnIndex("name")),
				cursor.getInt(cursor.getColumnIndex("fid")),
				cursor.getInt(cursor.getColumnIndex("isshow")),
				cursor.getString(cursor.getColumnIndex("note")),
				cursor.getString(cursor.getColumnIndex("icon")),
				cursor.getString(cursor.getColumnIndex("type")),
				cursor.getString(cursor.getColumnIndex("url")),
				cursor.getString(cursor.getColumnIndex("description")));
		return function;
	}
	
	/** 通过fid模块号查找一个模块 */
	public final DownloadInfo findByFid(int fid){
		// Stays null if no row has this fid or the query fails; with several matches the last row
		// read is returned.
		DownloadInfo function = null;
		Cursor cursor = null;
		try{	
			database = helper.getReadableDatabase();
			cursor = database.rawQuery("select * from t_function where fid = ?", new String[] {String.valueOf(fid)});
			while (cursor.moveToNext()) {
				function = cursorToFunction(cursor);
			}
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            if (cursor != null) {
            	cursor.close();
            }
            database.close();
        }
		return function;
	}
	
	/** 获取所设置为可用的模块 */
	public final List findVisible(){
		// Starts as null and becomes a list only after the query has run, so a failure before that
		// returns null, while no matching rows return an empty list.
		List<DownloadInfo> functionList = null;
		Cursor cursor = null;
		try{	
			database = helper.getReadableDatabase();
			cursor = database.rawQuery("select * from t_function where isshow = 1", new String[] { });
			functionList = new ArrayList<DownloadInfo>();
			// If reading fails partway through, the rows already added are still returned.
			while (cursor.moveToNext()) {
				functionList.add(cursorToFunction(cursor));
			}
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            if (cursor != null) {
            	cursor.close();
            }
            database.close();
        }
		return functionList;
	}
	
	/** 获取fid大于指定值的所有模块 */
	public final List findByFidGreaterThan(String minId){
		List<DownloadInfo> functionList = null;
		Cursor cursor = null;
		try{	
			database = helper.getReadableDatabase();
			// minId is bound as the value of the comparison, so for example "3" selects the
			// modules whose fid is greater than 3.
			cursor = database.rawQuery("select * from t_function where fid > ?", new String[] {minId});
			functionList = new ArrayList<DownloadInfo>();
			while (cursor.moveToNext()) {
				functionList.add(cursorToFunction(cursor));
			}
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            if (cursor != null) {
            	cursor.close();
            }
            database.close();
        }
		return functionList;
	}
	
	
	//修改模块是否显示
	public final void updateVisibility(int fid, int isshow){
		try{	
			// Sets isshow on every row with this fid without checking the value; findVisible and
			// findHidden read only 1 and 0, so any other value puts the module in neither list.
			database = helper.getWritableDatabase();
			database.execSQL("update t_function set isshow = ? where fid = ?", 
					new Object[] {isshow, fid});
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            database.close();
        }
	}
	
	//增加模块
	public final void insert(DownloadInfo function){
		// Callers insert only fids not yet stored: fid is UNIQUE, so a repeat is refused.
		try{
			database = helper.getWritableDatabase();
			// Any failure of the insert is only printed, so the caller cannot tell whether the row
			// was added.
			database.execSQL(
					"insert into t_function(name,fid,isshow,note,icon,type,url,description) values(?,?,?,?,?,?,?,?)",
					new Object[] { function.getName(), function.getFid(), function.getIsShow(), function.getNote(),function.getIcon(), function.getType(), function.getUrl(), function.getDescription() });
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            database.close();
        }
	}
	
	/** 获取所设置为隐藏的模块 */
	public final List findHidden(){
		List<DownloadInfo> functionList = null;
		Cursor cursor = null;
		try{	
			database = helper.getReadableDatabase();
			// Same as findVisible but with isshow = 0, with the same rule of null on an early
			// failure and an empty list when nothing matches.
			cursor = database.rawQuery("select * from t_function where isshow = 0", new String[] { });
			functionList = new ArrayList<DownloadInfo>();
			while (cursor.moveToNext()) {
				functionList.add(cursorToFunction(cursor));
			}
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            if (cursor != null) {
            	cursor.close();
            }
            database.close();
        }
		return functionList;
	}
	
	/** 按类型获取所设置为可用的模块 */
	public final List findVisibleByType(String type){
		List<DownloadInfo> functionList = null;
		Cursor cursor = null;
		try{	
			database = helper.getReadableDatabase();
			// Both filters must hold, and type must equal the bound text exactly.
			cursor = database.rawQuery("select * from t_function where isshow = 1 and type = ?", new String[] { type });
			functionList = new ArrayList<DownloadInfo>();
			while (cursor.moveToNext()) {
				functionList.add(cursorToFunction(cursor));
			}
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            if (cursor != null) {
            	cursor.close();
            }
            database.close();
        }
		return functionList;
	}
	
	/** 按类型获取所设置为隐藏的模块 */
	public final List findHiddenByType(String type){
		List<DownloadInfo> functionList = null;
		Cursor cursor = null;
		try{	
			database = helper.getReadableDatabase();
			// Same as findVisibleByType but for hidden modules, returning null when the query
			// fails before the list is created.
			cursor = database.rawQuery("select * from t_function where isshow = 0 and type = ?", new String[] { type });
			functionList = new ArrayList<DownloadInfo>();
			while (cursor.moveToNext()) {
				functionList.add(cursorToFunction(cursor));
			}
		}catch (Exception e) {  
            e.printStackTrace();  
        } finally{  
            if (cursor != null) {
            	cursor.close();
            }
            database.close();
        }
		return functionList;
	}
}
