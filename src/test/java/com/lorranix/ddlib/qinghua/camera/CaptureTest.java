/*
 * Exercises the barcode scanner without a real camera: frames are drawn in memory with ZXing and
 * handed to the camera's preview callback. openScanner opens the scanner from the home grid and
 * replays surfaceCreated on the preview's surface holder, after which the camera is previewing;
 * scan feeds one frame with a code and returns the catalogue hits screen, and DocListTest uses it
 * to reach its records. The test checks that a blank frame starts nothing, a coded frame opens
 * DocList with the number and a scan flag, and leaving the hits starts the scanner again.
 */
package com.lorranix.ddlib.qinghua.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lorranix.ddlib.qinghua.Await;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.Reader;
import com.lorranix.ddlib.qinghua.doc.DocList;

import java.util.ArrayList;
import java.util.Arrays;

import localserver.LibraryServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	@Before
	public void startServer() throws Exception {
		LibraryServer.start();
	}

	/** A 640x480 preview frame (NV21) of white, with the EAN-13 code in its middle when one is given. */
	static byte[] frame(String code) throws Exception {
		// NV21 holds a full luma plane of 640*480 = 307200 bytes followed by chroma of half that
		// size, 460800 bytes in all.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma, so the picture has no colour; the luma plane is then set to 255
		// for white.
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, 640 * 480, (byte) 255);
		if (code != null) {
			BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 400, 80);
			// Centred: for a matrix 400 wide, left = (640 - 400) / 2 = 120, and for one 80 high,
			// top = (480 - 80) / 2 = 200.
			int left = (640 - bars.getWidth()) / 2;
			int top = (480 - bars.getHeight()) / 2;
			for (int y = 0; y < bars.getHeight(); y++) {
				for (int x = 0; x < bars.getWidth(); x++) {
					if (bars.get(x, y)) {
						// Only the luma plane is written; a dark module becomes luma 0 at row top
						// + y, column left + x.
						frame[(top + y) * 640 + left + x] = 0;
					}
				}
			}
		}
		return frame;
	}

	/** Opens the scanner from the home grid; the device makes its preview's surface. */
	static CaptureActivity openScanner() {
		CaptureActivity capture = Reader.open("条码扫描", CaptureActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview))
				.getFakeSurfaceHolder();
		// The callbacks are copied first, so a callback that changes the holder's list during
		// surfaceCreated cannot disturb this loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return capture;
	}

	static Camera camera() {
		// Reads the private camera field of the CameraManager instance by reflection so the test
		// can drive its preview callback.
		return ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
	}

	/** Scans the book number (EAN-13) from the home grid; returns the catalogue's hits that it opens. */
	public static DocList scan(String code) throws Exception {
		CaptureActivity capture = openScanner();
		shadowOf(camera()).invokePreviewCallback(frame(code));
		return Reader.next(capture, DocList.class);
	}

	@Test
	public void aScannedBookNumberIsSearchedInTheCatalogueAndBackScansAgain() throws Exception {
		Reader.activate();
		CaptureActivity capture = openScanner();
		// the camera hands over its frames until one holds a code
		assertTrue(shadowOf(camera()).isPreviewing());
		shadowOf(camera()).invokePreviewCallback(frame(null));
		// A frame without a code starts no screen; scanning goes on.
		assertNull(shadowOf(capture).getNextStartedActivity());
		shadowOf(camera()).invokePreviewCallback(frame("9787115268006"));
		// A decoded frame closes the scanner and starts the catalogue search.
		assertTrue(capture.isFinishing());

		DocList hits = Reader.next(capture, DocList.class);
		// The hits learn they come from a scan through KEY_ISSCAN and get the number as keyword in
		// KEY_K.
		assertTrue(hits.getIntent().getBooleanExtra("KEY_ISSCAN", false));
		assertEquals("9787115268006", hits.getIntent().getStringExtra("KEY_K"));
		final ListView list = hits.getListView();
		Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("计算机程序设计艺术 共3本", Reader.rows(list, R.id.doc_name, R.id.doc_publishdate));

		// back from the hits, the scanner opens again
		Reader.touch(hits.findViewById(R.id.doclistback));
		assertTrue(hits.isFinishing());
		// Leaving the hits both finishes them and starts CaptureActivity, so scanning resumes.
		Intent again = shadowOf(hits).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), again.getComponent().getClassName());
	}
}
