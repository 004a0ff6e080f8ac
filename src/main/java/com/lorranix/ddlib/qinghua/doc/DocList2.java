/*
 * Shows one page of document search results. On its first start it posts the search parameters
 * carried in the launching intent's extras to KEY_SEARCHURL. showSearchResults, a static method
 * taking the activity, parses responseJson into row maps and binds them to the list. The extras
 * bundle is shared state: tapping a row writes the row's URL, name, count and position into it and
 * opens DocDetails2, and the KEY_ISDETAILSBACK2 and KEY_POSITION2 entries in it control re-parsing
 * and scroll restore. The resumed flag keeps later onStart calls from repeating the request.
 */
package com.lorranix.ddlib.qinghua.doc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.DocListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文献搜索列表
 *
 */
@SuppressLint("WrongViewCast")
@SuppressWarnings("unchecked")
public class DocList2 extends TrackedListActivity {
    private Button backButton;
    private Button homeButton;
    TextView totalCountView;

    /**
     * Holds one Map per result row with keys doc_name, doc_publishdate, doc_detailURL and doc_c.
     * Each parse appends to it and nothing here clears it, and list positions index it directly.
     */
    List results = new ArrayList();
    Bundle extras = null;

    String responseJson = "";
    private ArrayList requestParams;
    private boolean resumed = false;
    int totalCount = 0;
    
    /**
     * Handler passed to the HttpRequestTask started in onStart.
     */
    private Handler resultHandler = new DocList2Task(this, this);

    
    private View.OnTouchListener touchListener = new DocList2TouchListener(this);

    /**
     * 解析搜索结果并显示到列表中
     */
    static void showSearchResults(DocList2 list) {
        // 从详情页返回时不再重复解析
        if (!list.extras.getBoolean("KEY_ISDETAILSBACK2", false)) {
            // The response body is wrapped as {"data": body} and unwrapped again, so it must
            // itself be a JSON object with a "search" array and a "totalCount" field. If a field
            // is missing, rows parsed before the failure stay in results, and the rest are dropped
            // with only a log line.
            try {
                JSONObject jsonObject = new JSONObject("{\"data\":" + list.responseJson + "}").getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("search");
                list.totalCount = StringUtils.toIntSafe(jsonObject.getString("totalCount"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    Map map = new HashMap();
                    map.put("doc_name", StringUtils.toStringOrEmpty(object.getString("bookName")));
                    map.put("doc_publishdate", StringUtils.toStringOrEmpty(object.getString("publishDate")));
                    map.put("doc_detailURL", StringUtils.toStringOrEmpty(object.getString("detailURL")));
                    // doc_c stores an int while the other three keys hold strings; onListItemClick
                    // reads it back through toIntSafe.
                    map.put("doc_c", StringUtils.toIntSafe(object.getString("bookCount")));
                    list.results.add(map);
                }
            } catch (JSONException e) {
                Log.i(DocList2.class.getName(), "search出错了。。。");
            }
        }
        // The flag is cleared whether or not parsing was skipped, so the next call parses again
        // unless KEY_ISDETAILSBACK2 is set anew.
        list.extras.remove("KEY_ISDETAILSBACK2");
        list.setListAdapter(new DocListAdapter(list, list.results));
        // Scrolls to the row stored by onListItemClick before it opened the detail screen.
        // Removing the key afterwards makes later calls start at row 0.
        list.setSelection(list.extras.getInt("KEY_POSITION2", 0));
        list.extras.remove("KEY_POSITION2");
        // With totalCount 25 this renders "共检索到 25 条" with the number in red.
        list.totalCountView.setText(Html.fromHtml("<font color='black'>共检索到</font>&nbsp;<font color='red'>"
                + list.totalCount + "</font>&nbsp;<font color='black'>条</font>"));
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doclist2);
        // Registers in the shared Common.historyList, and onDestroy removes it again, so the
        // instance stays listed until destroyed.
        Common.historyList.add(this);
        extras = getIntent().getExtras();
        // 返回按钮
        backButton = (Button) findViewById(R.id.doclistback2);
        homeButton = (Button) findViewById(R.id.doclist2home);
        totalCountView = (TextView) findViewById(R.id.doclist2totalcount);
        backButton.setOnTouchListener(touchListener);
        homeButton.setOnTouchListener(touchListener);
    }

