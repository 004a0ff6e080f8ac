/*
 * Creates and migrates the app's local SQLite database through Android's SQLiteOpenHelper. On a
 * fresh install onCreate builds five tables and seeds three of them: the function list, the
 * search-module list and the book categories. On a device holding an older schema version,
 * onUpgrade rebuilds the function list from scratch. It carries the other four tables across by
 * renaming each aside, recreating it with the current schema and copying the rows back. The same
 * DDL strings are repeated in onCreate, the upgrade path and each fallback branch, so a column
 * change must be made in every copy.
 */
package com.lorranix.ddlib.qinghua.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opened through the inherited getReadableDatabase or getWritableDatabase. On first open the
 * framework compares the file's stored user version with the one passed to the constructor, then
 * calls onCreate or onUpgrade as needed.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// The file name and schema version are fixed here. Raising 361 makes existing installs run
		// onUpgrade on their next open. A stored version above this one reaches the default
		// onDowngrade, which throws because it is not overridden here. The null factory means
		// default cursors.
		super(context, "ddlib.db", null, 361);
	}

	/**
	 * Runs only when the file has no schema version yet, inside a transaction the framework opens.
	 * If any statement throws, everything rolls back and no version is stored, so onCreate runs
	 * again on the next open.
	 */
	@Override
	public final void onCreate(SQLiteDatabase database) {
		// fid is UNIQUE, so every seeded row needs a distinct fid; a repeated value makes its
		// insert throw and aborts the whole create. isshow falls back to 0 when omitted, and note
		// and icon are never set here, so they stay NULL.
		database.execSQL("CREATE TABLE t_function (id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(30),fid INT NOT NULL UNIQUE,isshow INT DEFAULT (0),note VARCHAR(50),icon TEXT,type VARCHAR(30),url TEXT,description TEXT)");
		// The seven rows through fid 7 are inserted with isshow 1 and the rest with 0. Ids come
		// from AUTOINCREMENT in insert order, so id and fid drift apart: fid 11 is the tenth
		// insert and gets id 10.
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('文献检索',1,1, 'system' , '文献检索 能给您提供馆藏、图书、期刊、论文等内容的检索、预约和阅读等功能')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('条码扫描',2,1, 'system' , '条码扫描 能够通过摄像头扫面图书条码 并进行图书搜索')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('当前借阅',3,1, 'system' , '当前借阅 可以查询当前借阅列表')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('新闻公告',4,1, 'system' , '新闻公告 可以查看最新消息')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('个人中心',5,1, 'system' , '个人中心 可以进行注销帐号、背景设置等操作')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('本地书库',6,1, 'system' , '本地书库 可以对下载的图书 进行离线阅读')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('建议',7,1, 'system' , '建议 可以对我们的产品提出您的宝贵建议')");
		// 暂不开放
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('我的浏览',8,0, 'system' , '我的浏览 可以查看您的浏览历史记录')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('我的搜索',9,0, 'system' , '我的搜索 可以查看您的搜索历史记录')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('借阅历史',11,0, 'system' , '借阅历史 可以查询您的借阅历史记录')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('我的收藏',14,0, 'system' , '我的收藏 可以查询您的收藏和书签 并进行编辑')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('消息中心',15,0, 'system' , '消息中心 可以查看系统推送过来的最新消息')");
		
		// type takes 'system', 'browser' or 'application' in these seeds. The fids skip 10, 12, 13
		// and 16, and the last three are inserted as 17, 19, 18, so ordering by id and ordering by
		// fid give different sequences.
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('百度文库',17,0, 'browser', '百度文库 可以通过平台访问百度文库')");
		// This is the only seed row that fills url; every other row leaves it NULL.
		database.execSQL("insert into t_function(name,fid,isshow,type,url, description) values('明德小图',19,0, 'application', 'http://library.example/m/robot.apk', '明德小图 明德大学图书馆智能机器人小图')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('云空间',18,0, 'application', '云空间 您可通过任何联网的设备，随时随地访问，评论，签名您的文档，随时随地备份您的照片，音乐，视频。 ')");
		// t_searchmodulelist
		database.execSQL("CREATE TABLE t_searchmodulelist(id INTEGER PRIMARY KEY AUTOINCREMENT, unitid INTEGER NOT NULL, showname VARCHAR(30) NOT NULL, selectconditionmap VARCHAR(100) NOT NULL,radioconditionmap VARCHAR(100), selectdefault VARCHAR(30) NOT NULL, radiodefault VARCHAR(30), searchurl VARCHAR(300) NOT NULL, mySearchURL VARCHAR(300) NOT NULL, myBrowseURL VARCHAR(300) NOT NULL, myFavoritesURL VARCHAR(300) NOT NULL, readerAdviceURL VARCHAR(300) NOT NULL, sortno INTEGER NOT NULL, supportchenSearch CHAR(1) NOT NULL, typeID VARCHAR(10) NOT NULL, userType VARCHAR(100))");
		// Four search modules, all with unitid 43 and sortno 1 to 4. selectconditionmap is a
		// brace-wrapped list of label:key pairs, and selectdefault names one pair as label-key.
		// The radio fields and userType are seeded as empty strings, and supportchenSearch is 'N'
		// on every row.
		database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'馆藏','{关键词:keyword,题名:title,作者:author,主题:topic,索书号:index,ISBN/ISSN:isbn/issn\"}','','关键词-keyword','','http://mobile.library.example/ddlib/opac.json', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',1,'N','80','')");
		// searchurl carries a tid query value equal to this row's typeID (24); the rows for typeID
		// 46 and 2 follow the same pairing. The first row instead uses its own endpoint with
		// typeID '80'.
		database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'文章','{全部:all,题名:title,作者:author,刊名:parent_name,ISSN:isbn_issn,关键词:keyword,简介:summary}','','全部-all','','http://mobile.library.example/ddlib/query.json?tid=24', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',2,'N','24','')");
		database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'电子书','{全部:all,著者:author,题名:title,主题:keyword,ISBN:isbn_issn}','','全部-all','','http://mobile.library.example/ddlib/query.json?tid=46', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',3,'N','46','')");
		database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'学位论文','{全部:all,作者:author,题名:title,关键词:keyword,摘要:summary}','','全部-all','','http://mobile.library.example/ddlib/query.json?tid=2', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',4,'N','2','')");
		// t_user
		database.execSQL("CREATE TABLE t_user(id INTEGER PRIMARY KEY AUTOINCREMENT, unitID INTEGER NOT NULL, userID INTEGER NOT NULL, uid VARCHAR(100) NOT NULL, pwd VARCHAR(100), userName VARCHAR(100), lastSendCert VARCHAR(100), authorityCode VARCHAR(100), authCode VARCHAR(100), phoneNum VARCHAR(15), isStarted CHAR(1))");
		// t_user above is created with no rows. Category ids 1 to 5 are written explicitly rather
		// than left to AUTOINCREMENT, so they are fixed values that booksort_id in t_booksorts can
		// hold.
		database.execSQL("CREATE TABLE t_booksort(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(30) NOT NULL, note VARCHAR(100))");
		database.execSQL("insert into t_booksort(id,name,note) values(1,'图书', '')");
		database.execSQL("insert into t_booksort(id,name,note) values(2,'期刊', '')");
		database.execSQL("insert into t_booksort(id,name,note) values(3,'论文', '')");
		database.execSQL("insert into t_booksort(id,name,note) values(4,'多媒体', '')");
		database.execSQL("insert into t_booksort(id,name,note) values(5,'其他', '')");
		// Starts empty. booksort_id is NOT NULL but declares no foreign key, so SQLite does not
		// check it against t_booksort. Page counts and positions are stored as text, not integers.
		database.execSQL("CREATE TABLE t_booksorts(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(50) NOT NULL, booksort_id INTEGER NOT NULL, bookcode VARCHAR(50) NOT NULL, bookname VARCHAR(50) NOT NULL, typeid VARCHAR(50) NOT NULL, fulltexturl TEXT, bookpages VARCHAR(10) NOT NULL, page VARCHAR(10) NOT NULL, bookchapter TEXT, downdate VARCHAR(200))");
	}

	/**
	 * Runs when the stored version is below 361. oldVersion and newVersion are never read, so an
	 * upgrade from any older version performs the same steps. Like onCreate, it runs inside one
	 * framework transaction: an exception that escapes rolls all of it back and leaves the old
	 * version stored.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// 同步表数据
		// t_function
		database.execSQL("DROP TABLE t_function");
		// Dropping and reseeding replaces any rows or isshow values changed on the device, leaving
		// the same 15 rows and ids as a fresh install. The DROP has no IF EXISTS, so t_function
		// must already be present for the upgrade to get this far.
		database.execSQL("CREATE TABLE t_function (id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(30),fid INT NOT NULL UNIQUE,isshow INT DEFAULT (0),note VARCHAR(50),icon TEXT,type VARCHAR(30),url TEXT,description TEXT)");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('文献检索',1,1, 'system' , '文献检索 能给您提供馆藏、图书、期刊、论文等内容的检索、预约和阅读等功能')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('条码扫描',2,1, 'system' , '条码扫描 能够通过摄像头扫面图书条码 并进行图书搜索')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('当前借阅',3,1, 'system' , '当前借阅 可以查询当前借阅列表')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('新闻公告',4,1, 'system' , '新闻公告 可以查看最新消息')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('个人中心',5,1, 'system' , '个人中心 可以进行注销帐号、背景设置等操作')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('本地书库',6,1, 'system' , '本地书库 可以对下载的图书 进行离线阅读')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('建议',7,1, 'system' , '建议 可以对我们的产品提出您的宝贵建议')");
		// 暂不开放
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('我的浏览',8,0, 'system' , '我的浏览 可以查看您的浏览历史记录')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('我的搜索',9,0, 'system' , '我的搜索 可以查看您的搜索历史记录')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('借阅历史',11,0, 'system' , '借阅历史 可以查询您的借阅历史记录')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('我的收藏',14,0, 'system' , '我的收藏 可以查询您的收藏和书签 并进行编辑')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('消息中心',15,0, 'system' , '消息中心 可以查看系统推送过来的最新消息')");
		
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('百度文库',17,0, 'browser', '百度文库 可以通过平台访问百度文库')");
		database.execSQL("insert into t_function(name,fid,isshow,type,url, description) values('明德小图',19,0, 'application', 'http://library.example/m/robot.apk', '明德小图 明德大学图书馆智能机器人小图')");
		database.execSQL("insert into t_function(name,fid,isshow,type,description) values('云空间',18,0, 'application', '云空间 您可通过任何联网的设备，随时随地访问，评论，签名您的文档，随时随地备份您的照片，音乐，视频。 ')");

		// Each remaining table follows one pattern: rename the old table aside, create it with the
		// current schema, copy the shared columns, then drop the renamed copy. If the rename
		// throws, as it does when the table is absent, the catch builds the table fresh instead.
		try {
			// t_searchmodulelist
			database.execSQL("ALTER  TABLE t_searchmodulelist RENAME TO temp_t_searchmodulelist");
			// The rename frees the name, so the table can be recreated with the current column
			// list while the old rows stay readable under the temp name.
			database.execSQL("CREATE TABLE t_searchmodulelist(id INTEGER PRIMARY KEY AUTOINCREMENT, unitid INTEGER NOT NULL, showname VARCHAR(30) NOT NULL, selectconditionmap VARCHAR(100) NOT NULL,radioconditionmap VARCHAR(100), selectdefault VARCHAR(30) NOT NULL, radiodefault VARCHAR(30), searchurl VARCHAR(300) NOT NULL, mySearchURL VARCHAR(300) NOT NULL, myBrowseURL VARCHAR(300) NOT NULL, myFavoritesURL VARCHAR(300) NOT NULL, readerAdviceURL VARCHAR(300) NOT NULL, sortno INTEGER NOT NULL, supportchenSearch CHAR(1) NOT NULL, typeID VARCHAR(10) NOT NULL, userType VARCHAR(100))");
			// userType is left out of the column list, so copied rows get NULL there because the
			// column has no default, unlike the '' a fresh seed writes. Every listed column must
			// exist in the old table or this insert throws. ids are copied, so each id keeps its
			// sortno.
			database.execSQL("INSERT INTO t_searchmodulelist(id, unitid, showname, selectconditionmap, radioconditionmap, selectdefault, radiodefault, searchurl, mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno, supportchenSearch, typeID) SELECT id, unitid, showname, selectconditionmap, radioconditionmap, selectdefault, radiodefault, searchurl, mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno, supportchenSearch, typeID FROM temp_t_searchmodulelist");
			// The old rows are dropped only after the copy has run, so they are discarded once
			// they exist in the new table.
			database.execSQL("DROP TABLE temp_t_searchmodulelist");
		} catch (Exception e) {
			// 表不存在时重新创建
			// t_searchmodulelist
			database.execSQL("CREATE TABLE t_searchmodulelist(id INTEGER PRIMARY KEY AUTOINCREMENT, unitid INTEGER NOT NULL, showname VARCHAR(30) NOT NULL, selectconditionmap VARCHAR(100) NOT NULL,radioconditionmap VARCHAR(100), selectdefault VARCHAR(30) NOT NULL, radiodefault VARCHAR(30), searchurl VARCHAR(300) NOT NULL, mySearchURL VARCHAR(300) NOT NULL, myBrowseURL VARCHAR(300) NOT NULL, myFavoritesURL VARCHAR(300) NOT NULL, readerAdviceURL VARCHAR(300) NOT NULL, sortno INTEGER NOT NULL, supportchenSearch CHAR(1) NOT NULL, typeID VARCHAR(10) NOT NULL, userType VARCHAR(100))");
			// The fallback seeds the same four modules as onCreate, so a table that was missing
			// ends up as it would on a fresh install.
			database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'馆藏','{关键词:keyword,题名:title,作者:author,主题:topic,索书号:index,ISBN/ISSN:isbn/issn\"}','','关键词-keyword','','http://mobile.library.example/ddlib/opac.json', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',1,'N','80','')");
			database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'文章','{全部:all,题名:title,作者:author,刊名:parent_name,ISSN:isbn_issn,关键词:keyword,简介:summary}','','全部-all','','http://mobile.library.example/ddlib/query.json?tid=24', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',2,'N','24','')");
			database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'电子书','{全部:all,著者:author,题名:title,主题:keyword,ISBN:isbn_issn}','','全部-all','','http://mobile.library.example/ddlib/query.json?tid=46', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',3,'N','46','')");
			database.execSQL("insert into t_searchmodulelist(unitid,showname,selectconditionmap,radioconditionmap,selectdefault,radiodefault,searchurl,mySearchURL, myBrowseURL, myFavoritesURL, readerAdviceURL, sortno,supportchenSearch,typeID, userType) values(43,'学位论文','{全部:all,作者:author,题名:title,关键词:keyword,摘要:summary}','','全部-all','','http://mobile.library.example/ddlib/query.json?tid=2', 'http://mobile.library.example/ddlib/mySearch.json', 'http://mobile.library.example/ddlib/myBrowseInfo.json', 'http://mobile.library.example/ddlib/myFavorites.json', 'http://mobile.library.example/ddlib/readerAdvice.json?groupid=256',4,'N','2','')");
		}
		try {
			// t_user
			database.execSQL("ALTER  TABLE t_user RENAME TO temp_t_user");
			database.execSQL("CREATE TABLE t_user(id INTEGER PRIMARY KEY AUTOINCREMENT, unitID INTEGER NOT NULL, userID INTEGER NOT NULL, uid VARCHAR(100) NOT NULL, pwd VARCHAR(100), userName VARCHAR(100), lastSendCert VARCHAR(100), authorityCode VARCHAR(100), authCode VARCHAR(100), phoneNum VARCHAR(15), isStarted CHAR(1))");
			// All eleven columns are copied, id included, so stored user rows carry over with the
			// same ids and values.
			database.execSQL("INSERT INTO t_user(id, unitID, userID, uid, pwd, userName, lastSendCert, authorityCode, authCode, phoneNum, isStarted) SELECT id, unitID, userID, uid, pwd, userName, lastSendCert, authorityCode, authCode, phoneNum, isStarted FROM temp_t_user");
			database.execSQL("DROP TABLE temp_t_user");
		} catch (Exception e) {
			// 表不存在时重新创建
			database.execSQL("CREATE TABLE t_user(id INTEGER PRIMARY KEY AUTOINCREMENT, unitID INTEGER NOT NULL, userID INTEGER NOT NULL, uid VARCHAR(100) NOT NULL, pwd VARCHAR(100), userName VARCHAR(100), lastSendCert VARCHAR(100), authorityCode VARCHAR(100), authCode VARCHAR(100), phoneNum VARCHAR(15), isStarted CHAR(1))");
		}
		try {
			// t_booksort
			database.execSQL("ALTER  TABLE t_booksort RENAME TO temp_t_booksort");
			// Same schema as in onCreate; AUTOINCREMENT continues from the highest copied id for
			// later inserts.
			database.execSQL("CREATE TABLE t_booksort(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(30) NOT NULL, note VARCHAR(100))");
			// id is copied, so categories keep their ids and booksort_id values in t_booksorts
			// still point at the same rows.
			database.execSQL("INSERT INTO t_booksort(id, name, note) SELECT id, name, note FROM temp_t_booksort");
			database.execSQL("DROP TABLE temp_t_booksort");
		} catch (Exception e) {
			// 表不存在时重新创建
			database.execSQL("CREATE TABLE t_booksort(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(30) NOT NULL, note VARCHAR(100))");
			// Reseeds the five fixed categories with the same ids as onCreate, so booksort_id
			// values 1 to 5 resolve to a category again.
			database.execSQL("insert into t_booksort(id,name,note) values(1,'图书', '')");
			database.execSQL("insert into t_booksort(id,name,note) values(2,'期刊', '')");
			database.execSQL("insert into t_booksort(id,name,note) values(3,'论文', '')");
			database.execSQL("insert into t_booksort(id,name,note) values(4,'多媒体', '')");
			database.execSQL("insert into t_booksort(id,name,note) values(5,'其他', '')");
		}
		
		// t_booksorts is handled last. Its booksort_id values are copied unchanged, so they still
		// line up with the category ids that were kept or reseeded above.
		try {
			// t_booksorts
			database.execSQL("ALTER  TABLE t_booksorts RENAME TO temp_t_booksorts");
			// The NOT NULL columns (name, booksort_id, bookcode, bookname, typeid, bookpages,
			// page) must hold values in every old row, or the copy below throws.
			database.execSQL("CREATE TABLE t_booksorts(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(50) NOT NULL, booksort_id INTEGER NOT NULL, bookcode VARCHAR(50) NOT NULL, bookname VARCHAR(50) NOT NULL, typeid VARCHAR(50) NOT NULL, fulltexturl TEXT, bookpages VARCHAR(10) NOT NULL, page VARCHAR(10) NOT NULL, bookchapter TEXT, downdate VARCHAR(200))");
			// id is not copied, so downloaded-book rows are renumbered from 1.
			database.execSQL("INSERT INTO t_booksorts(name, booksort_id, bookcode, bookname, typeid, fulltexturl, bookpages, page, bookchapter, downdate) SELECT name, booksort_id, bookcode, bookname, typeid, fulltexturl, bookpages, page, bookchapter, downdate FROM temp_t_booksorts");
			// Dropping the temp table also removes its AUTOINCREMENT counter from sqlite_sequence,
			// leaving only the new table's counter.
			database.execSQL("DROP TABLE temp_t_booksorts");
		} catch (Exception e) {
			// 表不存在时重新创建
			database.execSQL("CREATE TABLE t_booksorts(id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(50) NOT NULL, booksort_id INTEGER NOT NULL, bookcode VARCHAR(50) NOT NULL, bookname VARCHAR(50) NOT NULL, typeid VARCHAR(50) NOT NULL, fulltexturl TEXT, bookpages VARCHAR(10) NOT NULL, page VARCHAR(10) NOT NULL, bookchapter TEXT, downdate VARCHAR(200))");
		}
	}
}
