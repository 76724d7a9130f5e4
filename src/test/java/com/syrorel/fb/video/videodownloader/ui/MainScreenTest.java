/*
 * Covers the first-run walkthrough, help mode, the main screen with its drawer, and the ad
 * request. startMainScreen stores the walkthrough flag before building the screen, so the screen
 * does not redirect; SensorServiceTest reuses it. ConstAds.IS_NETWORK is static and shared by
 * every test, so restoreAds sets it back to true after each one.
 */
package com.syrorel.fb.video.videodownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.app.Constants;
import com.syrorel.fb.video.videodownloader.helper.ConstAds;
import com.syrorel.fb.video.videodownloader.helper.Preferences;
import com.syrorel.fb.video.videodownloader.service.SensorService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J2 to J5: walkthrough, help, main screen with its drawer, and the reward ad.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void restoreAds() {
        // One test turns ads off, and this reset keeps later tests from running without ads.
        ConstAds.IS_NETWORK = true;
    }

    public static VideoFacebookActivity startMainScreen() {
        // The flag must be saved before the activity is built, because onCreate reads it.
        Preferences.saveBool(RuntimeEnvironment.getApplication(), Constants.WALK_THROUGH, true);
        return Robolectric.buildActivity(VideoFacebookActivity.class).setup().get();
    }

    /** Clicks a view and lets Butterknife's click debouncing re-enable clicks. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walkthroughShowsSevenPagesAndSkipOpensTheMainScreenFromThenOn() {
        // With no flag stored, the launcher's next started activity is the walkthrough, and its
        // intent is captured here.
        Intent walk = shadowOf(Robolectric.buildActivity(VideoFacebookActivity.class).setup().get())
                .getNextStartedActivity();
        // The walkthrough is built from that exact intent so it receives the same extras.
        WalkThroughActivity walkThrough = Robolectric.buildActivity(WalkThroughActivity.class, walk).setup().get();

        ViewPager pager = (ViewPager) walkThrough.findViewById(R.id.view_pager);
        // Seven pages, with one indicator child per page.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, ((ViewGroup) walkThrough.findViewById(R.id.indicator)).getChildCount());
        // After setup, the pager has laid out its first page as child 0.
        View page = pager.getChildAt(0);
        assertEquals("How to use", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Log in to facebook", ((TextView) page.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(R.drawable.w_1,
                shadowOf(((ImageView) page.findViewById(R.id.ivImage)).getDrawable()).getCreatedFromResId());

        // Skip on the first-run walkthrough stores the flag and opens the main screen.
        click(walkThrough.findViewById(R.id.tvSkip));
        assertTrue(Preferences.getBool(walkThrough, Constants.WALK_THROUGH));
        assertEquals(VideoFacebookActivity.class.getName(),
                shadowOf(walkThrough).getNextStartedActivity().getComponent().getClassName());
        // A later launch neither finishes nor starts another activity.
        VideoFacebookActivity main = Robolectric.buildActivity(VideoFacebookActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void helpShowsTheWalkthroughWhichSkipCloses() {
        VideoFacebookActivity main = startMainScreen();
        // The help icon must open the walkthrough with isHelp set to true.
        click(main.findViewById(R.id.iv_help));
        Intent help = shadowOf(main).getNextStartedActivity();
        assertTrue(help.getBooleanExtra("isHelp", false));

        WalkThroughActivity walkThrough = Robolectric.buildActivity(WalkThroughActivity.class, help).setup().get();
        // In help mode, skip only finishes the walkthrough and opens nothing.
        click(walkThrough.findViewById(R.id.tvSkip));
        assertTrue(walkThrough.isFinishing());
        assertNull(shadowOf(walkThrough).getNextStartedActivity());
    }

    @Test
    public void mainScreenLoadsFacebookStartsTheServiceAndItsDrawerOpensSavedVideos() {
        VideoFacebookActivity main = startMainScreen();
        // The configured URL is expected to be the mobile site root.
        assertEquals("https://m.facebook.com/", shadowOf(main.webView).getLastLoadedUrl());
        // Calls the chrome client's progress callback directly: 40 shows the bar at 40, and 100
        // hides it.
        shadowOf(main.webView).getWebChromeClient().onProgressChanged(main.webView, 40);
        ProgressBar pbar = (ProgressBar) main.findViewById(R.id.pbar);
        assertEquals(40, pbar.getProgress());
        assertEquals(View.VISIBLE, pbar.getVisibility());
        shadowOf(main.webView).getWebChromeClient().onProgressChanged(main.webView, 100);
        assertEquals(View.GONE, pbar.getVisibility());
        // The match ignores extras, so any SensorService start intent counts.
        assertTrue(shadowOf(main).getAllStartedServices().stream()
                .anyMatch(new Intent(main, SensorService.class)::filterEquals));

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        // Clicks every ImageButton in the toolbar, which includes the navigation icon that
        // BaseDrawerActivity set to open the drawer.
        for (int i = 0; i < main.getToolbar().getChildCount(); i++) {
            if (main.getToolbar().getChildAt(i) instanceof ImageButton) {
                click(main.getToolbar().getChildAt(i));
            }
        }
        // The drawer opens by animation. Sixty steps of 16 ms, about one second, each followed by
        // computeScroll to advance the scroller, let it settle fully open.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = (NavigationView) main.findViewById(R.id.navigationView);
        // Triggers the menu item as if the user selected it, which reaches BaseDrawerActivity's
        // listener.
        navigation.getMenu().performIdentifierAction(R.id.menu_saved_videos, 0);
        assertEquals(SavedFacebookActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardAdIsRequestedOnlyWhenAdsAreOnAndNotShownWithoutFill() {
        VideoFacebookActivity main = startMainScreen();
        // Plain performClick with no idle, so the ad request is still loading right after the
        // click.
        main.findViewById(R.id.ivAds).performClick();
        assertTrue(main.interstitialAd.isLoading());
        // Once the looper has run, the request must have ended without showing an ad.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.interstitialAd.isLoading());

        // With ads off, a new screen's click leaves interstitialAd null, because loadReward
        // returns early.
        ConstAds.IS_NETWORK = false;
        VideoFacebookActivity noAds = startMainScreen();
        click(noAds.findViewById(R.id.ivAds));
        assertNull(noAds.interstitialAd);
    }
}
