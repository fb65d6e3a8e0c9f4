/*
 * Records microphone audio into a 3GP file with AMR narrowband encoding through one MediaRecorder
 * held in mRecorder, which is null whenever nothing is recording. startRecording ends any running
 * recording before it begins a new one.
 */
package com.jalbeza.app.facechanger.sounds;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class SoundRecorder {
    private static final String LOG_TAG = "SoundRecorder";
    private MediaRecorder mRecorder = null;

    public SoundRecorder() {
    }


    public void startRecording(File outputfile) {
        if (mRecorder != null) {
            stopRecording();
        }

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        mRecorder.setOutputFile(outputfile.getAbsolutePath());

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed: " + e.toString());
            mRecorder.release();
            mRecorder = null;
            return;
        }

        mRecorder.start();
    }

    public void stopRecording() {
        if (mRecorder != null) {
            // stop() throws when nothing was recorded yet; the recorder is released all the same.
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "stop() failed: " + e.toString());
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

}
