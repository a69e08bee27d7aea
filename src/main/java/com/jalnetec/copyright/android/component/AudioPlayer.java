/*
 * Records microphone audio to an .m4a file under the app cache through a single shared instance.
 * startRecord creates the file and the recorder and reports a setup failure at once; stopRecord or
 * cancelRecord then ends the recording. Both end calls release the recorder, but only stopRecord
 * reports the outcome to the callback given to startRecord. getPath then gives the file of the
 * latest start.
 */
package com.jalnetec.copyright.android.component;

import android.media.MediaRecorder;

import com.jalnetec.copyright.android.AppContext;

import java.io.File;

/**
 * Records audio from the microphone into the app's cache, one recording at a time.
 */
public class AudioPlayer {

    public interface Callback {
        void onCompletion(Boolean success);
    }

    /**
     * Created on the first getInstance call and then kept, so every caller shares one recorder
     * state.
     */
    private static AudioPlayer instance;

    private MediaRecorder mRecorder;
    private Callback mCallback;
    private String mPath;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * True from a successful startRecord until release; a failed start has already released the
     * recorder, so it is false again by the time the callback runs.
     */
    public boolean isRecord() {
        return mRecorder != null;
    }

    public void startRecord(Callback callback) {
        mCallback = callback;
        // Each recording gets a new file named by the current time in milliseconds, for example
        // <millis>.m4a, in cache/audio.
        File dir = new File(AppContext.getInstance().getCacheDir(), "audio");
        dir.mkdirs();
        mPath = new File(dir, System.currentTimeMillis() + ".m4a").getPath();
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, prepare,
        // and then start.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // The recorder is released before the callback runs, so isRecord already reports false
            // inside it.
            release();
            callback.onCompletion(false);
        }
    }

    public void stopRecord() {
        boolean success = true;
        try {
            // stop throws a RuntimeException when nothing valid was recorded, for example when it
            // is called right after start; that case is reported as false.
            mRecorder.stop();
        } catch (RuntimeException e) {
            success = false;
        }
        // release comes before the callback so that the callback sees isRecord as false and may
        // start a new recording.
        release();
        mCallback.onCompletion(success);
    }

    /** Drops a running recording without reporting it. */
    public void cancelRecord() {
        release();
        mCallback = null;
    }

    private void release() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public String getPath() {
        return mPath;
    }
}
