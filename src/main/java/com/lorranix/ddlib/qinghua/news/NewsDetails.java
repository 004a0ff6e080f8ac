/*
 * Shows one news article. onStart posts the article id from the "did" extra and the unit id to
 * publish.json, and NewsDetailResultHandler stores the reply and calls displayDetails, which shows
 * the title and renders the HTML body. DetailImageGetter queues images that are not yet cached
 * during that render; ImagePrefetchThread downloads them and DetailContentHandler renders the body
 * again. The screen adds itself to Common.historyList in onCreate and removes itself in onDestroy.
 */
package com.lorranix.ddlib.qinghua.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetails extends TrackedActivity {
	
	private Button backButton;
	private Button homeButton;
	TextView titleView;
	TextView infoView;
	
	private Bundle extras;
	
	/**
	 * NewsDetailResultHandler replaces this before calling displayDetails.
	 */
	String responseJson = "";
	private android.os.Handler loadHandler = new NewsDetailResultHandler(this, this);
	
	String content = null;
	/**
	 * DetailImageGetter fills this during Html.fromHtml with URLs that have no cached file, and
	 * ImagePrefetchThread copies it.
	 */
	ArrayList pendingImages = new ArrayList();	
	final Html.ImageGetter imageGetter = new DetailImageGetter(this);
	
	/**
	 * A Handler made without a looper argument uses the looper of the thread that constructs the
	 * activity, so re-renders run there and not on the prefetch thread.
	 */
	Handler refreshHandler = new DetailContentHandler(this);
	
	private View.OnTouchListener touchListener = new DetailTouchListener(this);

	// 解析新闻详情并显示
	final void displayDetails() {
		try {
			// JSON数据解析
			JSONObject root = new JSONObject(this.responseJson);
			String title = StringUtils.cleanText(root.getString("title"));
			// Kept in a field because DetailContentHandler renders it again after the images
			// download.
			this.content = StringUtils.cleanText(root.getString("content"));
			// 显示新闻标题
			this.titleView.setText(title);
			// 分析新闻内容并处理图片
			Spanned spanned = Html.fromHtml(this.content, this.imageGetter, null);
			// 如果需要下载图片则执行下载
			if (this.pendingImages.size() > 0) {
				new ImagePrefetchThread(this).start();
			}
			// 显示新闻内容
			this.infoView.setText(spanned);
			this.infoView.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (JSONException e) {
			Log.i("NewsDetails", "getDetails方法出错");
			// Malformed JSON or a missing "title" or "content" key ends here.
			this.infoView.setText("内容加载失败");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newsdetails);
		Common.historyList.add(this);
		
		this.backButton = (Button) this.findViewById(R.id.newsdetailback);
		this.homeButton = (Button) this.findViewById(R.id.newsdetailshome);
		this.titleView = (TextView) this.findViewById(R.id.newsdetailtitle);
		this.infoView = (TextView) this.findViewById(R.id.newsdetailinfo);
		this.extras = this.getIntent().getExtras();	
		this.backButton.setOnTouchListener(touchListener);
		this.homeButton.setOnTouchListener(touchListener);
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// 如果未加载全局背景样式，则应用全局样式
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		SharedPreferences preference = this.getSharedPreferences("KEY_UNIT_ID", Context.MODE_PRIVATE);
		((LinearLayout) this.findViewById(R.id.newsdetailsid)).setBackgroundDrawable(Common.backgroundDrawable);
		// 请求参数
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", this.extras.getString("did")));
		// The stored unit id, or Common.libraryId when none is stored, is decrypted and then
		// encrypted again with Common.getKey() before it is sent.
		params.add(new BasicNameValuePair("unitID", CryptoUtil.encrypt(CryptoUtil.decrypt(preference
				.getString("KEY_UNIT_ID", Common.libraryId), Common.getKey()), Common.getKey())));
		params.add(new BasicNameValuePair("isHtml", "true"));
		// 执行请求并处理响应
		new HttpRequestTask(this.loadHandler)
				.post("http://library.example/service/publish.json", params);
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
