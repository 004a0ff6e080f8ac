/*
 * Shows the offline books stored under external storage for one category, either as a shelf of two
 * books per row or as a flat list, plus a list of categories that can be added to or deleted.
 * selectCategory fills categories and books from the database. loadBooks then checks each book
 * against its folder and builds shelfItems and offlineItems, the lists that the refresh methods
 * hand to new adapters. showLayout keeps one of the three layouts visible. The listener classes in
 * this package read and write the package-private fields (currentBook, currentPage, categories,
 * sortAdapter, the layouts). For that reason selectCategory must run before any refresh: books
 * stays null until it does.
 */
package com.lorranix.ddlib.qinghua.offline;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.BookSortAdapter;
import com.lorranix.ddlib.qinghua.adapter.BookshelfAdapter;
import com.lorranix.ddlib.qinghua.adapter.ReadingProgressAdapter;
import com.lorranix.ddlib.qinghua.model.BookRecord;
import com.lorranix.ddlib.qinghua.model.BookSort;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.BookDao;
import com.lorranix.ddlib.qinghua.dao.BookSortDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 移动图书架
 * 
 */
public class BookShelf extends TrackedActivity
{
	/**
	 * 本分类
	 */
	private TextView sortView;
	/**
	 * sort分类
	 */
	ListView sortListView;
	/**
	 * 离线书籍显示
	 */
	private ListView shelfListView;
	/**
	 *分类包含的书籍列表
	 */
	private ListView offlineListView;
	/**
	 * 数据库
	 */
	BookDao database = new BookDao(this);
	/**
	 * 返回button
	 */
	private Button backButton;
	/**
	 * 主页button
	 */
	Button homeButton;
	// 布局
	LinearLayout sortInputLayout, shelfLayout, addLayout, sortListLayout;
	// 用于分类的输入
	EditText sortEditText;
	// button
	Button sortConfirmButton;

	/**
	 * 书架的adpter
	 */
	private BookshelfAdapter shelfAdapter;
	/**
	 * 历史记录的adpter
	 */
	private ReadingProgressAdapter offlineAdapter;
	/**
	 * currentPage is set by the click listeners just before they start a reader. viewMode starts
	 * at 0, and toggleViewMode flips it between 0 and 1 to choose which adapter to rebuild.
	 */
	int currentPage, viewMode;
	/**
	 * Both are overwritten for each book inside loadBooks, so after a load they hold the values of
	 * the last book processed. The click listeners pass them on as they are.
	 */
	String fulltextUrl, typeId;

	/**
	 * 资源
	 */
	Resources resources;

	/**
	 * 历史adapter中的数据源
	 */
	List shelfItems = new ArrayList(), offlineItems = new ArrayList(), categoryItems = new ArrayList();
	/**
	 * 分类
	 */
	List categories;
	/**
	 * Set on the first onResume and never cleared, so onStart refreshes the shelf only before the
	 * activity has resumed once.
	 */
	private boolean resumed = false;
	
	/**
	 * Holds the map of the clicked item, which is either a shelf row or an offline list entry. The
	 * continue and catalog dialog listeners read it later.
	 */
	Map currentBook;// 当前选中书籍

	/**
	 * Created lazily in showSortList and stays null until then, which is why callers check it
	 * before notifying.
	 */
	BookSortAdapter sortAdapter;// 分类书籍adpter

	/**
	 * 数据
	 */
	private List books = null;

	/**
	 * Reloads the books and binds a fresh adapter on every call, instead of notifying the old one.
	 */
	final void refreshShelf() {
		loadBooks();

		shelfAdapter = new BookshelfAdapter(BookShelf.this, shelfItems);
		shelfListView.setAdapter(shelfAdapter);
	}

	/**
	 * Reads every category from the database on each call and takes the one at offset. An offset
	 * past the end of the list throws; an empty category table leaves the title and books
	 * unchanged.
	 */
	void selectCategory(int offset) {
		BookSortDao catdb = new BookSortDao(this);
		categories = catdb.findAll();
		if (categories.size() > 0) {
			// 取指定位置的分类
			BookSort cat = (BookSort) categories.get(offset);
			// Only a non-null category updates the title text and replaces books with that
			// category's records.
			if (cat != null) {
				// 分类名称
				sortView.setText(cat.getName());
				//分类下的书籍信息
				books = database.findAllBySortId(cat.getId());
			}
		}
	}

