/*
 * Lists the signed-in reader's borrowing history and opens a details screen for a tapped record.
 * On the first onStart it looks up the started user for the stored unit id. If that account is
 * authorized, it posts a request with the encrypted credentials through HttpRequestTask; otherwise
 * it shows a login dialog. The response is stored in json, and showHistoryList parses it into
 * records, which back both the list adapter and the extras passed to BorrowHistoryDetails on a
 * tap.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.BorrowListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "借阅信息_历史"列表.
 */
public class BorrowHistoryList extends TrackedListActivity {

    /**
     * 参数.
     */
    private Bundle extras;

    /**
     * 环境.
     */
    private Resources resources;
    /**
     * json数据集合.
     */
    String json = "";
    /**
     * json的实体集合.
     */
    List records = new ArrayList();

    /**
     * 侦听器.
     */
    private Handler handler = new BorrowHistoryListLoader(this, this);

    /**
     * 按钮动作监听器.
     */
    private View.OnClickListener clickListener = new BorrowHistoryListClickListener(
            this);

    /**
     * 主按钮.
     */
    private Button backButton;

    /**
     * 解析历史借阅json并显示列表.
     * @param list 列表
     */
    static void showHistoryList(BorrowHistoryList list) {
        // The json text is wrapped as {"data": json} and the borrowHistoryInfo array is read from
        // data. Each element becomes a map with seven keys that the adapter and onListItemClick
        // rely on, and every value passes through toStringOrEmpty and cleanText.
        try {
            JSONArray jsonArray = new JSONObject("{\"data\":" + list.json + "}")
                    .getJSONObject("data").getJSONArray("borrowHistoryInfo");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    map.put("dqjy_bookname", StringUtils.cleanText(StringUtils
                            .toStringOrEmpty(object.getString("bookName"))));
                    map.put("dqjy_callno", StringUtils.cleanText(StringUtils
                            .toStringOrEmpty(object.getString("callNo"))));
                    map.put("dqjy_summary", StringUtils.cleanText(StringUtils
                            .toStringOrEmpty(object.getString("summary"))));
                    map.put("dqjy_mark", StringUtils.cleanText(StringUtils
                            .toStringOrEmpty(object.getString("mark"))));
                    map.put("dqjy_status", StringUtils.cleanText(StringUtils
                            .toStringOrEmpty(object.getString("status"))));
                    map.put("dqjy_returnDate", StringUtils.cleanText(StringUtils
                            .toStringOrEmpty(object.getString("returnDate"))));
                    map.put("dqjy_returnedDate", StringUtils.cleanText(StringUtils
                            .toStringOrEmpty(object.getString("returnedDate"))));
                    list.records.add(map);
                }
            }
        } catch (JSONException e) {
            // A parse error logs, shows a toast and keeps the rows already added. For example, if
            // the third element lacks callNo, the first two rows stay and the list still shows
            // them.
            Log.i("BorrowHistoryList", "borrowInfo出错了...");
            Toast.makeText(list, "借阅历史数据解析出错", Toast.LENGTH_SHORT).show();
        }
        // Rows are appended to records rather than replacing it, and the adapter is set even after
        // a parse error.
        list.setListAdapter(new BorrowListAdapter(list, list.records));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.borrowhistorylist);

        Common.historyList.add(this);

        Intent intent = getIntent();
        extras = intent.getExtras();
        // A missing bundle is replaced by an empty one, so onListItemClick can write into extras.
        if (null == extras) {
            extras = new Bundle();
        }
        resources = getResources();

        // Only a back button is wired on this screen, and no home button is looked up.
        backButton = (Button) findViewById(R.id.lsjylistback);
        backButton.setOnClickListener(clickListener);

        rootLayout = (RelativeLayout) findViewById(R.id.lsjylistID);
    }

    /**
     * This is cached in onCreate, and onStart sets its background each time.
     */
    private RelativeLayout rootLayout;

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The launching intent and the screen's extras are reused. The selected record's seven
        // values are written into them, and the same intent is started for BorrowHistoryDetails.
        // The position indexes records directly because the adapter is built from the same list.
        Intent intent = getIntent();
        Map<?, ?> mapItem = (Map<?, ?>) records.get(position);
        extras.putString("bookName", mapItem.get("dqjy_bookname").toString());
        extras.putString("callno", mapItem.get("dqjy_callno").toString());
        extras.putString("summary", mapItem.get("dqjy_summary").toString());
        extras.putString("mark", mapItem.get("dqjy_mark").toString());
        extras.putString("status", mapItem.get("dqjy_status").toString());
        extras.putString("returnDate", mapItem.get("dqjy_returnDate")
                .toString());
        extras.putString("returnedDate", mapItem.get("dqjy_returnedDate")
                .toString());
        intent.putExtras(extras);
        intent.setClass(BorrowHistoryList.this, BorrowHistoryDetails.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first onResume, later onStart calls skip the request, so returning from the
        // details screen neither reloads nor duplicates rows.
        resumed = true;
    }

    private boolean resumed = false;

    @Override
    protected void onStart() {
        super.onStart();

        if (!resumed) {
            UserDao dao = new UserDao(this);
            // The current account is looked up by the decrypted unit id from the KEY_UNIT_ID
            // preferences, which defaults to Common.libraryId.
            AccountInfo accountInfo = dao.findStartedUser(CryptoUtil.decrypt(
                    this.getSharedPreferences("KEY_UNIT_ID",
                            MODE_PRIVATE).getString("KEY_UNIT_ID",
                            Common.libraryId), Common.getKey()));
            // Only an account whose authority code equals the string "true" loads data. A null
            // account or any other code shows the login dialog.
            if (accountInfo != null
                    && accountInfo.getAuthorityCode().equals("true")) {
                // The uid and the decrypted password form a query string, which is encrypted again
                // with the same key and sent as param together with the decrypted unit id and the
                // fixed t value.
                String params = "uid=" + accountInfo.getUid() + "&pw="
                        + CryptoUtil.decrypt(accountInfo.getPwd(), Common.getKey());
                SharedPreferences sharedPreferences = this.getSharedPreferences(
                        "KEY_UNIT_ID", MODE_PRIVATE);
                String url = "http://opac-service.example/service/opac.json?param="
                        + CryptoUtil.encrypt(params, Common.getKey()) + "&unitid="
                        + CryptoUtil.decrypt(sharedPreferences.getString("KEY_UNIT_ID",
                                Common.libraryId), Common.getKey()) + "&t=82";
                HttpRequestTask task = new HttpRequestTask(handler);
                // All parameters are already in the URL, so no form data is passed.
                task.post(url, null);
            } else {
                showLoginDialog();
            }
        }

        // As on the other screens, the shared background is loaded only if it is still missing.
        if (Common.backgroundDrawable == null) {
            Common.loadBackground(this);
        }
        rootLayout.setBackgroundDrawable(Common.backgroundDrawable);

    }

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    /**
     * 显示登录窗口(如果尚未登录)
     */
    final void showLoginDialog() {
        // A new builder and dialog are created on each call. The dialog is kept so onDestroy can
        // dismiss it, and its positive button is handled by BorrowHistoryListDialogListener.
        builder = new AlertDialog.Builder(this);
        builder.setTitle(resources.getString(R.string.srelogin));
        builder.setPositiveButton("认证",
                new BorrowHistoryListDialogListener(this));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed before the activity is destroyed, so its
        // window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The screen unregisters itself so the shared history list no longer refers to it.
        Common.historyList.remove(this);
        super.onDestroy();
    }
}
