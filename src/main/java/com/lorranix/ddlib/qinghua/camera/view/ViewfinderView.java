/*
 * Draws the scanner overlay on top of the camera preview, using the framing rectangle that
 * CameraManager supplies. It dims everything outside that rectangle. Inside it, it shows either a
 * captured result bitmap, or a frame, a pulsing laser line and dots for candidate points.
 * Candidate points arrive through addPossibleResult, usually fed by ViewfinderCallback. Each
 * onDraw swaps the collected set out, so every point is shown once at full size and then once
 * more, faded, on the following frame. While no result bitmap is set, onDraw schedules its own
 * redraw every 100 ms, which drives the animation.
 */
package com.lorranix.ddlib.qinghua.camera.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.lorranix.ddlib.qinghua.R;
import com.lorranix.ddlib.qinghua.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 二维码扫描取景器
 * 
 */
public final class ViewfinderView extends View {

	/**
	 * Laser opacity for successive frames: it rises 0→255 and falls back over eight steps, and
	 * alphaIndex walks through it cyclically.
	 */
	private static final int[] pulseAlphas = { 0, 64, 128, 192, 255, 192, 128,
			64 };
	private final Paint paint;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private int alphaIndex;
	private Bitmap resultBitmap;
	/**
	 * Points gathered since the last draw; onDraw replaces it with a fresh set each time it draws
	 * any of them.
	 */
	private Collection possibleResultPoints;
	/**
	 * Points drawn in the previous frame, shown faded in the next one; null when that frame had
	 * none.
	 */
	private Collection lastPossibleResults;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources
				.getColor(R.color.possible_result_points);
		alphaIndex = 0;
		possibleResultPoints = new HashSet(5);
	}

	/**
	 * Dropping the bitmap and invalidating returns the view to live scanning mode, which restarts
	 * the self-scheduled redraw loop.
	 */
	public final void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Nothing is drawn when CameraManager has no framing rect yet. The +1 on right/bottom extends
	 * the mask and frame to cover the rect's last column and row.
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		Rect framingRect = CameraManager.getInstance()
				.getFramingRect();
		if (framingRect != null) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			// The mask uses resultColor instead of maskColor while a result bitmap is displayed.
			paint.setColor(resultBitmap != null ? resultColor
					: maskColor);
			canvas.drawRect(0F, 0F, width, framingRect.top, paint);
			canvas.drawRect(0F, framingRect.top, framingRect.left,
					framingRect.bottom + 1, paint);
			canvas.drawRect(framingRect.right + 1, framingRect.top, width,
					framingRect.bottom + 1, paint);
			canvas.drawRect(0F, framingRect.bottom + 1, width, height, paint);
			if (resultBitmap != null) {
				paint.setAlpha(255);
				canvas.drawBitmap(resultBitmap, framingRect.left,
						framingRect.top, paint);
			} else {
				paint.setColor(frameColor);
				// Four 2-pixel-thick bars along the top, left, right and bottom edges form the
				// frame border.
				canvas.drawRect(framingRect.left, framingRect.top,
						framingRect.right + 1, framingRect.top + 2, paint);
				canvas.drawRect(framingRect.left, framingRect.top + 2,
						framingRect.left + 2, framingRect.bottom - 1, paint);
				canvas.drawRect(framingRect.right - 1, framingRect.top,
						framingRect.right + 1, framingRect.bottom - 1, paint);
				canvas.drawRect(framingRect.left, framingRect.bottom - 1,
						framingRect.right + 1, framingRect.bottom + 1, paint);
				paint.setColor(laserColor);
				// The alpha is set after setColor because setColor also resets alpha from the
				// colour value; the index then advances so the next frame uses the next pulse
				// step.
				paint.setAlpha(pulseAlphas[alphaIndex]);
				alphaIndex = (alphaIndex + 1) % pulseAlphas.length;
				// Example: top=100, height=200 gives middle=200, and the laser covers rows 199 to
				// 201.
				int middle = (framingRect.height() / 2) + framingRect.top;
				canvas.drawRect(framingRect.left + 2, middle - 1,
						framingRect.right - 1, middle + 2, paint);
				// Both sets are read into locals before the fields are replaced, so this frame
				// draws the new points and the previous frame's points together.
				Collection points = possibleResultPoints;
				Collection colection2 = lastPossibleResults;
				if (points.isEmpty()) {
					lastPossibleResults = null;
				} else {
					possibleResultPoints = new HashSet(5);
					lastPossibleResults = points;
					paint.setAlpha(255);
					paint.setColor(resultPointColor);
					for (Iterator iterator = points.iterator(); iterator
							.hasNext();) {
						ResultPoint point = (ResultPoint) iterator
								.next();
						canvas.drawCircle(
								(float) framingRect.left + point.getX(),
								(float) framingRect.top + point.getY(), 6F, paint);
					}

				}
				if (colection2 != null) {
					paint.setAlpha(127);
					paint.setColor(resultPointColor);
					for (Iterator iterator1 = colection2.iterator(); iterator1
							.hasNext();) {
						ResultPoint resultPoint = (ResultPoint) iterator1
								.next();
						canvas.drawCircle(
								(float) framingRect.left + resultPoint.getX(),
								(float) framingRect.top + resultPoint.getY(), 3F,
								paint);
					}

				}
				// Only the framing area is redrawn, 100 ms later; this is what keeps the laser
				// pulsing and the points ageing.
				postInvalidateDelayed(100L, framingRect.left, framingRect.top,
						framingRect.right, framingRect.bottom);
			}
		}
	}

	/**
	 * Points are stored as given; onDraw offsets them by the framing rect's left/top, so they are
	 * taken as relative to that rect.
	 */
	public final void addPossibleResult(ResultPoint resultPoint) {
		possibleResultPoints.add(resultPoint);
	}

}