	/**
	 * 显示layout布局
	 * @param layout
	 */
	void showLayout(LinearLayout layout) {
		/**
		 *判断如果不是当前的layout布局这隐藏
		 */
		if (layout.getId() != shelfLayout.getId()) {
			// Layouts are compared by view id, so only the two that are not the target get hidden.
			shelfLayout.setVisibility(View.GONE);
		}

		if (layout.getId() != addLayout.getId()) {
			addLayout.setVisibility(View.GONE);
		}
		if (layout.getId() != sortListLayout.getId()) {
			sortListLayout.setVisibility(View.GONE);
		}

		// The target is shown last, so passing a layout that is already visible still leaves it
		// visible.
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 删除分类确认对话框
	 */
	void showDeleteDialog(int position) {
		// position indexes both shelf.categories and sortAdapter; DeleteCategoryListener uses it
		// for both.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您要删除此分类吗?");
		builder.setPositiveButton(resources.getString(R.string.submit), new DeleteCategoryListener(this, position));
		builder.setNegativeButton(resources.getString(R.string.cancle), new ShelfCancelClickListener(this));
		builder.create().show();
	}

	/**
	 * 刷新适配器 离线图书列表
	 */
	final void refreshOffline() {
		// Same load as refreshShelf, but binds offlineItems, which holds one map per book, to the
		// second list.
		loadBooks();
		offlineAdapter = new ReadingProgressAdapter(BookShelf.this, offlineItems);
		offlineListView.setAdapter(offlineAdapter);
	}

	/**
	 * 刷新分类列表数据
	 */
	final void refreshCategories() {
		// Clears the list in place because sortAdapter was built on this same list object. For
		// example, with two categories the list ends up holding two maps with count, name and id.
		categoryItems.removeAll(categoryItems);
		if (categories != null) {
			Map category = new HashMap();
			// The update clause makes a new map after each add, so every row is a distinct object.
			for (Iterator it = categories.iterator(); it.hasNext(); category = new HashMap()) {
				BookSort cat = (BookSort) it.next();
				category.put("count", database.countBySortId(cat.getId()));
				category.put("name", cat.getName());
				category.put("id", cat.getId());
				categoryItems.add(category);
			}
		}
	}
/**
 * 加载数据
 */
	private void loadBooks() {
		// Any exception is printed and swallowed, so the lists may be left partly rebuilt.
		try {
			//图书的路径
			File offlineRoot = new File(Environment
					.getExternalStorageDirectory(), "ddliboffinebook");
			// When storage is not mounted or the folder is missing, nothing is rebuilt and the
			// lists keep their previous contents.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)
					&& offlineRoot.isDirectory()) {
				// Cleared in place because the adapters hold references to these same lists.
				shelfItems.removeAll(this.shelfItems);
				offlineItems.removeAll(offlineItems);
				// book collects one shelf row of up to two books; offLine collects one list entry.
				Map book = new HashMap();
				Map offLine = new HashMap();
				int i = 0;
				ArrayList expiredBooks = new ArrayList();
				// Key suffix for the current book within its row: empty for the first book and "1"
				// for the second. Trace: the first book is stored as "bookname" and the suffix
				// becomes "1"; the second is stored as "bookname1" and the suffix becomes "11",
				// which closes the row and resets the suffix.
				String bookPath = "";
				for (Iterator it = books.iterator(); it.hasNext();) {
					BookRecord bookRecord = (BookRecord) it.next();
					// Each record maps to a folder named by getName(). onContextItemSelected
					// rebuilds that name as bookCode_bookName.
					File bookRoot = new File(offlineRoot, bookRecord
							.getName());
					// A record whose folder is missing is deleted from the database and does not
					// appear in either list.
					if (bookRoot.isDirectory()) {
						// 检查收藏书籍下载日期
						long now = System.currentTimeMillis();
						// Only books with a row id above 20 can expire.
						if (bookRecord.getId() > 20) {
						String downTime = bookRecord.getDownDate();
							// The download date is read as epoch milliseconds. 7776000000 equals
							// 90 × 86400000. A book downloaded 100 days ago gives 8640000000,
							// which exceeds the limit, so its entry is queued and the continue
							// skips both lists.
							if (now - StringUtils.toLongSafe((Object) downTime) > 7776000000L/*90天*/) {
								// Entries take the form "id&folderName".
								expiredBooks.add(bookRecord.getId() + "&"+ bookRecord.getName());
								continue;
							}
						} 
						i++;
						/**
						 * 封面
						 */
						Drawable bookCover = BitmapDrawable	.createFromPath(bookRoot.getPath()+ File.separator + "_cover.jpg");
						book.put("bookcover" + bookPath, bookCover);
						offLine.put("bookcover", bookCover);
						/**
						 * 书名
						 */
						book.put("bookname" + bookPath, bookRecord
								.getBookName());
						offLine.put("bookname", bookRecord.getBookName());
						/**
						 * 书ID
						 */
						book.put("bookcode" + bookPath, bookRecord
								.getBookCode());
						offLine.put("bookcode", bookRecord.getBookCode());
						/**
						 * 页数
						 */
						String pages = bookRecord.getBookPages();
						book.put("bookpages" + bookPath, pages);
						offLine.put("bookpages", pages);

						fulltextUrl = bookRecord.getFullTextUrl();
						book.put("fulltextUrl" + bookPath, fulltextUrl);
						
						typeId = bookRecord.getTypeId();
						book.put("typeID" + bookPath, typeId);
						/**
						 * 章节
						 */
						book.put("bookchapter" + bookPath, bookRecord
								.getBookChapter());
						offLine.put("bookchapter", bookRecord.getBookChapter());
						/**
						 * 页码
						 */
						book.put("bookstate" + bookPath, bookRecord.getPage());
						offLine.put("bookstate", bookRecord.getPage());
						
						/**
						 * 历史记录
						 */
						offlineItems.add(offLine);
						// A new map per entry keeps each list item separate.
						offLine = new HashMap();
						bookPath = bookPath + "1";// 每行两本书
						if (bookPath.equals("11")) {
							shelfItems.add(book);
							book = new HashMap();
							bookPath = "";
						}
					} else {
						// 书已不存在，删除数据库记录
						database.deleteById(bookRecord.getId());
					}
				}
				// 最后一行不足两本时也加入
				if (bookPath.length() > 0) {
					shelfItems.add(book);
				}
				// The expired entries are passed to the BookCheckDownDate service as the
				// string-list extra "list".
				if (expiredBooks.size() > 0) {
					Intent i3 = new Intent();
					i3.putStringArrayListExtra("list", expiredBooks);
					i3.setClass(this, BookCheckDownDate.class);
					this.startService(i3);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 切换书架与列表显示
	 */
	void toggleViewMode() {
		// Each call rebuilds the adapter for the view being shown and swaps the home button's
		// icon.
		if (viewMode == 0) {
			refreshOffline();
			showLayout(shelfLayout);
			viewMode = 1;
			homeButton.setBackgroundDrawable(resources.getDrawable(R.drawable.lixian_jia));
		} else {
			refreshShelf();
			showLayout(addLayout);
			viewMode = 0;
			homeButton.setBackgroundDrawable(resources.getDrawable(R.drawable.lixian_list));
		}
	}

	/**
	 * 显示分类列表，首次显示时添加“添加分类”的footer
	 */
	void showSortList() {
		// The footer and adapter are built only on the first call; adding the footer again on
		// later calls would stack duplicate footers.
		showLayout(sortListLayout);
		if (sortAdapter == null) {
			View footer = LayoutInflater.from(this).inflate(R.layout.booksortdialogfooterview, null);
			sortEditText = (EditText) footer.findViewById(R.id.booksortdialogedit);
			sortInputLayout = (LinearLayout) footer.findViewById(R.id.booksortdialogll);
			sortConfirmButton = (Button) footer.findViewById(R.id.booksortdialogbut);
			sortConfirmButton.setOnTouchListener(footerTouchListener);
			footer.setFocusable(true);
			footer.setOnTouchListener(footerTouchListener);
			// addFooterView is called before setAdapter, an order that older ListView versions
			// require.
			sortListView.addFooterView(footer);
			sortListView.setOnTouchListener(listTouchListener);
			sortAdapter = new BookSortAdapter(this, categoryItems);
			sortListView.setAdapter(sortAdapter);
		}
	}

	/**
	 * 长按菜单选择分类后移动书籍
	 */
	public boolean onContextItemSelected(MenuItem item) {
		// The menu item id is the category id that CategoryContextMenuListener assigned.
		int sortID = item.getItemId();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// position indexes a shelf row. The Common.lastError suffix on the keys picks the first or
		// second book of that row.
		int bookIndex = info.position;
		Map book = (Map) shelfItems.get(bookIndex);
		String bookName = StringUtils.toStringOrEmpty(book.get("bookname" + Common.lastError));
		String bookCode = StringUtils.toStringOrEmpty(book.get("bookcode" + Common.lastError));
		// 目录文件夹名称
		String folderName = bookCode + "_" + bookName;
		//查找对应的书籍记录
		BookRecord currentBook = null;
		// A linear scan in which the last match wins. With no match, currentBook stays null and
		// setBookSortId throws.
		for (Iterator it = books.iterator(); it.hasNext();) {
			BookRecord entry = (BookRecord) it.next();
			if (entry.getName().equals(folderName)){currentBook = entry;}
		}
		// Removing the book from books keeps it out of this category's shelf when refreshShelf
		// rebuilds it.
		books.remove(currentBook);
		currentBook.setBookSortId(sortID);
		database.updateSortId(currentBook);
		refreshShelf();
		// Rebuilds categoryItems so the book counts reflect the move.
		refreshCategories();
		//如果分类adpter不为空则刷新
		if (sortAdapter != null)sortAdapter.notifyDataSetChanged();
		return super.onContextItemSelected(item);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookshelf);
		// Registers the activity in the shared history list; onDestroy removes it.
		Common.historyList.add(this);
		resources = getResources();
		
		backButton = (Button) this.findViewById(R.id.bookshelfback);
		backButton.setOnTouchListener(this.navTouchListener); 
		homeButton = (Button) this.findViewById(R.id.bookshelfhome);
		homeButton.setOnTouchListener(this.navTouchListener);
		/**
		 * 点击所选定的实现点击事件
		 */
		sortView = (TextView) this.findViewById(R.id.bookshelfsort);
		sortView.setOnClickListener(this.sortClickListener);
		
		shelfListView = (ListView) this.findViewById(R.id.bookshelflist1);
		shelfListView.setOnItemClickListener(this.shelfItemListener);
		// Fills books before onStart calls refreshShelf, which iterates it.
		selectCategory(0);
		// Long-press on a shelf row opens a menu of categories; the choice is handled by
		// onContextItemSelected.
		shelfListView.setOnCreateContextMenuListener(new CategoryContextMenuListener(this));
		offlineListView = (ListView) this.findViewById(R.id.bookshelflist2);
		offlineListView.setOnItemClickListener(this.offlineItemListener);
		sortListView = (ListView) this.findViewById(R.id.bookshelflist3);
		sortListView.setOnItemClickListener(this.sortItemListener);
		/**
		 *布局
		 */
		addLayout = (LinearLayout) this.findViewById(R.id.bookshelflistjia);
		shelfLayout = (LinearLayout) this.findViewById(R.id.bookshefllistview);
		sortListLayout = (LinearLayout) this.findViewById(R.id.booksortlist);
		// Runs the category title's click handler after all views and layouts have been found.
		sortView.performClick();
	}

	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	protected void onStart() {
		super.onStart();
		// Runs only on the first start. On later restarts, for example after returning from a
		// reader, the shelf is not reloaded here.
		if (!resumed)
			refreshShelf();
	}

	/**
	 *  主页和返回的事件处理
	 */
	private View.OnTouchListener navTouchListener = new ShelfTouchListener(this);

	 /**
	  * 分类屏幕监听
	  */
	private View.OnClickListener sortClickListener = new ShelfSortClickListener(this);

	/**
	 * 分类列表触摸监听
	 */
	View.OnTouchListener listTouchListener = new ShelfSwipeTouchListener(this);
	/**
	 *  “添加分类”监听
	 */
	View.OnTouchListener footerTouchListener = new CategoryAddTouchListener(this);

	/**
	 * 分类列表项点击监听
	 */
	private AdapterView.OnItemClickListener sortItemListener = new ShelfItemClickListener(this);

	/**
	 * 书架列表点击监听
	 */
	private AdapterView.OnItemClickListener shelfItemListener = new HomeBookClickListener(this);

	/**
	 * 
	 * 历史列表点击实现监听
	 */
	private AdapterView.OnItemClickListener offlineItemListener = new OfflineBookClickListener(this);

}
