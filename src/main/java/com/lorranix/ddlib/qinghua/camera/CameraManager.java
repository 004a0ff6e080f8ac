/*
 * Holds one shared camera and a fixed framing rectangle. init must run before getInstance returns
 * anything but null. openDriver starts the preview on a surface, requestPreviewFrame asks for a
 * single frame, and decode maps the screen-space rectangle into preview coordinates and hands that
 * region to zxing. closeDriver releases the camera so it can be opened again.
 */
package com.lorranix.ddlib.qinghua.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 摄像头管理：打开摄像头，计算取景框，把预览帧中取景框内的部分交给zxing解码
 */
public final class CameraManager {

	/**
	 * Created once by init from the first Context; later init calls keep it, so the screen size
	 * read then stays in use.
	 */
	private static CameraManager instance;

	private final int screenWidth;
	private final int screenHeight;
	private Camera camera;
	private Rect framingRect;

	private CameraManager(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return instance;
	}

	/**
	 * 取景框：屏幕中央，宽为屏幕宽的3/4，高为宽的一半(屏幕坐标)
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			// Worked once and cached: on a 720x1280 screen the box is 540x270, with left 90 and
			// top 505.
			int width = screenWidth * 3 / 4;
			int height = width / 2;
			int left = (screenWidth - width) / 2;
			int top = (screenHeight - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// Calling again while the camera is open does nothing, and the holder passed that time is
		// ignored.
		if (camera == null) {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field lets a later openDriver open the camera again.
			camera = null;
		}
	}

	/** 下一帧预览交给callback */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null) {
			// One-shot: the callback receives one frame only and must ask again for the next.
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/**
	 * 解码一帧预览(YUV)中取景框内的部分，疑似的定位点交给pointCallback；没有条码时返回null
	 */
	public Result decode(byte[] data, ResultPointCallback pointCallback) {
		// Needs an open camera, that is, a call between openDriver and closeDriver.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Rect rect = getFramingRect();
		// Screen-to-preview scaling: with a 1280x720 preview and that 720x1280 screen, left 90
		// becomes 160, top 505 becomes 284, width 540 becomes 960 and height 270 becomes 151.
		int left = rect.left * size.width / screenWidth;
		int top = rect.top * size.height / screenHeight;
		int width = rect.width() * size.width / screenWidth;
		int height = rect.height() * size.height / screenHeight;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				left, top, width, height, false);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, pointCallback);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
		} catch (ReaderException e) {
			// Any ReaderException, such as no code found or a failed checksum, becomes null so the
			// caller can simply request another frame.
			return null;
		}
	}
}
