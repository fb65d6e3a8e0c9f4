/*
 * Runs a live wallpaper that shows a saved photo overlaid with animated add-on images, text drawn
 * as bitmaps and replayed freehand strokes. All of it comes from a JSON SavedChange stored under
 * "CURRENT_LIVE_WALLPAPER" in the "WALLPAINTER_STATE" preferences. onCreateEngine parses that
 * state and registers the engine as a listener, so each later write of the key reloads it. Loading
 * builds bitmap lists in element order, and drawFrame walks the elements again with separate
 * counters into those lists. While the wallpaper is visible, a handler draws a frame every 200 ms,
 * and a tap plays the loaded sound.
 */
package com.jalbeza.app.facechanger.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.undoredo.SavedChange;
import com.jalbeza.app.facechanger.undoredo.SavedPaint;
import com.jalbeza.app.facechanger.undoredo.SoundManager;
import com.jalbeza.app.facechanger.undoredo.Text;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class MyWallpaperService extends WallpaperService implements Const {

	/**
	 * Draws frames and handles touches. It reads and writes the service's fields, so the element
	 * and bitmap lists are shared with the service.
	 */
	private class WallpaperPainterEngine extends Engine implements Const, SharedPreferences.OnSharedPreferenceChangeListener {
		private Path path = null;
		/**
		 * The last stroke point, in grid cells of 8 pixels rather than in pixels.
		 */
		private int lastX;
		private int lastY;
		private Handler mHandler = new Handler();
		/**
		 * Each run calls iteration() first, which posts this runnable again, so the loop continues
		 * while the wallpaper stays visible.
		 */
		private Runnable mIteration = new Runnable() {
			@Override
			public void run() {
				iteration();
				drawFrame();
			}
		};
		private boolean mVisible;

		private Paint mPaint = new Paint();

		private float pixelsY;

		private Paint paint;

		private float screenWidth, screenHeight;

		private WallpaperPainterEngine() {

			if (path == null) {
				this.path = new Path();
			}
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				setOffsetNotificationsEnabled(true);
			}

			paintText = new Paint();

			setTouchEventsEnabled(true);

			// Vertical offset of the picture, in pixels
			pixelsY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

			paintBorder = new Paint();
			paintBorder.setColor(Color.BLACK);
			paintBorder.setStrokeWidth(10);

			DisplayMetrics displaymetrics = MyWallpaperService.this.getBaseContext().getResources().getDisplayMetrics();
			screenWidth = displaymetrics.widthPixels;
			screenHeight = displaymetrics.heightPixels;
		}

		/**
		 * Ends the current stroke at the last grid point scaled back to pixels, draws it and
		 * clears the path so the next START begins a new one. A stroke is only painted here.
		 */
		private void onTouchEnd(Canvas canvas) {
			path.lineTo(lastX * 8, lastY * 8);

			canvas.drawPath(path, paint);

			path.reset();

		}

		/**
		 * Extends the path with a quadratic curve to the midpoint between the last and the new
		 * grid cell. For example, last cell (10,6) and a point (100,50) give cell (12,6), control
		 * point (80,48) and end point (88,48). A move that stays in the same cell adds nothing.
		 */
		private void onTouchMove(float x, float y) {
			// Coordinates are snapped to an 8 pixel grid
			int cX = ((int) x) / 8;
			int cY = ((int) y) / 8;

			float dx = Math.abs(cX - lastX);
			float dy = Math.abs(cY - lastY);
			if (dx >= 1 || dy >= 1) {
				path.quadTo(lastX * 8, lastY * 8, (lastX + cX) * 8 / 2, (lastY + cY) * 8 / 2);
				lastX = cX;
				lastY = cY;
			}
		}

		private void onTouchStart(float x, float y) {
			path.reset();
			path.moveTo(x, y);
			lastX = ((int) x) / 8;
			lastY = ((int) y) / 8;
		}

		/**
		 * Replays saved stroke points, shifting y by pixelsY so the strokes line up with the photo
		 * drawn at that offset. Positions other than START, MOVETO and END are ignored.
		 */
		private void redrawPaint(Canvas c, List<SavedPaint> listSavedPaints) {
			for (SavedPaint sp : listSavedPaints) {
				setPaint(sp.stroke, sp.color);
				paint.setXfermode(null);
				switch (sp.position) {
				case "START":
					onTouchStart(sp.x, sp.y + pixelsY);
					break;
				case "MOVETO":
					onTouchMove(sp.x, sp.y + pixelsY);
					break;
				case "END":
					onTouchEnd(c);
					break;
				default:
					break;
				}
			}
			path.close();

		}

		private void setPaint(float strokeSize, int color) {
			paint.setStrokeWidth(strokeSize);
			paint.setColor(color);
			paint.setXfermode(null);
		}

		/**
		 * Draws the photo, then the elements in list order so that later ones cover earlier ones,
		 * then the borders. iAddon and iText line up with the bitmap lists only because loading
		 * filled those lists in the same element order. If the canvas cannot be locked, nothing is
		 * drawn, but the frame counter still advances.
		 */
		protected void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					// Draw the photo
					c.drawBitmap(bitmap, 0, pixelsY, mPaint);

					int iAddon = 0;
					int iText = 0;

					for (int i = 0; i < listElements.size(); i++) {
						Element e = listElements.get(i);
						switch (e.getType()) {
						case Element.ANIMATED_ADDON:
							Matrix m = null;
							// A mouth add-on shows only its first frame while a sound type is set
							// but not playing. Otherwise the frame is iteration modulo the frame
							// count, so iteration 7 with 3 frames draws frame 1.
							if (e.getAddonWallpaper().isMouths() && !isSoundPlaying && soundManager.getActiveRecordType() != SoundManager.NONE) {
								m = new Matrix();
								m.setValues(e.getAddonWallpaper().getMatrix());
								m.postTranslate(0, pixelsY);
								c.drawBitmap(listAddonBitmaps.get(iAddon)[0], m, paintText);
							} else {
								m = new Matrix();
								m.setValues(e.getAddonWallpaper().getMatrix());
								m.postTranslate(0, pixelsY);
								c.drawBitmap(listAddonBitmaps.get(iAddon)[iteration % listAddonBitmaps.get(iAddon).length], m, paintText);
							}
							iAddon++;
							break;
						case Element.LINE:
							redrawPaint(c, e.getListSavedPaints());
							break;
						case Element.TEXT:
							Matrix m1 = new Matrix();
							m1.setValues(e.getText().getMatrix());
							m1.postTranslate(0, pixelsY);
							c.drawBitmap(listTextsBitmaps.get(iText), m1, paintText);
							iText++;
							break;
						default:
							break;
						}
					}

					// Draw borders
					c.drawRect(0f, 0f, screenWidth, pixelsY, paintBorder);
					c.drawRect(0f, pixelsY + bitmap.getHeight(), screenWidth, screenHeight, paintBorder);

				}
			} catch (Exception e) {
				Log.e("face-changer", "Failed to drawanimated something...", e);
			} finally {
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {
						Log.e("face-changer", "Failed to drawanimated something...", e);
					}
				}
			}
			// Advance the animation frame
			iteration++;
		}

		/**
		 * Removing the callback before posting keeps at most one pending frame. When the wallpaper
		 * is not visible, the pending frame is only cancelled.
		 */
		protected void iteration() {
			mHandler.removeCallbacks(mIteration);
			if (mVisible) {
				// schedule the next frame
				mHandler.postDelayed(mIteration, 200);
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			surfaceHolder.setFormat(PixelFormat.RGBA_8888);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mIteration);
			// This is the same preferences file that onCreateEngine registered this engine on.
			getSharedPreferences("WALLPAINTER_STATE", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
			Log.i("face-changer", "onDestroy ");
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			iteration();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
			Log.i("face-changer", "onSharedPreferenceChanged " + key);
			// Only this key reloads the state. A removed value leaves the current content as it
			// is, and changes show at the next drawn frame.
			if (key.equals("CURRENT_LIVE_WALLPAPER")) {
				String liveWallpaperJson = sp.getString("CURRENT_LIVE_WALLPAPER", null);
				if (liveWallpaperJson != null) {
					refreshLiveWallpaperFromJson(liveWallpaperJson);
				}
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Restarts the timer and draws at once on the changed surface.
			iteration();
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mIteration);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Set event to parent
			super.onTouchEvent(event);
			// bind to outer
			mGestureDetector.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				iteration();
				drawFrame();
			} else {
				mHandler.removeCallbacks(mIteration);
			}
		}
	}

	/**
	 * A frame counter shared with the engine. drawFrame increments it and uses it modulo each
	 * add-on's frame count.
	 */
	private int iteration;

	private SoundPool soundPool;
	/**
	 * -1 means no sound is loaded, and the tap handler checks this before playing.
	 */
	private int mCurrentLoadedSound = -1;

	private SoundManager soundManager;

	/**
	 * Set by a tap when playback starts and cleared by a timer after the sound's duration. While
	 * it is true, further taps do nothing.
	 */
	private boolean isSoundPlaying = false;

	/**
	 * Holds the elements in draw order. listAddonBitmaps holds one frame array per add-on and
	 * listTextsBitmaps one bitmap per text, both in that same order.
	 */
	private List<Element> listElements;
	private Paint paintText;
	private List<Bitmap[]> listAddonBitmaps;
	private List<Bitmap> listTextsBitmaps;
	private Bitmap bitmap;
	private Paint paintBorder;

	private List<List<SavedPaint>> listLines;
	private GestureDetector mGestureDetector;

	/**
	 * Applies a JSON SavedChange. Each part that is null keeps what was loaded before, so a change
	 * can replace only the photo, the sound or the elements.
	 */
	private void refreshLiveWallpaperFromJson(String newLiveWallpaper) {
		Gson gson = new GsonBuilder().create();
		SavedChange sc = gson.fromJson(newLiveWallpaper, SavedChange.class);
		if (sc != null) {
			// A change without a photo keeps the photo shown so far.
			if (sc.getPhotoFilePath() != null) {
				if (bitmap != null) {
					bitmap.recycle();
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeFile(sc.getPhotoFilePath(), options);
			}
			if (sc.getSoundManager() != null) {
				soundManager = sc.getSoundManager();

				int activeRecordType = soundManager.getActiveRecordType();
				switch (activeRecordType) {
				// Each type unloads the previous sound. FUNNY_SOUNDS loads a sound by resource id,
				// VOICE a file path.
				case SoundManager.FUNNY_SOUNDS:
					// built-in sound resource
					soundPool.unload(mCurrentLoadedSound);
					mCurrentLoadedSound = soundPool.load(getApplicationContext(), soundManager.getActiveSound(), 1);
					break;
				case SoundManager.VOICE:
					// recorded voice file
					soundPool.unload(mCurrentLoadedSound);
					mCurrentLoadedSound = soundPool.load(soundManager.getActiveVoice(), 1);
					break;

				default:
					break;
				}

			}

			if (sc.getListElements() != null) {
				listElements = new ArrayList<>();
				listAddonBitmaps = new ArrayList<>();
				listTextsBitmaps = new ArrayList<>();

				listLines = new ArrayList<>();

				listElements.addAll(sc.getListElements());

				for (int i = 0; i < listElements.size(); i++) {
					Element e = listElements.get(i);
					switch (e.getType()) {
					case Element.ANIMATED_ADDON:
						// Every frame is decoded here from its resource id, so drawFrame only
						// picks a ready bitmap.
						int len = e.getAddonWallpaper().getImagesId().size();
						Bitmap[] bp = new Bitmap[len];
						for (int j = 0; j < len; j++) {
							bp[j] = BitmapFactory.decodeResource(getResources(), e.getAddonWallpaper().getImagesId().get(j));
						}
						listAddonBitmaps.add(bp);
						break;
					case Element.LINE:
						listLines.add(e.getListSavedPaints());
						break;
					case Element.TEXT:
						// The text is rendered once into a bitmap, and drawFrame then only
						// transforms it with the text's matrix.
						Bitmap b = getTextAsBitmap(e.getText().getTextToDraw(), e.getText().getColor(), e.getText().getFontPath());
						listTextsBitmaps.add(b);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	// Method to draw text to bitmap
	public Bitmap getTextAsBitmap(String text, int textColor, String fontPath) {
		// Sizes the bitmap to fit one line at 200 px: the height is baseline plus descent, and the
		// width is the measured advance. For example, ascent -185.4 and descent 48.2 give baseline
		// 185 and height 233.
		Paint textPaint = new Paint();
		textPaint.setTextSize(200);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.LEFT);
		if (fontPath != null) {
			// A non-null fontPath is read as an asset path; otherwise the default typeface is
			// used.
			Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), fontPath);
			textPaint.setTypeface(font);
		}
		float baseline = (int) (-textPaint.ascent() + 0.5f); // round
		int width = (int) (textPaint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + textPaint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, textPaint);
		return image;
	}

	/**
	 * Creates a fresh sound pool and gesture detector, loads the stored state, then returns an
	 * engine that is registered for later changes.
	 */
	@Override
	public Engine onCreateEngine() {
		// Up to 20 simultaneous streams on the music stream. The sound is loaded anew below, so the
		// pool of an earlier engine is released.
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

			/**
			 * Plays the loaded sound once, unless it is still playing.
			 * 
			 * @param event the event from the tap.
			 * 
			 * @return the result of the default handling.
			 */
			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				// Only allow the sound to be started once even if multiple
				// events occur quickly.
				if (!isSoundPlaying //
						&& mCurrentLoadedSound != -1 //
						&& soundManager.getActiveRecordType() != SoundManager.NONE) {

					isSoundPlaying = true;

					// Plays at full volume on both channels, once (loop 0), at the speed stored
					// with the sound.
					soundPool.play(mCurrentLoadedSound, 1, 1, 0, 0, soundManager.getSpeed());
					// Runs for the sound manager's duration in milliseconds. Only onFinish does
					// anything, and it re-enables taps.
					new CountDownTimer(soundManager.getDuration(), 1000) {

						@Override
						public void onFinish() {
							isSoundPlaying = false;
						}

						@Override
						public void onTick(long millisUntilFinished) {

						}
					}.start();
				}
				return super.onSingleTapUp(event);
			}

			/**
			 * Double tap event occurred. Reads the shortcut setting and
			 * consumes the event.
			 */
			@Override
			public boolean onDoubleTap(MotionEvent event) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				boolean isSettingEnable = prefs.getBoolean("prefSettingsShortcut", true);
				return true;
			}
		});

		// This must come after the pool is created, since refreshLiveWallpaperFromJson loads the
		// sound into soundPool.
		SharedPreferences sp = getSharedPreferences("WALLPAINTER_STATE", MODE_PRIVATE);
		String liveWallpaperJson = sp.getString("CURRENT_LIVE_WALLPAPER", null);
		if (liveWallpaperJson != null) {
			refreshLiveWallpaperFromJson(liveWallpaperJson);
		}

		// This is the Engine object that will create the wallpaper
		WallpaperPainterEngine wallpaperPainterEngine = new WallpaperPainterEngine();
		sp.registerOnSharedPreferenceChangeListener(wallpaperPainterEngine);
		return wallpaperPainterEngine;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (soundPool != null) {
			soundPool.release();
		}
	}
}
