package com.jalbeza.app.facechanger.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class Brush extends AnimatedObject {

	public Brush() {
	}

	/**
	 * Shares the frames list rather than copying it, so recycling either brush recycles the
	 * other's bitmaps.
	 */
	public Brush(Brush b) {
		this.frames = b.frames;
	}

	/**
	 * A single frame never advances. Leftover time carries over: frameTime 100 and elapsed 250
	 * give elapsed 50 and one step forward. frameTime must be nonzero.
	 */
	private void determinateNextFrame() {
		if (frames.size() == 1) {
			return;
		}

		// advance to the next frame once the current frame's time has passed
		if (elapsedTime > frames.get(currentFrame).frameTime) {
			elapsedTime = elapsedTime % frames.get(currentFrame).frameTime;

			currentFrame = (currentFrame + 1) % frames.size();

		}
	}

	@Override
	public void draw(Canvas canvas, long timeElapsedBetweenFrames, Paint paint) {
		if (frames != null && !frames.get(currentFrame).bitmap.isRecycled()) {
			canvas.drawBitmap(frames.get(currentFrame).bitmap, matrix, paint);

		}

		// Time is added after drawing, so a frame change shows on the next draw.
		elapsedTime += timeElapsedBetweenFrames;

		determinateNextFrame();
	}

	@Override
	public void recycle() {
		for (Frame f : frames) {
			if (f.bitmap != null) {
				f.bitmap.recycle();
			}
		}
	}

	@Override
	public void init() {
		RectF rectf = new RectF(0, 0,
				frames.get(currentFrame).bitmap.getWidth(),
				frames.get(currentFrame).bitmap.getHeight());

		// Scale is applied before translate, so x and y are unscaled offsets. A 100x80 bitmap at
		// scale 0.5, x 10, y 20 gives screenRect (10, 20, 60, 60).
		matrix = new Matrix();

		// draw at scaled size

		matrix.postScale(scale, scale);
		matrix.postTranslate(x, y);
		// map the bitmap bounds to screen coordinates
		matrix.mapRect(rectf);
		// round to the rect.
		rectf.round(screenRect);
	}

	@Override
	public void init(float scaleFactorW, float scaleFactorH) {

		RectF rectf = new RectF(0, 0,
				frames.get(currentFrame).bitmap.getWidth(),
				frames.get(currentFrame).bitmap.getHeight());

		matrix = new Matrix();

		// draw at scaled size

		matrix.postScale(scale, scale);
		// Only the position uses the factors, and y gets 50 more; the bitmap size uses scale
		// alone.
		matrix.postTranslate(this.x * scaleFactorW, this.y * scaleFactorH + 50);
		// map the bitmap bounds to screen coordinates
		matrix.mapRect(rectf);
		// round to the rect.
		rectf.round(screenRect);
	}
}
