/*
 * One animation frame: a bitmap with its display time, plus fields naming where its image comes
 * from (resource id, drawable id, file, asset or photo path).
 */
package com.jalbeza.app.facechanger.domain;

import android.graphics.Bitmap;

public class Frame {
	// for photo/image
	public Integer resourceFrameID = null;
	public Integer frameColor = -16777215;
	public String photoFilePath = null;

	public Integer drawableId = null;

	// if it is file
	public String filePath = null;
	// if it is asset
	public String assetPath = null;
	
	public Bitmap bitmap;
	/**
	 * Display time of this frame; Brush moves on once the elapsed time exceeds it.
	 */
	public int frameTime;

	/**
	 * Null-safe; the bitmap field still holds the recycled bitmap afterwards.
	 */
	public void recycle() {
		if (bitmap != null)
			bitmap.recycle();
	}

	/**
	 * Only the resource id is set here; bitmap stays null.
	 */
	public Frame(final int resid) {
		resourceFrameID = resid;
	}

	public Frame(final Bitmap bitmap, final int frameTime) {
		this.bitmap = bitmap;
		this.frameTime = frameTime;
	}

	public Frame() {

	}
}
