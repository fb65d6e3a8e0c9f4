/*
 * A photo editing view that keeps a mutable copy of a bitmap, draws it at the view's top-left
 * corner and, in warp mode, lets a drag pull the pixels under the finger. On touch down it copies
 * a fixed square patch around the touch point into one buffer. Each move shifts the inner points
 * of a destination mesh by the drag distance, and the patch is re-warped from the untouched copy
 * into a second buffer, which is written back into the bitmap. On touch up the before and after
 * patches and their position are handed to a ChangeManager, which undo and redo then drive.
 */
package com.jalbeza.app.facechanger.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.R;
import com.jhlabs.image.WarpGrid;
import com.jalbeza.app.facechanger.undoredo.ChangeManager;
import com.jalbeza.app.facechanger.undoredo.WarpChange;

public class DrawingView extends View implements Const {

    /**
     * Modes chosen through setState; only STATE_WARP_EFFECT reacts to touches, while STATE_NONE
     * consumes them and does nothing.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_WARP_EFFECT = 1;
    /** Bitmap on which the drawing takes place */
    private Bitmap mMutableBitmapPhoto;
    /** Coordinates of the last touch event */
    private int lastX, lastY;
    /** Reference to the context */
    private Context mContext;
    private Paint bitmapPaint;
    /**
     * Both meshes are rebuilt on every touch down with identical points; only the destination is
     * moved, and the warp maps the source mesh onto it.
     */
    private WarpGrid warpGridSource, warpGridDestination;
    /**
     * gridSize is the number of mesh points per side, giving 11 * 11 = 121 points, and squareSize
     * is the side in pixels of the square patch being warped.
     */
    private int gridSize = 11, squareSize = 250;
    private int mState = STATE_NONE;
    /** Manages all changes applied in {@link DrawingView} */
    private ChangeManager manager = new ChangeManager();
    /**
     * Position of the current gesture's touch down; every move is measured from here, not from the
     * previous event.
     */
    private float startX = -1, startY = -1;
    /**
     * Both buffers hold squareSize * squareSize = 62500 ARGB ints in row order with a stride of
     * squareSize: pixelsIn keeps the patch as it was at touch down, pixelsOut holds the latest
     * warp result.
     */
    private int[] pixelsIn, pixelsOut;
    /**
     * Top-left corner of the patch inside the bitmap, fixed for the whole gesture and also passed
     * to the recorded change.
     */
    private int horizontalMargin = 0, verticalMargin = 0;

