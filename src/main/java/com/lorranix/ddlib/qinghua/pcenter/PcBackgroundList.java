/*
 * Background chooser: it lists built-in backgrounds in a grid and switches the shared
 * Common.backgroundDrawable. onStart rebuilds the item list and the grid on every start, and the
 * adapter and item-click listener both receive this activity. applyBackground either loads a saved
 * picture file or uses a built-in resource, and records the choice in the KEY_P_BJ preferences
 * file.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.base.BaseTrackedActivity;
import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PcBackgroundList extends BaseTrackedActivity {

	private Button backButton;
	Resources resources;
	SharedPreferences prefs;
	/**
	 * Each item is a map holding a "name" label and a "bj" drawable resource id.
	 */
	List items = new ArrayList();
	LinearLayout rootLayout = null;
	private LinearLayout listLayout = null;
	PcBackgroundAdapter adapter = null;
	private View.OnTouchListener touchListener = new PcBackgroundListTouchListener(
			this);
	/**
	 * Holds the last picture loaded by applyBackground, so it can be recycled before the next one
	 * is loaded.
	 */
	Bitmap bitmap = null;
	/**
	 * Label of the current built-in choice. It is read in onStart and written back together with
	 * the resource id.
	 */
	String bgText;

	// A non-empty file name selects a saved picture, otherwise the built-in resource is used.
	void applyBackground(String fileName, int bgResId) {
		// For example, "bj_5_.png" is loaded and stored under KEY_P_BJ_FILE, while "" clears that
		// key and stores bgResId and bgText instead.
		if (fileName.length() > 0) {
			if (bitmap != null) {
				Common.recycleBitmap(bitmap);
				bitmap = null;
			}
			BitmapFileCache instance = BitmapFileCache.getInstance();
			bitmap = instance.loadBitmap(this, fileName, 320, 480);
			prefs.edit().putString("KEY_P_BJ_FILE", fileName).commit();
			Common.backgroundDrawable = new BitmapDrawable(resources, bitmap);
			rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
		} else {
			prefs.edit().putString("KEY_P_BJ_FILE", "").commit();
			prefs.edit().putInt("KEY_P_BJ", bgResId).commit();
			prefs.edit().putString("KEY_P_BJ_txt", bgText).commit();
			// The cast requires the built-in resource to be a bitmap drawable.
			Common.backgroundDrawable = (BitmapDrawable) resources.getDrawable(bgResId);
			rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pc_backgroundlist);
		
		resources = getResources();
		backButton = (Button) findViewById(R.id.pcbackgroundback);
		rootLayout = (LinearLayout) findViewById(R.id.pcbackgroundlistid);
		
		backButton.setOnTouchListener(touchListener);
		
		listLayout = (LinearLayout) findViewById(R.id.id_background_list_ll);

		prefs = this.getSharedPreferences("KEY_P_BJ", Context.MODE_PRIVATE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The list and the container are cleared on each start; otherwise returning to this screen
		// would add the items and the grid a second time.
		items.clear();

		if (null == Common.backgroundDrawable) {
			Common.loadBackground(this);
		}

		rootLayout.setBackgroundDrawable(Common.backgroundDrawable);

		Map item = new HashMap();
		item.put("name", resources.getString(R.string.stzl));
		item.put("bj", R.drawable.bj2x);
		items.add(item);

		Map item2 = new HashMap();
		item2.put("name", resources.getString(R.string.sjg));
		item2.put("bj", R.drawable.bj4x);
		items.add(item2);

		Map item3 = new HashMap();
		item3.put("name", resources.getString(R.string.sct));
		item3.put("bj", R.drawable.bj3x);
		items.add(item3);


		bgText = prefs.getString("KEY_P_BJ_txt", resources
				.getString(R.string.sjg));

		listLayout.removeAllViews();

		LinearLayout ll = listLayout;
		GridView gv = new GridView(this);

		List list = items;

		LayoutInflater inflater = this.getLayoutInflater();

		// The GridView created above is replaced by the inflated one, which carries the layout's
		// settings.
		gv = (GridView) inflater.inflate(R.layout.navgridview, null);
		adapter = new PcBackgroundAdapter(this, list, this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new PcBackgroundItemClickListener(this));
		ll.addView(gv);

	}

}
