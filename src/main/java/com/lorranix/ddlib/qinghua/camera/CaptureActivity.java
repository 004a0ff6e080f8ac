/*
 * Scans a barcode and searches for it. The camera opens once the preview surface exists. Each
 * preview frame is decoded, and a new single frame is requested until decode returns a result,
 * whose text is then sent to DocList with the type "80" search module of the stored library.
 * Pausing closes the camera; resuming reopens it at once if the surface is still alive, and
 * otherwise waits for surfaceCreated.
 */
package com.lorranix.ddlib.qinghua.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.google.zxing.Result;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.camera.view.ViewfinderCallback;
import com.lorranix.ddlib.qinghua.camera.view.ViewfinderView;
import com.lorranix.ddlib.qinghua.common.Common;
import com.lorranix.ddlib.qinghua.common.CryptoUtil;
import com.lorranix.ddlib.qinghua.common.StringUtils;
import com.lorranix.ddlib.qinghua.dao.SearchModuleListDao;
import com.lorranix.ddlib.qinghua.doc.DocList;
import com.lorranix.ddlib.qinghua.model.SearchModule;

import java.io.IOException;

/**
 * 条码扫描：摄像头预览与取景框，扫到的条码在馆藏(类型80)中检索
 */
public class CaptureActivity extends TrackedActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private ViewfinderCallback pointCallback;

	/**
	 * Tells onResume whether the preview surface already exists, so it can open the camera now
	 * instead of waiting for surfaceCreated.
	 */
	private boolean hasSurface = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing the application keeps the shared manager from holding this activity.
		CameraManager.init(getApplication());
		setContentView(R.layout.capture);
		pointCallback = new ViewfinderCallback((ViewfinderView) findViewById(R.id.capture_viewfinder));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Released on every pause; onResume opens it again.
		CameraManager.getInstance().closeDriver();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.getInstance().openDriver(holder);
		} catch (IOException e) {
			// When the camera can't be opened, the screen closes without requesting any frames.
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		CameraManager.getInstance().requestPreviewFrame(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 每帧预览解码一次，直到扫到条码
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		Result result = CameraManager.getInstance().decode(data, pointCallback);
		if (result == null) {
			// No code in this frame, so exactly one more frame is requested, which keeps the
			// decode loop going.
			CameraManager.getInstance().requestPreviewFrame(this);
		} else {
			handleDecode(result.getText());
		}
	}

	/**
	 * 用本馆的馆藏检索(默认检索字段)查找扫到的条码
	 */
	private void handleDecode(String code) {
		// The default Common.libraryId goes through decrypt as well; CryptoUtil.decrypt returns
		// text that is not its own ciphertext unchanged, so a plain stored id also works.
		String unitId = CryptoUtil.decrypt(getSharedPreferences("KEY_UNIT_ID", MODE_PRIVATE).getString(
				"KEY_UNIT_ID", Common.libraryId), Common.getKey());
		Intent intent = new Intent(this, DocList.class);
		for (Object module : new SearchModuleListDao(this).findByUnitId(StringUtils.parseIntOrZero(unitId))) {
			SearchModule searchModule = (SearchModule) module;
			if ("80".equals(searchModule.getTypeId())) {
				// A selectDefault of "a-b-c" gives "c" as KEY_TYPE, and one without dashes is used
				// whole; with several type 80 modules the last one wins, and with none DocList
				// gets no search URL extras.
				String[] field = searchModule.getSelectDefault().split("-");
				intent.putExtra("KEY_SEARCHURL", searchModule.getSearchUrl());
				intent.putExtra("KEY_SHOWNAME", searchModule.getShowName());
				intent.putExtra("KEY_TYPE", field[field.length - 1]);
			}
		}
		intent.putExtra("KEY_ISSCAN", true);
		intent.putExtra("KEY_K", code);
		startActivity(intent);
		// Finishing here keeps the scanner out of the back stack once the results open.
		finish();
	}
}