    public DrawingView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Euclidean distance truncated to an int, so (0,0) to (3,4) gives 5 and a move of 2.9 pixels
     * gives 2.
     */
    private int calculateDistance(float x1, float y1, float x2, float y2) {
        return (int) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    private void init() {
        bitmapPaint = new Paint();
    }

    /**
     * Each call sets the destination point from the source point, never from its previous value,
     * so successive moves replace the offset instead of adding to it; a translation of 40 with
     * factor 0.8 places the point 32 pixels right of its rest position.
     */
    private void translatePointX(float translation, float factor, int id) {
        warpGridDestination.xGrid[id] = warpGridSource.xGrid[id] + translation * factor;
    }

    private void translatePointY(float translation, float factor, int id) {
        warpGridDestination.yGrid[id] = warpGridSource.yGrid[id] + translation * factor;
    }

    public Bitmap getBitmapPhoto() {
        return mMutableBitmapPhoto;
    }

    public ChangeManager getManager() {
        return manager;
    }

    /**
     * Asking for another frame at the end of every draw keeps the view redrawing constantly, which
     * is how pixels written by onTouchEvent and setPixels reach the screen without a separate
     * invalidate call.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mMutableBitmapPhoto != null) {
            canvas.drawBitmap(mMutableBitmapPhoto, 0, 0, bitmapPaint);
        }

        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // In warp mode a bitmap must already be set, because touch down reads from it, and a move
        // only works after a touch down has built the meshes and buffers.
        switch (mState) {

            case STATE_NONE: {

            } break;

            case STATE_WARP_EFFECT: {
                int action = event.getAction();

                switch (action) {

                    // Centres the patch on the touch point when it fits, otherwise slides it so it
                    // sits flush against the nearer bitmap edge.
                    case MotionEvent.ACTION_DOWN:
                        startX = x;
                        startY = y;
                        lastX = (int) x;
                        lastY = (int) y;
                        warpGridSource = new WarpGrid(gridSize, gridSize, squareSize, squareSize);
                        warpGridDestination = new WarpGrid(gridSize, gridSize, squareSize, squareSize);
                        // Three cases for the left offset: near the left edge it equals startX,
                        // which puts the patch at 0; near the right edge it equals startX + 250 -
                        // width, which puts it at width - 250; otherwise it is 125, which centres
                        // it. With width 1000 and startX 950, the offset is 200 and the patch
                        // spans columns 750 to 999.
                        horizontalMargin = (startX - squareSize / 2 <= 0) ? squareSize / 2 - Math.abs((int) startX - squareSize / 2) :
                                (startX + squareSize / 2 > mMutableBitmapPhoto.getWidth()) ? (int) startX + squareSize - mMutableBitmapPhoto.getWidth() : squareSize / 2;
                        horizontalMargin = (int) startX - horizontalMargin;
                        verticalMargin = (startY - squareSize / 2 <= 0) ? squareSize / 2 - Math.abs((int) startY - squareSize / 2) :
                                (startY + squareSize / 2 > mMutableBitmapPhoto.getHeight()) ? (int) startY + squareSize - mMutableBitmapPhoto.getHeight() : squareSize / 2;
                        verticalMargin = (int) startY - verticalMargin;

                        pixelsIn = new int[squareSize * squareSize];
                        // Keeps the corner from going negative, as with a touch at a negative
                        // coordinate or a bitmap smaller than the patch.
                        horizontalMargin = (horizontalMargin < 0) ? 0 : horizontalMargin;
                        verticalMargin = (verticalMargin < 0) ? 0 : verticalMargin;
                        mMutableBitmapPhoto.getPixels(pixelsIn, 0, squareSize, horizontalMargin,
                                verticalMargin, squareSize, squareSize);
                        // Starts as the untouched patch, so a gesture that never warps records
                        // a change that leaves the photo as it is.
                        pixelsOut = pixelsIn.clone();
                        break;
                    // Moves skip the switch body and run the mesh update below; touch down falls
                    // through to it as well, with a zero translation that resets the destination
                    // mesh to the source and is too short to trigger a warp.
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Records the gesture's before and after patches and their corner, then ends
                    // handling without another warp.
                    case MotionEvent.ACTION_UP:
                        manager.addChangeable(new WarpChange(this, pixelsIn,
                                pixelsOut, horizontalMargin, verticalMargin));
                        return true;
                    // Any other action value, including cancel and multi-touch pointer actions, is
                    // consumed without recording a change.
                    default:
                        return true;
                }

                // Offsets measured from the touch down point, so the warp always shows the full
                // drag relative to the untouched patch.
                float translationX = x - startX;
                float translationY = y - startY;

                // Horizontal offsets are applied only while the drag stays within squareSize / 5 =
                // 50 pixels of the start; beyond that the x coordinates keep their last values. A
                // drag of 60 pixels to the right therefore leaves the mesh where it was at the
                // last move within 50 pixels.
                if (Math.abs(startX - x) <= squareSize / 5) {

                    // With 11 points per row, index 60 is row 5, column 5, the centre of the mesh,
                    // and this group is the eight points around it; they follow the finger most
                    // closely, at factor 0.8.
                    translatePointX(translationX, 1 / 1.25f, 60);
                    translatePointX(translationX, 1 / 1.25f, 48);
                    translatePointX(translationX, 1 / 1.25f, 49);
                    translatePointX(translationX, 1 / 1.25f, 50);
                    translatePointX(translationX, 1 / 1.25f, 59);
                    translatePointX(translationX, 1 / 1.25f, 61);
                    translatePointX(translationX, 1 / 1.25f, 70);
                    translatePointX(translationX, 1 / 1.25f, 71);
                    translatePointX(translationX, 1 / 1.25f, 72);

                    // Ring two steps from the centre (rows and columns 3 to 7), moved by 0.6 of
                    // the drag.
                    translatePointX(translationX, 0.6f, 36);
                    translatePointX(translationX, 0.6f, 37);
                    translatePointX(translationX, 0.6f, 38);
                    translatePointX(translationX, 0.6f, 39);
                    translatePointX(translationX, 0.6f, 40);
                    translatePointX(translationX, 0.6f, 47);
                    translatePointX(translationX, 0.6f, 51);
                    translatePointX(translationX, 0.6f, 58);
                    translatePointX(translationX, 0.6f, 62);
                    translatePointX(translationX, 0.6f, 69);
                    translatePointX(translationX, 0.6f, 73);
                    translatePointX(translationX, 0.6f, 80);
                    translatePointX(translationX, 0.6f, 81);
                    translatePointX(translationX, 0.6f, 82);
                    translatePointX(translationX, 0.6f, 83);
                    translatePointX(translationX, 0.6f, 84);

                    // Ring three steps out (rows and columns 2 to 8), moved by 0.4 of the drag.
                    translatePointX(translationX, 0.4f, 24);
                    translatePointX(translationX, 0.4f, 25);
                    translatePointX(translationX, 0.4f, 26);
                    translatePointX(translationX, 0.4f, 27);
                    translatePointX(translationX, 0.4f, 28);
                    translatePointX(translationX, 0.4f, 29);
                    translatePointX(translationX, 0.4f, 30);
                    translatePointX(translationX, 0.4f, 35);
                    translatePointX(translationX, 0.4f, 41);
                    translatePointX(translationX, 0.4f, 46);
                    translatePointX(translationX, 0.4f, 52);
                    translatePointX(translationX, 0.4f, 57);
                    translatePointX(translationX, 0.4f, 63);
                    translatePointX(translationX, 0.4f, 68);
                    translatePointX(translationX, 0.4f, 74);
                    translatePointX(translationX, 0.4f, 79);
                    translatePointX(translationX, 0.4f, 85);
                    translatePointX(translationX, 0.4f, 90);
                    translatePointX(translationX, 0.4f, 91);
                    translatePointX(translationX, 0.4f, 92);
                    translatePointX(translationX, 0.4f, 93);
                    translatePointX(translationX, 0.4f, 94);
                    translatePointX(translationX, 0.4f, 95);
                    translatePointX(translationX, 0.4f, 96);

                    // Ring four steps out (rows and columns 1 to 9), moved by 0.2. The border
                    // points in row 0, row 10, column 0 and column 10 are never moved, so the
                    // patch edges stay fixed and match the pixels around them.
                    translatePointX(translationX, 0.2f, 12);
                    translatePointX(translationX, 0.2f, 13);
                    translatePointX(translationX, 0.2f, 14);
                    translatePointX(translationX, 0.2f, 15);
                    translatePointX(translationX, 0.2f, 16);
                    translatePointX(translationX, 0.2f, 17);
                    translatePointX(translationX, 0.2f, 18);
                    translatePointX(translationX, 0.2f, 19);
                    translatePointX(translationX, 0.2f, 20);
                    translatePointX(translationX, 0.2f, 23);
                    translatePointX(translationX, 0.2f, 31);
                    translatePointX(translationX, 0.2f, 34);
                    translatePointX(translationX, 0.2f, 42);
                    translatePointX(translationX, 0.2f, 45);
                    translatePointX(translationX, 0.2f, 53);
                    translatePointX(translationX, 0.2f, 56);
                    translatePointX(translationX, 0.2f, 64);
                    translatePointX(translationX, 0.2f, 67);
                    translatePointX(translationX, 0.2f, 75);
                    translatePointX(translationX, 0.2f, 78);
                    translatePointX(translationX, 0.2f, 86);
                    translatePointX(translationX, 0.2f, 89);
                    translatePointX(translationX, 0.2f, 97);
                    translatePointX(translationX, 0.2f, 100);
                    translatePointX(translationX, 0.2f, 101);
                    translatePointX(translationX, 0.2f, 102);
                    translatePointX(translationX, 0.2f, 103);
                    translatePointX(translationX, 0.2f, 104);
                    translatePointX(translationX, 0.2f, 105);
                    translatePointX(translationX, 0.2f, 106);
                    translatePointX(translationX, 0.2f, 107);
                    translatePointX(translationX, 0.2f, 108);

                }

                // The same falloff as the horizontal case, applied to the vertical offset under
                // the same 50-pixel limit.
                if (Math.abs(startY - y) <= squareSize / 5) {

                    translatePointY(translationY, 1 / 1.25f, 60);
                    translatePointY(translationY, 1 / 1.25f, 48);
                    translatePointY(translationY, 1 / 1.25f, 49);
                    translatePointY(translationY, 1 / 1.25f, 50);
                    translatePointY(translationY, 1 / 1.25f, 59);
                    translatePointY(translationY, 1 / 1.25f, 61);
                    translatePointY(translationY, 1 / 1.25f, 70);
                    translatePointY(translationY, 1 / 1.25f, 71);
                    translatePointY(translationY, 1 / 1.25f, 72);

                    translatePointY(translationY, 0.6f, 36);
                    translatePointY(translationY, 0.6f, 37);
                    translatePointY(translationY, 0.6f, 38);
                    translatePointY(translationY, 0.6f, 39);
                    translatePointY(translationY, 0.6f, 40);
                    translatePointY(translationY, 0.6f, 47);
                    translatePointY(translationY, 0.6f, 51);
                    translatePointY(translationY, 0.6f, 58);
                    translatePointY(translationY, 0.6f, 62);
                    translatePointY(translationY, 0.6f, 69);
                    translatePointY(translationY, 0.6f, 73);
                    translatePointY(translationY, 0.6f, 80);
                    translatePointY(translationY, 0.6f, 81);
                    translatePointY(translationY, 0.6f, 82);
                    translatePointY(translationY, 0.6f, 83);
                    translatePointY(translationY, 0.6f, 84);

                    translatePointY(translationY, 0.4f, 24);
                    translatePointY(translationY, 0.4f, 25);
                    translatePointY(translationY, 0.4f, 26);
                    translatePointY(translationY, 0.4f, 27);
                    translatePointY(translationY, 0.4f, 28);
                    translatePointY(translationY, 0.4f, 29);
                    translatePointY(translationY, 0.4f, 30);
                    translatePointY(translationY, 0.4f, 35);
                    translatePointY(translationY, 0.4f, 41);
                    translatePointY(translationY, 0.4f, 46);
                    translatePointY(translationY, 0.4f, 52);
                    translatePointY(translationY, 0.4f, 57);
                    translatePointY(translationY, 0.4f, 63);
                    translatePointY(translationY, 0.4f, 68);
                    translatePointY(translationY, 0.4f, 74);
                    translatePointY(translationY, 0.4f, 79);
                    translatePointY(translationY, 0.4f, 85);
                    translatePointY(translationY, 0.4f, 90);
                    translatePointY(translationY, 0.4f, 91);
                    translatePointY(translationY, 0.4f, 92);
                    translatePointY(translationY, 0.4f, 93);
                    translatePointY(translationY, 0.4f, 94);
                    translatePointY(translationY, 0.4f, 95);
                    translatePointY(translationY, 0.4f, 96);

                    translatePointY(translationY, 0.2f, 12);
                    translatePointY(translationY, 0.2f, 13);
                    translatePointY(translationY, 0.2f, 14);
                    translatePointY(translationY, 0.2f, 15);
                    translatePointY(translationY, 0.2f, 16);
                    translatePointY(translationY, 0.2f, 17);
                    translatePointY(translationY, 0.2f, 18);
                    translatePointY(translationY, 0.2f, 19);
                    translatePointY(translationY, 0.2f, 20);
                    translatePointY(translationY, 0.2f, 23);
                    translatePointY(translationY, 0.2f, 31);
                    translatePointY(translationY, 0.2f, 34);
                    translatePointY(translationY, 0.2f, 42);
                    translatePointY(translationY, 0.2f, 45);
                    translatePointY(translationY, 0.2f, 53);
                    translatePointY(translationY, 0.2f, 56);
                    translatePointY(translationY, 0.2f, 64);
                    translatePointY(translationY, 0.2f, 67);
                    translatePointY(translationY, 0.2f, 75);
                    translatePointY(translationY, 0.2f, 78);
                    translatePointY(translationY, 0.2f, 86);
                    translatePointY(translationY, 0.2f, 89);
                    translatePointY(translationY, 0.2f, 97);
                    translatePointY(translationY, 0.2f, 100);
                    translatePointY(translationY, 0.2f, 101);
                    translatePointY(translationY, 0.2f, 102);
                    translatePointY(translationY, 0.2f, 103);
                    translatePointY(translationY, 0.2f, 104);
                    translatePointY(translationY, 0.2f, 105);
                    translatePointY(translationY, 0.2f, 106);
                    translatePointY(translationY, 0.2f, 107);
                    translatePointY(translationY, 0.2f, 108);

                }

                // The warp runs only when the finger has moved more than 2 pixels since the
                // previous event; it always reads from pixelsIn, so repeated warps never pile up
                // distortion.
                if (calculateDistance(x, y, lastX, lastY) > 2) {
                    warpGridSource.warp(pixelsIn, squareSize, squareSize, warpGridSource, warpGridDestination, pixelsOut);
                    mMutableBitmapPhoto.setPixels(pixelsOut, 0, squareSize, horizontalMargin,
                            verticalMargin, squareSize, squareSize);
                }

                // Updated on every event, including those that skipped the warp, so the 2-pixel
                // test compares against the last event rather than the last warp.
                lastX = (int) x;
                lastY = (int) y;
            } break;
        }

        return true;
    }

    /**
     * Delegates to the change manager when it has something to redo, otherwise shows a short toast
     * instead.
     */
    public void redo() {
        if (manager.canRedo()) {
            manager.redo();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_redo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps a mutable RGB_565 copy, which drops any alpha channel; a null argument is ignored and
     * the previous photo stays in place.
     */
    public void setBitmapPhoto(Bitmap bitmapPhoto) {
        if (bitmapPhoto != null) {
            this.mMutableBitmapPhoto = bitmapPhoto.copy(Bitmap.Config.RGB_565, true);
        }
    }

    /**
     * Writes a full squareSize by squareSize patch with its top-left corner at the given position;
     * the array needs at least 62500 entries laid out like pixelsIn and pixelsOut.
     */
    public void setPixels(int[] pixels, int horizontalMargin, int verticalMargin) {
        mMutableBitmapPhoto.setPixels(pixels, 0, squareSize, horizontalMargin, verticalMargin, squareSize, squareSize);
    }

    public void setState(int state) {
        this.mState = state;
    }

    /**
     * Works like redo: it steps back through the change manager when possible, otherwise shows a
     * short toast.
     */
    public void undo() {
        if (manager.canUndo()) {
            manager.undo();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_undo), Toast.LENGTH_SHORT).show();
        }
    }

}
