/*
 * Before each test, starts a local InstagramServer holding one post and one profile, and stops it
 * after the test. The tests call the static ApiManager.mUrlManager and block on the first
 * emission. Known post and profile ids must return the served JSON unchanged, and an unknown
 * shortcode must fail with HTTP 404.
 */
package com.syrorel.fb.video.videodownloader.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.instagram.InstagramServer;

/**
 * J12: ApiManager's client reads the post and profile pages of www.instagram.com (here the
 * stand-in server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private static final String POST = "{\"graphql\":{\"shortcode_media\":{\"is_video\":true}}}";
    private static final String PROFILE = "{\"graphql\":{\"user\":{\"username\":\"someone\"}}}";

    private InstagramServer instagram;

    @Before
    public void startInstagram() throws Exception {
        instagram = new InstagramServer();
        instagram.addPost("BcDeF", POST);
        instagram.addProfile("someone", PROFILE);
        // ApiManager is constructed only for its effect on the static mUrlManager, which the tests
        // read next; the instance itself is not kept.
        new ApiManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopInstagram() {
        instagram.stop();
    }

    @Test
    public void fetchPostReturnsThePostPage() throws Exception {
        assertEquals(POST, ApiManager.mUrlManager.fetchPost("BcDeF").blockingFirst().string());
    }

    @Test
    public void fetchProfileReturnsTheProfilePage() throws Exception {
        assertEquals(PROFILE, ApiManager.mUrlManager.fetchProfile("someone").blockingFirst().string());
    }

    @Test
    public void unknownPostErrorsWithNotFound() {
        try {
            ApiManager.mUrlManager.fetchPost("missing").blockingFirst();
            fail("expected an HTTP error");
        } catch (RuntimeException e) {
            // blockingFirst wraps the checked HttpException in a RuntimeException, so the status
            // is read from the cause. A cause of any other type makes the cast fail the test.
            assertEquals(404, ((HttpException) e.getCause()).code());
        }
    }
}
