/*
 * Runs the photo editing screen: a loaded photo sits in a DrawingView, and the user layers
 * freehand lines, text and animated addons over it as pannable, rotatable ScaleImageView overlays
 * inside layoutMain. An integer mode, mState, decides which toolbar buttons show and what touches
 * do; setState is the one place it changes, and every confirm, cancel and back path ends there.
 * Each overlay is paired with an Element in listElements, and that list, the photo path and the
 * sound settings form the SavedChange written for the gallery, photo export and live wallpaper,
 * and rebuilt in onCreate. A background loop swaps addon frames, SoundPool plays bundled sounds or
 * a recorded voice that lets mouth addons move, and CreateMP4 snapshots the screen into a short
 * H.264 MP4.
 */
package com.jalbeza.app.facechanger.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.adapters.ViewAdapter;
import com.jalbeza.app.facechanger.domain.AnimatedAddon;
import com.jalbeza.app.facechanger.domain.Font;
import com.jalbeza.app.facechanger.helpers.Analytics;
import com.jalbeza.app.facechanger.helpers.StorageHelper;
import com.jalbeza.app.facechanger.sounds.SoundRecorder;
import com.jalbeza.app.facechanger.tools.DrawState;
import com.jalbeza.app.facechanger.undoredo.AddonWallpaper;
import com.jalbeza.app.facechanger.undoredo.AnimatedAddonsChange;
import com.jalbeza.app.facechanger.undoredo.FreePaintChange;
import com.jalbeza.app.facechanger.undoredo.PaintType;
import com.jalbeza.app.facechanger.undoredo.SavedChange;
import com.jalbeza.app.facechanger.undoredo.SavedPaint;
import com.jalbeza.app.facechanger.undoredo.SoundManager;
import com.jalbeza.app.facechanger.undoredo.Text;
import com.jalbeza.app.facechanger.undoredo.TextChange;
import com.jalbeza.app.facechanger.view.DrawingView;
import com.jalbeza.app.facechanger.view.ScaleImageView;
import com.jalbeza.app.facechanger.wallpaper.Element;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.larswerkman.holocolorpicker.ColorPicker;

import com.davemorrissey.labs.subscaleview.ImageViewState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.common.FileChannelWrapper;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.Brand;
import org.jcodec.containers.mp4.MP4Packet;
import org.jcodec.containers.mp4.TrackType;
import org.jcodec.containers.mp4.muxer.FramesMP4MuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.scale.RgbToYuv420;

public class SecondActivity extends BaseActivity implements Const {
	/**
	 * Intent extras read in onCreate. KEY_OPTION chooses OPTION_NEW, which decodes the photo at
	 * KEY_PHOTO_PATH, or OPTION_GALLERY, which rebuilds a saved edit from the JSON at
	 * KEY_JSON_PATH; a missing option reads as 0 and so falls into OPTION_NEW.
	 */
	public static final String KEY_JSON_PATH = "jsonpath";
	public static final String KEY_PHOTO_PATH = "photopath";
	public static final String KEY_OPTION = "option";
	public static final int OPTION_NEW = 0;
	public static final int OPTION_GALLERY = 1;

	/**
	 * Editor modes kept in mState and applied by setState. STATE_BLUR and STATE_NONE are also
	 * passed straight to drawingView.setState, so their values have to match the drawing view's
	 * own state numbers.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_BLUR = 1;
	public static final int STATE_BRUSH = 2;
	public static final int STATE_EDIT_TEXT = 3;
	public static final int STATE_TEXT = 4;
	public static final int STATE_ANIMATED_ADDONS = 5;
	public static final int STATE_SOUND = 6;
	public static final int STATE_SOUND_RECORDING = 7;

    /**
     * Matched in onRequestPermissionsResult to pick out the reply to the microphone permission
     * request.
     */
    private final int REQUEST_CODE_RECORD_AUDIO_PERMISSIONS = 123456;

	@BindView(R.id.layoutMain) RelativeLayout layoutMain;

	@BindView(R.id.drawingView) DrawingView drawingView;

	@BindView(R.id.buttonBlur) Button buttonBlur;
	@BindView(R.id.buttonBrush) Button buttonBrush;
	@BindView(R.id.buttonText) Button buttonText;
	@BindView(R.id.buttonAnimatedAddons) Button buttonAnimatedAddons;
	@BindView(R.id.buttonUndo) Button buttonUndo;
	@BindView(R.id.buttonRedo) Button buttonRedo;
	@BindView(R.id.buttonSettings) Button buttonSettings;
	@BindView(R.id.buttonFunnySounds) Button buttonFunnySounds;
	@BindView(R.id.buttonSettings2) Button buttonSettings2;
	@BindView(R.id.buttonSound) Button buttonSound;

	@BindView(R.id.buttonLineColor) Button buttonLineColor;
	@BindView(R.id.buttonBrushSize) Button buttonBrushSize;

	@BindView(R.id.buttonEditText) Button buttonEditText;
	@BindView(R.id.buttonFont) Button buttonFont;
	@BindView(R.id.buttonFontSize) Button buttonFontSize;
	@BindView(R.id.buttonTextColor) Button buttonTextColor;

	@BindView(R.id.buttonConfirm) Button buttonConfirm;
	@BindView(R.id.buttonCancel) Button buttonCancel;
	@BindView(R.id.viewButtonsMask) View viewButtonsMask;

	private int screenHeight, screenWidth;
	@BindView(R.id.layoutBannerContainer) RelativeLayout layoutBannerContainer;
	/**
	 * Current editor mode, read by the touch and click listeners and by the animation thread; it
	 * is changed only through setState.
	 */
	private int mState = STATE_NONE;

	private String photoPath = null;
	private Bitmap bitmap;

	/**
	 * Stroke state shared by live drawing in addLine and replay in redrawLine: path is the stroke
	 * being built, lastX and lastY its last accepted point in 8-pixel grid cells. A replay reuses
	 * them, so it resets any stroke in progress.
	 */
	private Path path;
	private float lastX, lastY;
	/**
	 * Canvas and bitmap of the line layer open for drawing; paintLines holds the chosen color and
	 * width and is overridden point by point during a replay, then restored.
	 */
	private Canvas canvasLines;
	private Paint paintLines;
	private Bitmap bitmapLines;
	private ScaleImageView imageViewLine;

	/**
	 * isRunning stops the animation loop on pause; animationThread names the single loop allowed
	 * to keep running.
	 */
	private boolean isRunning = true;
	private volatile Thread animationThread;
	/**
	 * Views of multi-frame addons cycled by the animation loop. Static addons add a null entry
	 * here, which the loop skips.
	 */
	private List<ScaleImageView> listAddonsSIVS = new ArrayList<>();

	/**
	 * Addon data being prepared by the addon dialogs; addAddon wraps it in a new Element.
	 */
	private AddonWallpaper mCurrentAddonWallpaper;
	/**
	 * Addon overlay being placed or edited, set when created or reopened by a double tap and
	 * cleared on cancel.
	 */
	private ScaleImageView mCurrentActiveSIVAA;
	private ScaleImageView mCurrentActiveSIVText;
	/**
	 * Text being composed; its string, size, color and font are rendered to a bitmap when the user
	 * touches the photo in STATE_EDIT_TEXT.
	 */
	private Text mCurrentText;
	private AlertDialog alertDialog;

	private CountDownTimer countDownTimerSound;

	@BindView(R.id.buttonStartRecording) Button buttonStartRecording;
	@BindView(R.id.buttonStopRecording) Button buttonStopRecording;
	@BindView(R.id.buttonConfirmRecording) Button buttonConfirmRecording;
	@BindView(R.id.buttonRecordSound) Button buttonRecordSound;
	@BindView(R.id.imageViewMicrophone) ImageView imageViewMicrophone;
	@BindView(R.id.seekBarVoice) SeekBar seekBarVoice;

	private SoundRecorder soundRecorder = new SoundRecorder();
	/**
	 * isRecording is true from the start button until a stop; isSoundPlaying stays true until the
	 * sound timer ends and is what lets mouth addons move in the sound states.
	 */
	private boolean isRecording = false;
	private boolean isSoundPlaying = false;

	private SoundPool soundPool;
	private SoundManager soundManager = new SoundManager();
	/**
	 * SoundPool sample id last loaded, -1 before any load; every new load unloads the previous
	 * sample first.
	 */
	private int mCurrentLoadedSound = -1;

	private File fileSoundRecord;

	private CountDownTimer countDownTimerRecord;
	/**
	 * Wall-clock start of the current take; buttonStopRecording subtracts it from the stop time to
	 * get voiceRecordDuration in milliseconds.
	 */
	private long startRecordingTime = -1;

	private long voiceRecordDuration = 0;
	/**
	 * Playback rate for SoundPool, set from seekBarVoice as (progress + 50) / 100, which spans 0.5
	 * to 2.0 over the bar's 0 to 150.
	 */
	private float voiceSpeed = 1;
	private File mFileMP4;
	private ProgressDialog progressDialog;
	private Context mContext;
	/**
	 * listSavedPaint holds every point of the open line layer and is the list stored in that
	 * layer's Element; undoBufferPaints holds only the points of the stroke in progress and goes
	 * to a FreePaintChange when the finger lifts.
	 */
	private List<SavedPaint> listSavedPaint = new ArrayList<SavedPaint>();
	private List<SavedPaint> undoBufferPaints = new ArrayList<>();
	/**
	 * Element of each overlay in the order added; getSaveChange serializes this list and onCreate
	 * rebuilds views from it.
	 */
	private List<Element> listElements = new ArrayList<>();
	/**
	 * True while the open addon or text was just created, false when it was reopened by a double
	 * tap; confirm and cancel use it to choose which change to record.
	 */
	private boolean isNewAddon = false;
	/**
	 * Items of the latest addon dialog, indexed by the position the dialog reports on a click.
	 */
	private AnimatedAddon[] addonsArray;

