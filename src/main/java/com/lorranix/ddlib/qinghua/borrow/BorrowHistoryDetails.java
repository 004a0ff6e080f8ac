/*
 * Shows one past borrowing record as a read-only two-column list built from the intent extras.
 * onCreate registers the screen in Common.historyList, wires the back and home buttons to
 * BorrowHistoryDetailsClickListener and caches the root layout. onStart applies the shared
 * background and rebuilds seven label/value rows, and onDestroy unregisters the screen.
 */
package com.lorranix.ddlib.qinghua.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史借阅的详细信息.
 */
public class BorrowHistoryDetails extends TrackedListActivity {

    /**
     * intent
     */
    private Intent intent;
    /**
     * 参数集合.
     */
    private Bundle extras;

    /**
     * 列表数据集.
     */
    public List items = null;

    /**
     * 侦听器.
     */
    private View.OnClickListener clickListener = new BorrowHistoryDetailsClickListener(
            this);

    /**
     * 主按钮.
     */
    private Button backButton, homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.borrowhistorydetails);

        // Registering the screen lets a home button on any screen finish it.
        Common.historyList.add(this);

        intent = getIntent();
        extras = intent.getExtras();
        // An empty bundle replaces missing extras, so onStart's getString calls return null
        // instead of throwing.
        if (null == extras) {
            extras = new Bundle();
        }

        backButton = (Button) findViewById(R.id.lsjydetailback);
        backButton.setOnClickListener(clickListener);

        homeButton = (Button) findViewById(R.id.lsjydetailshome);
        homeButton.setOnClickListener(clickListener);

        // The root layout is looked up once here, because onStart runs after onCreate and sets its
        // background each time.
        rootLayout = (RelativeLayout) findViewById(R.id.lsjydetailsid);
    }

    private RelativeLayout rootLayout;

    @Override
    protected void onStart() {
        super.onStart();

        // The background is loaded only when no screen has loaded it yet.
        if (Common.backgroundDrawable == null) {
            Common.loadBackground(this);
        }
        rootLayout.setBackgroundDrawable(Common.backgroundDrawable);

        String bookName = extras.getString("bookName");
        String status = extras.getString("status");
        String callno = extras.getString("callno");
        String mark = extras.getString("mark");
        String summary = extras.getString("summary");
        String returnDate = extras.getString("returnDate");
        String returnedDate = extras.getString("returnedDate");

        // The rows are rebuilt on each onStart. The extras keys match the ones BorrowHistoryList
        // writes before it starts this screen, and a missing value shows as an empty cell. Unlike
        // BorrowDetails, there is no action row and no item click handling.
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
        ((ListView) findViewById(android.R.id.list)).setAdapter(new SimpleAdapter(this, items,
                R.layout.borrowdetailsview, new String[] { "dqjydetailsleft",
                "dqjydetailsright" }, new int[] { R.id.dqjydetailsleft,
                R.id.dqjydetailsright }));
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the shared history list free of destroyed screens.
        Common.historyList.remove(this);
        super.onDestroy();
    }
}
