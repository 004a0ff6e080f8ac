/*
 * Shows the details of one catalogue record taken from a detail URL in the intent extras. onCreate
 * resets the string fields, builds the request handlers and listeners around this activity, wires
 * the views and adds the activity to Common.historyList. On the first start, onStart posts the
 * detail URL with the unit id. The static helpers read the shared detailsJson field, so it must
 * hold the matching response before they run. showDetails fills the row list and the catalogue
 * string. addToFavorites posts the ids collected there together with the started user's
 * credentials, and showFavoritesResult shows the reply's message in a dialog.
 */
package com.lorranix.ddlib.qinghua.book;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedListActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.HttpRequestTask;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.UserDao;
import com.lorranix.ddlib.qinghua.model.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetails extends TrackedListActivity {

	/** Opens the catalogue of a book. */
	TextView directoryView;

	/**
	 * Hidden together with pictureView when parsing fails, or when a record other than type "46"
	 * has no full text URL.
	 */
	TextView detailTextView;

	// in bookdetails.xml
	TextView pictureView;
	/**
	 * ListView rows: maps of detail label and detail value.
	 */
	public List detailItems;

	/** JSON response of the last request. */
	String detailsJson;

	Resources resources;

	View.OnClickListener clickListener;

	/** Handler for the asynchronous HTTP request. */
	private Handler requestHandler;
	private View.OnTouchListener touchListener;
	Intent intent;
	private Button backButton;
	private Button homeButton;
	/** Catalogue entries as "page%%chapterName", joined by ";;". */
	String catalogue;
	/**
	 * dataId, typeId and title are filled by showDetails and later sent by addToFavorites.
	 */
	String dataId;
	String typeId;
	String pages; // book only
	String fulltextUrl;

	/** Set once the activity has been shown, so onStart does not reload. */
	private boolean resumed;
	/**
	 * Set in onStart from the KEY_URL extra; it is also sent as the favorites "url" parameter.
	 */
	String detailUrl;
	String unitId;
	Bundle extras;
	String title;
	/** Handler for the add-to-favorites request. */
	Handler favoritesHandler;

	/**
	 * Parses the detail response and fills the detail list.
	 */
	static void showDetails(BookDetails details) {
		// A JSONException from any required key (dataID, typeID, title, detailMap) drops to the
		// outer catch, which hides the picture and text views and logs, so no rows and no
		// favorites footer are added.
		try {
			JSONObject object = new JSONObject(details.detailsJson);
			details.dataId = StringUtils.cleanText(object.getString("dataID"));
			details.typeId = StringUtils.cleanText(object.getString("typeID"));
			details.title = StringUtils.cleanText(object.getString("title"));
			// Only records whose typeId is "46" read pages and a catalogue; all other records hide
			// the directory view.
			if (details.typeId.equals("46")) {
				details.pages = StringUtils.cleanText(object.getString("pages"));
				try {
					JSONArray chapters = object.getJSONArray("bookCatalogueList");
					if (chapters.length() > 0) {
						// Builds the catalogue string, e.g. chapters {page "1", chapterName "A"}
						// and {page "5", chapterName "B"} give "1%%A;;5%%B".
						StringBuffer buffer = new StringBuffer();
						int i = 0;
						boolean hasChapters = false;
						while (i < chapters.length()) {
							JSONObject chapter = chapters.getJSONObject(i);
							String page = chapter.getString("page");
							String chapterName = chapter.getString("chapterName");
							if (i == 0) {
								buffer.append(page + "%%" + chapterName);
							} else {
								buffer.append(";;" + page + "%%" + chapterName);
							}
							i++;
							hasChapters = true;
						}
						if (hasChapters) {
							details.directoryView.setVisibility(View.VISIBLE);
						} else {
							details.directoryView.setVisibility(View.GONE);
						}
						details.catalogue = buffer.toString();
					} else {
						details.directoryView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// A catalogue parse failure is caught here so the remaining details still
					// load; the directory view then keeps whatever visibility it had.
					e.printStackTrace();
				}
			} else {
				details.directoryView.setVisibility(View.GONE);
			}
			try {
				details.fulltextUrl = StringUtils.cleanText(object.getString("fulltextUrl"));
				// For records other than type "46", an empty or literal "null" full text URL hides
				// the picture and text views. Records of type "46" keep both views.
				if (!details.typeId.equals("46")
						&& ("".equals(details.fulltextUrl) || "null".equals(details.fulltextUrl))) {
					details.pictureView.setVisibility(View.GONE);
					details.detailTextView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// a missing full text URL leaves the views as they are
			}
			details.detailItems = new ArrayList();
			JSONObject detailMap = object.getJSONObject("detailMap");
			Iterator<String> keys = detailMap.keys();
			Map values = new HashMap();
			while (keys.hasNext()) {
				// Each key is turned into an int and back into a string for the lookup, so the
				// values map is keyed by Integer and can be sorted numerically.
				int index = StringUtils.toIntSafe((Object) keys.next());
				String value = StringUtils.cleanText(detailMap.get(String.valueOf(index)).toString());
				// A literal "null" value becomes empty, so the entry is skipped when rows are
				// built.
				if ("null".equals(value)) {
					value = "";
				}
				values.put(index, value);
			}
			// sort the entries by their numeric key
			TreeMap sortedValues = new TreeMap(values);
			for (Integer index : (Set<Integer>) sortedValues.keySet()) {
				String entry = StringUtils.cleanText(StringUtils.cleanText((String) sortedValues.get(index)));
				if (entry.length() > 0) {
					// Splits at the first colon only: the entry {"Author":"Wang: Li"} gives the
					// label Author and the text Wang: Li once quotes and braces are stripped. Any
					// "null" inside the text is also removed.
					String[] parts = entry.split(":", 2);
					String label = "";
					String text = "";
					for (int i = 0; i < parts.length; i++) {
						if (i == 0) {
							label = parts[i].replace("{", "").replace("\"", "");
						} else {
							text = text + parts[i].replace("}", "").replace("\"", "").replace("null", "");
						}
					}
					Map row = new HashMap();
					// The row keys match the "from" keys of the SimpleAdapter below, and the label
					// gets a trailing colon.
					row.put("bookdetailsleft", label + ":");
					row.put("bookdetailsright", text);
					details.detailItems.add(row);
				}
			}
			ListView view = (ListView) details.findViewById(android.R.id.list);
			SimpleAdapter adapter = new SimpleAdapter(details, details.detailItems, R.layout.bookdetailsview,
					new String[] { "bookdetailsleft", "bookdetailsright" },
					new int[] { R.id.bookdetailsleft, R.id.bookdetailsright });
			// The footer button shares clickListener with the back and home buttons, under id 201.
			Button button = new Button(details);
			button.setId(201);
			button.setText("\u52a0\u5165\u6536\u85cf\uff08\u70b9\u51fb\u6536\u85cf\uff09");
			button.setFocusable(true);
			button.setOnClickListener(details.clickListener);
			// The footer is added before setAdapter, which ListView requires on older Android
			// releases.
			view.addFooterView(button);
			view.setAdapter(adapter);
			return;
		} catch (JSONException e) {
			details.pictureView.setVisibility(View.GONE);
			details.detailTextView.setVisibility(View.GONE);
			Log.i("BookDetails", "getDetailsData\u51fa\u9519\u4e86\u3002\u3002\u3002");
		}
	}

	/**
	 * Sends the current book to the favorites of the started user.
	 */
	static void addToFavorites(BookDetails details) {
		// Uses the account marked as started for unitId, which onStart reads from preferences. The
		// reply is delivered to favoritesHandler rather than requestHandler.
		AccountInfo user = new UserDao(details).findStartedUser(details.unitId);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("userID", String.valueOf(user.getUserId())));
		params.add(new BasicNameValuePair("uid", String.valueOf(user.getUid())));
		params.add(new BasicNameValuePair("unitID", details.unitId));
		params.add(new BasicNameValuePair("typeid", details.typeId));
		params.add(new BasicNameValuePair("dateID", details.dataId));
		params.add(new BasicNameValuePair("title", details.title));
		params.add(new BasicNameValuePair("url", details.detailUrl));
		params.add(new BasicNameValuePair("auth", user.getAuthCode()));
		new HttpRequestTask(details.favoritesHandler).post("http://library.example/library/addFavorites.json", params);
	}

	/**
	 * Shows the message of the add-to-favorites response.
	 */
	static void showFavoritesResult(BookDetails details) {
		try {
			// Reads "message" from detailsJson, so the favorites reply must be stored there first.
			// Any failure, such as bad JSON or a missing key, is only logged and shows no dialog.
			String message = new JSONObject(details.detailsJson).getString("message");
			new AlertDialog.Builder(details).setTitle(message)
					.setPositiveButton(details.resources.getString(R.string.submit),
							new BookDetailsDialogListener(details)).create().show();
		} catch (Exception e) {
			Log.i("BookDetails", "addMyFavoritesData\u51fa\u9519\u4e86...");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookdetails);

		// Fields start as empty strings so that later equals, concat and request parameters never
		// see null before a response arrives.
		detailsJson = "";
		dataId = "";
		typeId = "";
		pages = "";
		fulltextUrl = "";
		detailUrl = "";
		unitId = "";
		title = "";

		resumed = false;
		detailItems = null;
		catalogue = "";
		// The handlers and listeners hold this activity and are created before the views are
		// looked up, because the wiring below attaches them.
		requestHandler = new BookDetailsRequest(this, this);
		clickListener = new BookDetailsClickListener(this);
		favoritesHandler = new BookDetailsRefreshRequest(this, this);
		touchListener = new BookDetailsTouchListener(this);

		// Add to the history
		Common.historyList.add(this);

		// Extract intent information

		intent = getIntent();
		extras = intent.getExtras();
		// An empty Bundle stands in for missing extras so that onStart can call getString without
		// a null check.
		if (extras == null)
			extras = new Bundle();

		// Get resources
		resources = getResources();
		// Adjust navigation buttons
		backButton = (Button) findViewById(R.id.bookdetailback);
		homeButton = (Button) findViewById(R.id.bookdetailshome);
		homeButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		// Initialize details view items
		detailTextView = (TextView) findViewById(R.id.bookdetailtxt);
		detailTextView.setOnTouchListener(touchListener);
		pictureView = (TextView) findViewById(R.id.bookdetailpic);
		pictureView.setOnTouchListener(touchListener);
		directoryView = (TextView) findViewById(R.id.bookdetaildire);
		directoryView.setOnTouchListener(touchListener);
	}

	/**
	 * On show, sets the background and requests the details on the first
	 * start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The background is loaded once into the shared Common.backgroundDrawable and reused by
		// every screen that sets it.
		if (Common.backgroundDrawable == null) {
			Common.loadBackground(this);
		}
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.bookdetailsid);
		layout.setBackgroundDrawable(Common.backgroundDrawable);

		// Execute update only if not return from another activity
		if (!resumed) {
			// The parameter list stays empty; the unit id travels in the query string instead.
			List params = new ArrayList();

			// Get URL of detail

			detailUrl = StringUtils.cleanText(extras.getString("KEY_URL"));

			SharedPreferences uidInfo = getSharedPreferences("KEY_UNIT_ID",
					Context.MODE_PRIVATE);
			// The unit id is stored encrypted in private preferences and decrypted with
			// Common.getKey(). The default, Common.libraryId, also goes through decrypt.
			unitId = CryptoUtil.decrypt(
					uidInfo.getString("KEY_UNIT_ID", Common.libraryId),
					Common.getKey());
			// With an empty detail URL no request is sent, and the list stays empty.
			if (!"".equals(detailUrl)) {
				// Appends with "&", so detailUrl must already carry a query string: "...?id=5"
				// with unit id "12" becomes "...?id=5&unitID=12".
				new HttpRequestTask(requestHandler).post(detailUrl.concat("&unitID="
						+ unitId), params);
			}
		}
	}

	/**
	 * Marks the activity as shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onStart, so the first onStart still sees false. A later onStart,
		// after returning from another screen, sees true and does not reload.
		resumed = true;
	}

	@Override
	protected void onDestroy() {
		Common.historyList.remove(this);
		super.onDestroy();
	}
}