	/**
	 * Builds an overlay for one addon from its frame resource ids and stacks it on layoutMain. A
	 * null imageViewState means a fresh pick: the first frame is fitted and centered at scale 1,
	 * the AddonWallpaper records the ids and view state, a new Element joins listElements and the
	 * editor stays in STATE_ANIMATED_ADDONS. A non-null state means a restore: the view is placed
	 * by it, made untouchable and the editor returns to STATE_NONE, with nothing added to
	 * listElements because the caller already holds the Element and sets it afterwards.
	 */
	private void addAddon(List<Integer> listImagesId, ImageViewState imageViewState) {
		setState(STATE_ANIMATED_ADDONS);
		List<Drawable> drawables = new ArrayList<>();
		for (int i = 0; i < listImagesId.size(); i++) {
			drawables.add(getResources().getDrawable(listImagesId.get(i)));
		}

		mCurrentActiveSIVAA = new ScaleImageView(mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mCurrentActiveSIVAA.setLayoutParams(mainParams);
		mCurrentActiveSIVAA.setPanLimit(ScaleImageView.PAN_LIMIT_OUTSIDE);
		mCurrentActiveSIVAA.setMinimumScaleType(ScaleImageView.SCALE_TYPE_CUSTOM);
		mCurrentActiveSIVAA.setAllowRotate(true);
		mCurrentActiveSIVAA.setMaxScale(4.0f);
		mCurrentActiveSIVAA.setMinScale(0.01f);
		layoutMain.addView(mCurrentActiveSIVAA);

		// One frame is a static image: a null placeholder goes into listAddonsSIVS and the view
		// keeps no frame list. Several frames are all kept on the view so the animation loop can
		// swap them.
		if (drawables.size() == 1) {
			Bitmap bitmap = ((BitmapDrawable) drawables.get(0)).getBitmap();

			if (imageViewState != null) {
				mCurrentActiveSIVAA.setImageBitmap(bitmap, imageViewState);
			} else {
				mCurrentActiveSIVAA.setIsNeedToFitToBounds(true);
				mCurrentActiveSIVAA.setImageBitmap(bitmap);
				// The animated flag is set only on a fresh pick; a restored addon keeps the flag
				// from its saved data.
				mCurrentAddonWallpaper.setIsAnimated(false);
			}
			listAddonsSIVS.add(null);
			mCurrentActiveSIVAA.setListBitmaps(null);
		} else {
			Bitmap[] bitmaps = new Bitmap[drawables.size()];

			for (int i = 0; i < drawables.size(); i++) {
				Bitmap bitmap = ((BitmapDrawable) drawables.get(i)).getBitmap();
				bitmaps[i] = bitmap;
			}

			if (imageViewState != null) {
				mCurrentActiveSIVAA.setImageBitmap(bitmaps[0], imageViewState);
			} else {
				mCurrentActiveSIVAA.setIsNeedToFitToBounds(true);
				mCurrentActiveSIVAA.setImageBitmap(bitmaps[0]);
				mCurrentAddonWallpaper.setIsAnimated(true);
			}
			listAddonsSIVS.add(mCurrentActiveSIVAA);
			mCurrentActiveSIVAA.setListBitmaps(bitmaps);
		}

		if (imageViewState == null) {
			mCurrentActiveSIVAA.setScaleAndCenter(1.0f, new PointF(mCurrentActiveSIVAA.getWidth() / 2,
					mCurrentActiveSIVAA.getHeight() / 2));
		}

		mCurrentActiveSIVAA.setQuickScaleEnabled(false);
		// A second tap less than 300 ms after the previous one reopens this addon for editing;
		// lastClickTime belongs to this listener, so each overlay times its own taps. In the sound
		// states a tap plays the current sound instead.
		mCurrentActiveSIVAA.setOnClickListener(new View.OnClickListener() {
			long DOUBLE_CLICK_TIME_DELTA = 300;
			long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				if (mState == STATE_SOUND || mState == STATE_SOUND_RECORDING) {
					playSound();
				} else {
					long clickTime = System.currentTimeMillis();
					if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
						isNewAddon = false;

						mCurrentActiveSIVAA = (ScaleImageView) v;
						mCurrentActiveSIVAA.setTouchable(true);
						setState(STATE_ANIMATED_ADDONS);
					}
					lastClickTime = clickTime;
				}
			}
		});

		// The Element is built on both paths but only registered on the fresh one.
		Element element = new Element(mCurrentAddonWallpaper);

