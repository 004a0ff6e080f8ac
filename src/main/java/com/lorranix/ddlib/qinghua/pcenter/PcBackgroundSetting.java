/*
 * Background settings screen: it offers either the built-in list or a gallery picture. A gallery
 * pick uses request code 1, and the returned uri is passed to PcBackgroundPreview under request
 * code 2. That reply's file name is loaded through BitmapFileCache, stored under KEY_P_BJ_FILE,
 * and becomes both the shared Common.backgroundDrawable and this screen's background.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.base.BaseTrackedActivity;
import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.StringUtils;

public class PcBackgroundSetting extends BaseTrackedActivity {

	private SharedPreferences prefs = null;
	private RelativeLayout rootLayout = null;
	private Bitmap bitmap = null;

	public void back(View v) {
		finishAndRelease();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reply without data, such as a cancelled pick, is ignored; resultCode is not checked.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			// 选择本地照片返回
			Uri uri = data.getData();
			if (uri != null) {
				Intent intent = new Intent(this, PcBackgroundPreview.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("uri", uri);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 2);
			}
			break;
		case 2:
			// 保存图片返回
			String fileName = StringUtils.cleanText(data
					.getStringExtra("file_name"));
			// An empty file name leaves the background unchanged.
			if (fileName.length() > 0) {
				Resources res = this.getResources();
				if (fileName.length() > 0) {

					// The previous picture is recycled before a new one is loaded, so only one is
					// held at a time.
					if (null != bitmap) {
						Common.recycleBitmap(bitmap);
						bitmap = null;
					}

					BitmapFileCache instance = BitmapFileCache.getInstance();
					bitmap = instance.loadBitmap(this, fileName, 320, 480);

					prefs.edit().putString("KEY_P_BJ_FILE", fileName)
							.commit();
					Common.backgroundDrawable = new BitmapDrawable(res, bitmap);
					rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
				} else {
					prefs.edit().putString("KEY_P_BJ_FILE", "").commit();
					prefs.edit().putInt("KEY_P_BJ", 0).commit();

					Common.backgroundDrawable = (BitmapDrawable) res.getDrawable(0);
					rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_background_set);
		prefs = getSharedPreferences("KEY_P_BJ", Context.MODE_PRIVATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// rootLayout is looked up in onStart, and onActivityResult uses it to apply the new
		// background.
		rootLayout = (RelativeLayout) findViewById(R.id.id_background_set_rl);

		if (null == Common.backgroundDrawable) {
			Common.loadBackground(this);
		}

		rootLayout.setBackgroundDrawable(Common.backgroundDrawable);
	}

	public void selectBackground(View v) {
		Intent intent = new Intent(this, PcBackgroundList.class);
		startActivityAndRelease(intent);
	}

	public void selectFromPhoto(View v) {
		// Opens the gallery picker for images, and its reply is handled by case 1 above.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 1);
	}

}
