/*
 * Decides on the walkthrough flag before any layout is set. Once the flag is set, it loads the
 * configured Facebook URL in a JavaScript-enabled web view, drives the progress bar from page-load
 * progress, and starts SensorService. webView, pbar and ivAd are null until setContentView has
 * bound them. loadReward and onHelp are public entry points for the screen's ad and help actions.
 */
package com.syrorel.fb.video.videodownloader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.helper.ConstAds;
import com.syrorel.fb.video.videodownloader.helper.Preferences;
import com.syrorel.fb.video.videodownloader.service.SensorService;

/**
 * Main screen: Facebook's mobile site in a web view. Until the walkthrough has been seen it opens
 * the walkthrough instead. Views are bound by VideoFacebookActivity_ViewBinding.
 */
public class VideoFacebookActivity extends BaseDrawerActivity {

    WebView webView;
    ProgressBar pbar;
    ImageView ivAd;
    InterstitialAd interstitialAd;

    public static void openMainActivity(Activity requestActivity) {
        requestActivity.startActivity(new Intent(requestActivity, VideoFacebookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBool defaults to false, so on first start the walkthrough opens and this activity
        // finishes. The false argument marks a first run, while onHelp passes true.
        if (!Preferences.getBool(this, Constants.WALK_THROUGH)) {
            WalkThroughActivity.openWalkThroughActivity(this, false);
            finish();
            // The early return keeps onCreate from touching views that were never bound.
            return;
        }
        setContentView(R.layout.activity_video_facebook);
        // Mobile Ads is initialized with the resource app id before any ad request is made.
        MobileAds.initialize(this, getString(R.string.g_appid));

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                pbar.setProgress(progress);
                // For example, progress 40 shows the bar at 40, and progress 100 hides it.
                pbar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getString(R.string.facebook_url));

        // The service is started on every create; starting a running service again does not make a
        // second instance.
        startService(new Intent(this, SensorService.class));
    }

    /**
     * Requests a full-screen ad when ads are on, and shows it once it has loaded.
     */
    public void loadReward() {
        // When ads are off, interstitialAd is left as it was, which is null if no request was ever
        // made.
        if (!ConstAds.isAd()) {
            return;
        }
        // Each call makes a new ad object, replacing any earlier one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only from the load callback, so a request that gets no fill
                // shows nothing.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void onHelp() {
        // true opens the walkthrough in help mode.
        WalkThroughActivity.openWalkThroughActivity(this, true);
    }

}
