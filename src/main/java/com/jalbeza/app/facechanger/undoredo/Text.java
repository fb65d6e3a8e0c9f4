/*
 * Saved state of one text overlay: the string, colour, size, font path, view state and transform
 * matrix, with plain accessors that do no checks.
 */
package com.jalbeza.app.facechanger.undoredo;

import android.graphics.Color;

import com.davemorrissey.labs.subscaleview.ImageViewState;

public class Text {

    /**
     * The defaults give empty black text at size 8. The font path, view state and matrix start as
     * null, unlike AddonWallpaper's preallocated matrix, so getMatrix returns null until setMatrix
     * is called.
     */
    private String textToDraw="";
    private int color=Color.BLACK;
    private int size=8;
    private String fontPath;
    private ImageViewState imageViewState;
    private float[] matrix;

    public int getColor() {
        return color;
    }

    public String getFontPath() {
        return fontPath;
    }

    public ImageViewState getImageViewState() {
        return imageViewState;
    }

    public float[] getMatrix() {
        return matrix;
    }

    public int getSize() {
        return size;
    }

    public String getTextToDraw() {
        return textToDraw;
    }

    public void setColor(int color) {
        this.color=color;
    }

    public void setFontPath(String fontPath) {
        this.fontPath=fontPath;
    }

    public void setImageViewState(ImageViewState imageViewState) {
        this.imageViewState=imageViewState;
    }

    public void setMatrix(float[] matrix) {
        this.matrix=matrix;
    }

    public void setSize(int size) {
        this.size=size;
    }

    public void setTextToDraw(String textToDraw) {
        this.textToDraw=textToDraw;
    }

    /**
     * View state and matrix stay null here until their setters run.
     */
    public Text(String textToDraw, int color, int size, String fontPath) {
        this.textToDraw=textToDraw;
        this.color=color;
        this.size=size;
        this.fontPath=fontPath;
    }

    public Text() {
    }
}
