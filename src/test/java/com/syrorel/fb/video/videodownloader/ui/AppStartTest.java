/*
 * Checks that Robolectric's application is MyApplication, already set as its own instance, and
 * that the Facebook SDK and the file downloader are set up before any activity runs. Launching
 * VideoFacebookActivity with no walkthrough flag stored must then start WalkThroughActivity and
 * finish the launcher.
 */
package com.syrorel.fb.video.videodownloader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.FacebookSdk;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.syrorel.fb.video.videodownloader.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1: the app starts as Android starts it, MyApplication from the manifest, then the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartSetsUpTheAppAndOpensTheWalkthrough() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertTrue(FacebookSdk.isInitialized());
        // The file downloader must hold the application itself as its context.
        assertSame(MyApplication.getInstance(), FileDownloadHelper.getAppContext());

        VideoFacebookActivity launcher = Robolectric.buildActivity(VideoFacebookActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Only prints the application class and the opened activity to the test output; this line
        // asserts nothing.
        System.out.println("Started " + MyApplication.getInstance().getClass().getSimpleName()
                + ", launcher opened " + next.getComponent().getShortClassName());
        assertEquals(WalkThroughActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
