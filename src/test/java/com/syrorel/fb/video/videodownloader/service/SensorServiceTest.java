/*
 * Runs SensorService from the start intent that the main screen recorded, rather than from a new
 * one, so the test fails if the main screen stops starting it. copy() sets the clipboard and
 * drains the main looper, so the listener has run before each assertion. One test follows the
 * notification's intent into SavedFacebookActivity. The other checks that non-matching text, and
 * any copy made after destroy, posts nothing.
 */
package com.syrorel.fb.video.videodownloader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.ui.MainScreenTest;
import com.syrorel.fb.video.videodownloader.ui.SavedFacebookActivity;
import com.syrorel.fb.video.videodownloader.ui.VideoFacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * J10: a link copied while SensorService runs offers its download through a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {
    private static final String LINK = "https://www.facebook.com/watch/?v=42";

    private ClipboardManager clipboard;
    private NotificationManager notifications;

    /** Runs SensorService from the intent that the main screen started it with. */
    private ServiceController<SensorService> startFromMainScreen() {
        // startMainScreen stores the walkthrough flag first, so the screen gets past the
        // walkthrough and starts the service.
        VideoFacebookActivity main = MainScreenTest.startMainScreen();
        clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // filterEquals ignores extras, so this picks out the SensorService start intent from all
        // the services started.
        for (Intent started : shadowOf(main).getAllStartedServices()) {
            if (started.filterEquals(new Intent(main, SensorService.class))) {
                // create() registers the clipboard listener, and startCommand(0, 1) delivers the
                // start the way a real start would.
                return Robolectric.buildService(SensorService.class, started).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("SensorService not started");
    }

    private void copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
        // Clipboard change callbacks are posted to the main looper, and idling runs them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copiedFacebookLinkPostsNotificationThatOpensTheLinkInTheBrowser() {
        startFromMainScreen();
        copy(LINK);

        // Reads the intent saved in the notification's PendingIntent without firing it.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(LINK, open.getStringExtra(Constants.COPIEDDATA));
        SavedFacebookActivity saved = Robolectric.buildActivity(SavedFacebookActivity.class, open).setup().get();
        // The copied link must end up as the last URL the activity's web view loaded.
        assertEquals(LINK, shadowOf((WebView) saved.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void otherTextOrACopyAfterTheServiceStopsPostsNothing() {
        ServiceController<SensorService> service = startFromMainScreen();
        // This text fails the "http" prefix check.
        copy("see you at facebook.com tonight");
        // The host is example.com; the Facebook text appears only in the path.
        copy("https://example.com/www.facebook.com/");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // destroy removes the listener, so the Facebook link copied next must be ignored.
        service.destroy();
        copy(LINK);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
