/*
 * Shows a swipeable guide of seven slides through a ViewPager. Each slide is a FeatureAds item
 * with a title, a description and a drawable, and is shown by a PageFragment. A circle indicator
 * mirrors the pager's position. The isHelp extra, set by openWalkThroughActivity, decides where
 * the skip link leads: it closes the guide in help mode and hands off to VideoFacebookActivity
 * otherwise. Either way, skipping stores the WALK_THROUGH preference as true.
 */
package com.syrorel.fb.video.videodownloader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.helper.Preferences;
import com.syrorel.fb.video.videodownloader.model.FeatureAds;
import com.syrorel.fb.video.videodownloader.ui.fragment.PageFragment;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class WalkThroughActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private CircleIndicator viewPagerIndicator;
    private TextView tvSkip;
    private ArrayList<FeatureAds> walkthrougs;
    /**
     * Read once in onCreate from the intent; defaults to false when the extra is missing, for
     * example when the activity is started without openWalkThroughActivity.
     */
    private boolean isHelp;

    /**
     * Starts the guide from requestActivity, passing isHelp under the key "isHelp" that onCreate
     * reads back.
     */
    public static void openWalkThroughActivity(Activity requestActivity, boolean isHelp) {
        Intent intent = new Intent(requestActivity, WalkThroughActivity.class);
        intent.putExtra("isHelp", isHelp);
        requestActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_through);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPagerIndicator = (CircleIndicator) findViewById(R.id.indicator);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        isHelp = getIntent().getBooleanExtra("isHelp", false);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the branch, so the flag is set both when the guide closes and when
                // it moves on.
                Preferences.saveBool(WalkThroughActivity.this, Constants.WALK_THROUGH, true);
                if (isHelp) {
                    // In help mode the guide simply closes; the other branch hands off to
                    // VideoFacebookActivity and does not itself call finish.
                    finish();
                } else {
                    VideoFacebookActivity.openMainActivity(WalkThroughActivity.this);
                }
            }
        });

        // Slides appear in insertion order: with seven items the adapter reports a count of 7, and
        // position 0 is the log-in step.
        walkthrougs = new ArrayList<>();
        FeatureAds f1 = new FeatureAds();
        f1.title = "How to use";
        f1.desc = "Log in to facebook";
        f1.img = R.drawable.w_1;
        walkthrougs.add(f1);

        FeatureAds f2 = new FeatureAds();
        f2.title = "How to use";
        f2.desc = "Browse to the video you want to download and tap on it";
        f2.img = R.drawable.w_2;
        walkthrougs.add(f2);

        FeatureAds f212 = new FeatureAds();
        f212.title = "How to use";
        f212.desc = "Press on download.Downloading start";
        f212.img = R.drawable.w_21;
        walkthrougs.add(f212);

        FeatureAds f3 = new FeatureAds();
        f3.title = "Download  directly from Facebook app";
        f3.desc = "When you come across video you want to download";
        f3.img = R.drawable.w_3;
        walkthrougs.add(f3);

        FeatureAds f4 = new FeatureAds();
        f4.title = "Download  directly from Facebook app";
        f4.desc = "Tap three dot and choose copy link";
        f4.img = R.drawable.w_4;
        walkthrougs.add(f4);

        FeatureAds f5 = new FeatureAds();
        f5.title = "Download directly from Facebook app";
        f5.desc = "Tap three dot and choose copy link";
        f5.img = R.drawable.w_5;
        walkthrougs.add(f5);

        FeatureAds f6 = new FeatureAds();
        f6.title = "Download from Facebook app";
        f6.desc = "Then download button appear,tap this button to download";
        f6.img = R.drawable.w_6;
        walkthrougs.add(f6);
        PagerAdapter featureAdsAdapter = new PagerAdapter(getSupportFragmentManager(), walkthrougs);
        viewPager.setAdapter(featureAdsAdapter);
        // Called after setAdapter, since the indicator draws one dot for each page of the adapter
        // already set on the pager.
        viewPagerIndicator.setViewPager(viewPager);

    }

    /**
     * Serves one PageFragment per list entry. FragmentPagerAdapter keeps the fragments it creates
     * in the FragmentManager, so getItem runs only when a page's fragment does not exist yet.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        ArrayList<FeatureAds> featureAdsArrayList;

        /**
         * Holds the caller's list by reference rather than a copy; the activity does not change
         * the list after building the adapter.
         */
        private PagerAdapter(FragmentManager fm, ArrayList<FeatureAds> featureAdsArrayList) {
            super(fm);
            this.featureAdsArrayList = featureAdsArrayList;
        }

        @Override
        public int getCount() {
            return featureAdsArrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount() - 1, so with seven slides position 6 yields the
            // final slide about the download button.
            FeatureAds featureAds = featureAdsArrayList.get(position);
            return PageFragment.newInstance(featureAds);
        }
    }
}
