package com.jalbeza.app.facechanger.helpers;

import android.content.Context;

import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.domain.ImageItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class ImageHelper implements Const {

    private ImageHelper () {
    }

    static public ArrayList<ImageItem> getData(Context context) {

        FileNameFilter fileNameFilter = new FileNameFilter();

        // Find all .jpg files in the gallery directory
        File dir = new File(PHOTO_DIRECTORY_GALLERY);
        String[] children = dir.list(fileNameFilter);

        ArrayList<ImageItem> imageItems = new ArrayList<>();

        // File.list returns null when the path is not a readable directory, and that case leaves
        // the result empty rather than throwing.
        if (children != null) {
            // Walks the names from last to first, so the list comes out in the reverse of the
            // order File.list returns, which is not guaranteed to be sorted.
            for (int i = children.length - 1; i >= 0; i--) {

                // Characters 4 to 18 are the 15-character stamp after a 4-character prefix, so
                // "IMG_yyyyMMdd_HHmmss.jpg" gives "JSON_yyyyMMdd_HHmmss.json". Names shorter than
                // 19 characters hold no stamp and are skipped.
                if (children[i].length() < 19) {
                    continue;
                }
                String file_JSON = "JSON_" + children[i].substring(4, 19) + ".json";

                imageItems.add(new ImageItem(
                        "file:///" + PHOTO_DIRECTORY_GALLERY + "/" + children[i],
                        "file:///" + PHOTO_DIRECTORY_GALLERY + "/" + children[i],
                        file_JSON));
            }
        }

        return imageItems;
    }

    /**
     * Accepts only plain files whose name ends in .jpg in any letter case, so photo.JPG passes and
     * a folder named x.jpg does not.
     */
    static class FileNameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String filename) {

            File file = new File(dir, filename);

            if (file.isDirectory())
                return false;

            String lowercaseName = filename.toLowerCase();
            if (lowercaseName.endsWith(".jpg")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
