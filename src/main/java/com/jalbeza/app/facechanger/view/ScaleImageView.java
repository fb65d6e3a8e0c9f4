package com.jalbeza.app.facechanger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jalbeza.app.facechanger.wallpaper.Element;

/**
 * SubsamplingScaleImageView for the editor's layers: the photo in FirstActivity and the lines, addon
 * and text overlays in SecondActivity. It shows caller-owned bitmaps, which it never recycles, and
 * adds a rotation by two fingers, a non-touchable mode that lets touches through to the views
 * beneath, animation frames and the matrix the wallpaper draws with.
 *
 * SSIV keeps the scale and translation and handles panning and zooming. Its drawing is done on a
 * 1x1 scratch canvas only, so that SSIV applies pending scales and centres and runs its animations,
 * and the shown bitmap is then drawn here with {@link #getCurrentMatrix()}, which adds the rotation
 * about the image centre. What is drawn and what the matrix says are therefore always the same.
 * The same scratch drawing also runs after layout, before touches and when the matrix is asked
 * for, so the state is up to date even where nothing has been drawn yet.
 */
public class ScaleImageView extends SubsamplingScaleImageView {

    /** The bitmap drawn: the one given to setImageBitmap, or the frame given to setBitmap */
    private Bitmap bitmap;
    /** Frames of an animated addon, null for a still one */
    private Bitmap[] bitmaps;
    /** The saved element this view shows */
    private Element element;

    private boolean isNeedToFitToBounds = false;
    private boolean allowRotate = false;
    private boolean touchable = true;

    /** Rotation by fingers in degrees, clockwise, about the image centre; kept in (-180, 180] */
    private float angle = 0;

    /** Fit the newly shown bitmap once the view is ready, unless a scale and centre come after */
    private boolean fitPending = false;
    /** True while SSIV holds the NaN marker request, see showBitmap */
    private boolean fitMarker = false;
    /** Saved state to restore once the view is ready */
    private ImageViewState pendingState;
    /** Scale, source point and view point to apply once the view is ready */
    private float pendingScale;
    private PointF pendingSCenter;
    private PointF pendingVPosition;
    private boolean placementPending = false;
    /** Orientation the shown bitmap was last laid out with, to refit after setOrientation */
    private int shownOrientation;

    /** Pointer ids of the two fingers that rotate, -1 when not rotating */
    private int rotatePointerId1 = -1;
    private int rotatePointerId2 = -1;
    /** Angle of the line between the two fingers at the previous event, in degrees */
    private float lastFingersAngle;

    /** A press on the image while not touchable, which is a click unless it moves or adds fingers */
    private boolean tapCandidate = false;
    private float tapDownX, tapDownY;
    private final int touchSlop;

