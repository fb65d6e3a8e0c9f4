/*
 * Snapshot of an edited picture that DrawState turns into JSON: its size, photo path, sound
 * settings and list of elements.
 */
package com.jalbeza.app.facechanger.undoredo;

import com.jalbeza.app.facechanger.wallpaper.Element;

import java.util.ArrayList;
import java.util.List;

public class SavedChange {
    /**
     * Width and height are boxed and start as null, so an unset size is written as a JSON null
     * rather than as 0.
     */
    private Integer width = null;
    private Integer height = null;
    private String photoFilePath = null;
    private SoundManager soundManager = null;
    /**
     * The list starts empty, but the setter can replace it with any list, including null.
     */
    private List<Element> listElements = new ArrayList<>();

    public Integer getHeight() {
        return height;
    }

    public List<Element> getListElements() {
        return listElements;
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Integer getWidth() {
        return width;
    }

    public void setHeight(Integer value) {
        height = value;
    }

    public void setListElements(List<Element> value) {
        listElements = value;
    }

    public void setPhotoFilePath(String value) {
        photoFilePath = value;
    }

    public void setSoundManager(SoundManager value) {
        soundManager = value;
    }

    public void setWidth(Integer value) {
        width = value;
    }
}
