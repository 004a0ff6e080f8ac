/*
 * Builds one centered text page per string in R.array.help_pages and shows them in a ViewPager.
 * Simply opening the screen records the help as seen, whether or not the user pages through it,
 * and start just closes it.
 */
package com.lorranix.ddlib.qinghua.help;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助：首次启动时由DdlibMain打开，看过后不再自动打开；桌面的帮助按钮也可打开
 */
public class Help extends TrackedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		List pages = new ArrayList();
		for (String text : getResources().getStringArray(R.array.help_pages)) {
			TextView page = new TextView(this);
			page.setText(text);
			page.setGravity(Gravity.CENTER);
			// Padding is in raw pixels, while setTextSize with no unit takes scaled points.
			page.setPadding(32, 32, 32, 32);
			page.setTextSize(18);
			pages.add(page);
		}
		((ViewPager) findViewById(R.id.help_pager)).setAdapter(new ViewPagerAdapter(pages));
		// 已看过帮助，回到DdlibMain后转入桌面
		getSharedPreferences("KEY_ISFIRST_HELP", MODE_PRIVATE).edit().putInt("KEY_ISFIRST_HELP", 1).commit();
	}

	public void start(View v) {
		finish();
	}
}
