/*
 * Shows one library book's details in a list and lets the user reserve a copy or open a shelf map.
 * On first start the activity posts a detail request built from its intent extras and sets
 * requestType to 1; createTv then turns the JSON reply held in responseJson into label/value rows,
 * with per-holding rows or, for unit 43, footer buttons. Tapping a holding row posts either a
 * pre-reservation (requestType 3) or a direct reservation (requestType 4). getGCListShow turns a
 * pre-reservation reply into a dialog of copy or pickup choices, and exeYuYueData shows a
 * reservation result. Every static parser reads responseJson, so it must hold the matching reply
 * before each one is called.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

/**
 * 图书详细信息查看类，图书预约、地图
 * 
 */
public class DocDetails extends TrackedListActivity {
  /**
   * Tags the request in flight: 1 for the detail query from onStart, 3 for reserveBook, 4 for
   * reserveFromLibrary, and 0 after resetRequestType.
   */
  int requestType;
  private Button backButton;
  private Button homeButton;
  AlertDialog.Builder dialogBuilder;
  AlertDialog dialog;
  Resources resources;
  private String uidParam;
  private String pwdParam;
  /** 传入参数KEY */
  private String uidKey = "UID";
  /**
   * Like uidKey, this string names both the preferences file and the entry inside it, here the one
   * holding the encrypted password.
   */
  private String pwdKey = "PWD";
  /**
   * Raw-typed list of row maps for the list adapter; it is created in onStart, so it is null until
   * the first start, and createTv appends to it.
   */
  public List items = null;
  public Bundle extras = null;
  Button reserveButton;
  String preReserveUrl;
  String bookParam;
  String unitId;
  /**
   * Static, so every DocDetails instance shares it; getGCListShow replaces it with the choice URLs
   * in the same order as the dialog's item names.
   */
  static String[] reserveUrls;
  Button mapButton = null;
  String bookName = "";
  /**
   * Server reply text parsed by createTv, getGCListShow and exeYuYueData; each wraps it as the
   * value of a "data" key and reads it back as an object, so it must be a JSON object.
   */
  String responseJson = "";
  /** 用于向服务器发送的请求数据 */
  private ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
  /**
   * reserveUrl and mapUrl start empty so that createTv keeps only the first non-empty
   * preReserveURL and mapUrl from the holdings list; nothing here clears them between calls.
   */
  String reserveUrl = "";
  String mapUrl = "";
  /**
   * Every HttpRequestTask created by sendRequest reports to this handler, which is constructed
   * with this activity.
   */
  private Handler handler = new DocDetailsTask(this, this);

  /**
   * Set by onResume, so it is still false only during the first onStart; onStart checks it to send
   * the detail request once.
   */
  private boolean resumed = false;

