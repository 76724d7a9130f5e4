/*
 * Runs the saved-videos browser against a local HTTP server that serves fixed bytes for any path
 * and a 404 for paths under /missing/. Before each test it starts the server on a free port and
 * gives the file downloader's service binder to the Robolectric application. It also registers
 * disk stats for the download folder. tapVideoAndChoose opens the item dialog by offering the
 * video URL to the web view client. awaitDownloaded steps the main looper until the row is marked
 * downloaded and its progress notification is gone. The tests cover page loading, offline start,
 * downloading, sharing with success and with failure, and watching.
 */
package com.syrorel.fb.video.videodownloader.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.WebView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.app.MyApplication;
import com.syrorel.fb.video.videodownloader.helper.Utils;
import com.syrorel.fb.video.videodownloader.model.MediaModel;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * J6 to J9: the saved-videos browser, and Download, Share and Watch from its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedFacebookTest {
    /**
     * Body served for every video request; the download test compares the written file with it
     * byte for byte.
     */
    private static final byte[] VIDEO = "not really an mp4, but its bytes".getBytes(StandardCharsets.UTF_8);
    /** Robolectric binds no service: the downloader's service binder, made once per JVM. */
    private static IBinder downloadBinder;

    private HttpServer server;
    private String videoUrl;
    private boolean progressShown;

    @Before
    public void serveVideo() throws Exception {
        // Port 0 picks a free port, which is read back into videoUrl below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths under /missing/ answer 404 with no body (length -1), which makes a share's
            // download fail.
            if (exchange.getRequestURI().getPath().startsWith("/missing/")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The declared length equals the byte count, so the client knows the full size in
            // advance.
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(VIDEO);
            }
        });
        server.start();
        // The URL path ends in .mp4, and tapVideoAndChoose expects this URL to open the dialog.
        videoUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v/clip.mp4";

        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Only the first test creates the binder; every later test in the same JVM reuses it.
        if (downloadBinder == null) {
            downloadBinder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(bind);
        }
        // From here on, any bind to the downloader's separate-process service receives this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloadBinder);
        // Registers 1000 total, free and available blocks for the download folder. Calling
        // getDirectoryPath here also creates the folder before any download runs.
        ShadowStatFs.registerStats(Utils.getDirectoryPath(), 1000, 1000, 1000);
    }

    @After
    public void stopServer() {
        // stop(0) frees the port at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static SavedFacebookActivity open(Intent intent) {
        return Robolectric.buildActivity(SavedFacebookActivity.class, intent).setup().get();
    }

    private static WebView webView(SavedFacebookActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    /** Taps the link in the page and picks an item of the dialog that it opens. */
    private void tapVideoAndChoose(SavedFacebookActivity activity, int item) {
        WebView webView = webView(activity);
        // true means the client handled the tap itself, which here is by showing the dialog.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, videoUrl));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item order matters to every caller: 0 is Download, 1 Watch, 2 Share and 3 Cancel.
        assertArrayEquals(new CharSequence[]{"Download", "Watch", "Share", "Cancel"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(item);
    }

    /**
     * Runs the main looper until the download's row is marked downloaded and its progress
     * notification, shown meanwhile, is cancelled on completion; returns the row.
     */
    private MediaModel awaitDownloaded() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The 20-second limit is measured in real time, not looper time, while the looper is
        // stepped 20 ms at a time.
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean notified = !shadowOf(notifications).getAllNotifications().isEmpty();
            // Records that the progress notification appeared at least once, for the download test
            // to check.
            progressShown |= notified;
            List<MediaModel> downloaded = MyApplication.getApp().getDatabaseInstance().geAllFetch();
            // Counts as done only when a downloaded row exists and no notification remains,
            // meaning completion has cancelled it.
            if (!downloaded.isEmpty() && !notified) {
                return downloaded.get(0);
            }
        }
        throw new AssertionError("download did not complete");
    }

    @Test
    public void browserLoadsTheCopiedLinkOrSavedVideosAndOffersDialogForMp4LinksOnly() {
        // With no extra, the browser loads the R.string.saved_video page.
        SavedFacebookActivity saved = open(new Intent());
        assertEquals(saved.getString(R.string.saved_video), shadowOf(webView(saved)).getLastLoadedUrl());
        String link = "https://www.facebook.com/watch/?v=1";
        SavedFacebookActivity copied = open(new Intent().putExtra(Constants.COPIEDDATA, link));
        assertEquals(link, shadowOf(webView(copied)).getLastLoadedUrl());

        WebView webView = webView(saved);
        // Links that are not taken as videos return false, so the web view loads them itself and
        // no dialog is shown.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertFalse(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://m.facebook.com/video_redirect/?src=a.mp4"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Picking Cancel (3) only dismisses the dialog.
        tapVideoAndChoose(saved, 3);

        // Back first steps back in the web view while it can go back; it finishes the activity
        // only once it cannot.
        shadowOf(webView).setCanGoBack(true);
        saved.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(saved.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        saved.onBackPressed();
        assertTrue(saved.isFinishing());
    }

    @Test
    public void offlineBrowserShowsToastAndLoadsNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes Utils.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SavedFacebookActivity saved = open(new Intent());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView(saved)).getLastLoadedUrl());
    }

    @Test
    public void downloadWritesTheFileWithProgressNotificationAndMarksTheRowDownloaded() throws Exception {
        SavedFacebookActivity saved = open(new Intent());
        tapVideoAndChoose(saved, 0);
        // Choosing Download inserts a row at once, with the URL in data and isDownloaded false
        // until the download completes.
        MediaModel row = MyApplication.getApp().getDatabaseInstance().geAllNotfication().get(0);
        assertEquals(videoUrl, row.data);
        assertFalse(row.isDownloaded);

        MediaModel done = awaitDownloaded();
        assertTrue(progressShown);
        assertEquals(row.path, done.path);
        // The file name is a run of digits followed by _fb_video.mp4, for example
        // 123_fb_video.mp4.
        assertTrue(done.path.matches("\\d+_fb_video\\.mp4"));
        // The written file must equal the bytes the server sent.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(Utils.getDirectoryPath(), done.path).toPath()));
    }

    @Test
    public void shareDownloadsThenOffersTheFileToSendAndClosesTheProgressDialog() {
        SavedFacebookActivity saved = open(new Intent());
        tapVideoAndChoose(saved, 2);
        // Share shows a progress dialog while it downloads.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        MediaModel done = awaitDownloaded();
        // Completion must close the dialog and start a chooser that wraps an ACTION_SEND of the
        // file as video/mp4.
        assertFalse(progress.isShowing());
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(Utils.getDirectoryPath(), done.path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // A share whose download fails closes its dialog too, and shares nothing.
        videoUrl = videoUrl.replace("/v/", "/missing/");
        // The server answers 404 for this path, so this share's download fails.
        tapVideoAndChoose(saved, 2);
        Dialog failing = ShadowDialog.getLatestDialog();
        long deadline = System.currentTimeMillis() + 20000;
        // Waits up to 20 seconds for the failed download to close its dialog.
        while (failing.isShowing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertFalse(failing.isShowing());
        // The static isShare flag must be false again after the failure.
        assertFalse(SavedFacebookActivity.isShare);
        assertNull(shadowOf(saved).getNextStartedActivity());
    }

    @Test
    public void watchPlaysTheLinkOrADownloadedFileOncePreparedWithTheBannerHidden() {
        SavedFacebookActivity saved = open(new Intent());
        tapVideoAndChoose(saved, 1);
        // Watch starts VideoActivity with the link itself, which plays from the network.
        assertPlays(shadowOf(saved).getNextStartedActivity(), videoUrl);

        // A file name with true plays the file from the download folder as a file URI.
        VideoActivity.openActivity(saved, "clip.mp4", true);
        assertPlays(shadowOf(saved).getNextStartedActivity(),
                Uri.fromFile(new File(Utils.getDirectoryPath(), "clip.mp4")).toString());
    }

    private static void assertPlays(Intent intent, String uri) {
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ShadowVideoView player = shadowOf((android.widget.VideoView) video.findViewById(R.id.video_view));
        assertEquals(uri, player.getVideoURIString());
        // -1 means a URI was set but playback has not started; it starts only in the prepared
        // callback.
        assertEquals(-1, player.getCurrentVideoState());
        // onPrepared is fired by hand with a null MediaPlayer, so the listener must not need the
        // player.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the work posted after preparing, after which the banner view must be GONE.
        assertEquals(android.view.View.GONE, video.findViewById(R.id.adView).getVisibility());
    }
}
