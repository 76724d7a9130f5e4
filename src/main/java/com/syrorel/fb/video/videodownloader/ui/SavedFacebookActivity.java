/*
 * Hosts a WebView that opens a URL passed in the intent, or a default page, catches taps on .mp4
 * links and offers to download, play or share the video. A download stores a MediaModel in the
 * database and starts a FileDownloader task, and NotificationItem mirrors each status change of
 * that task into a system notification. When a share was asked for, the completed status handler
 * dismisses the blocking dialog and sends a local broadcast with the file name. mShareReceiver
 * turns that broadcast into a send chooser for the file in the download directory. The static
 * isShare and loadingDialog fields are the state shared between the activity and the static
 * notification item.
 */
package com.syrorel.fb.video.videodownloader.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.app.MyApplication;
import com.syrorel.fb.video.videodownloader.helper.DatabaseHelper;
import com.syrorel.fb.video.videodownloader.helper.L;
import com.syrorel.fb.video.videodownloader.helper.Utils;
import com.syrorel.fb.video.videodownloader.model.MediaModel;
import com.syrorel.fb.video.videodownloader.service.SensorService;

import java.io.File;
import java.util.Date;

public class SavedFacebookActivity extends BaseActivity {


    private static final int ANIM_DURATION_TOOLBAR = 300;
    private static final int ANIM_DURATION_FAB = 400;

    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * Set as the WebView's user agent in onCreate, so pages are requested as this mobile browser
     * string.
     */
    public static final String USER_AGENT =
            "Mozilla/5.0 (Linux; U; Android 2.0) AppleWebKit/523.10 (KHTML, like Gecko)"
                    + " Version/4.0 Mobile Safari/523.10";


    /**
     * Set only on a fresh create with no saved state and cleared in onCreateOptionsMenu, so the
     * toolbar intro animation runs once and not again after a state restore.
     */
    private boolean pendingIntroAnimation;
    private SensorService mSensorService;
    private Intent mServiceIntent;
    private String clipData;
    private boolean isProfile;
    private boolean isFromNotification;
    private MediaModel mediaModel;
    /**
     * Static so the static NotificationItem can dismiss it when the share download ends; it is
     * always used together with isShare.
     */
    public static ProgressDialog loadingDialog;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.pbar)
    ProgressBar pbar;

    private ClipboardManager clipBoard;

    public static void openActivity(Activity requestActivity) {
        Intent intent = new Intent(requestActivity, SavedFacebookActivity.class);
        requestActivity.startActivity(intent);
    }

    /**
     * One global flag, not one per download: any download that reaches completed while it is true
     * triggers the share broadcast, and error, paused or a share-triggering completion clear it.
     */
    public static boolean isShare;
    private DatabaseHelper databaseHelper;

    /**
     * Builds the file name from the current time in epoch milliseconds followed by _fb_video.mp4,
     * stores a not-yet-downloaded MediaModel whose id is that name, then starts the download into
     * the app directory. The same name comes back as the notification description, which the
     * completed handler uses both to find the database row and as the file to share.
     */
    public void startDownload(View v, final String url) {

        final String name = new Date().getTime() + "_fb_video.mp4";

        MediaModel mediaModel = new MediaModel();
        mediaModel.videoUrl = url;
        mediaModel.id = name;
        mediaModel.isDownloaded = false;
        mediaModel.data = url;
        mediaModel.path = url;


        MyApplication.getApp().getDatabaseInstance()
                .createCheckinImages(mediaModel);

        // The listener's create() builds a NotificationItem whose description is the task's file
        // name, which ties every status update back to the name chosen above.
        downloadId = FileDownloader.getImpl().create(url)
                .setPath(Utils.getDirectoryPath() + File.separator + name)
                .setListener(new NotificationListener(new FileDownloadNotificationHelper<NotificationItem>()))
                .start();
    }

    private int downloadId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_facebook);


        if (savedInstanceState == null) {
            pendingIntroAnimation = true;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(USER_AGENT);
        webSettings.setDomStorageEnabled(true);


        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MYWebViewClient());

        webView.setFocusable(true);
        webView.requestFocus();

        getToolbar().setNavigationIcon(R.drawable.ic_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A URL passed in the intent takes precedence over the default page from the saved_video
        // string; with no network nothing is loaded and only a toast is shown.
        if (getIntent().hasExtra(Constants.COPIEDDATA)) {
            clipData = getIntent().getStringExtra(Constants.COPIEDDATA);
            if (Utils.isNetworkAvailable()) {
                webView.loadUrl(clipData);
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        } else {
            if (Utils.isNetworkAvailable()) {
                webView.loadUrl(getString(R.string.saved_video));
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }


        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);


        if (pendingIntroAnimation) {
            pendingIntroAnimation = false;
            startIntroAnimation();
        }
        return true;
    }


    /**
     * Shifts toolbar and logo up by 56dp, the action bar height, then slides both back to 0 over
     * 300 ms, the toolbar starting after 300 ms and the logo after 400 ms.
     */
    private void startIntroAnimation() {
        int actionbarSize = Utils.dpToPx(56);
        getToolbar().setTranslationY(-actionbarSize);
        getIvLogo().setTranslationY(-actionbarSize);

        getToolbar().animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(300);
        getIvLogo().animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_TOOLBAR)
                .setStartDelay(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

            }

        }).start();


    }

    /**
     * Menu shown for a tapped video URL. Share sets a static flag and a modal dialog. The
     * "completed" status handler reads that flag to broadcast the share and dismiss the dialog;
     * "error" and "paused" only dismiss it and clear the flag.
     */
    public void showAlertDialogButtonClicked(final View v, final String url) {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose an Option");

// add a list
        String[] options = {"Download", "Watch", "Share", "Cancel"};
        // The index of the tapped entry picks the action: 0 downloads, 1 streams the remote URL in
        // VideoActivity with isLocal false, 2 downloads for sharing, and 3 only lets the list
        // dialog close.
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        startDownload(v, url);
                        break;
                    case 1:
                        VideoActivity.openActivity(SavedFacebookActivity.this, url, false);
                        break;
                    case 2:
                        // The dialog cannot be cancelled, so it blocks the screen until the
                        // download reports completed, an error or a pause.
                        loadingDialog = ProgressDialog.show(SavedFacebookActivity.this, "Downloading Video for Share",
                                "Please wait...", false, false);
                        // Must be set before startDownload begins the task, so the completed
                        // handler sees the share request.
                        isShare = true;
                        startDownload(v, url);
                        break;
                    case 3:
                        break;
                    case 4:
                        dialog.dismiss();
                        break;
                }
            }
        });

