/*
 * Registers a clipboard listener in onCreate and removes it in onDestroy, so only copies made
 * while the service is alive are seen. On each clipboard change, the first item is turned into
 * text, trimmed, and checked by isFacebookLink. A match builds a notification whose PendingIntent
 * carries the link as an extra. The service is only started, never bound.
 */
package com.syrorel.fb.video.videodownloader.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.ui.SavedFacebookActivity;

/**
 * Started by the main screen; while it runs, a Facebook link copied to the clipboard (for example
 * with "Copy link" in the Facebook app) posts a notification that opens SavedFacebookActivity with
 * that link in Constants.COPIEDDATA.
 */
public class SensorService extends Service {
    /**
     * The id is fixed, so each new match replaces the previous notification instead of stacking a
     * second one.
     */
    private static final int NOTIFICATION_ID = 1001;
    private ClipboardManager clipBoard;

    private final ClipboardManager.OnPrimaryClipChangedListener clipListener =
            new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    ClipData clip = clipBoard.getPrimaryClip();
                    // An empty clipboard, or a clip with no items, is ignored.
                    if (clip == null || clip.getItemCount() == 0) {
                        return;
                    }
                    // coerceToText gives text for any kind of item, such as a URI. trim removes
                    // surrounding whitespace, so a link copied with a trailing newline still
                    // matches.
                    String copied = clip.getItemAt(0).coerceToText(SensorService.this).toString().trim();
                    if (isFacebookLink(copied)) {
                        showNotification(copied);
                    }
                }
            };

    static boolean isFacebookLink(String text) {
        String host = Uri.parse(text).getHost();
        return text.startsWith("http") && host != null
                && (host.equals("facebook.com") || host.endsWith(".facebook.com"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipBoard.addPrimaryClipChangedListener(clipListener);
    }

    private void showNotification(String link) {
        Intent intent = new Intent(this, SavedFacebookActivity.class);
        intent.putExtra(Constants.COPIEDDATA, link);
        // The PendingIntent is fired from the notification, outside any activity task, so NEW_TASK
        // is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, each later link reuses the same
        // PendingIntent and overwrites its extra with the newest link.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tap_to_download))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        // After removal, links copied once the service has ended post no notification.
        clipBoard.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only as a started service.
        return null;
    }
}
