/*
 * Saves a SavedChange as JSON, either to a file supplied by StorageHelper or to the
 * "WALLPAINTER_STATE" preferences that AppRater also uses. Both paths build the string with
 * getJsonString, which serializes with Gson.
 */
package com.jalbeza.app.facechanger.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.helpers.StorageHelper;
import com.jalbeza.app.facechanger.undoredo.SavedChange;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class DrawState implements Const {
    private DrawState() {
    }

    public static String getJsonString(SavedChange pixelsChanges) {
        // serializeNulls keeps null fields, such as an unset width or sound manager, as explicit
        // JSON nulls instead of leaving them out.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        try {
            return gson.toJson(pixelsChanges);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Returns the file name even when opening or writing the file failed, and null when the
     * storage is not mounted.
     */
    public static String saveJsonToFile(Context context, SavedChange pixelsChanges, String fileName) {
        FileOutputStream fos = null;
        File f = StorageHelper.getJsonFile(context, fileName);
        if (f == null) {
            return null;
        }
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            try {
                // The bytes are encoded with the platform default charset.
                fos.write(getJsonString(pixelsChanges).getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f.getName();
    }

    public static void saveState(Context context, SavedChange pixelsChanges, String keyName) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("WALLPAINTER_STATE", Context.MODE_PRIVATE).edit();
        String state = getJsonString(pixelsChanges);
        if (state != null) {
            prefs.putString(keyName, state);
            // apply writes in the background, and a null state leaves any earlier value under
            // keyName unchanged.
            prefs.apply();
        }
    }
}
