package com.jalbeza.app.facechanger.domain;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalbeza.app.facechanger.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for frame-based drawables. It keeps the frame list, current frame index, position, scale
 * and the time spent on the current frame. Subclasses build the drawing matrix in init, then
 * render and advance frames in draw.
 */
public abstract class AnimatedObject implements Const{

	// current frame to draw
	protected int currentFrame = 0;
	
	// frames of this object
	public List<Frame> frames = new ArrayList<Frame>();
	
	// pixels on screen
	public Rect screenRect = new Rect(0, 0, 0, 0);
	// scale factor
	public float scale = 1.0f;
	// position and size
	public float x = 0, y = 0;
	public int width = 0, height = 0;
	
	/**
	 * Time spent on the current frame so far; Brush adds each draw's interval and keeps only the
	 * remainder when it changes frame.
	 */
	protected long elapsedTime = 0; 
	
	// matrix used to draw this object
	protected Matrix matrix;

	public String selectedAnim;

	/**
	 * matrix stays null until an init overload sets it, so init must run before draw.
	 */
	public abstract void init();

	public abstract void init(float scaleFactorW, float scaleFactorH); 
	
	public abstract void draw(Canvas canvas, long timeElapsedBetweenFrames, Paint paint);
	
	public int getCurrentFrame() {
		return currentFrame;
	}

	public long getElapsedTime(){
		return elapsedTime;
	}
	
	public abstract void recycle();

	/**
	 * The value is not checked against frames.size().
	 */
	public void setCurrentFrame(int currentFrame) {
		this.currentFrame = currentFrame;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}
}
