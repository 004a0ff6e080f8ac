/*
 * Shows an RSS feed as a list. onCreate registers the screen in the shared history list, sets the
 * title and starts RssLoadTask, which downloads and parses the feed off the main thread and hands
 * the item maps to RssListAdapter on the main thread. The screen leaves the history list through
 * back or onDestroy.
 */
package com.lorranix.ddlib.qinghua.expandActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.RssListAdapter;
import com.lorranix.ddlib.qinghua.common.Common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * RSS：读取桌面上RSS类功能的订阅地址(extras url、title)，逐条显示标题、作者、发布日期和图片
 */
public class RssParseActivity extends TrackedActivity {

	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_rss);
		// Registered so ActivityHelper.finishAll on the shared list can close it; back and
		// onDestroy remove it.
		Common.historyList.add(this);
		((TextView) findViewById(R.id.expand_title)).setText(getIntent().getStringExtra("title"));
		listView = (ListView) findViewById(R.id.expand_list);
		new RssLoadTask(this).execute(getIntent().getStringExtra("url"));
	}

	public void back(View v) {
		Common.historyList.remove(this);
		finish();
	}

	/**
	 * 解析RSS 2.0的item为RssListAdapter的map：rss_title、rss_author(author或dc:creator)、rss_pubDate，
	 * 图片(img)取图片类型enclosure的url
	 */
	static List parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		List items = new ArrayList();
		Map item = null;
		// item is non-null only between <item> and </item>, so the channel's own title and other
		// tags outside items are ignored.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			String name = parser.getName();
			if (event == XmlPullParser.START_TAG && "item".equals(name)) {
				item = new HashMap();
			} else if (event == XmlPullParser.END_TAG && "item".equals(name)) {
				items.add(item);
				item = null;
			} else if (event == XmlPullParser.START_TAG && item != null) {
				// String.valueOf turns a missing type attribute into "null", so the check fails
				// instead of throwing.
				if ("enclosure".equals(name)
						&& String.valueOf(parser.getAttributeValue(null, "type")).startsWith("image")) {
					item.put("img", parser.getAttributeValue(null, "url"));
				} else if ("title".equals(name)) {
					// nextText moves the parser to the element's end tag, and the loop's next()
					// continues after it; a field absent from an item is simply not in its map.
					item.put("rss_title", parser.nextText().trim());
				} else if ("author".equals(name) || "dc:creator".equals(name)) {
					item.put("rss_author", parser.nextText().trim());
				} else if ("pubDate".equals(name)) {
					item.put("rss_pubDate", parser.nextText().trim());
				}
			}
		}
		return items;
	}

	/**
	 * Raw AsyncTask that takes the feed URL and returns the parsed List, or null on failure; it
	 * keeps a strong reference to the activity.
	 */
	static final class RssLoadTask extends AsyncTask {

		final RssParseActivity activity;

		RssLoadTask(RssParseActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Object doInBackground(Object... urls) {
			try {
				InputStream in = Common.openHttpStream((String) urls[0]);
				// A null stream from Common.openHttpStream counts as a failure, just like an
				// exception.
				if (in == null) {
					return null;
				}
				try {
					return parse(in);
				} finally {
					// Closes the stream whether parsing succeeds or throws.
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parse error becomes null, which onPostExecute reports with a
				// toast.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object items) {
			if (items == null) {
				Toast.makeText(activity, "订阅内容加载失败", Toast.LENGTH_SHORT).show();
			} else {
				// Runs on the main thread, where setting the adapter is allowed; an empty feed
				// gives an empty list, not the toast.
				activity.listView.setAdapter(new RssListAdapter(activity, (List) items));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// If back already removed it, this second remove has no effect.
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
