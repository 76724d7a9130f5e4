package com.syrorel.fb.video.videodownloader.helper;

import android.util.Log;

/**
 * Short-named debug log used across the app.
 */
public class L {
    /**
     * Every message goes to this one tag at debug level, so a single logcat filter catches them
     * all.
     */
    private static final String TAG = "VideoDownloader";

    public static void m(String message) {
        Log.d(TAG, message);
    }
}
