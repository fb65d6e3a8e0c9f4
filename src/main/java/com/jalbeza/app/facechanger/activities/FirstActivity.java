/*
 * Lets the user rotate and zoom a photo loaded from the path in the "filepath" extra, then saves a
 * snapshot of the view as a temporary PNG and passes its path to SecondActivity. onCreate decodes
 * the file into the bitmap field and shows a resized copy in scaleImageView. The rotate buttons
 * change the view's orientation in 90-degree steps. buttonConfirm calls savePhoto and, if that
 * succeeds, starts SecondActivity with option 0 and finishes. The back button shows an
 * interstitial and finishes only from its callback, and onDestroy recycles the decoded bitmap.
 */
package com.jalbeza.app.facechanger.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.camocode.android.ads.ActionAdListener;
import com.jalbeza.app.facechanger.Const;
import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.helpers.StorageHelper;
import com.jalbeza.app.facechanger.view.ScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FirstActivity extends BaseActivity implements Const {

    public static final String KEY_FILEPATH = "filepath";

    @BindView(R.id.scaleImageView)
    ScaleImageView scaleImageView;
    @BindView(R.id.layoutBannerContainer)
    RelativeLayout layoutBannerContainer;

    private Context mContext;
    private Bitmap bitmap;

    /**
     * Uses Display.getSize on API 13 and later, and the older getWidth/getHeight pair on earlier
     * releases.
     */
    private Point getResolution() {
        Display display = getWindowManager().getDefaultDisplay();

        Point resolution = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(resolution);
        } else {
            resolution.x = display.getWidth();
            resolution.y = display.getHeight();
        }

        return resolution;
    }

    /**
     * Scales the bitmap so that one side matches the target and the aspect ratio is kept: a
     * landscape target fixes the height, any other target fixes the width. With the 2048x2048 used
     * in onCreate the target ratio is 1, so the width branch runs. A 4000x2000 photo (ratio 2)
     * becomes 2048x1024, a 2000x4000 one (ratio 0.5) becomes 2048x4096, and a 1000x500 one is
     * scaled up to 2048x1024. If either target side is not positive, the input is returned
     * unchanged.
     */
    private Bitmap resize(Bitmap bitmap, int resolutionX, int resolutionY) {
        if (resolutionY > 0 && resolutionX > 0) {
            float aspectRatio = bitmap.getWidth() / (float) bitmap.getHeight();
            float resolutionAspectRatio = resolutionX / (float) resolutionY;

            int newWidth;
            int newHeight;

            if (resolutionAspectRatio > 1) {
                newHeight = resolutionY;
                newWidth = (int) (newHeight * aspectRatio);
            } else {
                newWidth = resolutionX;
                newHeight = (int) (newWidth / aspectRatio);
            }

            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        }
        return bitmap;
    }

    @OnClick(R.id.buttonConfirm)
    void buttonConfirm() {
        Intent intent = new Intent(this, SecondActivity.class);
        // The snapshot is saved before anything else. If the path comes back null, this method
        // stops with a toast and the screen stays open.
        String photopath = savePhoto();
        if (photopath == null) {
            Toast.makeText(mContext, R.string.failed_saved_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("photopath", photopath);
        // Option 0 goes with the photopath extra here, while GalleryActivity sends option 1 with a
        // jsonpath extra.
        intent.putExtra("option", 0);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1);
        ButterKnife.bind(this);

        mContext = this;

        Bundle extras = getIntent().getExtras();
        // Without extras no image is loaded, but the banner is still enabled below.
        if (extras != null) {
            String filepath = extras.getString(KEY_FILEPATH);

            BitmapFactory.Options options = new BitmapFactory.Options();

            // The decode uses ARGB_8888. The full-size result stays in the bitmap field so
            // onDestroy can recycle it, and the view gets whatever resize returns.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(filepath, options);

            scaleImageView.setIsNeedToFitToBounds(true);

            if (bitmap != null) {
                scaleImageView.setImageBitmap(resize(bitmap, 2048, 2048));
            } else {
                // A failed decode calls finish, but the rest of onCreate still runs after it,
                // including setMaxScale and enableAdmob.
                Toast.makeText(mContext, "Error during loading image. Please try again!", Toast.LENGTH_SHORT).show();
                finish();
            }
            scaleImageView.setMaxScale(10.0f);
        }

        enableAdmob(layoutBannerContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the bitmap decoded in onCreate is recycled here, after the base class has already
        // released the AdsManager.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @OnClick(R.id.buttonRotateLeft)
    void rotateLeft() {
        scaleImageView.setIsNeedToFitToBounds(true);
        // Adding 270 modulo 360 turns a quarter turn the other way: 0 becomes 270, and 90 becomes
        // 0.
        scaleImageView.setOrientation((scaleImageView.getOrientation() + 270) % 360);
    }

    @OnClick(R.id.buttonRotateRight)
    void rotateRight() {
        scaleImageView.setIsNeedToFitToBounds(true);
        // 90 becomes 180, and 270 wraps around to 0.
        scaleImageView.setOrientation((scaleImageView.getOrientation() + 90) % 360);
    }

    /**
     * The file name comes from a timestamp with one-second resolution, so two saves within the
     * same second produce the same name. The view's drawing cache holds what the view currently
     * draws, including rotation and zoom, and it is written as PNG, which ignores the quality
     * value. A path is returned whenever the stream opened, even if the cache was null and nothing
     * was written.
     */
    public String savePhoto() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String filename = timeStampFormat.format(new Date());

        File outputFile = StorageHelper.getFile(mContext, filename, StorageHelper.TYPE_TEMP_PHOTO);

        OutputStream output = null;
        try {
            output = new FileOutputStream(outputFile);
        } catch (Exception e) {
            Log.e("DEBUG", e.toString());
        }

        scaleImageView.setDrawingCacheEnabled(true);
        scaleImageView.setDrawingCacheQuality(1024 * 1024);
        scaleImageView.invalidate();

        if (scaleImageView.getDrawingCache() != null && output != null) {
            scaleImageView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, output);
        }

        // If the stream could not be opened, nothing is written and null is returned.
        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (Exception e) {
                Log.e("DEBUG", e.toString());
            }
        }
        return output != null ? outputFile.getAbsolutePath() : null;
    }

    @OnClick(R.id.buttonBack)
    void setButtonBack() {
        // finish runs inside the ad listener's startAction, so the screen closes only once the
        // interstitial flow hands control back.
        adsManager.showInterstitial(this, new ActionAdListener() {
            @Override
            public void startAction() {
                finish();
            }
        });
    }

}
