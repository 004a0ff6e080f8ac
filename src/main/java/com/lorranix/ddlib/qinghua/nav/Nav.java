/*
 * Home-screen activity that fills a grid with the functions FunctionDao reports visible, opens a
 * function's screen on click and offers to hide it on long press. onCreate builds the views and
 * the DAO, loads the grid and starts a mail poll thread, which onDestroy interrupts. onStart
 * refreshes the background, unit title and logo each time the screen shows. Static helpers take
 * the Nav instance explicitly and work on its package-private state; selectedItem and pendingView
 * must be set before showItemMenu or showCredentialDialog run.
 */
package com.lorranix.ddlib.qinghua.nav;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.jd.surdoc.login.ui.LoginActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.advice.Advice;
import com.lorranix.ddlib.qinghua.borrow.BorrowHistoryList;
import com.lorranix.ddlib.qinghua.borrow.BorrowList;
import com.lorranix.ddlib.qinghua.camera.CaptureActivity;
import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.FunctionDao;
import com.lorranix.ddlib.qinghua.doc.DocSearch;
import com.lorranix.ddlib.qinghua.model.DownloadInfo;
import com.lorranix.ddlib.qinghua.pcenter.MyBrowser;
import com.lorranix.ddlib.qinghua.pcenter.MyFavorites;
import com.lorranix.ddlib.qinghua.pcenter.MySearch;
import com.lorranix.ddlib.qinghua.pcenter.PCenter;
import com.lorranix.ddlib.qinghua.push.NewsCenterActivity;

import java.util.ArrayList;

/**
 * 桌面：以网格显示已启用的功能，点选打开，长按移除
 */
public class Nav extends TrackedActivity {

	// 长按选中的功能
	TextView selectedItem = null;

	/**
	 * Icon edge in pixels, computed once in onCreate and equal to iconHeight.
	 */
	int iconWidth;

	int iconHeight;

	/**
	 * Empty until onStart replaces it with the decrypted stored unit id. It names the logo cache
	 * file as unitId + ".png".
	 */
	String unitId = "";

	// 待打开的功能
	View pendingView = null;

	Handler imageHandler = new NavImageHandler(this);

	Handler mailHandler = new NavMailHandler(this);

	/**
	 * Created in onCreate before the first loadFunctions. loadFunctions reads visible rows from
	 * it, and removeItem writes visibility through it.
	 */
	FunctionDao functions;

	View helpButton;

	View functionTypeButton;

	View mailButton;

	ImageView logoImage;

	private RelativeLayout rootLayout;

	private TextView titleView;

	private GridView gridView;

	/**
	 * Both listeners are shared by every grid item, and the click listener also by the help
	 * button, so they tell views apart by id.
	 */
	private View.OnClickListener itemClickListener = new NavItemClickListener(this);

	private View.OnLongClickListener itemLongClickListener = new NavLongClickListener(this);

	// 已提示过的消息数
	private int noticedCount = 0;