    private final Paint bitmapPaint;
    /** 1x1 target for SSIV's own drawing, which only updates its state */
    private Canvas scratchCanvas;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The same flags SSIV draws its bitmap with.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * Shows the bitmap, fitted when setIsNeedToFitToBounds is on and otherwise at SSIV's minimum
     * scale. The bitmap stays the caller's and is never recycled here.
     */
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null);
    }

    /**
     * Shows the bitmap at the saved scale, centre and orientation of state, or as setImageBitmap(Bitmap)
     * when state is null. The rotation by fingers starts at 0 (setElement restores a saved one).
     */
    public void setImageBitmap(Bitmap bitmap, ImageViewState state) {
        angle = 0;
        stopRotating();
        tapCandidate = false;
        clearPending();
        if (state != null) {
            int orientation = state.getOrientation();
            if (orientation == ORIENTATION_0 || orientation == ORIENTATION_90 || orientation == ORIENTATION_180
                    || orientation == ORIENTATION_270 || orientation == ORIENTATION_USE_EXIF) {
                setOrientation(orientation);
            }
            pendingState = state;
        } else {
            fitPending = isNeedToFitToBounds;
        }
        showBitmap(bitmap);
    }

    /**
     * While set, each newly shown bitmap is fitted inside the view and centred, whatever the minimum
     * scale type, and so is the bitmap after an orientation change. A scale and centre asked for
     * after setImageBitmap still win.
     */
    public void setIsNeedToFitToBounds(boolean isNeedToFitToBounds) {
        this.isNeedToFitToBounds = isNeedToFitToBounds;
    }

    /**
     * Shows source point sCenter at view point vPosition with the given scale (kept within the
     * minimum and maximum scale), taking the rotation by fingers into account. Before the view is
     * ready it is applied as soon as it is.
     */
    public void setScaleAndCenter(float scale, PointF sCenter, PointF vPosition) {
        fitPending = false;
        pendingState = null;
        if (isReady()) {
            placementPending = false;
            place(scale, sCenter, vPosition);
            settle();
        } else {
            placementPending = true;
            pendingScale = scale;
            pendingSCenter = sCenter == null ? null : new PointF(sCenter.x, sCenter.y);
            pendingVPosition = vPosition == null ? null : new PointF(vPosition.x, vPosition.y);
        }
    }

    /**
     * Lets two fingers rotate the image about its centre while they zoom and move it.
     */
    public void setAllowRotate(boolean allowRotate) {
        this.allowRotate = allowRotate;
        if (!allowRotate) {
            stopRotating();
        }
    }

    /**
     * When false the image neither moves, zooms nor rotates: a tap on the shown image performs a
     * click, if there is a click listener, and every other touch goes to the views beneath.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        tapCandidate = false;
        stopRotating();
    }

    public void setListBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    /**
     * Shows another frame in place, keeping scale, position and rotation. A frame of another size
     * keeps its centre where the old image's centre was.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap == this.bitmap) {
            return;
        }
        if (this.bitmap != null && getSWidth() == bitmap.getWidth() && getSHeight() == bitmap.getHeight()) {
            // SSIV keeps the first frame for the geometry; only the drawn bitmap changes.
            this.bitmap = bitmap;
            invalidate();
            return;
        }
        Matrix matrix = getCurrentMatrix();
        if (!isReady()) {
            // Not placed yet: whatever is pending applies to the new frame.
            showBitmap(bitmap);
            return;
        }
        float scale = getScale();
        float[] centre = {getSWidth() / 2f, getSHeight() / 2f};
        matrix.mapPoints(centre);
        clearPending();
        showBitmap(bitmap);
        setScaleAndCenter(scale, new PointF(sourceWidth() / 2f, sourceHeight() / 2f),
                new PointF(centre[0], centre[1]));
    }

    /**
     * Sets the saved element this view shows. A saved matrix brings back the rotation by fingers
     * (scale and centre come with the ImageViewState given to setImageBitmap).
     */
    public void setElement(Element element) {
        this.element = element;
        float[] values = null;
        if (element != null && element.getType() == Element.ANIMATED_ADDON && element.getAddonWallpaper() != null) {
            values = element.getAddonWallpaper().getMatrix();
        } else if (element != null && element.getType() == Element.TEXT && element.getText() != null) {
            values = element.getText().getMatrix();
        }
        if (values != null && values.length >= 9 && bitmap != null
                && Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]) > 1e-6) {
            float total = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
            angle = normalize(total - getAppliedOrientation());
            invalidate();
        }
    }

    public Element getElement() {
        return element;
    }

    /**
     * The matrix that maps the bitmap's pixels to view coordinates as drawn: SSIV's scale,
     * orientation and translation, then the rotation by fingers about the image centre. Identity
     * until the view has a size and an image.
     */
    public Matrix getCurrentMatrix() {
        settle();
        Matrix matrix = new Matrix();
        computeMatrix(matrix);
        return matrix;
    }

    @Override
    protected void onReady() {
        super.onReady();
        if (pendingState != null) {
            ImageViewState state = pendingState;
            pendingState = null;
            super.setScaleAndCenter(state.getScale(), state.getCenter());
        } else if (placementPending) {
            placementPending = false;
            place(pendingScale, pendingSCenter, pendingVPosition);
        } else if (fitPending) {
            // With the marker still in place no scale and centre were asked for since the bitmap.
            boolean asked = fitMarker && !Float.isNaN(getScale());
            fitPending = false;
            fitMarker = false;
            if (!asked) {
                fitToView();
            }
        }
        fitMarker = false;
        shownOrientation = getOrientation();
    }

    /**
     * Readies SSIV as soon as the view has its size, so its state is known before the first draw.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        settle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        settle();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Matrix matrix = new Matrix();
        if (computeMatrix(matrix)) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A scale and centre still pending would undo the gesture at the next draw.
        settle();
        if (!touchable) {
            return onTouchEventNotTouchable(event);
        }
        if (allowRotate) {
            trackRotation(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Claims a press only when it lands on the shown image and someone listens for clicks; the
     * release performs the click at once, so two taps within 300 ms make two clicks.
     */
    private boolean onTouchEventNotTouchable(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tapCandidate = hasOnClickListeners() && isOnImage(event.getX(), event.getY());
                tapDownX = event.getX();
                tapDownY = event.getY();
                return tapCandidate;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - tapDownX) > touchSlop || Math.abs(event.getY() - tapDownY) > touchSlop) {
                    tapCandidate = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapCandidate) {
                    tapCandidate = false;
                    performClick();
                }
                return true;
            default:
                // A second finger or a cancel ends the tap.
                tapCandidate = false;
                return true;
        }
    }

    /**
     * Follows the angle of the line between two fingers. SSIV zooms and pans with the same events.
     */
    private void trackRotation(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (rotatePointerId1 == -1 && event.getPointerCount() >= 2) {
                    startRotating(event, -1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotatePointerId1 != -1) {
                    int index1 = event.findPointerIndex(rotatePointerId1);
                    int index2 = event.findPointerIndex(rotatePointerId2);
                    if (index1 < 0 || index2 < 0) {
                        stopRotating();
                        break;
                    }
                    float fingersAngle = fingersAngle(event, index1, index2);
                    float delta = normalize(fingersAngle - lastFingersAngle);
                    lastFingersAngle = fingersAngle;
                    if (delta != 0) {
                        angle = normalize(angle + delta);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int liftedId = event.getPointerId(event.getActionIndex());
                if (liftedId == rotatePointerId1 || liftedId == rotatePointerId2) {
                    stopRotating();
                    // Two fingers still down go on rotating from where they are.
                    if (event.getPointerCount() > 2) {
                        startRotating(event, event.getActionIndex());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRotating();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the first two pointers other than the one at skipIndex as the rotating fingers.
     */
    private void startRotating(MotionEvent event, int skipIndex) {
        int index1 = -1;
        int index2 = -1;
        for (int i = 0; i < event.getPointerCount() && index2 == -1; i++) {
            if (i == skipIndex) {
                continue;
            }
            if (index1 == -1) {
                index1 = i;
            } else {
                index2 = i;
            }
        }
        if (index2 == -1) {
            return;
        }
        rotatePointerId1 = event.getPointerId(index1);
        rotatePointerId2 = event.getPointerId(index2);
        lastFingersAngle = fingersAngle(event, index1, index2);
    }

    private void stopRotating() {
        rotatePointerId1 = -1;
        rotatePointerId2 = -1;
    }

    private static float fingersAngle(MotionEvent event, int index1, int index2) {
        return (float) Math.toDegrees(Math.atan2(event.getY(index2) - event.getY(index1),
                event.getX(index2) - event.getX(index1)));
    }

    /**
     * Brings an angle in degrees into (-180, 180].
     */
    private static float normalize(float degrees) {
        float result = degrees % 360;
        if (result > 180) {
            result -= 360;
        } else if (result <= -180) {
            result += 360;
        }
        return result;
    }

    /**
     * Whether the view point lies on the shown bitmap, rotation included.
     */
    private boolean isOnImage(float x, float y) {
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = getCurrentMatrix();
        Matrix inverse = new Matrix();
        if (!isReady() || !matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * Hands the bitmap to SSIV as a cached source, so SSIV never recycles it. A bitmap source loads
     * at once; a view that already has its size is ready here, others on their first draw.
     */
    private void showBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitMarker = false;
        shownOrientation = getOrientation();
        if (bitmap == null) {
            // recycle() leaves cached bitmaps alone.
            recycle();
            invalidate();
            return;
        }
        setImage(ImageSource.cachedBitmap(bitmap));
        if (fitPending && !isReady()) {
            // setScaleAndCenter(float, PointF) is final, so a request made after this call cannot be
            // seen directly. A NaN scale is left pending instead: SSIV applies a pending request on
            // the first draw just before onReady(), so a NaN scale there means nobody asked since.
            fitMarker = true;
            super.setScaleAndCenter(Float.NaN, new PointF(0, 0));
        }
    }

    /**
     * Fits the image inside the view and centres it, within the maximum scale.
     */
    private void fitToView() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || sourceWidth() <= 0 || sourceHeight() <= 0) {
            return;
        }
        float scale = Math.min(width / (float) sourceWidth(), height / (float) sourceHeight());
        super.setScaleAndCenter(scale, new PointF(sourceWidth() / 2f, sourceHeight() / 2f));
    }

    /**
     * Asks SSIV for the scale and centre that put sCenter at vPosition. SSIV centres its pending
     * source point on (getWidth() / 2, getHeight() / 2) in integers, and so does this.
     */
    private void place(float scale, PointF sCenter, PointF vPosition) {
        float limited = Math.max(getMinScale(), Math.min(getMaxScale(), scale));
        float centreX = sourceWidth() / 2f;
        float centreY = sourceHeight() / 2f;
        if (sCenter == null) {
            sCenter = new PointF(centreX, centreY);
        }
        if (vPosition == null || limited <= 0) {
            super.setScaleAndCenter(limited, new PointF(sCenter.x, sCenter.y));
            return;
        }
        // Offset of sCenter from the image centre as drawn, rotation included.
        double radians = Math.toRadians(angle);
        float dx = limited * (sCenter.x - centreX);
        float dy = limited * (sCenter.y - centreY);
        float rotatedX = (float) (dx * Math.cos(radians) - dy * Math.sin(radians));
        float rotatedY = (float) (dx * Math.sin(radians) + dy * Math.cos(radians));
        // Translation that puts the image centre at vPosition less that offset.
        float translateX = vPosition.x - rotatedX - limited * centreX;
        float translateY = vPosition.y - rotatedY - limited * centreY;
        super.setScaleAndCenter(limited, new PointF((getWidth() / 2 - translateX) / limited,
                (getHeight() / 2 - translateY) / limited));
    }

    /**
     * Lets SSIV bring its state up to date (pending scale and centre, animation, ready event) by
     * drawing on the scratch canvas; its own drawing is not shown.
     */
    private void settle() {
        if (getWidth() <= 0 || getHeight() <= 0 || getSWidth() <= 0 || getSHeight() <= 0) {
            return;
        }
        if (isNeedToFitToBounds && isReady() && getOrientation() != shownOrientation) {
            // setOrientation is final; a new orientation shows up here before the next draw.
            fitToView();
        }
        shownOrientation = getOrientation();
        if (scratchCanvas == null) {
            scratchCanvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8));
        }
        super.onDraw(scratchCanvas);
    }

    /**
     * Fills matrix as SSIV draws a whole bitmap, then adds the rotation by fingers. Returns false,
     * leaving identity, while SSIV has no scale and translation yet.
     */
    private boolean computeMatrix(Matrix matrix) {
        matrix.reset();
        PointF translate = sourceToViewCoord(0, 0);
        float scale = getScale();
        if (translate == null || getSWidth() <= 0 || getSHeight() <= 0 || Float.isNaN(scale)
                || Float.isNaN(translate.x) || Float.isNaN(translate.y)) {
            return false;
        }
        int rotation = getAppliedOrientation();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(translate.x, translate.y);
        if (rotation == ORIENTATION_180) {
            matrix.postTranslate(scale * getSWidth(), scale * getSHeight());
        } else if (rotation == ORIENTATION_90) {
            matrix.postTranslate(scale * getSHeight(), 0);
        } else if (rotation == ORIENTATION_270) {
            matrix.postTranslate(0, scale * getSWidth());
        }
        if (angle != 0) {
            matrix.postRotate(angle, translate.x + scale * sourceWidth() / 2f,
                    translate.y + scale * sourceHeight() / 2f);
        }
        return true;
    }

    /**
     * Width of the image as shown, with the orientation applied.
     */
    private int sourceWidth() {
        int rotation = getAppliedOrientation();
        return rotation == ORIENTATION_90 || rotation == ORIENTATION_270 ? getSHeight() : getSWidth();
    }

    private int sourceHeight() {
        int rotation = getAppliedOrientation();
        return rotation == ORIENTATION_90 || rotation == ORIENTATION_270 ? getSWidth() : getSHeight();
    }

    private void clearPending() {
        fitPending = false;
        fitMarker = false;
        pendingState = null;
        placementPending = false;
        pendingSCenter = null;
        pendingVPosition = null;
    }
}
