package com.jalbeza.app.facechanger;

import android.os.Environment;

/**
 * Constants shared by the classes that implement it.
 */
public interface Const {

    /**
     * Folder of the photos saved from the editor. StorageHelper.getFile writes TYPE_PHOTO files
     * here, and ImageHelper lists them for the gallery.
     */
    String PHOTO_DIRECTORY_GALLERY = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Face_Changer/photos";
}
