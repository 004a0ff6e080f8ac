/*
 * Shows one book's catalogue details and lets the reader reserve a copy. onStart posts a details
 * request through HttpRequestTask with the shared handler, and showDetails turns the stored
 * responseBody into label/value rows. Each row also carries a reserve URL and a pre-reserve URL.
 * Tapping a place row calls requestReserve or requestPreReserve, which rebuild the request as a
 * query string and set requestType. showPickupLocations parses a pre-reserve reply into a dialog
 * of pickup points whose URLs go into the static pickupUrls, and showReserveResult shows the
 * outcome of a reservation.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.common.UrlEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocDetails2 extends TrackedListActivity {

	// 取书地点对应的预约地址
	static String[] pickupUrls;

	/**
	 * Each row is a map with the keys docdetailsleft, docdetailsright, docdetailsreurl and
	 * docdetailspreurl. onStart replaces it with an empty list before each details request.
	 */
	public List details = null;

	public Bundle extras = null;
	
	Resources resources;

	private Button backButton;
	private Button homeButton;
	Button reserveButton;
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	
	String reserveBaseUrl;
	String uidKey = "UID";
	String pwdKey = "PWD";

	/**
	 * Set to 1 for the details request, 3 for pre-reserve and 4 for reserve just before sending;
	 * resetRequestType puts it back to 0.
	 */
	int requestType;
	String password;// 读者密码
	String userId;// 读者账号
	String libraryType;// 馆别
	/**
	 * Either &bookIDList= or &pickuplocMap=, placed between reserveBaseUrl and each encoded pickup
	 * value.
	 */
	String reserveParam;// 入口参数
	String reserveBookName;
	String bookTitle;
	/**
	 * Text of the latest reply; each show method parses this field, so it must be set before one
	 * of them is called.
	 */
	String responseBody = "";
    
	private ArrayList requestParams = new ArrayList();
	/**
	 * Created with the instance, so it exists before onCreate, and it is handed to every
	 * HttpRequestTask this activity starts.
	 */
	private Handler handler = new DocDetails2Task(this, this);
	/**
	 * Holds the first non-empty preReserveURL from the holdings list; showDetails checks it to
	 * decide whether to add the reserve footer button.
	 */
	String preReserveUrl = "";

	public DocDetails2() {
	}

	private void sendRequest(String url) {
		// Posts requestParams as they are at call time, so callers replace that list before
		// calling.
		new HttpRequestTask(handler).post(url, requestParams);
	}

	/**
	 * 解析详情数据并显示列表
	 */
	static void showDetails(DocDetails2 activity) {
		try {
			// The reply is wrapped as the value of a data key so that it parses as a JSONObject. A
			// JSONException stops adding rows, but the rows added so far are still bound to the
			// list below.
			JSONObject data = new JSONObject("{\"data\":" + activity.responseBody + "}").getJSONObject("data");
			// Fixed rows carry empty URL values so onListItemClick can read both URL keys from any
			// row.
			Map titleRow = new HashMap();
			titleRow.put("docdetailsleft", "图书名：");
			titleRow.put("docdetailsright", activity.bookTitle);
			titleRow.put("docdetailsreurl", "");
			titleRow.put("docdetailspreurl", "");
			activity.details.add(titleRow);
			Map authorRow = new HashMap();
			authorRow.put("docdetailsleft", "作者：");
			authorRow.put("docdetailsright", StringUtils.cleanText(data.getString("author")));
			authorRow.put("docdetailsreurl", "");
			authorRow.put("docdetailspreurl", "");
			activity.details.add(authorRow);
			Map publisherRow = new HashMap();
			publisherRow.put("docdetailsleft", "出版社：");
			publisherRow.put("docdetailsright", StringUtils.cleanText(data.getString("publisher")));
			publisherRow.put("docdetailsreurl", "");
			publisherRow.put("docdetailspreurl", "");
			activity.details.add(publisherRow);
			Map publishDateRow = new HashMap();
			publishDateRow.put("docdetailsleft", "出版日期：");
			publishDateRow.put("docdetailsright", StringUtils.cleanText(data.getString("publishDate")));
			publishDateRow.put("docdetailsreurl", "");
			publishDateRow.put("docdetailspreurl", "");
			activity.details.add(publishDateRow);
			Map isbnRow = new HashMap();
			isbnRow.put("docdetailsleft", "ISBN：");
			isbnRow.put("docdetailsright", StringUtils.cleanText(data.getString("isbn")));
			isbnRow.put("docdetailsreurl", "");
			isbnRow.put("docdetailspreurl", "");
			activity.details.add(isbnRow);
			Map blankRow = new HashMap();
			blankRow.put("docdetailsleft", " ");
			blankRow.put("docdetailsright", " ");
			blankRow.put("docdetailsreurl", "");
			blankRow.put("docdetailspreurl", "");
			activity.details.add(blankRow);
			// For unit id 43 neither the holdings header nor the place rows are listed; a footer
			// reserve button is used instead.
			if (!activity.libraryType.equals("43")) {
				Map holdingsRow = new HashMap();
				holdingsRow.put("docdetailsleft", "馆藏(下面列表点击可进行预约)");
				holdingsRow.put("docdetailsright", " ");
				holdingsRow.put("docdetailsreurl", "");
				holdingsRow.put("docdetailspreurl", "");
				activity.details.add(holdingsRow);
			}
			JSONArray libraries = data.getJSONArray("libraryList");
			if (libraries != null && libraries.length() > 0) {
				for (int i = 0; i < libraries.length(); i++) {
					String place = StringUtils.cleanText(libraries.getJSONObject(i).getString("place"));
					String preReserve = StringUtils.cleanText(libraries.getJSONObject(i)
							.getString("preReserveURL"));
					// Only the first non-empty value is kept; later libraries do not overwrite it.
					if (preReserve.length() > 0 && activity.preReserveUrl.length() == 0) {
						activity.preReserveUrl = preReserve;
					}
					String reserve = StringUtils.cleanText(libraries.getJSONObject(i).getString("reserveURL"));
					String status = StringUtils.cleanText(libraries.getJSONObject(i).getString("status"));
					Map placeRow = new HashMap();
					placeRow.put("docdetailsleft", "地点：");
					placeRow.put("docdetailsright", StringUtils.truncateWithSuffix(place, "..."));
					placeRow.put("docdetailsreurl", reserve);
					placeRow.put("docdetailspreurl", preReserve);
					// status is read back only when a place row has neither URL, for the toast in
					// onListItemClick.
					placeRow.put("status", status);
					if (!activity.libraryType.equals("43")) {
						activity.details.add(placeRow);
					}
				}
			}
		} catch (JSONException e) {
			Log.i("DocDetails2", "createTv出错了。。。");
		}
		ListView view = (ListView) activity.findViewById(android.R.id.list);
		// An earlier footer button is removed first, so a repeated call does not stack a second
		// one; a failed removal is ignored.
		if (activity.preReserveUrl.length() > 0 && activity.libraryType.equals("43")) {
			if (activity.reserveButton != null) {
				try {
					view.removeFooterView(activity.reserveButton);
				} catch (Exception e) {}
			}
			activity.reserveButton = new Button(activity);
			activity.reserveButton.setId(200);
			activity.reserveButton.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.bookdirectoryview));
			activity.reserveButton.setText("点击预约馆藏");
			activity.reserveButton.setFocusable(true);
			activity.reserveButton.setOnClickListener(activity.clickListener);
			view.addFooterView(activity.reserveButton);
		}
		// Only the left and right text is bound; the URL keys stay in the maps for the click
		// handler.
		view.setAdapter(new SimpleAdapter(activity, activity.details, R.layout.docdetailsview,
				new String[]{"docdetailsleft", "docdetailsright"}, new int[]{R.id.docdetailsleft, R.id.docdetailsright}));
	}

	/**
	 * Puts everything into the query string of KEY_SEARCHURL: the encrypted uid/pw pair, the
	 * encoded pre-reserve URL, t=84 and the decrypted unit id.
	 */
	final void requestPreReserve(String preReserveUrl) {
		
		String param = "uid=" + userId + "&pw=" + password;
		
		SharedPreferences settings = getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE);
		
		String url = extras.getString("KEY_SEARCHURL") + 
				"?param="+ CryptoUtil.encrypt(param, Common.getKey()) +
				"&preReserveURL=" + UrlEncoder.encode(preReserveUrl)	+ "&t=" + 84 +
				"&unitid=" + CryptoUtil.decrypt(settings.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey());
		// The empty list replaces the detail parameters set in onStart, so they are not posted
		// again with this request.
		requestType = 3;
		requestParams = new ArrayList();
		sendRequest(url);	
	}

	static void resetRequestType(DocDetails2 activity) {
		activity.requestType = 0;
	}

	/**
	 * Same layout as requestPreReserve, except that the URL goes into reserveURL and requestType
	 * becomes 4.
	 */
	final void requestReserve(String preReserveUrl) {
		String param = "uid=" + userId + "&pw=" + password;
		
		SharedPreferences settings = getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE);
		
		String url = extras.getString("KEY_SEARCHURL") + 
				"?param="+ CryptoUtil.encrypt(param, Common.getKey()) +
				"&t=" + 84 + "&reserveURL=" + UrlEncoder.encode(preReserveUrl) +
				"&unitid=" + CryptoUtil.decrypt(settings.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey());
		requestType = 4;
		requestParams = new ArrayList();
		sendRequest(url);
	}

	/**
	 * 解析预约入口数据并弹出取书地点列表
	 */
	static void showPickupLocations(DocDetails2 activity) {
		try {
			// Reads actionURL and the hiddenElement fields. If any one of them is missing, a
			// JSONException is thrown and no dialog appears.
			JSONObject preReserve = new JSONObject("{\"data\":" + activity.responseBody + "}").getJSONObject("data")
					.getJSONObject("preReserve");
			String actionUrl = preReserve.getString("actionURL");
			JSONObject hidden = preReserve.getJSONObject("hiddenElement");
			String url = hidden.getString("url");
			activity.reserveBookName = hidden.getString("bookName");
			String base = hidden.getString("base");
			String docNum = hidden.getString("docnum");
			String itemSequence = hidden.getString("itemsequence");
			String singleDocNum = hidden.getString("singledocnum");
			// Each hidden field becomes a URL-encoded query parameter; each pickup value is
			// appended to this base later.
			activity.reserveBaseUrl = actionUrl + "?url=" + UrlEncoder.encode(url)
					+ "&base=" + UrlEncoder.encode(base)
					+ "&docnum=" + UrlEncoder.encode(docNum)
					+ "&itemsequence=" + UrlEncoder.encode(itemSequence)
					+ "&singledocnum=" + UrlEncoder.encode(singleDocNum);
			JSONObject show = preReserve.getJSONObject("showElement");
			JSONArray emptyList = new JSONArray();
			JSONArray bookIds;
			// A missing bookIDList becomes an empty array instead of aborting the method.
			try {
				bookIds = show.getJSONArray("bookIDList");
			} catch (Exception e) {
				bookIds = new JSONArray();
			}
			JSONArray entries;
			try {
				String pickupMap = StringUtils.toStringOrEmpty(show.getJSONObject("pickuplocMap"));
				// If the map's text is {"A":"1","B":"2"}, splitting on commas gives {"A":"1" and
				// "B":"2"}. The first part becomes [{"A":"1"}, and the last becomes {"B":"2"}], so
				// the buffer reads "pickuplocMap":[{"A":"1"},{"B":"2"}]. A map with one pair is
				// just wrapped in brackets.
				StringBuffer buffer = new StringBuffer();
				buffer.append("\"pickuplocMap\":");
				if (!"".equals(pickupMap)) {
					// 把对象的每个键值对转换成数组中的一个对象
					String[] parts = pickupMap.split(",");
					for (int i = 0; i < parts.length; i++) {
						if (parts.length == 1) {
							parts[i] = "[" + parts[i] + "]";
						} else if (i == 0) {
							parts[i] = parts[i].replace("{", "[{") + "},";
						} else if (i == parts.length - 1) {
							parts[i] = "{" + parts[i].replace("}", "}]");
						} else {
							parts[i] = "{" + parts[i] + "},";
						}
						buffer.append(parts[i]);
					}
					entries = new JSONObject("{\"data\":{" + buffer.toString() + "}}").getJSONObject("data")
							.getJSONArray("pickuplocMap");
				} else {
					entries = new JSONArray();
				}
			} catch (Exception e) {
				entries = new JSONArray();
			}
			// bookIDList takes priority over pickuplocMap when both are non-empty; with neither,
			// the loop adds nothing and no dialog is shown.
			if (bookIds.length() > 0) {
				activity.reserveParam = "&bookIDList=";
				entries = bookIds;
			} else if (entries.length() > 0) {
				activity.reserveParam = "&pickuplocMap=";
			} else {
				entries = emptyList;
			}
			List urls = new ArrayList();
			List names = new ArrayList();
			for (int i = 0; i < entries.length(); i++) {
				String entry = StringUtils.toStringOrEmpty((JSONObject) entries.opt(i));
				// For the entry {"A":"1"}, the last part "1"} with braces and quotes stripped
				// gives the value 1 for the URL. Removing :"1"} and then the braces and quotes
				// leaves the name A.
				String[] parts = entry.split(":");
				// Entries without a ':' or with an empty value are skipped, so names and urls always
				// grow together.
				if (parts.length > 1 && parts[parts.length - 1].replace("}", "").replace("\"", "").length() > 0) {
					urls.add(activity.reserveBaseUrl + activity.reserveParam
							+ UrlEncoder.encode(parts[parts.length - 1].replace("}", "").replace("\"", "")));
					names.add(entry.replace(":" + parts[parts.length - 1], "").replace("{", "").replace("\"", ""));
				}
			}
			if (names.size() > 0) {
				// The one-element array only supplies the element type; toArray returns an array
				// sized to the list.
				String[] items = (String[]) names.toArray(new String[1]);
				pickupUrls = (String[]) urls.toArray(new String[1]);
				activity.dialogBuilder = new AlertDialog.Builder(activity);
				activity.dialogBuilder.setTitle(activity.resources.getString(R.string.gclisttitle));
				// The choice and cancel listeners get the activity, and the built dialog is stored
				// on it.
				activity.dialogBuilder.setItems(items, new DocDetails2ChoiceListener(activity));
				activity.dialogBuilder.setNegativeButton("返回", new DocDetails2CancelListener(activity));
				activity.dialog = activity.dialogBuilder.create();
				activity.dialog.show();
			}
			return;
		} catch (JSONException e) {
			Log.i("DocDetails2", "getGCListShow2出错了。。。");
		}
	}

	/**
	 * 显示预约结果
	 */
	static void showReserveResult(DocDetails2 activity) {
		try {
			// An empty result is shown as a failure message; a missing result key throws instead,
			// and no dialog appears.
			JSONObject data = new JSONObject("{\"data\":" + activity.responseBody + "}").getJSONObject("data");
			TextView view = new TextView(activity);
			String result = StringUtils.cleanText(data.getString("result"));
			view.setText("".equals(result) ? "预约失败" : result);
			view.setGravity(Gravity.CENTER);
			new AlertDialog.Builder(activity).setTitle(activity.resources.getString(R.string.yuyueqk)).setView(view)
					.setNegativeButton("确定", new DocDetails2DismissListener(activity)).create().show();
		} catch (JSONException e) {
			Log.i("DocDetails2", "exeYuYueData出错了。。。");
		}
	}
	
	/**
	 * 按钮监听类
	 */
	View.OnClickListener clickListener = new DocDetails2ClickListener(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.docdetails2);

		// Registered in the shared history list here and removed again in onDestroy.
		Common.historyList.add(this);

		resources = getResources();

		extras = this.getIntent().getExtras();

		backButton = (Button) findViewById(R.id.docdetailback2);
		homeButton = (Button) findViewById(R.id.docdetails2home);

		backButton.setOnClickListener(clickListener);
		homeButton.setOnClickListener(clickListener);
		// Reader id and password come from separate preference files, with an empty default, and
		// are decrypted with the common key; both later go into the encrypted param of reservation
		// requests.
		userId = CryptoUtil.decrypt(getSharedPreferences(uidKey, MODE_PRIVATE).getString(uidKey, ""), Common.getKey());
		password = CryptoUtil.decrypt(getSharedPreferences(pwdKey, MODE_PRIVATE).getString(pwdKey, ""), Common.getKey());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Positions with no backing row, such as a footer view, are reported as not reservable.
		if (details.size() <= position) {
			Toast.makeText(this, "此馆藏不可预约", Toast.LENGTH_SHORT).show();
            return ;
		}

		Map item = (Map) details.get(position);
		String key = item.get("docdetailsleft").toString();
		String reserveUrl = item.get("docdetailsreurl").toString();
		String preReserveUrl = item.get("docdetailspreurl").toString();

		// Only place rows react. A direct reserve URL takes priority over a pre-reserve URL, and a
		// row with neither shows its status.
		if ("地点：".equals(key)) {
			if (!"".equals(reserveUrl)) {// ①是否能直接预约
				requestReserve(reserveUrl);
			} else if (!"".equals(preReserveUrl)) {//②是否能预约到分馆或者学院等
				requestPreReserve(preReserveUrl);
			} else {
				Toast.makeText(this, "此馆藏不可预约 状态【"+item.get("status").toString()+"】", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Common.backgroundDrawable == null) {
			Common.loadBackground((Context) DocDetails2.this);
		}
		RelativeLayout l = (RelativeLayout) findViewById(R.id.docdetails2id);
		l.setBackgroundDrawable(Common.backgroundDrawable);

		SharedPreferences settings = getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE);
		// libraryType has to be read here because showDetails branches on it.
		libraryType = CryptoUtil.decrypt(settings.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey());
		
		String bookName = StringUtils.cleanText(extras.getString("KEY_BOOKNAME2"));
		String bookUrl = StringUtils.cleanText(extras.getString("KEY_BOOKURL2"));
		String key = StringUtils.cleanText(extras.getString("KEY_K"));
		String fieldType = StringUtils.cleanText(extras.getString("KEY_TYPE"));
		int c = extras.getInt("KEY_C2");
		
		bookTitle = StringUtils.truncateWithSuffix(bookName, "...");
		
		// Runs on every start, so the details are fetched again, and the rows are rebuilt from a
		// fresh list each time the activity becomes visible.
		requestParams = new ArrayList();
		requestParams.add(new BasicNameValuePair("k", key));
		requestParams.add(new BasicNameValuePair("f", fieldType));
		requestParams.add(new BasicNameValuePair("detailURL", UrlEncoder.encode(bookUrl)));
		requestParams.add(new BasicNameValuePair("c", String.valueOf(c)));
		requestParams.add(new BasicNameValuePair("unitid", CryptoUtil.decrypt(settings.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey())));
		requestParams.add(new BasicNameValuePair("t", "80"));
		details = new ArrayList();
		
		String url = extras.getString("KEY_SEARCHURL");
		requestType = 1;
		sendRequest(url);
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
