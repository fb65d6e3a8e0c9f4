/*
 * Undo step for a warp edit. It keeps the pixel arrays from before and after the warp and writes
 * one or the other back to the DrawingView at the same x, y offset.
 */
package com.jalbeza.app.facechanger.undoredo;

import com.jalbeza.app.facechanger.view.DrawingView;

public class WarpChange implements Changeable {
    final DrawingView drawingView;
    /**
     * Both arrays are kept by reference, so later changes to them by the caller alter what undo
     * and redo restore.
     */
    private final int[] pixels;
    private final int[] pixelsOriginal;
    private final int x;
    private final int y;

    public WarpChange(DrawingView drawingView, int[] pixelsBefore, int[] pixelsAfter, int x, int y) {
        this.drawingView = drawingView;
        this.pixelsOriginal = pixelsBefore;
        this.pixels = pixelsAfter;
        this.x = x;
        this.y = y;
    }

    @Override
    public void undo() {
        drawingView.setPixels(pixelsOriginal, x, y);
    }

    @Override
    public void redo() {
        drawingView.setPixels(pixels, x, y);
    }
}
