/*
 * Static helpers that reach the application through MyApplication.getInstance(), so the
 * application must exist before they are called. They give the download folder path, check whether
 * a network is connected, and convert dp to pixels.
 */
package com.syrorel.fb.video.videodownloader.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.syrorel.fb.video.videodownloader.app.MyApplication;

import java.io.File;

public class Utils {

    /**
     * Folder on external storage that downloads are written to; it is made if missing.
     */
    public static String getDirectoryPath() {
        // The folder is VideoDownloader at the root of external storage, and each call creates it
        // again if it has gone missing.
        File directory = new File(Environment.getExternalStorageDirectory(), "VideoDownloader");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means nothing is connected, so it counts as offline just like a
        // network that is present but not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static int dpToPx(int dp) {
        return MyApplication.getInstance().dp2px(dp);
    }
}
