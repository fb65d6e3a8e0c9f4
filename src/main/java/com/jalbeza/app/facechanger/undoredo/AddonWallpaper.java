/*
 * Holds the saved state of one added overlay: its image ids, view state, a transform matrix, an
 * id, and the animated and mouths flags, all behind plain getters and setters that do no checks.
 */
package com.jalbeza.app.facechanger.undoredo;

import com.davemorrissey.labs.subscaleview.ImageViewState;

import java.util.List;

public class AddonWallpaper {
    private List<Integer> imagesId;
    private ImageViewState imageViewState;
    private boolean isAnimated;
    private int id;
    private boolean isMouths;
    /**
     * The array is preallocated for a 3×3 matrix. The getter returns this array itself and the
     * setter stores the caller's array, so changes on either side are shared.
     */
    private float[] matrix = new float[9];

    public int getId() {
        return this.id;
    }

    public ImageViewState getImageViewState() {
        return this.imageViewState;
    }

    public List<Integer> getImagesId() {
        return this.imagesId;
    }

    public float[] getMatrix() {
        return this.matrix;
    }

    public boolean isAnimated() {
        return this.isAnimated;
    }

    public boolean isMouths() {
        return this.isMouths;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setImageViewState(ImageViewState value) {
        this.imageViewState = value;
    }

    public void setImagesId(List<Integer> value) {
        this.imagesId = value;
    }

    public void setIsAnimated(boolean value) {
        this.isAnimated = value;
    }

    public void setIsMouths(boolean value) {
        this.isMouths = value;
    }

    public void setMatrix(float[] value) {
        this.matrix = value;
    }
}
