/*
 * Shows one current borrowing record as a two-column list and lets the user request a renewal.
 * onCreate registers the screen in Common.historyList and wires the back and home buttons. onStart
 * builds eight label/value rows from the intent extras, and the last row is the renewal action.
 * Tapping that row posts a renewal form through HttpRequestTask, which is given the
 * BorrowDetailsLoader handler, and showRenewResult reads the json field and shows the outcome in a
 * dialog.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细的借阅信息.
 */
public class BorrowDetails extends TrackedListActivity {

    /**
     * This is the launching intent, kept in onCreate.
     */
    private Intent intent;
    /**
     * It is set in onCreate, and showRenewResult needs it for the dialog title.
     */
    Resources resources;
    /**
     * 参数集.
     */
    private Bundle extras;
    /**
     * 续借结果.
     */
    String result;
    /**
     * json字符串.
     */
    String json;

    /**
     * 列表数据集.
     */
    public List items = null;

    /**
     * 侦听器.
     */
    private Handler handler = new BorrowDetailsLoader(this, this);

    /**
     * 按钮动作监听器.
     */
    private View.OnClickListener clickListener = new BorrowDetailsClickListener(
            this);

    /**
     * 主按钮.
     */
    private Button backButton, homeButton;

    /**
     * 显示续借结果.
     * @param details 详情
     */
    static void showRenewResult(BorrowDetails details) {
        // The json text is wrapped as {"data": json} and the result field is read from data. For
        // example, json {"result":"ok"} gives result "ok". Any JSONException, such as a missing
        // result key or json that is not an object, replaces the result with a fixed failure
        // message.
        TextView view = new TextView(details);
        try {
            details.result = StringUtils.toStringOrEmpty(new JSONObject(
                    "{\"data\":" + details.json + "}").getJSONObject("data")
                    .getString("result"));
        } catch (JSONException e) {
            e.printStackTrace();
            details.result = "续借失败";
        }
        view.setText(details.result);
        view.setGravity(Gravity.CENTER);
        // The result is shown centered in a plain TextView, and the dialog's single negative
        // button uses BorrowDetailsDialogListener.
        new AlertDialog.Builder(details)
                .setTitle(details.resources.getString(R.string.xujieqk))
                .setView(view)
                .setNegativeButton("确定",
                        new BorrowDetailsDialogListener(details)).create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.borrowdetails);

        // The screen is registered so that home buttons elsewhere can finish it, and onDestroy
        // removes it again.
        Common.historyList.add(this);

        intent = getIntent();
        extras = intent.getExtras();
        // An empty bundle stands in for missing extras, so the later getString calls return null
        // instead of failing on a null bundle.
        if (null == extras) {
            extras = new Bundle();
        }
        resources = getResources();

        backButton = (Button) findViewById(R.id.dqjydetailback);
        backButton.setOnClickListener(clickListener);

        homeButton = (Button) findViewById(R.id.dqjydetailshome);
        homeButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The row is identified by its left label. Only a row whose label contains 操作 starts a
        // renewal, and the position is checked against items.size() before the row is read.
        if (items.size() > position
                && ((Map<?, ?>) items.get(position)).get("dqjydetailsleft")
                .toString().indexOf("操作") >= 0) {
            String exeRenewURL = extras.getString("exeRenewURL");
            // A renewal needs a non-empty exeRenewURL from the extras; if it is missing or empty,
            // only a toast is shown.
            if (exeRenewURL != null && !"".equals(exeRenewURL)) {
                List<BasicNameValuePair> formData = new ArrayList<BasicNameValuePair>();
                SharedPreferences sharedPreferences = this.getSharedPreferences(
                        "KEY_UNIT_ID", MODE_PRIVATE);
                // The unit id comes from the KEY_UNIT_ID preferences, defaults to
                // Common.libraryId, and is decrypted with Common.getKey() before it is sent.
                formData.add(new BasicNameValuePair("unitid", CryptoUtil.decrypt(
                        sharedPreferences.getString("KEY_UNIT_ID",
                                Common.libraryId), Common.getKey())));
                formData.add(new BasicNameValuePair("t", "83"));

                formData.add(new BasicNameValuePair("exeRenewURL", exeRenewURL));

                // 启动获取json数据
                HttpRequestTask httpRequestTask = new HttpRequestTask(handler);
                httpRequestTask.post("http://opac-service.example/service/opac.json", formData);
            } else {
                Toast.makeText(BorrowDetails.this, "此书无法续借",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The shared background is loaded only by the first screen that finds it missing, and
        // every later screen reuses it.
        if (Common.backgroundDrawable == null) {
            Common.loadBackground(this);
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.dqjydetailsid);
        relativeLayout.setBackgroundDrawable(Common.backgroundDrawable);

        String bookName = extras.getString("bookName");
        String status = extras.getString("status");
        String callno = extras.getString("callno");
        String mark = extras.getString("mark");
        String summary = extras.getString("summary");
        String returnDate = extras.getString("returnDate");
        String returnedDate = extras.getString("returnedDate");

        // The rows are rebuilt on every onStart from the extras. Each map uses the two keys that
        // the SimpleAdapter binds to the left and right text views.
        items = new ArrayList();
        Map<String, String> map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "书名：");
        map.put("dqjydetailsright", bookName);
        items.add(map);
        map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "状态：");
        map.put("dqjydetailsright", status);
        items.add(map);
        map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "索书号：");
        map.put("dqjydetailsright", callno);
        items.add(map);
        map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "条形码：");
        map.put("dqjydetailsright", mark);
        items.add(map);
        map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "摘要：");
        map.put("dqjydetailsright", summary);
        items.add(map);
        map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "应还日期：");
        map.put("dqjydetailsright", returnDate);
        items.add(map);
        map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "归还日期：");
        map.put("dqjydetailsright", returnedDate);
        items.add(map);
        // onListItemClick looks for this eighth row to start a renewal.
        map = new HashMap<String, String>();
        map.put("dqjydetailsleft", "操作：");
        map.put("dqjydetailsright", "图书续借(点击此处续借)");
        items.add(map);
        ((ListView) findViewById(android.R.id.list)).setAdapter(new SimpleAdapter(this, items,
                R.layout.borrowdetailsview, new String[] { "dqjydetailsleft",
                "dqjydetailsright" }, new int[] { R.id.dqjydetailsleft,
                R.id.dqjydetailsright }));
    }

    @Override
    protected void onDestroy() {
        // The screen unregisters itself from the shared history list before the platform teardown.
        Common.historyList.remove(this);
        super.onDestroy();
    }
}