// create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // The bar stays visible while progress is below 100 and is hidden, taking no layout
            // space, once it reaches 100.
            pbar.setProgress(progress);
            pbar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);

        }
    }


    class MYWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean returnvalue = false;
            if (url.contains(".mp4") && !url.contains("video_redirect")) {
                L.m(url);
                showAlertDialogButtonClicked(view, url);

                Toast.makeText(SavedFacebookActivity.this, "loaded", Toast.LENGTH_SHORT).show();
                returnvalue = true;
            }
            return returnvalue;
        }


        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE keeps the bar's layout space, unlike the GONE that the chrome client sets
            // at 100 percent.
            pbar.setVisibility(View.INVISIBLE);


        }


    }


    @Override
    public void onBackPressed() {

        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Holds one notification builder per download id and rewrites its text and progress on each
     * status callback that FileDownloadNotificationHelper delivers.
     */
    public static class NotificationItem extends BaseNotificationItem {
        PendingIntent pendingIntent;
        NotificationCompat.Builder builder;

        private NotificationItem(int id, String title, String desc) {
            super(id, title, desc);

            // The two intents form a back stack: the launcher-style main intent first, then a
            // plain intent on top that is the screen actually shown. Request code 0 with
            // FLAG_UPDATE_CURRENT means every item shares and refreshes the same PendingIntent.
            Intent[] intents = new Intent[2];
            intents[0] = Intent.makeMainActivity(new ComponentName(MyApplication.getInstance(),
                    SavedFacebookActivity.class));
            intents[1] = new Intent(MyApplication.getInstance(), SavedFacebookActivity.class);
            pendingIntent = PendingIntent.getActivities(MyApplication.getInstance(),
                    0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext());

            // Ongoing, so the notification cannot be swiped away while the download runs.
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentTitle(getTitle())
                    .setContentText(desc)
                    .setTicker("downloading start!")
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher);
        }


        /** Closes the share dialog and clears the flag when a share is pending. */
        private static void releaseShare() {
            if (isShare) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                isShare = false;
            }
        }

        @Override

        public void show(boolean statusChanged, int status, boolean isShowProgress) {
            // desc starts as the file name and gets the status word appended, for example the name
            // followed by " progress"; connected and blockComplete leave it unchanged.
            String desc = getDesc();
            switch (status) {
                case FileDownloadStatus.pending:
                    desc += (" pending");
                    L.m(desc);
                    break;
                case FileDownloadStatus.started:
                    desc += (" started");
                    L.m(desc);
                    break;
                case FileDownloadStatus.connected:
                    break;
                case FileDownloadStatus.progress:
                    desc += (" progress");
                    L.m(desc);
                    break;
                case FileDownloadStatus.blockComplete:
                    break;
                case FileDownloadStatus.retry:
                    desc += (" retry");
                    L.m(desc);
                    break;
                case FileDownloadStatus.error:
                    releaseShare();
                    desc += (" error");
                    L.m(desc);
                    break;
                case FileDownloadStatus.paused:
                    releaseShare();
                    desc += (" paused");
                    L.m(desc);
                    break;
                case FileDownloadStatus.completed:
                    // The broadcast carries only the file name, which mShareReceiver resolves
                    // against the same directory that startDownload wrote to.
                    if (isShare) {
                        releaseShare();
                        Intent intent = new Intent(Constants.ACTION_SHARE_VIDEOS);
                        intent.putExtra("url", getDesc());
                        LocalBroadcastManager.getInstance(MyApplication.getApp()).sendBroadcast(intent);


                    }
                    // Passes the file name, which startDownload stored as the model's id, so the
                    // database call can find this download's row.
                    MyApplication.getApp().getDatabaseInstance()
                            .updateCheckInImageStatusOnline(getDesc());
                    desc += (" completed");
                    L.m(desc);
                    break;
                case FileDownloadStatus.warn:
                    desc += (" warn");
                    L.m(desc);
                    break;
            }
            builder.setContentTitle(getTitle())
                    .setContentText(desc);

            if (statusChanged) {
                builder.setTicker(desc);


            }

            // When isShowProgress is false the bar is indeterminate; otherwise it shows sofar
            // against total.
            builder.setProgress(getTotal(), getSofar(), !isShowProgress);
            // Posting under the download id replaces the previous notification for the same task
            // instead of adding a new one.
            getManager().notify(getId(), builder.build());


        }

    }


    /**
     * Bridges FileDownloader task callbacks to NotificationItem; it is an inner class because
     * create() reads the app name through the activity's getString.
     */
    public class NotificationListener extends FileDownloadNotificationListener {
        private static final String TAG = "NotificationListener";


        public NotificationListener(FileDownloadNotificationHelper<NotificationItem> helper) {
            super(helper);
        }

        @Override
        protected BaseNotificationItem create(BaseDownloadTask task) {
            return new NotificationItem(task.getId(), getString(R.string.app_name), task.getFilename());
        }

        @Override
        public void destroyNotification(BaseDownloadTask task) {
            super.destroyNotification(task);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Registered only while the activity is resumed: LocalBroadcastManager does not queue
        // broadcasts, so a share broadcast sent while it is paused is not handled here.
        LocalBroadcastManager.getInstance(this).registerReceiver(mShareReceiver,
                new IntentFilter(Constants.ACTION_SHARE_VIDEOS));
    }


    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShareReceiver);
        super.onPause();
    }

    private BroadcastReceiver mShareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent shareIntent) {
            Bundle extras = shareIntent.getExtras();
            if (extras != null) {
                // The url extra holds only a file name, so it is joined to the download directory
                // to get the file to send.
                File file1 = new File(Utils.getDirectoryPath(), shareIntent.getStringExtra("url"));


                Uri uri = Uri.fromFile(file1);


                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/mp4");

                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(Intent.createChooser(sendIntent, "share"));

            }
        }
    };


}