        if (imageViewState != null) {
			setState(STATE_NONE);
			mCurrentActiveSIVAA.setTouchable(false);
		} else {
            mCurrentAddonWallpaper.setImagesId(listImagesId);
            mCurrentAddonWallpaper.setImageViewState(mCurrentActiveSIVAA.getState());

            listElements.add(element);
            mCurrentActiveSIVAA.setElement(element);
        }
	}

	/**
	 * Opens a new freehand layer: a transparent bitmap the size of drawingView, shown in its own
	 * untouchable overlay, with a fresh point list registered as a LINE Element. The paint is
	 * reset to black at width 15 for each layer. setState calls this every time STATE_BRUSH is
	 * entered, so each brush session is a separate layer.
	 */
	private void addLine() {
		imageViewLine = new ScaleImageView(mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imageViewLine.setLayoutParams(mainParams);
		imageViewLine
				.setPanLimit(ScaleImageView.PAN_LIMIT_CENTER);
		imageViewLine.setTouchable(false);
		layoutMain.addView(imageViewLine);

		bitmapLines = Bitmap.createBitmap(drawingView.getWidth(), drawingView.getHeight(),
				Bitmap.Config.ARGB_8888);
		canvasLines = new Canvas(bitmapLines);
		listSavedPaint = new ArrayList<>();

		Element element = new Element(listSavedPaint);
		imageViewLine.setElement(element);
		listElements.add(element);

		if (paintLines == null) {
			paintLines = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintLines.setAntiAlias(true);
			paintLines.setDither(true);
			paintLines.setStyle(Paint.Style.STROKE);
			paintLines.setStrokeJoin(Paint.Join.ROUND);
			paintLines.setStrokeCap(Paint.Cap.ROUND);
		}
		paintLines.setStrokeWidth(15.0f);
		paintLines.setColor(Color.BLACK);
		paintLines.setXfermode(null);
		if (path == null) {
			path = new Path();
		}

		imageViewLine.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN starts the path at the exact finger point but keeps the grid cell; MOVE
				// records and draws a point only when onTouchMove accepts it, so the saved points
				// replay to the same curve; UP closes the stroke, records an END marker with -1
				// coordinates and hands the stroke to the change manager.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						path.reset();
						path.moveTo(event.getX(), event.getY());
						lastX = (int) event.getX() / 8;
						lastY = (int) event.getY() / 8;

						SavedPaint savedPaint = new SavedPaint(event.getX(),
								event.getY(), paintLines.getColor(),
								paintLines.getStrokeWidth(),
								PaintType.PAINT, "START", false);

						listSavedPaint.add(savedPaint);
						undoBufferPaints.add(savedPaint);
						break;
					case MotionEvent.ACTION_MOVE:
						boolean b = onTouchMove(event.getX(), event.getY());
						if (b) {
							SavedPaint savedPaint1 = new SavedPaint(event.getX(),
									event.getY(), paintLines.getColor(),
									paintLines.getStrokeWidth(),
									PaintType.PAINT, "MOVETO", false);
							listSavedPaint.add(savedPaint1);
							undoBufferPaints.add(savedPaint1);

							// The whole path so far is drawn onto the layer again, then the bitmap
							// is pushed back into the overlay so the stroke shows as it grows.
							canvasLines.drawPath(path, paintLines);
							imageViewLine.setIsNeedToFitToBounds(true);
							imageViewLine.setImageBitmap(bitmapLines);
						}
						break;
					case MotionEvent.ACTION_UP:
						onTouchEnd(canvasLines);

						imageViewLine.setIsNeedToFitToBounds(true);
						imageViewLine.setImageBitmap(bitmapLines);

						SavedPaint savedPaint2 = new SavedPaint(-1, -1,
								paintLines.getColor(),
								paintLines.getStrokeWidth(),
								PaintType.PAINT, "END", false);
						listSavedPaint.add(savedPaint2);
						undoBufferPaints.add(savedPaint2);

						FreePaintChange freePaintChange = new FreePaintChange(mContext,
								imageViewLine, listSavedPaint, undoBufferPaints);
						drawingView.getManager().addChangeable(freePaintChange);

						// Each stroke gets a new buffer, because the FreePaintChange keeps the
						// list it was given.
						undoBufferPaints = new ArrayList<>();
						break;
				}
				return true;
			}
		});
	}

	/**
	 * Shows a rendered text bitmap as a movable, rotatable overlay limited to scale 0.1 to 3. A
	 * new text gets scale size / 10, so size 10 is scale 1 and the size bar's top of 30 meets the
	 * maximum of 3; it is placed at the touch point (x, y) and the editor enters STATE_TEXT. A
	 * restored text uses its saved view state, is left untouchable and the editor returns to
	 * STATE_NONE; only the new path registers the Element, while restore callers set it
	 * themselves.
	 */
	private void addText(final Bitmap bitmap, int size, float x, float y, ImageViewState imageViewState) {
		mCurrentActiveSIVText = new ScaleImageView(mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mCurrentActiveSIVText.setLayoutParams(mainParams);
		mCurrentActiveSIVText.setPanLimit(ScaleImageView.PAN_LIMIT_OUTSIDE);
		mCurrentActiveSIVText.setMinimumScaleType(ScaleImageView.SCALE_TYPE_CUSTOM);
		mCurrentActiveSIVText.setAllowRotate(true);
		mCurrentActiveSIVText.setMaxScale(3.0f);
		mCurrentActiveSIVText.setMinScale(0.10f);
		mCurrentActiveSIVText.setImageBitmap(bitmap, imageViewState);

		layoutMain.addView(mCurrentActiveSIVText);

		final Element element = new Element(mCurrentText);
		mCurrentActiveSIVText.setQuickScaleEnabled(false);
		mCurrentActiveSIVText.setOnClickListener(new View.OnClickListener() {
			long DOUBLE_CLICK_TIME_DELTA = 300;
			long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				long clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
					isNewAddon = false;

					mCurrentActiveSIVText = (ScaleImageView) v;
					mCurrentActiveSIVText.setTouchable(true);
					setState(STATE_TEXT);
				}
				lastClickTime = clickTime;
			}
		});

		if (imageViewState == null) {
			mCurrentActiveSIVText.setScaleAndCenter(size / 10.0f, new PointF(mCurrentActiveSIVText.getSWidth() / 2,
							mCurrentActiveSIVText.getSHeight() / 2),
					new PointF(x, y));

			setState(STATE_TEXT);
			listElements.add(element);
			mCurrentActiveSIVText.setElement(element);
		} else {
			mCurrentActiveSIVText.setTouchable(false);
			setState(STATE_NONE);
		}
	}

	/**
	 * Stops the 15-second record timer and, when a take is running, the recorder and the
	 * microphone highlight, without measuring the take's length.
	 */
	private void cancelRecording() {
		if (countDownTimerRecord != null) {
			countDownTimerRecord.cancel();
			countDownTimerRecord = null;
		}
		if (isRecording) {
			soundRecorder.stopRecording();
			imageViewMicrophone.setBackgroundResource(R.drawable.microphone);
		}
	}

	/**
	 * Hides the sound button in the sound and addon states; in any other state it shows only when
	 * some Element is an animated addon flagged as mouths. Called after state changes, undo and
	 * redo, since each can change that answer.
	 */
	private void checkSoundButtonVisibility() {
		if (mState == STATE_SOUND || mState == STATE_SOUND_RECORDING || mState == STATE_ANIMATED_ADDONS) {
			buttonSound.setVisibility(View.GONE);
		}
        else {
            boolean isVisible = false;
            for (int i = 0; i < listElements.size(); i++) {
                if (listElements.get(i).getType() == Element.ANIMATED_ADDON && listElements.get(i).getAddonWallpaper().isMouths()) {
                    isVisible = true;
                    break;
                }
            }
            buttonSound.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
	}

	/**
	 * Second-level addon picker: lists one category and turns the chosen item into an overlay
	 * through addAddon with no saved state. The trailing "More apps" item opens the promotion
	 * screen instead.
	 */
	private void createAndShowSelectingDialog(int itemsArrayRes, int itemsArrayIconsRes, int itemsArrayDrawablesRes) {
		addonsArray = loadItemsToAdapter(itemsArrayRes, itemsArrayIconsRes, itemsArrayDrawablesRes);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setSingleChoiceItems(new ViewAdapter(mContext, addonsArray), -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkSoundButtonVisibility();

				if (addonsArray[which].getName().equals("More apps")) {
					showCrosspromo();
				} else {
					addAddon(addonsArray[which].getImagesId(), null);
				}
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Bundles the edit for saving. The photo is first rewritten to photoPath as PNG, so the saved
	 * path points to the image as drawingView now shows it.
	 */
	private SavedChange getSaveChange() {
		saveBackgroundPhoto();

		SavedChange savedChange = new SavedChange();
		savedChange.setPhotoFilePath(photoPath);
		savedChange.setSoundManager(soundManager);
		savedChange.setListElements(listElements);

		return savedChange;
	}

    /**
     * Length in milliseconds of a raw sound resource, read by briefly creating a MediaPlayer and
     * releasing it at once.
     */
    private long getSoundDuration(int sound) {
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, sound);
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

	/**
	 * Builds dialog items from three parallel resource arrays: names, icons and frames. When an
	 * entry's frames string begins with "res" it is a single drawable; otherwise its resource id
	 * names a nested typed array whose entries are the frames in order. The result has one slot
	 * more than the names, filled by a "More apps" item with no frames.
	 */
	private AnimatedAddon[] loadItemsToAdapter(int itemsArrayRes, int itemsArrayIconsRes, int itemsArrayDrawablesRes) {
		String[] itemsArray = getResources().getStringArray(itemsArrayRes);
		TypedArray itemsArrayIcons = getResources().obtainTypedArray(itemsArrayIconsRes);
		TypedArray itemsArrayDrawables = getResources().obtainTypedArray(itemsArrayDrawablesRes);
		
		AnimatedAddon[] items = new AnimatedAddon[itemsArray.length + 1];
		for (int i = 0; i < itemsArray.length; i++) {
			List<Integer> drawables = new ArrayList<>();

			if (itemsArrayDrawables.getString(i).substring(0, 3).equals("res")) {
				drawables.add(itemsArrayDrawables.getResourceId(i, 0));
			} else {
				TypedArray listOfDrawables = getResources().obtainTypedArray(
						itemsArrayDrawables.getResourceId(i, 0));

				for (int j = 0; j < listOfDrawables.length(); j++) {
					drawables.add(listOfDrawables.getResourceId(j, 0));
				}

				listOfDrawables.recycle();
			}

			items[i] = new AnimatedAddon(itemsArray[i], itemsArrayIcons.getResourceId(i, 0), drawables);
		}
		itemsArrayIcons.recycle();
		itemsArrayDrawables.recycle();

		items[itemsArray.length] = new AnimatedAddon("More apps", R.drawable.button_gift2,
				null);
		
		return items;
	}

	private void loadSoundFromFile(File soundFileRecord) {
		// Loading is asynchronous; the load listener set in onCreate plays the recording as soon
		// as it is ready.
		soundPool.unload(mCurrentLoadedSound);
		mCurrentLoadedSound = soundPool.load(soundFileRecord.getAbsolutePath(), 1);
	}

	/**
	 * Ends a stroke with a straight segment to the last accepted grid point scaled back to pixels,
	 * draws the path onto the given canvas and clears it for the next stroke.
	 */
	private void onTouchEnd(Canvas canvas) {
		path.lineTo(lastX * 8, lastY * 8);
		canvas.drawPath(path, paintLines);
		path.reset();
	}

	/**
	 * Smooths a stroke on an 8-pixel grid. The coordinate is cast to int, then divided by 8; the
	 * point counts only after moving at least 3 cells (24 px) on either axis, and then a quadratic
	 * curve runs from the last point toward the midpoint. Example: last cell (12, 12) and a touch
	 * at (130.4, 99) give cell (16, 12); dx is 4, so quadTo(96, 96, 112, 96) is added and (16, 12)
	 * becomes the last cell. Returns whether a segment was added.
	 */
	private boolean onTouchMove(float eventX, float eventY) {
		int x = (int) eventX / 8;
		int y = (int) eventY / 8;
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= 3.0f || dy >= 3.0f) {
			path.quadTo(lastX * 8, lastY * 8,
					(x + lastX) * 8 / 2,
					(y + lastY) * 8 / 2);
			lastX = x;
			lastY = y;
			return true;
		}
		return false;
	}

	/**
	 * Same start as the DOWN case of the live stroke, used by redrawLine for a replayed START
	 * point.
	 */
	private void onTouchStart(float eventX, float eventY) {
		path.reset();
		path.moveTo(eventX, eventY);
		lastX = (int) eventX / 8;
		lastY = (int) eventY / 8;
	}

	/**
	 * Opens the color picker on colorRes, which callers pass as a color value rather than a
	 * resource id. Every change goes to colorListener at once, so OK only closes the dialog.
	 */
	private void pickColor(int colorRes, final ColorPicker.OnColorChangedListener colorListener) {
		View view = getLayoutInflater().inflate(R.layout.color_picker_layout,
				null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.title_activity_color_picker));
		builder.setView(view);
		final AlertDialog dialogDetails = builder.create();
		dialogDetails.show();

		Button buttonOk = view.findViewById(R.id.buttonOkColor);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogDetails.dismiss();
			}
		});

		ColorPicker colorPicker = view.findViewById(R.id.picker);
		colorPicker.addSaturationBar(view.findViewById(R.id.saturationbar));
		colorPicker.addSVBar(view.findViewById(R.id.svbar));
		colorPicker.setOldCenterColor(colorRes);
		colorPicker.setColor(colorRes);
		colorPicker.setOnColorChangedListener(colorListener);
	}

	/**
	 * Pauses whatever is playing, then acts on the active record type. A bundled sound is unloaded
	 * and loaded again, and plays from the load listener; a voice plays the already loaded
	 * recording at voiceSpeed and starts the timer that ends mouth motion. The SOUND and NONE
	 * types only pause.
	 */
	private void playSound() {
		soundPool.autoPause();

		switch (soundManager.getActiveRecordType()) {
			case SoundManager.FUNNY_SOUNDS:
				soundPool.unload(mCurrentLoadedSound);
				mCurrentLoadedSound = soundPool.load(mContext, soundManager.getActiveSound(), 1);
				break;
			case SoundManager.VOICE:
				soundPool.play(mCurrentLoadedSound, 1f, 1f, 0, 0, voiceSpeed);
				isSoundPlaying = true;
				startSoundTimer();
				break;
		}
	}


	/**
	 * Writes drawingView's photo bitmap as a lossless PNG over the file at photoPath; if the file
	 * cannot be opened the error is logged and nothing is written.
	 */
	private void saveBackgroundPhoto() {
		OutputStream fOut = null;
		File file = new File(photoPath);

		drawingView.setDrawingCacheEnabled(true);
		drawingView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		drawingView.invalidate();
		try {
			fOut = new FileOutputStream(file);
		} catch (Exception e) {
			Log.e("face-changer", e.toString());
		}
		if (drawingView.getBitmapPhoto() != null && fOut != null) {
			drawingView.getBitmapPhoto().compress(Bitmap.CompressFormat.PNG, 100,
					fOut);
		}
		if (fOut != null) {
			try {
				fOut.flush();
				fOut.close();
			} catch (Exception e) {
				Log.e("face-changer", e.toString());
			}
		}
	}

	/**
	 * Stores the edit under the "CURRENT_LIVE_WALLPAPER" key, then asks the system to preview the
	 * app's live wallpaper service; startWallpaperIntent falls back to the general chooser.
	 */
	private void setAsWallpaper() {
		DrawState.saveState(mContext, getSaveChange(), "CURRENT_LIVE_WALLPAPER");

		ComponentName cn = new ComponentName(getPackageName(),
				"com.jalbeza.app.facechanger.wallpaper.MyWallpaperService");
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startWallpaperIntent(intent);
	}

	/**
	 * Hides the main toolbar so the sound panels can show their own buttons in its place.
	 */
	private void setGoneMainButtons() {
		buttonBlur.setVisibility(View.GONE);
		buttonBrush.setVisibility(View.GONE);
		buttonText.setVisibility(View.GONE);
		buttonAnimatedAddons.setVisibility(View.GONE);
		buttonUndo.setVisibility(View.GONE);
		buttonRedo.setVisibility(View.GONE);
		buttonSettings.setVisibility(View.GONE);
	}

	/**
	 * Resets the toolbar to the main set by hiding every tool, confirm, cancel, sound and
	 * recording control. setState calls it first and then shows the controls of the new state.
	 */
	private void setMainButtons() {
		buttonBrushSize.setVisibility(View.GONE);

		viewButtonsMask.setVisibility(View.GONE);
		buttonEditText.setVisibility(View.GONE);
		buttonFont.setVisibility(View.GONE);
		buttonFontSize.setVisibility(View.GONE);
		buttonLineColor.setVisibility(View.GONE);
		buttonTextColor.setVisibility(View.GONE);

		buttonCancel.setVisibility(View.GONE);
		buttonConfirm.setVisibility(View.GONE);

		buttonBlur.setVisibility(View.VISIBLE);
		buttonBrush.setVisibility(View.VISIBLE);
		buttonText.setVisibility(View.VISIBLE);
		buttonAnimatedAddons.setVisibility(View.VISIBLE);
		buttonUndo.setVisibility(View.VISIBLE);
		buttonRedo.setVisibility(View.VISIBLE);
		buttonSettings.setVisibility(View.VISIBLE);

		buttonFunnySounds.setVisibility(View.GONE);
		buttonRecordSound.setVisibility(View.GONE);
		buttonSettings2.setVisibility(View.GONE);
	
		buttonStartRecording.setVisibility(View.GONE);
		buttonStopRecording.setVisibility(View.GONE);
		buttonConfirmRecording.setVisibility(View.GONE);
		imageViewMicrophone.setVisibility(View.GONE);

		seekBarVoice.setVisibility(View.GONE);
	}

	private void setState(int state) {
		// Leaving STATE_BRUSH makes the line layer stop taking touches, so later touches reach the
		// views beneath it.
		if (mState == STATE_BRUSH) {
			imageViewLine.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// do nothing
					return false;
				}
			});
		}

		// The new mode is stored before checkSoundButtonVisibility, which reads it.
		mState = state;
		setMainButtons();
		drawingView.setState(DrawingView.STATE_NONE);
		checkSoundButtonVisibility();
		switch (state) {
			case STATE_BLUR:
				drawingView.setState(state);
				break;
			case STATE_NONE:
				drawingView.setState(state);
				soundManager.setActiveRecordType(SoundManager.SOUND);
				break;
			case STATE_SOUND:
				setGoneMainButtons();
				buttonFunnySounds.setVisibility(View.VISIBLE);
				buttonRecordSound.setVisibility(View.VISIBLE);
				buttonSettings2.setVisibility(View.VISIBLE);
				break;
			case STATE_SOUND_RECORDING:
				setGoneMainButtons();
				buttonFunnySounds.setVisibility(View.VISIBLE);
				buttonRecordSound.setVisibility(View.VISIBLE);
				buttonSettings2.setVisibility(View.VISIBLE);

				viewButtonsMask.setVisibility(View.VISIBLE);
				buttonStartRecording.setVisibility(View.VISIBLE);
				buttonStopRecording.setVisibility(View.VISIBLE);
				buttonConfirmRecording.setVisibility(View.VISIBLE);
				imageViewMicrophone.setVisibility(View.VISIBLE);
				break;
			case STATE_TEXT:
				buttonConfirm.setVisibility(View.VISIBLE);
				buttonCancel.setVisibility(View.VISIBLE);
				viewButtonsMask.setVisibility(View.VISIBLE);
				break;
			case STATE_ANIMATED_ADDONS:
				buttonConfirm.setVisibility(View.VISIBLE);
				buttonCancel.setVisibility(View.VISIBLE);
				viewButtonsMask.setVisibility(View.VISIBLE);
				break;
			// Every entry into brush mode opens a new line layer.
			case STATE_BRUSH:
				addLine();
				buttonBrushSize.setVisibility(View.VISIBLE);
				buttonLineColor.setVisibility(View.VISIBLE);
				break;
			case STATE_EDIT_TEXT:
				buttonEditText.setVisibility(View.VISIBLE);
				buttonFont.setVisibility(View.VISIBLE);
				buttonFontSize.setVisibility(View.VISIBLE);
				buttonTextColor.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Shares an app link through the Facebook share dialog when it can be shown, logging a share
	 * event on success and showing a toast on error; when it cannot be shown only the toast
	 * appears.
	 */
	private void shareLinkFB() {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse("https://link.example/app"))
					.setContentTitle("FACE CHANGER")
					.setImageUrl(Uri.parse("http://images.example/share-icon.png"))
					.build();

			shareDialog.registerCallback(
					callbackManager,
					new FacebookCallback<Sharer.Result>() {
						@Override
						public void onSuccess(Sharer.Result result) {
							Log.d("DEBUG", "success: " + result);
							Analytics.logSharePictureEvent(SecondActivity.this, Analytics.AppShare);
						}
						@Override
						public void onCancel() {
							Log.d("DEBUG", "cancel");
						}
						@Override
						public void onError(FacebookException error) {
							Log.d("DEBUG", "error: " + error);
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(SecondActivity.this,
											"You need the latest version of Facebook App",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					});

			shareDialog.show(linkContent);
		}
		else {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(SecondActivity.this,
							"You need the latest version of Facebook App",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Offers the video to apps that accept video/mp4, through a content URI from the FileProvider
	 * whose authority is the package name plus ".provider", with read access granted to the
	 * receiver. A null path does nothing.
	 */
	private void shareMP4(String filePathMP4) {
		if (filePathMP4 != null) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("video/mp4");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] {});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.share_subjet_mp4));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.share_text_mp4));
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
					new File(filePathMP4));
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.share_title_mp4)));
		}
	}

	/**
	 * Sends the MediaStore URI string returned by saveAsPhoto to a share chooser; a null string,
	 * from a failed save, shares nothing.
	 */
	private void sharePhoto(String stringUri) {
		if (stringUri != null) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("image/*");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] {});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.share_subjet));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.share_text));
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stringUri));
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.share_title)));
		}
	}

	/**
	 * Runs on a worker thread started from the settings menu. Decodes the saved photo into a
	 * mutable copy, stamps the R.drawable.link bitmap with a 3% margin from the left and bottom
	 * edges and shares the result through the Facebook dialog. Example: a 1000x2000 photo and a
	 * 100-px-high stamp give left 30 and top 2000 - 100 - 60 = 1840. The progress dialog opened by
	 * the menu is closed afterwards.
	 */
	private void sharePhotoFB(final String stringUri) {
		if (stringUri != null) {
			try {
				InputStream stream = getContentResolver().openInputStream(Uri.parse(stringUri));
				Bitmap bitmap = BitmapFactory.decodeStream(stream);

				final Bitmap bitmapOut = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(bitmapOut);

				Bitmap logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.link);

				float left = (int) (bitmapOut.getWidth() * 0.03);
				float top = bitmapOut.getHeight() - logoBitmap.getHeight() - (int) (bitmapOut.getHeight() * 0.03);

				canvas.drawBitmap(logoBitmap, left, top, new Paint());
				stream.close();

				if (ShareDialog.canShow(SharePhotoContent.class)) {
					SharePhoto sharePhoto = new SharePhoto.Builder()
							.setBitmap(bitmapOut)
							.build();

					SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
							.addPhoto(sharePhoto)
							.build();

					shareDialog.registerCallback(
							callbackManager,
							new FacebookCallback<Sharer.Result>() {
								@Override
								public void onSuccess(Sharer.Result result) {
									Log.d("DEBUG", "success: " + result);
									Analytics.logSharePictureEvent(
											SecondActivity.this, Analytics.FBShareSettings);
								}
								@Override
								public void onCancel() {
									Log.d("DEBUG", "cancel");
								}
								@Override
								public void onError(FacebookException error) {
									Log.d("DEBUG", "error: " + error);
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(SecondActivity.this,
													"You need the latest version of Facebook App",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							});

					shareDialog.show(sharePhotoContent);
				}
				else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SecondActivity.this,
									"You need the latest version of Facebook App",
									Toast.LENGTH_SHORT).show();
						}
					});
				}

				bitmap.recycle();
				bitmapOut.recycle();
			} catch (IOException e) {
				Log.e("face-changer", "Failed to read photo", e);
			}
		}
		// also when the photo could not be saved or read
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}

    private void showCrosspromo() {
        Intent adsViewIntent = new Intent(this, AdsViewActivity.class);
        startActivity(adsViewIntent);
    }

	/**
	 * Starts the loop that swaps addon frames every duration milliseconds. One counter i is shared
	 * by all addons, each showing frame i modulo its frame count: at tick 7 a 3-frame addon shows
	 * frame 1. Frames are set on the UI thread and only for visible views, so hidden, cancelled
	 * addons are not updated.
	 */
	private void startAnimations(final long duration) {
		Thread thread = new Thread(new Runnable() {
			int i = 0;

			@Override
			public void run() {
				// A thread replaced by a later onResume ends, even if isRunning is true again.
				while (isRunning && animationThread == Thread.currentThread()) {
					for (int j = 0; j < listAddonsSIVS.size(); j++) {
						if (listAddonsSIVS.get(j) != null) {
							if (listAddonsSIVS.get(j).getBitmaps() != null) {
								// In the sound states only mouth addons wait for a sound; other
								// addons keep moving.
								if (mState == STATE_SOUND || mState == STATE_SOUND_RECORDING) {
									// mouths are animated only while a sound plays
									if (!listAddonsSIVS.get(j).getElement()
											.getAddonWallpaper().isMouths() || isSoundPlaying) {
										showNextFrame(listAddonsSIVS.get(j), listAddonsSIVS.get(j)
												.getBitmaps()[i % listAddonsSIVS.get(j).getBitmaps().length]);
									}
								} else {
									showNextFrame(listAddonsSIVS.get(j), listAddonsSIVS.get(j)
											.getBitmaps()[i % listAddonsSIVS.get(j).getBitmaps().length]);
								}
							}
						}
					}

					i++;
					try {
						Thread.sleep(duration);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			private void showNextFrame(final ScaleImageView scaleImageView,
                                       final Bitmap bitmap) {
				if (scaleImageView.getVisibility() == View.VISIBLE) {
					runOnUiThread(new Runnable() {
						public void run() {
							scaleImageView.setBitmap(bitmap);
						}
					});
				}
			}
		});

		animationThread = thread;
		thread.start();
	}

	/**
	 * Caps a take at 15 seconds: when the timer finishes it calls buttonStopRecording as if stop
	 * were pressed. The start time kept here is what the measured length is based on.
	 */
	private void startRecordTimer() {
		if (countDownTimerRecord != null) {
			countDownTimerRecord.cancel();
			countDownTimerRecord = null;
		}

		startRecordingTime = System.currentTimeMillis();

		countDownTimerRecord = new CountDownTimer(15000, 1) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
            	buttonStopRecording();
            }

        };
        countDownTimerRecord.start();
	}

	/**
	 * Clears isSoundPlaying once the sound should have ended, which stops mouth motion. The length
	 * is the sound's duration divided by the speed, so a 3000 ms recording at speed 1.5 gives 2000
	 * ms. It is also stored in soundManager, and an earlier timer is cancelled first so a replay
	 * restarts the count.
	 */
	private void startSoundTimer() {
		long duration = 0;
		switch (soundManager.getActiveRecordType()) {
			case SoundManager.FUNNY_SOUNDS:
				duration = (long)(getSoundDuration(soundManager.getActiveSound()) / voiceSpeed);
				break;
			case SoundManager.VOICE:
				duration = (long)(voiceRecordDuration / voiceSpeed);
				break;
		}
		soundManager.setDuration(duration);

		if (countDownTimerSound != null) {
			countDownTimerSound.cancel();
			countDownTimerSound = null;
		}

		countDownTimerSound = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
            	isSoundPlaying = false;
            }

        };
        countDownTimerSound.start();
	}

	/**
	 * Tries the direct live wallpaper change; on any exception it opens the live wallpaper chooser
	 * with a toast telling the user what to pick, and only logs if that fails as well.
	 */
	private void startWallpaperIntent(Intent intent) {
		try {
			startActivity(intent);
		} catch (Exception e) {
			Log.w("face-changer",
					"Failed to start activity: " + e.getMessage());

			try {
				Intent intentBackup = new Intent();
				intentBackup
						.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intentBackup);
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_choose_wallpaper),
						Toast.LENGTH_LONG).show();
			} catch (Exception e2) {
				Log.e("face-changer", "Cannot start wallapper...");
			}
		}
	}

	/**
	 * First-level addon picker. A new AddonWallpaper is created for the coming pick, and the
	 * chosen position indexes the three category arrays, whose resource ids give the names, icons
	 * and frames for createAndShowSelectingDialog. Those arrays stay open until this dialog is
	 * dismissed, because the click handler still reads them before its own dismiss call triggers
	 * the recycling.
	 */
	@OnClick(R.id.buttonAnimatedAddons)
	void buttonAnimatedAddons() {
		Analytics.logToolbarClick(this, Analytics.ToolbarAddons);

		setMainButtons();
		mCurrentAddonWallpaper = new AddonWallpaper();

		final TypedArray itemsArray = getResources().obtainTypedArray(R.array.itemsArray);
		final TypedArray itemsArrayIcons = getResources().obtainTypedArray(R.array.itemsArrayIcons);
		final TypedArray itemsArrayDrawables = getResources().obtainTypedArray(R.array.itemsArrayDrawables);
		addonsArray = loadItemsToAdapter(R.array.animatedAddons,
				R.array.animatedAddonsIcons, R.array.animatedAddonsIcons);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setSingleChoiceItems(new ViewAdapter(mContext, addonsArray), -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Position 6 in the category list marks the addon as mouths, which ties it to
				// sound playback and the sound button.
				if (which == 6) {
					mCurrentAddonWallpaper.setIsMouths(true);
				} else {
					mCurrentAddonWallpaper.setIsMouths(false);
				}
				if (addonsArray[which].getName().equals("More apps")) {
					showCrosspromo();
				} else {
					createAndShowSelectingDialog(itemsArray.getResourceId(which, 0),
							itemsArrayIcons.getResourceId(which, 0),
							itemsArrayDrawables.getResourceId(which, 0));
				}
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				itemsArray.recycle();
				itemsArrayIcons.recycle();
				itemsArrayDrawables.recycle();
			}
		});

		// Marks the coming addon as new, so confirm records its creation.
		isNewAddon = true;
	}

	@OnClick(R.id.buttonBlur)
	void buttonBlur() {
		Analytics.logToolbarClick(this, Analytics.ToolbarWarpImage);
		setState(STATE_BLUR);
	}

	@OnClick(R.id.buttonBrush)
	void buttonBrush() {
		Analytics.logToolbarClick(this, Analytics.ToolbarLines);
		setState(STATE_BRUSH);
	}

	/**
	 * Drops the overlay being edited. For a reopened overlay the change manager is cleared and a
	 * removal change is recorded; a new overlay is discarded with no record. Its Element leaves
	 * listElements, an animated view leaves the animation list, and the view is hidden rather than
	 * removed from layoutMain.
	 */
	@OnClick(R.id.buttonCancel)
	void buttonCancel() {
		if (!isNewAddon) {
			drawingView.getManager().clear();
		}

		switch (mState) {
		case STATE_ANIMATED_ADDONS: {
			if (!isNewAddon) {
				AnimatedAddonsChange animatedAddonsChange = new AnimatedAddonsChange(
						true,
						mContext,
						mCurrentActiveSIVAA);
				drawingView.getManager().addChangeable(animatedAddonsChange);
			}

			if (mCurrentActiveSIVAA != null) {
				if (mCurrentActiveSIVAA.getElement() != null) {
					if (mCurrentActiveSIVAA.getElement().getAddonWallpaper() != null &&
							mCurrentActiveSIVAA.getElement().getAddonWallpaper().isAnimated()) {
						listAddonsSIVS.remove(mCurrentActiveSIVAA);
					}

					listElements.remove(mCurrentActiveSIVAA.getElement());
				}
				mCurrentActiveSIVAA.setTouchable(false);
				mCurrentActiveSIVAA.setVisibility(View.GONE);
				mCurrentActiveSIVAA = null;
			}

			checkSoundButtonVisibility();
			break;
		}
		case STATE_TEXT: {
			if (!isNewAddon) {
				TextChange textChange = new TextChange(true, mContext, mCurrentActiveSIVText);
				drawingView.getManager().addChangeable(textChange);
			}

			listElements.remove(mCurrentActiveSIVText.getElement());
			mCurrentActiveSIVText.setTouchable(false);
			mCurrentActiveSIVText.setVisibility(View.GONE);
			mCurrentActiveSIVText = null;
			break;
		}
		}
		setState(STATE_NONE);
	}

	/**
	 * Fixes the overlay in place: it stops taking touches, and its 3x3 matrix of nine floats and
	 * its view state are copied into the saved data so a gallery restore and the wallpaper can
	 * place it the same way. Only a new overlay records a creation change; confirming a reopened
	 * one just updates its saved placement.
	 */
	@OnClick(R.id.buttonConfirm)
	void buttonConfirm() {
		switch (mState) {
		case STATE_ANIMATED_ADDONS: {
			mCurrentActiveSIVAA.setTouchable(false);
			if (mCurrentActiveSIVAA.getElement() != null) {
				float[] matrix = new float[9];
				mCurrentActiveSIVAA.getCurrentMatrix().getValues(matrix);
				mCurrentActiveSIVAA.getElement().getAddonWallpaper().setMatrix(matrix);
				mCurrentActiveSIVAA.getElement().getAddonWallpaper()
						.setImageViewState(mCurrentActiveSIVAA.getState());
				if (isNewAddon) {
					AnimatedAddonsChange animatedChange = new AnimatedAddonsChange(
							false,
							mContext,
							mCurrentActiveSIVAA);
					drawingView.getManager().addChangeable(animatedChange);
				}
			}

			checkSoundButtonVisibility();
			break;
		}
		case STATE_TEXT: {
			mCurrentActiveSIVText.setTouchable(false);
			mCurrentActiveSIVText.getElement().getText().setImageViewState(mCurrentActiveSIVText.getState());

			float[] matrix = new float[9];
			mCurrentActiveSIVText.getCurrentMatrix().getValues(matrix);
			mCurrentActiveSIVText.getElement().getText().setMatrix(matrix);
			if (isNewAddon) {
				TextChange textChange = new TextChange(false, mContext, mCurrentActiveSIVText);
				drawingView.getManager().addChangeable(textChange);
			}
			break;
		}
		}
		setState(STATE_NONE);
	}

	/**
	 * Accepts the voice only after a take with a non-zero measured length, stopping a running take
	 * first. It then opens the sound panel with the speed bar at 50 of 150, which maps to speed
	 * 1.0.
	 */
	@OnClick(R.id.buttonConfirmRecording)
	void buttonConfirmRecording() {
		if (voiceRecordDuration != 0) {
			if (isRecording) {
				buttonStopRecording();
			}

			setState(STATE_SOUND);
			seekBarVoice.setVisibility(View.VISIBLE);
			seekBarVoice.setMax(150);
			voiceSpeed = 1.0f;
			seekBarVoice.setProgress(50);
		} else {
			Toast.makeText(mContext, "Yo need to record something first!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Edits the string of mCurrentText. The text is placed on the photo only when the user then
	 * touches drawingView in STATE_EDIT_TEXT with a non-empty string.
	 */
	@OnClick(R.id.buttonEditText)
	void buttonEditText() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.edit_text);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.dialog_edit_text, null);

		final EditText editText = layout.findViewById(R.id.dialogEditText);
		if (mCurrentText.getTextToDraw() != null) {
			editText.setText(mCurrentText.getTextToDraw());
		}

		builder.setPositiveButton(
				android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCurrentText.setTextToDraw(editText.getText().toString());
						dialog.dismiss();
					}
				});

		builder.setView(layout);
		builder.create().show();
	}

	/**
	 * Lists the files in the assets "fonts" folder and stores the pick as the asset path "fonts/"
	 * plus its name, which getTextAsBitmap loads with Typeface.createFromAsset.
	 */
	@OnClick(R.id.buttonFont)
	void buttonFont() {
		AssetManager mgr = getResources().getAssets();
		String[] files = new String[0];
		try {
			files = mgr.list("fonts");
		} catch (IOException e) {
			e.printStackTrace();
		}

		final Font[] listFont = new Font[files.length];
		if (files != null) {
			for (int i = 0; i < listFont.length; i++) {
				listFont[i] = new Font("fonts/" + files[i]);
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		ViewAdapter adapter = new ViewAdapter(mContext, listFont);

		builder.setTitle(R.string.select_font);
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						mCurrentText.setFontPath(listFont[which].getPath());
					}
				});

		builder.create().show();
	}

	/**
	 * Size from 0 to 30, stored on mCurrentText; addText turns it into scale size / 10.
	 */
	@OnClick(R.id.buttonFontSize)
	void buttonFontSize() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				mContext);
		builder.setTitle(R.string.select_size);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.dialog_seek_bar, null);

		final SeekBar seekBar = layout.findViewById(R.id.dialogSeekBar);
		seekBar.setMax(30);
		seekBar.setProgress(mCurrentText.getSize());

		builder.setPositiveButton(
				android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCurrentText.setSize(seekBar.getProgress());
						dialog.dismiss();
					}
				});

		builder.setView(layout);
		builder.create().show();
	}

	/**
	 * Opens the sound panel, stops any take and lists the bundled sounds. A pick hides the speed
	 * bar, resets the speed to 1, maps its position to a raw resource and plays it; a position
	 * past the switch leaves the id at -1.
	 */
	@OnClick(R.id.buttonFunnySounds)
	void buttonFunnySounds() {
		Analytics.logToolbarClick(this, Analytics.ToolbarFunnySounds);
		setState(STATE_SOUND);
		cancelRecording();

		String[] itemsArray = getResources().getStringArray(R.array.sounds);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(new ViewAdapter(mContext, itemsArray), -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				seekBarVoice.setVisibility(View.GONE);
				voiceSpeed = 1f;

				int sound = -1;
				switch (which) {
					case 0:
						sound = R.raw.bear;
						break;
					case 1:
						sound = R.raw.chicken;
						break;
					case 2:
						sound = R.raw.cock;
						break;
					case 3:
						sound = R.raw.cow;
						break;
					case 4:
						sound = R.raw.crazy_laugh;
						break;
					case 5:
						sound = R.raw.dog;
						break;
					case 6:
						sound = R.raw.duck;
						break;
					case 7:
						sound = R.raw.elephant;
						break;
					case 8:
						sound = R.raw.frog;
						break;
					case 9:
						sound = R.raw.goat;
						break;
					case 10:
						sound = R.raw.horse;
						break;
					case 11:
						sound = R.raw.laughing_baby;
						break;
					case 12:
						sound = R.raw.lion;
						break;
					case 13:
						sound = R.raw.little_chicken;
						break;
					case 14:
						sound = R.raw.monkey;
						break;
					case 15:
						sound = R.raw.owl;
						break;
					case 16:
						sound = R.raw.pig;
						break;
					case 17:
						sound = R.raw.raven;
						break;
					case 18:
						sound = R.raw.sheep2;
						break;
					case 19:
						sound = R.raw.wolf;
						break;
				}

				soundManager.setActiveSound(sound);
				soundManager.setActiveRecordType(SoundManager.FUNNY_SOUNDS);
				playSound();
				dialog.dismiss();
			}
		});

		alertDialog = builder.create();
		alertDialog.show();
	}

	@OnClick(R.id.buttonRecordSound)
	void buttonRecordSounds() {
		// On API 23 and later the microphone permission is asked at run time and the recording
		// panel opens from onRequestPermissionsResult once granted; older versions open it
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO_PERMISSIONS);
			}
			else {
				setState(STATE_SOUND_RECORDING);
				soundManager.setActiveRecordType(SoundManager.VOICE);
			}
		}
		else {
			setState(STATE_SOUND_RECORDING);
			soundManager.setActiveRecordType(SoundManager.VOICE);
		}
	}

	@OnClick(R.id.buttonRedo)
	void buttonRedo() {
		Analytics.logToolbarClick(this, Analytics.ToolbarRedo);
		drawingView.redo();
		checkSoundButtonVisibility();
	}

	/**
	 * Settings menu for both settings buttons. Clicks are dispatched by the displayed name, so the
	 * strings in R.array.settings must match the case labels exactly, and the appended "More apps"
	 * item is matched the same way.
	 */
	@OnClick({R.id.buttonSettings, R.id.buttonSettings2})
	void buttonSettings() {
		Analytics.logToolbarClick(this, Analytics.ToolbarSettings);
		if (mState != STATE_SOUND) { //if we open settings from sound panel, then we dont close it
			setState(STATE_NONE);
		}

		final String[] itemsArray = getResources().getStringArray(R.array.settings);
		TypedArray itemsArrayIcons = getResources().obtainTypedArray(R.array.settingsIcons);

		final AnimatedAddon[] itemsArrayExtended = new AnimatedAddon[itemsArray.length + 1];
		for (int i = 0; i < itemsArray.length; i++) {
			itemsArrayExtended[i] = new AnimatedAddon(itemsArray[i], itemsArrayIcons.getResourceId(i, 0), null);
		}
		itemsArrayIcons.recycle();
		itemsArrayExtended[itemsArray.length] = new AnimatedAddon("More apps", R.drawable.button_gift, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(new ViewAdapter(mContext, itemsArrayExtended), -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String clickedName = itemsArrayExtended[which].getName();
				dialog.dismiss();

				switch (clickedName) {
					case "set as wallpaper":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsSetAsWallpaper);
						// Outside the sound states the wallpaper is saved with no active sound.
						if (mState != STATE_SOUND && mState != STATE_SOUND_RECORDING) {
							soundManager.setActiveRecordType(SoundManager.NONE);
						}
						setAsWallpaper();
						break;
					case "save as photo":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsSaveAsPhoto);
						saveAsPhoto(true);
						break;
					case "save as mp4":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsSaveAsMp4);
						System.gc();
						// The video is built by the AsyncTask so capture waits and encoding stay
						// off the UI thread.
						new CreateMP4(mContext).execute(CreateMP4.TYPE_SAVE_VIDEO);
						break;
					case "share a photo":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsSharePhoto);
						sharePhoto(saveAsPhoto(false));
						break;
					case "share app to FB":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsShareAppFB);
						shareLinkFB();
						break;
					case "share photo to FB":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsSharePhotoFB);
						// This handler runs on the UI thread, so the progress dialog appears at
						// once; the photo is saved here and only the decoding and sharing move to
						// the new thread.
						runOnUiThread(new Runnable() {
							public void run() {
								progressDialog = ProgressDialog.show(SecondActivity.this, "Please wait", "Loading..", true);
								progressDialog.setCancelable(false);
							}
						});

						final String outFile = saveAsPhoto(false);
						new Thread(new Runnable() {
							public void run() {
								sharePhotoFB(outFile);
							}
						}).start();
						break;
					case "share video to FB":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsShareVideoFB);
						new CreateMP4(mContext).execute(CreateMP4.TYPE_SHARE_VIDEO);
						break;
					case "More apps":
						Analytics.logSettingsClick(SecondActivity.this, Analytics.SettingsMoreApps);
						showCrosspromo();
						break;
				}
			}
		});

		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Opens the sound panel with the plain SOUND type, for which playSound only pauses.
	 */
	@OnClick(R.id.buttonSound)
	void buttonSound() {
		setState(STATE_SOUND);
		soundManager.setActiveRecordType(SoundManager.SOUND);
	}

	/**
	 * Records into one audio file created on first use and reused for every later take; its path
	 * becomes the active voice. Starts the 15-second cap and lights the microphone.
	 */
	@OnClick(R.id.buttonStartRecording)
	void buttonStartRecording() {
		if (fileSoundRecord == null) {
			fileSoundRecord = StorageHelper.getFile(mContext, null, StorageHelper.TYPE_AUDIO_RECORD);
		}
		soundManager.setActiveVoice(fileSoundRecord.getAbsolutePath());

		isRecording = true;
		soundRecorder.startRecording(fileSoundRecord);
		startRecordTimer();
		imageViewMicrophone.setBackgroundResource(R.drawable.microphone_active);
	}

	/**
	 * During a take: measures its length from the wall clock, makes the voice active, stops the
	 * recorder and loads the file, which plays as soon as it loads. With no take running it only
	 * pauses playback.
	 */
	@OnClick(R.id.buttonStopRecording)
	void buttonStopRecording() {
		if (isRecording) {
			voiceRecordDuration = System.currentTimeMillis() - startRecordingTime;
			soundManager.setActiveRecordType(SoundManager.VOICE);

			isRecording = false;
			soundRecorder.stopRecording();
			imageViewMicrophone.setBackgroundResource(R.drawable.microphone);

			loadSoundFromFile(fileSoundRecord);
		} else {
			soundPool.autoPause();
		}
	}

	/**
	 * Starts a new text: a fresh Text, the editing mode, and the string dialog opened at once.
	 */
	@OnClick(R.id.buttonText)
	void buttonText() {
		Analytics.logToolbarClick(this, Analytics.ToolbarText);
		setState(STATE_EDIT_TEXT);
		isNewAddon = true;
		mCurrentText = new Text();
		buttonEditText();
	}

	@OnClick(R.id.buttonTextColor)
	void buttonTextColor() {
		pickColor(mCurrentText.getColor(), new ColorPicker.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				mCurrentText.setColor(color);
			}
		});
	}

	@OnClick(R.id.buttonUndo)
	void buttonUndo() {
		Analytics.logToolbarClick(this, Analytics.ToolbarUndo);
		drawingView.undo();
		checkSoundButtonVisibility();
	}

	/**
	 * Renders one line of text at 200 px into a bitmap just large enough for it, in the given
	 * color and optional asset font. The baseline is minus the ascent, rounded, and the height
	 * adds the descent: ascent -185.6 and descent 48.8 give baseline 186 and height 235.
	 */
	public Bitmap getTextAsBitmap(String text, int textColor,
                                  String fontTypeFace) {
		Paint paint = new Paint();

		paint.setTextSize(200);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		if (fontTypeFace != null) {
			AssetManager assManager = mContext.getAssets();
			Typeface font = Typeface.createFromAsset(assManager, fontTypeFace);
			paint.setTypeface(font);
		}
		float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.5f); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Forwards results to callbackManager so the Facebook share callbacks registered in this
	 * activity are called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back first stops any take. From STATE_NONE it leaves the editor; in STATE_ANIMATED_ADDONS it
	 * does nothing, so the addon must be confirmed or cancelled; recording returns to the sound
	 * panel, the sound panel to the main toolbar, and any other mode to STATE_NONE.
	 */
	@Override
	public void onBackPressed() {
		cancelRecording();

		switch (mState) {
		case STATE_NONE:
			finish();
			break;
		case STATE_ANIMATED_ADDONS:
			break;
		case STATE_SOUND:
			setState(STATE_NONE);
			break;
		case STATE_SOUND_RECORDING:
			setState(STATE_SOUND);
			soundManager.setActiveRecordType(SoundManager.SOUND);
			break;
		default:
			setMainButtons();
			setState(STATE_NONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_2);
		ButterKnife.bind(this);
		enableAdmob(layoutBannerContainer);

		mContext = this;
		// Up to 20 streams on the music stream; the screen size read next fixes the MP4 frame
		// size.
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		callbackManager = CallbackManager.Factory.create();

		// Every loaded sample is played as soon as it is ready and starts the sound timer; this is
		// how both bundled sounds and fresh recordings start playing.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				isSoundPlaying = true;
				soundPool.play(sampleId, 1f, 1f, 0, 0, voiceSpeed);
				startSoundTimer();
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			int option = extras.getInt(KEY_OPTION);
			switch (option) {
			case OPTION_NEW:
				photoPath = extras.getString(KEY_PHOTO_PATH);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeFile(photoPath, opts);
				drawingView.setBitmapPhoto(bitmap);
				break;
			// The saved elements are added to listElements before their views are rebuilt, and
			// each rebuilt overlay is then given its saved Element. Text is rendered again from
			// its string, color and font; addons are recreated from their image ids and view
			// state; lines are replayed from their saved points into a new overlay. Any exception
			// stops the rest of the restore and shows a toast.
			case OPTION_GALLERY:
				try {
					String jsonString = StorageHelper.readFileToString(mContext,
							extras.getString(KEY_JSON_PATH));

					Gson gson = new GsonBuilder().create();
					SavedChange savedChange = gson.fromJson(jsonString,
							SavedChange.class);

					if (savedChange != null) {
						if (savedChange.getPhotoFilePath() != null) {
							photoPath = savedChange.getPhotoFilePath();
							BitmapFactory.Options portraitOpts = new BitmapFactory.Options();
							portraitOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
							bitmap = BitmapFactory.decodeFile(photoPath, portraitOpts);
							drawingView.setBitmapPhoto(bitmap);
						}
						if (savedChange.getListElements() != null) {
							listElements.addAll(savedChange.getListElements());
							for (int j= 0; j < listElements.size(); j++) {
								Element element = listElements.get(j);

								switch (element.getType()) {
								case Element.TEXT:
									Text text = element.getText();
									addText(getTextAsBitmap(text.getTextToDraw(), text.getColor(),
											text.getFontPath()), text.getSize(), 0, 0,
											text.getImageViewState());
									mCurrentActiveSIVText.setElement(element);
									break;
								case Element.ANIMATED_ADDON:
									addAddon(element.getAddonWallpaper().getImagesId(),
											element.getAddonWallpaper().getImageViewState());
									mCurrentActiveSIVAA.setElement(element);
									break;
								case Element.LINE:
									redrawLine(null, element.getListSavedPaints());
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "Error during loading image. Please try again!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

		// The width bar starts at the current stroke width; the value chosen applies to strokes
		// drawn after it.
		buttonBrushSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SecondActivity.this);

				LayoutInflater inflater = (LayoutInflater) getSystemService(
						LAYOUT_INFLATER_SERVICE);
				LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.dialog_seek_bar, findViewById(R.id.dialogMain));

				final SeekBar seekBar = layout.findViewById(R.id.dialogSeekBar);
				seekBar.setProgress((int) paintLines.getStrokeWidth());

				builder.setPositiveButton(
						android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
                                                int which) {
								paintLines.setStrokeWidth(seekBar.getProgress());
								dialog.dismiss();
							}
						});

				builder.setView(layout);
				builder.create().show();
			}
		});

		// The picked color applies to strokes drawn after it; finished strokes keep the color
		// saved in their points.
		buttonLineColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int color = paintLines.getColor();
				pickColor(color, new ColorPicker.OnColorChangedListener() {
					@Override
					public void onColorChanged(int color) {
						paintLines.setColor(color);
					}
				});
			}
		});

		// In STATE_EDIT_TEXT a touch with a non-empty string places the text at the touch point.
		// Returning false leaves the touch to drawingView.
		drawingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mState == STATE_EDIT_TEXT && !mCurrentText.getTextToDraw().isEmpty()) {
					setState(STATE_TEXT);
					addText(getTextAsBitmap(mCurrentText.getTextToDraw(), mCurrentText.getColor(),
							mCurrentText.getFontPath()), mCurrentText.getSize(), event.getX(), event.getY(), null);
				}
				return false;
			}
		});

		// Each move of the speed bar updates voiceSpeed and the sound manager, and releasing it
		// plays the sound again at the new rate; progress 100 gives 1.5.
		seekBarVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				playSound();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				voiceSpeed = (progress + 50) / 100f;
				soundManager.setSpeed(voiceSpeed);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	/**
	 * Clears the change manager's history to give back memory.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d("onLowMemory", "onLowMemory");
		drawingView.getManager().clear();
	}

	/**
	 * Clearing isRunning makes the animation loop exit at its next check; any take is stopped and
	 * playback paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		isRunning = false;
		cancelRecording();
		soundPool.autoPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_RECORD_AUDIO_PERMISSIONS:
				// One permission is requested, so only the first result is read.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setState(STATE_SOUND_RECORDING);
					soundManager.setActiveRecordType(SoundManager.VOICE);
				}
				else {
					Toast.makeText(this, "Cannot record audio without recording permission.", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Restarts the animation loop with 250 ms per frame, four frames a second.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isRunning = true;
		startAnimations(250);
	}

	/**
	 * Puts an overlay's Element back at the end of listElements, and an animated addon's view back
	 * into the animation list.
	 */
	public void redo(ScaleImageView scaleImageView) {
		switch (scaleImageView.getElement().getType()) {
		case Element.TEXT:
			listElements.add(scaleImageView.getElement());
			break;
		case Element.ANIMATED_ADDON:
			listElements.add(scaleImageView.getElement());
			if (scaleImageView.getElement().getAddonWallpaper().isAnimated()) {
				listAddonsSIVS.add(scaleImageView);
			}
			break;
		case Element.LINE:
			listElements.add(scaleImageView.getElement());
			break;
		}
	}

	/**
	 * Rebuilds a line layer by replaying its saved points through onTouchStart, onTouchMove and
	 * onTouchEnd, so it gives the same grid-smoothed curve as the live stroke. A null view gets a
	 * new untouchable overlay. The bitmap takes the size of the loaded photo; when the view is the
	 * open line layer, that layer's bitmap and canvas are replaced so further strokes land on the
	 * rebuilt one.
	 */
	public void redrawLine(ScaleImageView scaleImageView, List<SavedPaint> listSavedPaints) {
		if (scaleImageView == null) {
			scaleImageView = new ScaleImageView(mContext);
			RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			scaleImageView.setLayoutParams(mainParams);
			scaleImageView.setTouchable(false);
			layoutMain.addView(scaleImageView);
			scaleImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
		}

		Bitmap bitmapRedrawn = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvasRedrawn = new Canvas(bitmapRedrawn);
		if (scaleImageView == imageViewLine) {
			bitmapLines = bitmapRedrawn;
			canvasLines = canvasRedrawn;
		}

		if (paintLines == null) {
			paintLines = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintLines.setAntiAlias(true);
			paintLines.setDither(true);
			paintLines.setStyle(Paint.Style.STROKE);
			paintLines.setStrokeJoin(Paint.Join.ROUND);
			paintLines.setStrokeCap(Paint.Cap.ROUND);
		}
		if (path == null) {
			path = new Path();
		}
		// Each point applies its own color and width; the user's chosen values are saved here and
		// restored after the loop.
		float chosenStroke = paintLines.getStrokeWidth();
		int chosenColor = paintLines.getColor();

		for (SavedPaint savedPaint : listSavedPaints) {
			paintLines.setStrokeWidth(savedPaint.stroke);
			paintLines.setColor(savedPaint.color);
			paintLines.setXfermode(null);

			// Only END points draw; START and MOVETO just rebuild the path.
			switch (savedPaint.position) {
			case "START":
				onTouchStart(savedPaint.x, savedPaint.y);
				break;
			case "MOVETO":
				onTouchMove(savedPaint.x, savedPaint.y);
				break;
			case "END":
				onTouchEnd(canvasRedrawn);
				break;
			}
		}
		paintLines.setStrokeWidth(chosenStroke);
		paintLines.setColor(chosenColor);

		scaleImageView.setIsNeedToFitToBounds(true);
		scaleImageView.setImageBitmap(bitmapRedrawn);
	}

	/**
	 * Captures layoutMain as a quality-100 JPEG in a file named by the current time, adds it to
	 * MediaStore and returns the resulting content URI string, or null when the file could not be
	 * opened or the insert failed. The edit's JSON is saved under the same time-based name as
	 * well. Success is toasted only when shouldBeToast; failures are always toasted.
	 */
	public String saveAsPhoto(boolean shouldBeToast) {
		String dateName  = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File file = StorageHelper.getFile(mContext, dateName, StorageHelper.TYPE_PHOTO);

		String stringUri = null;
		OutputStream fOut = null;

		layoutMain.setDrawingCacheEnabled(true);
		layoutMain.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		layoutMain.invalidate();
		try {
			fOut = new FileOutputStream(file);
		} catch (Exception e) {
			Log.e("face-changer", e.toString());
		}
		final OutputStream finalOutputStream = fOut;
		// When called on the UI thread, as from the settings menu, runOnUiThread runs this at
		// once, so the JPEG is written before the stream is flushed and closed below.
		runOnUiThread(new Runnable() {
			public void run() {
				if (layoutMain.getDrawingCache() == null || finalOutputStream == null) {
					Toast.makeText(SecondActivity.this, getString(R.string.failed_saved_photo),
							Toast.LENGTH_LONG).show();
				} else {
					layoutMain.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 100,
							finalOutputStream);
				}
			}
		});
		if (fOut != null) {
			try {
				fOut.flush();
				fOut.close();
				stringUri = MediaStore.Images.Media.insertImage(getContentResolver(),
						file.getAbsolutePath(), dateName,
						getString(R.string.gallery_description));
				if (shouldBeToast) {
					Toast.makeText(SecondActivity.this, getString(R.string.saved_photo),
							Toast.LENGTH_LONG).show();
				}
			} catch (OutOfMemoryError e) {
				Log.d("face-changer", "outOfMemoryError - " + e.toString());
				Toast.makeText(SecondActivity.this, getString(R.string.saved_photo_error),
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Log.e("face-changer", e.toString());
				Toast.makeText(SecondActivity.this, getString(R.string.failed_saved_photo),
						Toast.LENGTH_LONG).show();
			}
		}

		DrawState.saveJsonToFile(mContext, getSaveChange(), dateName);

		return stringUri;
	}

	/**
	 * Mirror of redo: removes the overlay's Element and, for an animated addon, its view from the
	 * animation list; with no elements left it does nothing.
	 */
	public void undo(ScaleImageView scaleImageView) {
		if (listElements.size() > 0) {
			switch (scaleImageView.getElement().getType()) {
			case Element.TEXT:
			case Element.LINE:
				listElements.remove(scaleImageView.getElement());
				break;
			case Element.ANIMATED_ADDON:
				if (scaleImageView.getElement().getAddonWallpaper().isAnimated()) {
					listAddonsSIVS.remove(scaleImageView);
				}
				listElements.remove(scaleImageView.getElement());
				break;
			}
		}
	}

	/**
	 * Turns the live editor into a short looping MP4 off the UI thread: snapshots layoutMain six
	 * times, places each on a black screen-size frame with a stamp, encodes them as H.264 and
	 * then, by the type passed to execute, either offers the file for viewing and sharing or
	 * shares it through the Facebook dialog.
	 */
	private class CreateMP4 extends AsyncTask<Object, Void, Void> {
		public static final int TYPE_SAVE_VIDEO = 0;
		public static final int TYPE_SHARE_VIDEO = 1;

		/**
		 * Context for dialogs, resources and storage; it hides the activity field of the same name
		 * inside this task.
		 */
		private Context mContext;
		private Bitmap[] bitmaps = new Bitmap[6];
		private Bitmap[] bitmapsWithText = new Bitmap[6];
		private int mType;
		private ProgressDialog progressDialog;

		public CreateMP4(Context context) {
			this.mContext = context;
		}

		/**
		 * Encodes each bitmap as a key frame into a new time-named MP4 with a video track at time
		 * scale 5. The RGB and YUV pictures and the pixel array are sized once from the first
		 * frame, so every frame has to share its size. Any exception leaves mFileMP4 null and the
		 * channel is closed either way.
		 */
		private void saveMP4(Bitmap[] bitmaps) {
			FileChannelWrapper out = null;
			try {
				RgbToYuv420 transform = new RgbToYuv420(0, 0);
				int progress = 0;

				String dateName  = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				mFileMP4 = StorageHelper.getFile(mContext, dateName, StorageHelper.TYPE_MP4);

				out = NIOUtils.writableFileChannel(mFileMP4);
                MP4Muxer muxer = new MP4Muxer(out, Brand.MP4);

                FramesMP4MuxerTrack outTrack = muxer.addTrackForCompressed(
                        TrackType.VIDEO, 5);

                H264Encoder encoder = new H264Encoder();
                // Output buffer of 6 bytes per pixel of the first frame, cleared and reused for
                // each frame.
                ByteBuffer data = ByteBuffer.allocate(bitmaps[0].getWidth()
                        * bitmaps[0].getHeight() * 6);
                List<ByteBuffer> spsList = new ArrayList<ByteBuffer>();
                List<ByteBuffer> ppsList = new ArrayList<ByteBuffer>();
                Picture pic0 = null;
                int[] pixels = null;
                Picture toEncode = null;
                ByteBuffer buffer = null;
                int frameNo = 0;
                int timeScale = 5;
                int duplicateTimes = 0;
                // the captured frames are looped several times to lengthen the video
                for (int i = 0; i < bitmaps.length; i++) {
                	progress++;
                	progressDialog.setProgress(progress);

    				if (bitmaps[i] != null) {
                    	if (pic0 == null) {
                    		pic0 = Picture.create(bitmaps[i].getWidth(),
                                    bitmaps[i].getHeight(), ColorSpace.RGB);
                    	}
                        int[] dst = pic0.getPlaneData(0);

                        if (pixels == null) {
                        	pixels = new int[bitmaps[i].getWidth() * bitmaps[i].getHeight()];
                        }
                        bitmaps[i].getPixels(pixels, 0, bitmaps[i].getWidth(), 0, 0,
                                bitmaps[i].getWidth(), bitmaps[i].getHeight());
                        // Each packed ARGB int becomes three values, red, green and blue, in one
                        // interleaved plane; alpha is dropped.
                        for (int k = 0, srcOff = 0, dstOff = 0; k < bitmaps[i].getHeight(); k++) {
                            for (int j = 0; j < bitmaps[i].getWidth(); j++, srcOff++, dstOff += 3) {
                                int rgb = pixels[srcOff];
                                dst[dstOff] = (rgb >> 16) & 0xff;
                                dst[dstOff + 1] = (rgb >> 8) & 0xff;
                                dst[dstOff + 2] = rgb & 0xff;
                            }
                        }

                        progress++;
                    	progressDialog.setProgress(progress);
                        if (toEncode == null) {
                            toEncode = Picture.create(pic0.getWidth(), pic0.getHeight(),
                                    ColorSpace.YUV420);
                        }

                        transform.transform(pic0, toEncode);

                        buffer = encoder.encodeFrame(data, toEncode);
                        data.clear();
                        // The parameter lists are refilled for every frame, so the sample entry
                        // written after the loop uses the last frame's sets.
                        spsList.clear();
                        ppsList.clear();
                        H264Utils.encodeMOVPacket(buffer, spsList, ppsList);
                        // Timestamp frameNo with duration 1 at time scale 5: each frame lasts a
                        // fifth of a second.
                        outTrack.addFrame(new MP4Packet(buffer, frameNo, timeScale, 1, frameNo,
                                true, null, frameNo, 0));
                        frameNo++;

                        progress++;
                    	progressDialog.setProgress(progress);
                    	System.gc();
    				}

    				// After the last bitmap, i is reset to -1 four times, so the six frames are
    				// encoded in five passes: 30 frames, or 6 seconds. Progress rises by 3 per
    				// frame and reaches 90 on the dialog's default maximum of 100.
    				if (duplicateTimes < 4) {
                    	if (i == bitmaps.length - 1) {
                    		duplicateTimes++;
                    		i = -1;
                    	}
                    }
                }
                // The sample entry and header can only be written once every frame has been added.
                outTrack.addSampleEntry(H264Utils.createMOVSampleEntry(spsList, ppsList));
                muxer.writeHeader();
			} catch(Exception e) {
				e.printStackTrace();
				// no video: onPostExecute reports the failure
				mFileMP4 = null;
			} finally {
				NIOUtils.closeQuietly(out);
			}
		}

		/**
		 * Shows a horizontal, non-cancelable progress dialog on the UI thread before capture
		 * starts; saveMP4 advances it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle("Creating a video");
			progressDialog.setMessage("Please wait..");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgress(0);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Object... args) {
			mType = (Integer) args[0];

			// Each snapshot is taken on the UI thread from layoutMain's drawing cache, replacing
			// any earlier bitmap in that slot. The 200 ms pause after each capture lets the 250 ms
			// animation loop move on, so the frames show motion.
			for (int i = 0; i < bitmaps.length; i++) {
				final int ii = i;
				final CountDownLatch captured = new CountDownLatch(1);
				runOnUiThread(new Runnable() {
		            public void run() {
		            	layoutMain.setDrawingCacheEnabled(true);
		        		layoutMain.invalidate();
		        		if (bitmaps[ii] != null) {
		        			bitmaps[ii].recycle();
		        			bitmaps[ii] = null;
		        		}
						bitmaps[ii] = Bitmap.createBitmap(layoutMain.getDrawingCache());
						captured.countDown();
		            }
		        });

				try {
					// the frame is taken before the next one is waited for
					captured.await();
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// Each capture is drawn unscaled at the bottom-left of a screen-size frame whose
			// scaled copy is painted black first, then the stamp is added with a 3% margin. A
			// 1080x1800 capture on a 1080x1920 screen lands with its top at 120.
			for (int i = 0; i < bitmaps.length; i++) {
				Bitmap bitmap = Bitmap.createScaledBitmap(bitmaps[i], screenWidth, screenHeight, true);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(Color.BLACK);

				Rect src = new Rect(0, 0, bitmaps[i].getWidth(), bitmaps[i].getHeight());
				Rect dst = new Rect(0, screenHeight - bitmaps[i].getHeight(),
						bitmaps[i].getWidth(), screenHeight);
				canvas.drawBitmap(bitmaps[i], src, dst, null);

				Bitmap logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.link);

				float left = (int) (bitmap.getWidth() * 0.03);
				float top = bitmap.getHeight() - logoBitmap.getHeight() - (int) (bitmap.getHeight()
						* 0.03);
				canvas.drawBitmap(logoBitmap, left, top, new Paint());

				bitmapsWithText[i] = bitmap;
			}

			// Captures are freed before encoding to leave memory for it; the framed bitmaps are
			// freed after.
			for (Bitmap bitmap : bitmaps) {
				bitmap.recycle();
			}

			try {
				saveMP4(bitmapsWithText);
			} catch (OutOfMemoryError e) {
				mFileMP4 = null;
			}

			for (Bitmap bitmap : bitmapsWithText) {
				bitmap.recycle();
			}

			return null;
		}

		/**
		 * Runs on the UI thread: closes the progress dialog, reports a null file as a failed
		 * video, then either shows a dialog whose buttons play the file through ACTION_VIEW with a
		 * FileProvider URI or share it, or sends it to the Facebook video share.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
			}
			finally {
				progressDialog = null;
			}
			if (mFileMP4 == null) {
				Toast.makeText(mContext, "Error! Video was not created!", Toast.LENGTH_LONG).show();
				return;
			}

			switch (mType) {
			case TYPE_SAVE_VIDEO:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("MP4 was created and saved!");

				LayoutInflater inflater = LayoutInflater.from(mContext);
				View layout = inflater.inflate(R.layout.dialog_video_created, null);
				Button buttonOpen = layout.findViewById(R.id.dialogButtonPlay);
				Button buttonShare = layout.findViewById(R.id.dialogButtonShare);

				builder.setView(layout);

				buttonOpen.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Uri uri = FileProvider.getUriForFile(mContext,
									getPackageName() + ".provider", mFileMP4);
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
							intent.setDataAndType(uri, "video/mp4");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, false);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(mContext,
									"Error! Video player not found!",
									Toast.LENGTH_LONG).show();
						}
					}
				});

				buttonShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareMP4(mFileMP4.getAbsolutePath());
					}
				});

				builder.show();
				break;
			case TYPE_SHARE_VIDEO:
				if (ShareDialog.canShow(ShareVideoContent.class)) {
					// The Facebook video share gets a plain file URI of the saved video rather
					// than a FileProvider URI.
					Uri uri = Uri.fromFile(mFileMP4);
					ShareVideo shareVideo = new ShareVideo.Builder()
							.setLocalUrl(uri).build();

					ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
							.setVideo(shareVideo).build();

					shareDialog.registerCallback(
							callbackManager,
							new FacebookCallback<Sharer.Result>() {
								@Override
								public void onSuccess(Sharer.Result result) {
									Log.d("DEBUG", "success: " + result);
									Analytics.logSharePictureEvent(SecondActivity.this, Analytics.FBVideoShare);
								}
								@Override
								public void onCancel() {
									Log.d("DEBUG", "cancel");
								}
								@Override
								public void onError(FacebookException error) {
									Log.d("DEBUG", "error: " + error);
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(
													SecondActivity.this,
													"You need the latest version of Facebook App",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							});

					shareDialog.show(shareVideoContent);
				}
				else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SecondActivity.this,
									"You need the latest version of Facebook App",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				break;
			}
	     }
	}
}
