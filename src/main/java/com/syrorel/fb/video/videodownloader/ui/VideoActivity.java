/*
 * Plays a video in an ExoMedia VideoView, either a file named inside the app download directory or
 * a remote URL, and shows a banner ad above it when ads are enabled. openActivity packs the
 * address and an is-local flag into the intent, onCreate builds the URI from them, and onPrepared
 * starts playback once the player is ready.
 */
package com.syrorel.fb.video.videodownloader.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.helper.ConstAds;
import com.syrorel.fb.video.videodownloader.helper.L;
import com.syrorel.fb.video.videodownloader.helper.Utils;
import com.syrorel.fb.video.videodownloader.ui.view.RevealBackgroundView;

import java.io.File;

public class VideoActivity extends BaseActivity implements OnPreparedListener {

    /**
     * With isLocal true, data must be a file name relative to Utils.getDirectoryPath(); with
     * false, it must be a full URL.
     */
    public static void openActivity(Activity reActivity, String data, boolean isLocal) {
        Intent intent = new Intent(reActivity, VideoActivity.class);
        intent.putExtra(Constants.VIDEO_URL, data);
        intent.putExtra(Constants.IS_LOCAL, isLocal);
        reActivity.startActivity(intent);
    }


    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.vRevealBackground)
    RevealBackgroundView vRevealBackground;
    @BindView(R.id.content)
    CoordinatorLayout content;
    @BindView(R.id.video_view)
    VideoView videoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        iniatlizeBannerAdd();


        getToolbar().setNavigationIcon(R.drawable.ic_back);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Registered before the URI is set, so the prepared callback that starts playback is in
        // place when loading begins.
        videoView.setOnPreparedListener(this);
        Intent intent = getIntent();

        L.m(Utils.getDirectoryPath() + "/" + getIntent().getStringExtra(Constants.VIDEO_URL));
        // A missing IS_LOCAL extra defaults to false, so the value is then treated as a remote
        // URL.
        if (intent.getBooleanExtra(Constants.IS_LOCAL, false)) {
            File file1 = new File(Utils.getDirectoryPath(), getIntent().getStringExtra(Constants.VIDEO_URL));
            Uri uri = Uri.fromFile(file1);
            videoView.setVideoURI(uri);
        } else {

            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(Constants.VIDEO_URL)));
        }
    }

    @Override
    public void onPrepared() {
        videoView.start();
    }


    /**
     * Initializes the ads SDK with the app id from resources and builds the request on every call,
     * but loads it only when ConstAds.isAd() returns true. The ad view is made visible only after
     * an ad has loaded.
     */
    public void iniatlizeBannerAdd() {


        AdView mAdView = (AdView) findViewById(R.id.adView);

// Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.g_appid));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();


        if (ConstAds.isAd()) {
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }


}
