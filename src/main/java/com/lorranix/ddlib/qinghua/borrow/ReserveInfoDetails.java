/*
 * Activity that shows one reservation, passed in the launching intent's extras, as label/value
 * rows and lets the user cancel it. onStart rebuilds detailItems from the extras and binds the
 * rows to the list with a SimpleAdapter. Tapping the row whose label contains 操作 posts a cancel
 * request through HttpRequestTask, with a ReserveInfoDetailsLoader as handler. showCancelResult
 * parses jsonData and shows the result in a dialog whose button is handled by
 * ReserveInfoDetailsDialogListener. The screen joins Common.historyList in onCreate and leaves it
 * in onDestroy.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约详细界面显示
 */
public class ReserveInfoDetails extends TrackedListActivity {
	private Intent intent;
	private Bundle extras;
	private Button backButton;
	private Button homeButton;
	private LinearLayout layout;
	Resources resources;
	/**
	 * Cancel reply text that showCancelResult parses.
	 */
	String jsonData;
	/**
	 * Rows rebuilt by every onStart, in on-screen order: seven field rows, then the cancel action
	 * row last at index 7.
	 */
	public List detailItems = null;
	/**
	 * Message from the last showCancelResult call: the cleaned result value, or the fixed fallback
	 * text.
	 */
	String resultText;
	/**
	 * Receives the cancel request's result; created with this activity as both owner and context.
	 */
	private Handler handler = new ReserveInfoDetailsLoader(this, this);
	private View.OnClickListener clickListener = new ReserveInfoDetailsClickListener(this);

	/**
	* 显示取消预约的结果
	*/
	final void showCancelResult() {
		TextView view = new TextView(this);
		try {
			// The reply is wrapped under a data key and must be an object holding a string result.
			// Any JSONException, such as a missing result key, falls back to the fixed message
			// below.
			resultText = StringUtils.cleanText(new JSONObject("{\"data\":" + jsonData + "}")
					.getJSONObject("data").getString("result"));
		} catch (JSONException e) {
			e.printStackTrace();
			resultText = "无法获取取消预约结果，请查看预约列表确认";
		}
		view.setText(resultText);
		view.setGravity(Gravity.CENTER);
		// The dialog has only a negative button, handled by ReserveInfoDetailsDialogListener.
		new AlertDialog.Builder(this).setTitle(resources.getString(R.string.quxiaoyuyueqk)).setView(view)
				.setNegativeButton("确定", new ReserveInfoDetailsDialogListener(this)).create().show();
	}

	/**
	* 创建
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserveinfodetails);//加载界面布局
		
		// Added so ActivityHelper.finishAll on Common.historyList can close this screen; onDestroy
		// removes it again.
		Common.historyList.add(this);
		intent = getIntent();//获取启动Activity的intent
		// getExtras can return null, so an empty Bundle is substituted below and the later
		// getString calls always have a Bundle to read.
		extras = intent.getExtras();//获取intent中的Bundle数据
		//判断Bundle是否为空
		if(extras==null) {
			//为空，则new一个
			extras = new Bundle();
		}
		resources = getResources();//获取资源文件
		backButton = (Button) findViewById(R.id.yylbdetailback);//获取返回按钮
		backButton.setOnClickListener(clickListener);//加载返回按钮监听器
		homeButton = (Button) findViewById(R.id.yylbdetailshome);//获取首页按钮
		homeButton.setOnClickListener(clickListener);//加载首页按钮监听器
		layout = (LinearLayout) findViewById(R.id.yylbdetailsid);
	}

	/**
	* 设置列表中某项被选后的逻辑
	*/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions at or past detailItems.size() are ignored.
		int size = detailItems.size();
		if(size > position) {
			@SuppressWarnings("unchecked")
			Map<String, Object> detailsItemView = (Map<String, Object>) detailItems.get(position);
			String left = detailsItemView.get("dqjydetailsleft").toString();
			// Only the action row reacts, because onStart gives just that row a label containing
			// 操作; the other seven rows ignore taps.
			if(left.indexOf("操作") >= 0) {
				// The cancel URL was written into the extras by ReserveInfoList. An empty string
				// shows a toast instead of sending a request.
				String exeRenewURL = extras.getString("cancelReserveURL");
				if(!("".equals(exeRenewURL))) {
					// Unlike the list screens, this request sends form parameters: the decrypted
					// unit id (falling back to Common.libraryId), a fixed t value, and the cancel
					// URL.
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					SharedPreferences share = getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
					String unitId = CryptoUtil.decrypt(share.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey());
					param.add(new BasicNameValuePair("unitid",unitId));
					param.add(new BasicNameValuePair("t","81"));
					param.add(new BasicNameValuePair("cancelReserveURL",exeRenewURL));
					new HttpRequestTask(handler).post("http://library.example/lib/opac.json", param);
				} else {
					Toast.makeText(this, "此书无法取消预约", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	* 启动
	*/
	@Override
	protected void onStart() {
		super.onStart();
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		// The shared background drawable is loaded once, on the first start that finds it null,
		// and reused afterwards.
		layout.setBackgroundDrawable(Common.backgroundDrawable);
		
		String bookName = extras.getString("bookName");
		String status = extras.getString("status");
		String callno = extras.getString("callno");
		String mark = extras.getString("mark");
		String summary = extras.getString("summary");
		String returnDate = extras.getString("returnDate");
		String returnedDate = extras.getString("returnedDate");
		// Rebuilt on each onStart, so the rows always reflect the current extras in a fixed order.
		detailItems = new ArrayList();
		Map<String, Object> detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "书名：");
		detailItemsView.put("dqjydetailsright", bookName);
		detailItems.add(detailItemsView);
		detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "状态：");
		detailItemsView.put("dqjydetailsright", status);
		detailItems.add(detailItemsView);
		detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "索书号：");
		detailItemsView.put("dqjydetailsright", callno);
		detailItems.add(detailItemsView);
		detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "条形码：");
		detailItemsView.put("dqjydetailsright", mark);
		detailItems.add(detailItemsView);
		detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "摘要：");
		detailItemsView.put("dqjydetailsright", summary);
		detailItems.add(detailItemsView);
		detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "应还日期：");
		detailItemsView.put("dqjydetailsright", returnDate);
		detailItems.add(detailItemsView);
		detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "归还日期：");
		detailItemsView.put("dqjydetailsright", returnedDate);
		detailItems.add(detailItemsView);
		// The action row's label must keep containing 操作, because onListItemClick identifies the
		// row by that text.
		detailItemsView = new HashMap<String, Object>();
		detailItemsView.put("dqjydetailsleft", "操作：");
		detailItemsView.put("dqjydetailsright", "取消预约(点击此处取消预约)");
		detailItems.add(detailItemsView);
		
		// The adapter maps each row's left and right keys onto the two TextViews of
		// R.layout.borrowdetailsview.
		ListView listView = (ListView)findViewById(android.R.id.list);//获取ListView
		//新建SimpleAdapter对象
		SimpleAdapter listItemAdapter = new SimpleAdapter(
				this,//上下文
				detailItems,
				R.layout.borrowdetailsview,
				new String[] {"dqjydetailsleft", "dqjydetailsright"}, 
				new int[] {R.id.dqjydetailsleft, R.id.dqjydetailsright}
		);
		
		listView.setAdapter(listItemAdapter);//为ListView绑定适配器
	}

	@Override
	protected void onDestroy() {
		// Matches the add in onCreate, so a destroyed screen is not left in the shared list.
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