    /**
     * 点击列表事件
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Map map = (Map) this.results.get(position);
        String bookUrl = StringUtils.toStringOrEmpty(map.get("doc_detailURL"));
        String bookName = StringUtils.toStringOrEmpty(map.get("doc_name"));
        int doc_c = StringUtils.toIntSafe(map.get("doc_c"));

        Intent intent = new Intent();
        // These values go into the activity's own extras bundle, which is then attached to the
        // intent, so they also stay in this screen's bundle for showSearchResults to read later.
        extras.putString("KEY_BOOKURL2", bookUrl);
        extras.putString("KEY_BOOKNAME2", bookName);
        extras.putInt("KEY_C2", doc_c);
        extras.putInt("KEY_POSITION2", position);
        extras.putString("KEY_SHOWNAME", extras.getString("KEY_SHOWNAME"));
        extras.putString("KEY_SEARCHURL", extras
                .getString("KEY_SEARCHURL"));
        intent.putExtras(extras);
        intent.setClass(this, DocDetails2.class);
        startActivity(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart runs before onResume, so the first onStart still sees false. Every later
        // onStart, such as after returning from DocDetails2, sees true and skips the request.
        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The background drawable is cached in Common and loaded only when that cache is empty.
        if (Common.backgroundDrawable == null) {
            Common.loadBackground(this);
        }
        RelativeLayout doclist2id = (RelativeLayout) this
                .findViewById(R.id.doclist2id);
        doclist2id.setBackgroundDrawable(Common.backgroundDrawable);

        if (!resumed) {
            this.requestParams = new ArrayList();
            this.requestParams.add(new BasicNameValuePair("k", this.extras
                    .getString("KEY_K")));
            this.requestParams.add(new BasicNameValuePair("f", this.extras
                    .getString("KEY_TYPE")));
            String typeBase = this.extras.getString("KEY_BASE");
            SharedPreferences settings = this.getSharedPreferences(
                    "KEY_UNIT_ID", Context.MODE_PRIVATE);

            // Only an empty KEY_BASE suppresses the base parameter. When the key is absent,
            // getString returns null, which differs from "", so base is then sent with a null
            // value.
            if (!"".equals(typeBase)) {
                this.requestParams.add(new BasicNameValuePair("base", typeBase));
            }
            this.requestParams.add(new BasicNameValuePair("detailURL",
                    this.extras.getString("KEY_BOOKURL")));
            // getInt returns 0 when KEY_C is absent, so c is then sent as "0".
            this.requestParams.add(new BasicNameValuePair("c", String
                    .valueOf(this.extras.getInt("KEY_C"))));

            // The stored unit id is decrypted with Common.getKey(). When nothing is stored,
            // Common.libraryId is the fallback, and it goes through the same decrypt call.
            this.requestParams.add(new BasicNameValuePair("unitid", CryptoUtil
                            .decrypt(settings.getString("KEY_UNIT_ID",
                                    Common.libraryId), Common.getKey())));
            // 80 is the same type id that DocSearch routes to DocList and DocDetails rather than
            // to the book screens.
            this.requestParams.add(new BasicNameValuePair("t","80"));
            HttpRequestTask task = new HttpRequestTask(resultHandler);
            task.post(this.extras.getString("KEY_SEARCHURL"),
                    this.requestParams);
        }
    }

    @Override
    protected void onDestroy() {
        Common.historyList.remove(this);
        super.onDestroy();
    }
}
