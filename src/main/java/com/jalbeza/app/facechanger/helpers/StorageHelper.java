/*
 * Hands out File locations for the app's photos, videos, temporary photos, voice recordings and
 * JSON files, in folders under Face_Changer on the storage chosen by getStorage. Each path method
 * returns null unless external storage reports MEDIA_MOUNTED. Otherwise it creates its folder if
 * needed and builds the name from a prefix, a stamp and an extension. A null stamp becomes the
 * current time as yyyyMMdd_HHmmss, the 15 characters that ImageHelper cuts out of IMG_ names to
 * find the matching JSON_ file.
 */
package com.jalbeza.app.facechanger.helpers;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.jalbeza.app.facechanger.Const;
import com.sromku.simple.storage.SimpleStorage;
import com.sromku.simple.storage.Storage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageHelper implements Const {

    /**
     * These are the values getFile accepts; any other, such as 2, reaches the default case and
     * yields null.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_MP4 = 1;
    public static final int TYPE_TEMP_PHOTO = 3;

    public static final int TYPE_AUDIO_RECORD = 4;

    private StorageHelper() {
        super();
    }

    /**
     * Prefers external storage when it is writable and falls back to the app's internal storage
     * otherwise.
     */
    public static Storage getStorage(Context context) {
        Storage privateStorage;
        if (SimpleStorage.isExternalStorageWritable()) {
            privateStorage = SimpleStorage.getExternalStorage();
        } else {
            privateStorage = SimpleStorage.getInternalStorage(context);
        }

        return privateStorage;
    }

    public static File getJsonFile(Context context, String timestamp) {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        Storage privateStorage = getStorage(context);

        String file_name;

        // Creating the folder first means the returned File's parent exists, so a caller can write
        // to it without making directories.
        if (!privateStorage.isDirectoryExists("Face_Changer/json")) {
            privateStorage.createDirectory("Face_Changer/json");
        }

        if (timestamp == null) {
            timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        }
        file_name = "JSON_" + timestamp + ".json";

        return privateStorage.getFile("Face_Changer/json", file_name);
    }

    /**
     * Returns the text of a file in Face_Changer/json. It returns null both when storage is not
     * mounted and when reading throws a RuntimeException, and the caller cannot tell these two
     * cases apart.
     */
    public static String readFileToString(Context context, String file_name) {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        Storage privateStorage = getStorage(context);

        if (!privateStorage.isDirectoryExists("Face_Changer/json")) {
            privateStorage.createDirectory("Face_Changer/json");
        }

        String result;

        try {
            result = privateStorage.readTextFile("Face_Changer/json", file_name);
        } catch (RuntimeException ex) {
            Log.d("RuntimeException", file_name);
            result = null;
        }

        return result;
    }

    /**
     * Example: TYPE_PHOTO with a null stamp yields IMG_ plus the current yyyyMMdd_HHmmss plus .jpg
     * in photos. TYPE_MP4 gives VID_ and .mp4 in videos, and TYPE_TEMP_PHOTO gives TEMP_ and .jpg
     * in temp.
     */
    public static File getFile(Context context, String timestamp, int filetype) {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        Storage privateStorage = getStorage(context);

        File f;

        String file_folder = "";
        String file_extension = "";
        String file_prefix = "";

        if (timestamp == null) {
            timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        }

        switch (filetype) {
            case TYPE_TEMP_PHOTO:
                file_folder = "Face_Changer/temp";
                file_extension = ".jpg";
                file_prefix = "TEMP_";

                if (!privateStorage.isDirectoryExists(file_folder)) {
                    privateStorage.createDirectory(file_folder);
                }

                f = privateStorage.getFile(file_folder, file_prefix + timestamp + file_extension);
                break;

            case TYPE_MP4:
                file_folder = "Face_Changer/videos";
                file_extension = ".mp4";
                file_prefix = "VID_";

                if (!privateStorage.isDirectoryExists(file_folder)) {
                    privateStorage.createDirectory(file_folder);
                }

                f = privateStorage.getFile(file_folder, file_prefix + timestamp + file_extension);
                break;

            case TYPE_PHOTO:
                file_folder = "Face_Changer/photos";
                file_extension = ".jpg";
                file_prefix = "IMG_";

                if (!privateStorage.isDirectoryExists(file_folder)) {
                    privateStorage.createDirectory(file_folder);
                }

                f = privateStorage.getFile(file_folder, file_prefix + timestamp + file_extension);
                break;

            case TYPE_AUDIO_RECORD:
                file_folder = "/Face_Changer/records";
                file_extension = ".3gp";

                if (!privateStorage.isDirectoryExists(file_folder)) {
                    privateStorage.createDirectory(file_folder);
                }

                // The stamp is ignored here and no prefix is used, so every call names the same
                // REC_VOICE.3gp in the records folder.
                f = privateStorage.getFile(file_folder, "REC_VOICE" + file_extension);
                break;

            default:
                f = null;
                break;

        }

        return f;
    }

}
