/*
 * Lets the user take a photo with the camera or pick one from the gallery, puts either into a temp
 * file from StorageHelper, and starts FirstActivity with that file's absolute path. A camera click
 * creates the temp file and keeps it in photoFile before launching, and onActivityResult reads it
 * back. A gallery result gets a fresh temp file, and copyToFile streams the picked image into it.
 * A result that is not OK, has no data, fails to copy or carries another request code starts
 * nothing.
 */
package com.jalbeza.app.facechanger.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.helpers.Analytics;
import com.jalbeza.app.facechanger.helpers.StorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo source: a picture from the camera or one picked from the gallery. Either lands in a temp
 * file whose path is handed to FirstActivity.
 */
public class Menu2Activity extends BaseActivity {

    /**
     * These request codes tell onActivityResult which launcher has returned.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    @BindView(R.id.buttonCamera)
    Button buttonCamera;

    @BindView(R.id.buttonGallery)
    Button buttonGallery;

    @BindView(R.id.layoutMain)
    RelativeLayout layoutMain;

    @BindView(R.id.layoutBannerContainer)
    RelativeLayout layoutBannerContainer;

    /**
     * Set by the camera click before the camera app starts; a camera result that arrives while
     * this is still null starts nothing.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu_2);
        ButterKnife.bind(this);

        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logSecondMenuClick(Menu2Activity.this, Analytics.SecondMenuClickTakePicture);

                // The camera app writes the picture into the temp file through the provider.
                photoFile = StorageHelper.getFile(Menu2Activity.this, null, StorageHelper.TYPE_TEMP_PHOTO);
                Uri uri = FileProvider.getUriForFile(Menu2Activity.this, getPackageName() + ".provider", photoFile);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The URI points into the app's own files, so the camera app needs this grant to
                // write the picture there.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });

        buttonGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logSecondMenuClick(Menu2Activity.this, Analytics.SecondMenuClickGallery);

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });

        enableAdmob(layoutBannerContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera or picker opens nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_GALLERY) {
            if (data == null || data.getData() == null) {
                return;
            }
            // Each pick gets its own temp file from getFile, and the copy fills it from the picked
            // content URI.
            photoFile = StorageHelper.getFile(this, null, StorageHelper.TYPE_TEMP_PHOTO);
            if (!copyToFile(data.getData(), photoFile)) {
                return;
            }
        } else if (requestCode != REQUEST_CAMERA || photoFile == null) {
            return;
        }

        Intent intent = new Intent(this, FirstActivity.class);
        intent.putExtra(FirstActivity.KEY_FILEPATH, photoFile.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Returns true once the whole stream is copied, or logs the error and returns false on an
     * IOException, so the caller opens nothing.
     */
    private boolean copyToFile(Uri uri, File file) {
        try (InputStream input = getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, and only the bytes just read are written:
            // a 10000-byte image goes out as 8192 bytes, then 1808.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e("face-changer", "Failed to copy the picked image", e);
            return false;
        }
    }
}
