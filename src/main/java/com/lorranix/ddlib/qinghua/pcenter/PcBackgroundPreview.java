/*
 * Previews a picture picked from the gallery and saves it as a background. onStart loads the image
 * from the "uri" extra at screen size. use saves the image to BitmapFileCache under a timestamped
 * name, returns that name in the "file_name" extra with result code 2, and finishes.
 */
package com.lorranix.ddlib.qinghua.pcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.base.BaseTrackedActivity;
import com.lorranix.ddlib.qinghua.common.BitmapFileCache;
import com.lorranix.ddlib.qinghua.common.Common;

public class PcBackgroundPreview extends BaseTrackedActivity {

	private ImageView previewImage = null;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Bitmap bitmap = null;

	public void back(View v) {
		finishAndRelease();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_background_preview);
		previewImage = (ImageView) findViewById(R.id.id_background_preview_img);
		Display screenDisplay = this.getWindowManager().getDefaultDisplay();
		// The screen size is read once in onCreate, so onStart can load the picture at display
		// size.
		screenWidth = screenDisplay.getWidth();
		screenHeight = screenDisplay.getHeight();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			Object obj = bundle.get("uri");
			if (null != obj) {
				Uri uri = (Uri) obj;
				bitmap = Common.loadBitmap(this, uri, screenWidth,
						screenHeight);
				if (null != bitmap) {
					Drawable drawable = new BitmapDrawable(bitmap);
					previewImage.setBackgroundDrawable(drawable);
				}
			}
		}

	}

	public void use(View v) {
		// Does nothing when loading failed, so no empty file name is ever returned.
		if (null == bitmap) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		// The name is built from the current time in milliseconds, for example 1000 gives
		// "bj_1000_.png".
		sb.append("bj_");
		sb.append(System.currentTimeMillis());
		sb.append("_.png");

		BitmapFileCache instance = BitmapFileCache.getInstance();
		instance.saveBitmap(this, sb.toString(), bitmap, 0, 0, true);
		// The reference is dropped after saving, so this activity no longer holds the image.
		bitmap = null;

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("file_name", sb.toString());
		intent.putExtras(bundle);
		this.setResult(2, intent);
		back(v);
	}

}