  /**
   * One listener shared by the back, home, reserve and map buttons.
   */
  View.OnClickListener clickListener = new DocDetailsClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.docdetails);
    // Registered in the shared history list here and removed again in onDestroy.
    Common.historyList.add(this);
    resources = getResources();
    // 获取参数
    extras = getIntent().getExtras();
    SharedPreferences uidPreferences = getSharedPreferences(uidKey,
        MODE_PRIVATE);
    SharedPreferences pwdPreferences = getSharedPreferences(pwdKey,
        MODE_PRIVATE);
    // The credentials are stored encrypted with Common.getKey() and decrypted once here;
    // reserveBook and reserveFromLibrary put them into the request as uid and pw.
    uidParam = CryptoUtil.decrypt(
        uidPreferences.getString(uidKey, ""), Common.getKey());
    pwdParam = CryptoUtil.decrypt(
        pwdPreferences.getString(pwdKey, ""), Common.getKey());
    backButton = (Button) findViewById(R.id.docdetailback);
    homeButton = (Button) findViewById(R.id.docdetailshome);
    backButton.setOnClickListener(clickListener);
    homeButton.setOnClickListener(clickListener);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    // Only positions backed by a row map are read; any other position shows the not-reservable
    // message.
    if (items.size() > position) {
      Map<String, String> valueSet = (Map<String, String>) items
          .get(position);
      String docdetailsleft = valueSet.get("docdetailsleft").toString();
      String docdetailsreurl = valueSet.get("docdetailsreurl").toString();
      String docdetailspreurl = valueSet.get("docdetailspreurl").toString();
      // Only holding rows carry the location label, so other rows are ignored. A direct
      // reservation URL takes priority over a pre-reservation URL, and a row with neither shows
      // its status; only holding rows get a status entry, and only they reach that lookup.
      if ("地点：".equals(docdetailsleft)) {
        if (!"".equals(docdetailsreurl)) {
          reserveFromLibrary(docdetailsreurl);
        } else if (!"".equals(docdetailspreurl)) {
          reserveBook(docdetailspreurl);
        } else {
          Toast.makeText(this, "此馆藏不可预约 状态【" + valueSet.get("status").toString()
              + "】", Toast.LENGTH_SHORT).show();
        }
      }
    } else {
      Toast.makeText(this, "此馆藏不可预约", Toast.LENGTH_SHORT).show();
    }
  }

  /** 解析图书详情并显示列表 */
  @SuppressWarnings("unchecked")
  static void createTv(DocDetails details) {
    try {
      // Any JSONException, including a missing field, stops parsing, leaves the rows added so far
      // in items and skips setAdapter.
      JSONObject data = new JSONObject("{\"data\":" + details.responseJson
          + "}").getJSONObject("data");
      // Every row carries all four keys, with empty URLs where none apply, so onListItemClick can
      // call toString on them without hitting a null.
      Map<String, String> nameRow = new HashMap<String, String>();
      nameRow.put("docdetailsleft", "图书名：");
      nameRow.put("docdetailsright", details.bookName);
      nameRow.put("docdetailsreurl", "");
      nameRow.put("docdetailspreurl", "");
      details.items.add(nameRow);
      Map<String, String> authorRow = new HashMap<String, String>();
      authorRow.put("docdetailsleft", "作者：");
      authorRow.put("docdetailsright", StringUtils.cleanText(data
          .getString("author")));
      authorRow.put("docdetailsreurl", "");
      authorRow.put("docdetailspreurl", "");
      details.items.add(authorRow);
      Map<String, String> publisherRow = new HashMap<String, String>();
      publisherRow.put("docdetailsleft", "出版社：");
      publisherRow.put("docdetailsright", StringUtils.cleanText(data
          .getString("publisher")));
      publisherRow.put("docdetailsreurl", "");
      publisherRow.put("docdetailspreurl", "");
      details.items.add(publisherRow);
      Map<String, String> dateRow = new HashMap<String, String>();
      dateRow.put("docdetailsleft", "出版日期：");
      dateRow.put("docdetailsright", StringUtils.cleanText(data
          .getString("publishDate")));
      dateRow.put("docdetailsreurl", "");
      dateRow.put("docdetailspreurl", "");
      details.items.add(dateRow);
      Map<String, String> isbnRow = new HashMap<String, String>();
      isbnRow.put("docdetailsleft", "ISBN：");
      isbnRow.put("docdetailsright", StringUtils.cleanText(data
          .getString("isbn")));
      isbnRow.put("docdetailsreurl", "");
      isbnRow.put("docdetailspreurl", "");
      details.items.add(isbnRow);
      Map<String, String> blankRow = new HashMap<String, String>();
      blankRow.put("docdetailsleft", " ");
      blankRow.put("docdetailsright", " ");
      blankRow.put("docdetailsreurl", "");
      blankRow.put("docdetailspreurl", "");
      details.items.add(blankRow);
      // Unit 43 gets no holdings heading and no holding rows; instead it gets footer buttons for
      // the first reservation URL and map URL found below. unitId is read in onStart.
      if (!details.unitId.equals("43")) {
        Map<String, String> titleRow = new HashMap<String, String>();
        titleRow.put("docdetailsleft", "馆藏(下面列表点击可进行预约)");
        titleRow.put("docdetailsright", " ");
        titleRow.put("docdetailsreurl", "");
        titleRow.put("docdetailspreurl", "");
        details.items.add(titleRow);
      }
      JSONArray libraryList = data.getJSONArray("libraryList");
      if (libraryList != null && libraryList.length() > 0) {
        for (int i = 0; i < libraryList.length(); i++) {
          String place = StringUtils.cleanText(libraryList.getJSONObject(i)
              .getString("place"));
          String preReserve = StringUtils.cleanText(libraryList
              .getJSONObject(i).getString("preReserveURL"));
          // Only the first holding with a non-empty pre-reservation URL sets reserveUrl; for
          // example, holdings with "", "A" and "B" leave it as "A".
          if (preReserve.length() > 0 && details.reserveUrl.length() == 0) {
            details.reserveUrl = preReserve;
          }
          String map = StringUtils.cleanText(libraryList.getJSONObject(i)
              .getString("mapUrl"));
          if (map.length() > 0 && details.mapUrl.length() == 0) {
            details.mapUrl = map;
          }
          String reserve = StringUtils.cleanText(libraryList.getJSONObject(i)
              .getString("reserveURL"));
          String status = StringUtils.cleanText(libraryList.getJSONObject(i)
              .getString("status"));
          // Each holding row keeps both reservation URLs and the status next to the shown text.
          // The adapter binds only the left and right keys, so these values stay hidden until
          // onListItemClick reads them.
          Map<String, String> placeRow = new HashMap<String, String>();
          placeRow.put("docdetailsleft", "地点：");
          placeRow.put("docdetailsright", StringUtils.truncateWithSuffix(
              place, "..."));
          placeRow.put("docdetailsreurl", reserve);
          placeRow.put("docdetailspreurl", preReserve);
          placeRow.put("status", status);
          if (!details.unitId.equals("43")) {
            details.items.add(placeRow);
          }
        }
      }
      ListView listView = (ListView) details.findViewById(android.R.id.list);
      // For unit 43 a reserve footer button with id 200 is built. An earlier button is removed
      // first, and any exception from that removal is ignored so the new one is still added.
      if (details.reserveUrl.length() > 0 && details.unitId.equals("43")) {
        if (details.reserveButton != null) {
          try {
            listView.removeView(details.reserveButton);
          } catch (Exception e) {
          }
        }
        details.reserveButton = new Button(details);
        details.reserveButton.setId(200);
        details.reserveButton.setBackgroundDrawable(details.resources
            .getDrawable(R.drawable.bookdirectoryview));
        details.reserveButton.setText("点击预约馆藏");
        details.reserveButton.setFocusable(true);
        details.reserveButton.setOnClickListener(details.clickListener);
        listView.addFooterView(details.reserveButton);
      }
      if (details.mapUrl.length() > 0 && details.unitId.equals("43")) {
        if (details.mapButton != null) {
          try {
            listView.removeView(details.mapButton);
          } catch (Exception e) {
          }
        }
        details.mapButton = new Button(details);
        details.mapButton.setId(202);
        details.mapButton.setBackgroundDrawable(details.resources
            .getDrawable(R.drawable.bookdirectoryview));
        details.mapButton.setText("点击查看架位详图");
        details.mapButton.setFocusable(true);
        details.mapButton.setOnClickListener(details.clickListener);
        listView.addFooterView(details.mapButton);
      }
      // The footers are added before setAdapter, which addFooterView requires on older Android
      // versions. The adapter maps docdetailsleft and docdetailsright onto the two text views of
      // each row.
      listView.setAdapter(new SimpleAdapter(details, details.items,
          R.layout.docdetailsview, new String[] { "docdetailsleft",
              "docdetailsright" }, new int[] { R.id.docdetailsleft,
              R.id.docdetailsright }));
    } catch (JSONException e) {
      Log.i("DocDetails", "createTv出错了。。。");
    }
  }

  final void reserveBook(String preReserveUrl) {
    // The credentials string is encrypted and sent in the URL query together with the URL-encoded
    // pre-reservation URL, t=84 and unitId. params is emptied so the POST carries no form fields.
    String param = "uid=" + uidParam + "&pw=" + pwdParam;
    String url = extras.getString("KEY_SEARCHURL") + "?param="
        + CryptoUtil.encrypt(param, Common.getKey()) + "&preReserveURL="
        + UrlEncoder.encode(preReserveUrl) + "&t=84"
        + "&unitid=" + unitId;
    requestType = 3;
    params = new ArrayList<BasicNameValuePair>();
    sendRequest(url);
  }

  /**
   * Puts the activity back to having no request in flight.
   */
  static void resetRequestType(DocDetails details) {
    details.requestType = 0;
  }

  /**
   * Unlike reserveBook, this sends the data as form fields and reads the unit id from preferences
   * again; the fallback Common.libraryId is passed through decrypt too.
   */
  final void reserveFromLibrary(String reserveURL) {
    String param = "uid=" + uidParam + "&pw=" + pwdParam;
    SharedPreferences preferences = getSharedPreferences("KEY_UNIT_ID",
        Context.MODE_PRIVATE);
    String url = extras.getString("KEY_SEARCHURL");
    requestType = 4;
    params = new ArrayList<BasicNameValuePair>();
    params.add(new BasicNameValuePair("param", CryptoUtil.encrypt(param, Common
        .getKey())));
    params.add(new BasicNameValuePair("t", "84"));
    params.add(new BasicNameValuePair("reserveURL", reserveURL));
    params
        .add(new BasicNameValuePair("unitid", CryptoUtil.decrypt(preferences
            .getString("KEY_UNIT_ID", Common.libraryId), Common.getKey())));
    sendRequest(url);
  }

  /** 解析预约信息并显示馆藏选择对话框 */
  static void getGCListShow(DocDetails details) {
    try {
      // Expects the reply object to contain preReserve with actionURL, hiddenElement and
      // showElement. A missing one throws JSONException, which is logged, and then no dialog is
      // shown.
      JSONObject preReserve = new JSONObject("{\"data\":"
          + details.responseJson + "}").getJSONObject("data").getJSONObject(
          "preReserve");
      String actionUrl = preReserve.getString("actionURL");
      JSONObject hiddenElement = preReserve.getJSONObject("hiddenElement");
      String hiddenUrl = StringUtils.cleanText(hiddenElement.getString("url"));
      String base = StringUtils.cleanText(hiddenElement.getString("base"));
      String docnum = StringUtils.cleanText(hiddenElement.getString("docnum"));
      String itemsequence = StringUtils.cleanText(hiddenElement
          .getString("itemsequence"));
      String singledocnum = StringUtils.cleanText(hiddenElement
          .getString("singledocnum"));
      // The hidden form fields become a query on actionURL, each value URL-encoded; every choice
      // URL built below starts with this prefix.
      details.preReserveUrl = actionUrl + "?url="
          + UrlEncoder.encode(hiddenUrl) + "&base=" + UrlEncoder.encode(base)
          + "&docnum=" + UrlEncoder.encode(docnum) + "&itemsequence="
          + UrlEncoder.encode(itemsequence) + "&singledocnum="
          + UrlEncoder.encode(singledocnum);
      JSONObject showElement = preReserve.getJSONObject("showElement");
      JSONArray emptyArray = new JSONArray();
      JSONArray bookIdList;
      // A missing or non-array bookIDList becomes an empty array instead of ending the method.
      try {
        bookIdList = showElement.getJSONArray("bookIDList");
      } catch (Exception e) {
        bookIdList = new JSONArray();
      }
      JSONArray choices;
      try {
        String pickupText = StringUtils.toStringOrEmpty(showElement
            .getJSONObject("pickuplocMap"));
        // 将取书地点对象拆开，重新拼成JSON数组
        StringBuffer buffer = new StringBuffer();
        buffer.append("\"pickuplocMap\":");
        // An object such as {"a":"1","b":"2"} splits at commas into {"a":"1" and "b":"2"}; the
        // first part becomes [{"a":"1"}, and the last becomes {"b":"2"}], so the buffer holds
        // [{"a":"1"},{"b":"2"}]. A single pair {"a":"1"} becomes [{"a":"1"}].
        if (!"".equals(pickupText)) {
          String[] parts = pickupText.split(",");
          for (int i = 0; i < parts.length; i++) {
            if (parts.length == 1) {
              buffer.append("[" + parts[i] + "]");
            } else {
              if (i == 0) {
                parts[i] = parts[i].replace("{", "[{") + "},";
              } else if (i == parts.length - 1) {
                parts[i] = "{" + parts[i].replace("}", "}]");
              } else {
                parts[i] = "{" + parts[i] + "},";
              }
              buffer.append(parts[i]);
            }
          }
          choices = new JSONObject("{\"data\":{" + buffer.toString() + "}}")
              .getJSONObject("data").getJSONArray("pickuplocMap");
        } else {
          choices = new JSONArray();
        }
      } catch (Exception e) {
        // Any failure while rebuilding the pickup map, including text that then does not parse,
        // leaves no pickup choices.
        choices = new JSONArray();
      }
      // Copy IDs take priority over pickup places, and bookParam records the query key that the
      // chosen value is appended under. With neither, the loop below does not run.
      if (bookIdList.length() > 0) {
        details.bookParam = "&bookIDList=";
        choices = bookIdList;
      } else if (choices.length() > 0) {
        details.bookParam = "&pickuplocMap=";
      } else {
        choices = emptyArray;
      }
      List<String> urls = new ArrayList<String>();
      List<String> names = new ArrayList<String>();
      for (int i = 0; i < choices.length(); i++) {
        String choiceText = StringUtils.toStringOrEmpty((JSONObject) choices.opt(i));
        String[] parts = choiceText.split(":");
        // A choice reads as "name":"value", and the value is taken from after the last colon. For
        // example, {"Main":"001"} gives the value 001 and the name Main. Values that are empty
        // once quotes and braces are removed, such as "", are skipped.
        if (parts.length > 1 && parts[parts.length - 1].replace("}", "")
            .replace("\"", "").length() > 0) {
          // Each URL is preReserveUrl, then bookParam, then the encoded value; for example, the
          // pickup choice {"Main":"001"} ends in &pickuplocMap=001.
          urls.add(details.preReserveUrl
              + details.bookParam
              + UrlEncoder.encode(parts[parts.length - 1].replace("}", "")
                  .replace("\"", "")));
          names.add(choiceText.replace(":" + parts[parts.length - 1], "")
              .replace("{", "").replace("\"", ""));
        }
      }
      // No dialog appears when no choice had a value. Both arrays come from lists filled in the
      // same step, so dialog item i matches reserveUrls[i]. Because names is not empty, toArray
      // returns an array of exactly its size.
      if (names.size() > 0) {
        String[] nameArray = names.toArray(new String[1]);
        reserveUrls = urls.toArray(new String[1]);
        details.dialogBuilder = new AlertDialog.Builder(details);
        details.dialogBuilder.setTitle(details.resources
            .getString(R.string.gclisttitle));
        details.dialogBuilder.setItems(nameArray,
            new DocDetailsChoiceListener(details));
        details.dialogBuilder.setNegativeButton("返回",
            new DocDetailsCancelListener(details));
        details.dialog = details.dialogBuilder.create();
        details.dialog.show();
      }
    } catch (JSONException e) {
      e.printStackTrace();
      Log.i("DocDetails", "getGCListShow出错了。。。");
    }
  }

  /** 显示预约结果 */
  static void exeYuYueData(DocDetails details) {
    try {
      JSONObject data = new JSONObject("{\"data\":" + details.responseJson
          + "}").getJSONObject("data");
      TextView textView = new TextView(details);
      String result = StringUtils.cleanText(data.getString("result"));
      // An empty result is shown as a reservation-failure message. Gravity 17 is Gravity.CENTER,
      // which centres the text in the dialog.
      textView.setText("".equals(result) ? "预约失败" : result);
      textView.setGravity(17);
      new AlertDialog.Builder(details).setTitle(
          details.resources.getString(R.string.yuyueqk)).setView(textView)
          .setNegativeButton("确定", new DocDetailsDismissListener(details))
          .create().show();
    } catch (JSONException e) {
      Log.i("DocDetails", "exeYuYueData出错了。。。");
    }
  }

  /**
   * Posts to url with whatever params holds at that moment: the detail fields from onStart, an
   * empty list from reserveBook, or the form fields from reserveFromLibrary.
   */
  private void sendRequest(String url) {
    new HttpRequestTask(handler).post(url, params);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // 加载背景
    if (Common.backgroundDrawable == null) {
      // The background drawable is loaded once into Common and reused on later starts.
      Common.loadBackground(this);
    }
    RelativeLayout layout = (RelativeLayout) this
        .findViewById(R.id.docdetailsid);
    layout.setBackgroundDrawable(Common.backgroundDrawable);

    // onStart runs again when the user returns from another activity. This guard keeps the detail
    // request from being sent again and its fields from being appended to params a second time.
    if (!resumed) {
      unitId = CryptoUtil.decrypt(
          getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE).getString(
              "KEY_UNIT_ID", Common.libraryId), Common.getKey());
      String isDetail = StringUtils.cleanText(extras
          .getString("KEY_ISDETAIL"));
      String keyword = StringUtils.cleanText(extras.getString("KEY_K"));
      String f = StringUtils.cleanText(extras.getString("KEY_TYPE"));
      params.add(new BasicNameValuePair("k", keyword));
      params.add(new BasicNameValuePair("f", f));
      params.add(new BasicNameValuePair("unitid", unitId));
      params.add(new BasicNameValuePair("t", "80"));
      // items is created here, before the request is sent, so createTv has a list to fill.
      items = new ArrayList();
      String url = extras.getString("KEY_SEARCHURL");
      // When KEY_ISDETAIL is "true", the keyword itself becomes the shown title. Otherwise the
      // extras supply a detail URL, a title and the count c, and the URL and count are added to
      // the request.
      if (isDetail.equals("true")) {
        bookName = StringUtils.truncateWithSuffix(keyword, "...");
      } else {
        String bookUrl = StringUtils.cleanText(extras
            .getString("KEY_BOOKURL"));
        String bookName1 = StringUtils.cleanText(extras
            .getString("KEY_BOOKNAME")); // 图书名称
        int c = extras.getInt("KEY_C");
        bookName = StringUtils.truncateWithSuffix(bookName1, "...");
        params.add(new BasicNameValuePair("detailURL", bookUrl));
        params.add(new BasicNameValuePair("c", c + ""));
      }
      // requestType 1 marks the detail query.
      requestType = 1;
      // 发送网络请求
      sendRequest(url);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
  }

    @Override
    protected void onDestroy() {
        // Removes the entry that onCreate added to the history list before the activity is torn
        // down.
        Common.historyList.remove(this);
        super.onDestroy();
    }
}