	/**
	 * Started at the end of onCreate and interrupted in onDestroy.
	 */
	private Thread mailPollThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up before loadFunctions runs, because loadFunctions sets the
		// adapter on gridView.
		setContentView(R.layout.nav);
		rootLayout = (RelativeLayout) findViewById(R.id.nav);
		logoImage = (ImageView) findViewById(R.id.nav_logo);
		titleView = (TextView) findViewById(R.id.nav_title);
		gridView = (GridView) findViewById(R.id.nav_grid);
		helpButton = findViewById(R.id.nav_help);
		helpButton.setOnClickListener(itemClickListener);
		functionTypeButton = findViewById(R.id.nav_functiontype);
		functionTypeButton.setOnTouchListener(new NavTouchListener(this));
		mailButton = findViewById(R.id.nav_mail);
		mailButton.setOnClickListener(new NavMailClickListener(this));
		// 48dp converted to pixels and truncated to int: at density 1.5 this is 72, at density 2.0
		// it is 96.
		iconWidth = iconHeight = (int) (48 * getResources().getDisplayMetrics().density);
		functions = new FunctionDao(this);
		loadFunctions();
		mailPollThread = new NavMailPollThread(this);
		mailPollThread.start();
	}

	@Override
	protected void onDestroy() {
		// The poll thread is interrupted before teardown; how it reacts depends on
		// NavMailPollThread's loop.
		mailPollThread.interrupt();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The background drawable is loaded once into Common and reused by later onStart calls.
		if (Common.backgroundDrawable == null)
			Common.loadBackground(this);
		rootLayout.setBackgroundDrawable(Common.backgroundDrawable);

		// The stored id is encrypted. The fallback Common.libraryId also passes through decrypt,
		// so it must be in the same encrypted form.
		unitId = CryptoUtil.decrypt(getSharedPreferences("KEY_UNIT_ID", 0).getString("KEY_UNIT_ID",
				Common.libraryId), Common.getKey());
		// Unlike the id and the logo URL, the unit name is used as stored, without decryption.
		titleView.setText(getSharedPreferences("KEY_UNITNAME", 0).getString("KEY_UNITNAME", Common.libraryName));
		SharedPreferences logoPrefs = getSharedPreferences("KEY_LOGOURL", 0);
		Bitmap bm = BitmapFileCache.loadBitmap(this, unitId + ".png", 0, 0);
		// On a cache miss, NavLogoTask fetches the logo from the decrypted stored URL, or from
		// Common.logoUrl if none is stored. On a hit the cached logo is shown at once and nothing
		// is fetched.
		if (bm == null) {
			new HttpRequestTask(new NavLogoTask(this, this)).get(CryptoUtil.decrypt(
					logoPrefs.getString("KEY_LOGOURL", Common.logoUrl), Common.getKey()));
		} else {
			logoImage.setImageBitmap(bm);
		}
	}

	/**
	 * 功能管理返回后刷新桌面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from onOptionsItemSelected. The result code is not checked, so any
		// return from that screen reloads the grid.
		if (requestCode == 1) {
			loadFunctions();
		}
	}

	/**
	 * 菜单：不分类型的全部功能列表，返回后同样刷新桌面
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.nav_all_functions);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item id is not checked: any selection opens the list, under the request code that
		// onActivityResult matches.
		startActivityForResult(new Intent(this, FunctionListActivity.class), 1);
		return true;
	}

	private void loadFunctions() {
		// A new adapter over a fresh copy of the visible list replaces the old one, so the whole
		// grid is rebuilt on every call.
		gridView.setAdapter(new NavGridAdapter(this, new ArrayList(functions.findVisible()), this));
	}

	/**
	 * 把功能从桌面移除
	 */
	static void removeItem(Nav nav, TextView item) {
		// The item's view id is its fid, set in bindItemIcon. Visibility 0 is therefore written
		// for that function, and the reload drops it from the grid.
		nav.functions.updateVisibility(item.getId(), 0);
		nav.loadFunctions();
	}

	/**
	 * 按fid设置功能的图标和点击、长按处理；有网络图标的功能由NavGridAdapter加载图标并设置id
	 */
	static TextView bindItemIcon(Nav nav, DownloadInfo info, TextView text) {
		int icon = FunctionListActivity.getFunctionIcon(info);
		// This block runs when a bundled icon exists or the function has no icon string; the view
		// then gets its fid as id and the local drawable. For example, icon 0 with an empty icon
		// string sets the id and a null drawable, which leaves a text-only item. A function with
		// only a network icon skips the block.
		if (icon != 0 || StringUtils.toStringOrEmpty(info.getIcon()).length() == 0) {
			text.setId(info.getFid());
			text = setIconDrawable(text, icon == 0 ? null : nav.getResources().getDrawable(icon),
					nav.iconWidth, nav.iconHeight);
		}
		// Listeners are attached on both paths, so network-icon items respond as well.
		text.setOnClickListener(nav.itemClickListener);
		text.setOnLongClickListener(nav.itemLongClickListener);
		return text;
	}

	static TextView setIconDrawable(TextView text, Drawable drawable, int width, int height) {
		if (drawable != null) {
			// setCompoundDrawables draws with bounds set beforehand, so the drawable is sized to
			// width by height here.
			drawable.setBounds(0, 0, width, height);
		}
		// The drawable goes above the text; null removes any top icon.
		text.setCompoundDrawables(null, drawable, null, null);
		return text;
	}

	static void showItemMenu(Nav nav) {
		// selectedItem must already be set, because its text is read for the message.
		new AlertDialog.Builder(nav).setTitle("提示")
				.setMessage("是否从桌面移除“" + nav.selectedItem.getText() + "”？")
				.setPositiveButton(R.string.submit, new NavConfirmListener(nav))
				.setNegativeButton(R.string.cancle, new NavCancelListener(nav)).show();
	}

	/**
	 * 有推送消息时提示一次(每两秒会被调用)
	 */
	static void showMailNotice(Nav nav) {
		// A toast appears only when the count differs from the one last shown. With 3 messages it
		// toasts once and stays quiet while the count is 3, then toasts again if the count becomes
		// 4.
		if (!nav.isFinishing() && nav.noticedCount != Common.retryCount) {
			nav.noticedCount = Common.retryCount;
			Toast.makeText(nav, "您有" + Common.retryCount + "条新消息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 为已激活的读者打开所点的功能(pendingView的id为其fid)
	 */
	static void showCredentialDialog(Nav nav) {
		// The intent starts with no component. Only the fids listed below set a class, so any
		// other fid leaves it empty.
		Intent intent = new Intent();
		switch (nav.pendingView.getId()) {
		case 1: // 文献检索
			intent.setClass(nav, DocSearch.class);
			break;
		case 2: // 条码扫描
			intent.setClass(nav, CaptureActivity.class);
			break;
		case 3: // 当前借阅, BorrowList reads its extras
			intent.putExtras(new Bundle());
			intent.setClass(nav, BorrowList.class);
			break;
		case 5: // 个人中心
			intent.setClass(nav, PCenter.class);
			break;
		case 7: // 建议
			intent.setClass(nav, Advice.class);
			break;
		case 8: // 我的浏览
			intent.setClass(nav, MyBrowser.class);
			break;
		case 9: // 我的搜索
			intent.setClass(nav, MySearch.class);
			break;
		case 11: // 借阅历史
			intent.setClass(nav, BorrowHistoryList.class);
			break;
		case 14: // 我的收藏
			intent.setClass(nav, MyFavorites.class);
			break;
		case 15: // 消息中心
			intent.setClass(nav, NewsCenterActivity.class);
			break;
		case 18: // 云空间: signed in with the stored cloud-docs account, if there is one
			intent.setClass(nav, LoginActivity.class);
			// An empty stored email means no cloud account is kept, and LoginActivity then starts
			// without credentials.
			String email = nav.getSharedPreferences("surdocEmail", MODE_PRIVATE).getString("surdocEmail", "");
			if (email.length() > 0) {
				// Both values are stored encrypted and are decrypted with the same key before
				// being passed on.
				intent.putExtra("surdocEmail", CryptoUtil.decrypt(email, Common.getKey()));
				intent.putExtra("surdocPassword", CryptoUtil.decrypt(nav.getSharedPreferences("surdocPassword",
						MODE_PRIVATE).getString("surdocPassword", ""), Common.getKey()));
			}
			break;
		}
		// The activity starts only when a case set a target class; an unmatched fid does nothing.
		if (intent.getComponent() != null) {
			nav.startActivity(intent);
		}
	}
}
