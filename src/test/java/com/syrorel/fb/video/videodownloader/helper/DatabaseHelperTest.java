/*
 * Uses the DatabaseHelper that MyApplication hands out, through its public methods. It covers
 * inserting rows, marking a row downloaded, listing and counting rows by their fetch, profile and
 * post flags, finding rows by path, deleting, and parsing history JSON. The assertions assume each
 * test starts with an empty store; for example, getLastInsertedId must be empty at first.
 */
package com.syrorel.fb.video.videodownloader.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.syrorel.fb.video.videodownloader.app.MyApplication;
import com.syrorel.fb.video.videodownloader.model.MediaModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J11: the history store as the app reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * The helper is reached the same way the app reaches it, not built here.
     */
    private final DatabaseHelper db = MyApplication.getApp().getDatabaseInstance();

    /**
     * Sets only id, a data string derived from it, and the three flags; path is left unset. The
     * assertions still expect the path read back to equal this id.
     */
    private static MediaModel row(String id, boolean isFetch, boolean isProfile, boolean isPost) {
        MediaModel model = new MediaModel();
        model.id = id;
        model.data = "data of " + id;
        model.isFetch = isFetch;
        model.isProfile = isProfile;
        model.isPost = isPost;
        return model;
    }

    @Test
    public void downloadedRowIsListedAndCounted() {
        db.createCheckinImages(row("1_fb_video.mp4", false, false, false));
        // A newly inserted row is not downloaded, so geAllFetch returns nothing until the row's
        // status is updated.
        assertTrue(db.geAllFetch().isEmpty());

        // The update is keyed by the path and returns the number of rows changed, which is 1 here.
        assertEquals(1, db.updateCheckInImageStatusOnline("1_fb_video.mp4"));
        List<MediaModel> fetched = db.geAllFetch();
        assertEquals("1_fb_video.mp4", fetched.get(0).path);
        assertEquals("data of 1_fb_video.mp4", fetched.get(0).data);
        assertTrue(fetched.get(0).isDownloaded);
        // getAllsCount counts this one downloaded row.
        assertEquals(1, db.getAllsCount());
    }

    @Test
    public void flagsSelectEachRowIntoItsListAndCount() {
        // The flags are isFetch, isProfile and isPost. The notification row has none of them set.
        // The profile and post rows each set isFetch plus one other.
        db.createCheckinImages(row("notification", false, false, false));
        db.createCheckinImages(row("profile", true, true, false));
        db.createCheckinImages(row("post", true, false, true));

        List<MediaModel> notifications = db.geAllNotfication();
        assertEquals(1, notifications.size());
        assertEquals("notification", notifications.get(0).path);
        // createdAt must be filled in by the store, since row() never sets it.
        assertNotNull(notifications.get(0).createdAt);
        List<MediaModel> profiles = db.geAllProfile();
        assertEquals(1, profiles.size());
        assertTrue(profiles.get(0).isProfile && !profiles.get(0).isPost);
        assertEquals(1, db.getAllProfileCount());
        List<MediaModel> posts = db.geAllPost();
        assertEquals(1, posts.size());
        assertTrue(posts.get(0).isPost && !posts.get(0).isProfile);
        assertEquals(1, db.getAllPostCount());
        // None of the three rows is downloaded, so getAllsCount is 0.
        assertEquals(0, db.getAllsCount());
    }

    @Test
    public void rowsAreFoundByIdAndDeletedByRowIdOrAll() {
        // An empty store gives an empty string, not null.
        assertEquals("", db.getLastInsertedId());
        long first = db.createCheckinImages(row("a.mp4", false, false, false));
        long last = db.createCheckinImages(row("b.mp4", false, false, false));
        // The value is the row id returned by the latest insert, as a string.
        assertEquals(String.valueOf(last), db.getLastInsertedId());
        assertTrue(db.isCheckInPath("a.mp4"));
        assertFalse(db.isCheckInPath("c.mp4"));

        // Deletes by the numeric row id that insert returned, not by the model id. One row is
        // removed and b.mp4 remains.
        assertEquals(1, db.deleteCheckInFromId(String.valueOf(first)));
        assertFalse(db.isCheckInPath("a.mp4"));
        assertTrue(db.isCheckInPath("b.mp4"));
        db.deleteAll();
        // After deleteAll the table is empty, so the last id is empty again.
        assertEquals("", db.getLastInsertedId());
    }

    @Test
    public void historyParsesTheStoredJsonOfRowsNotDownloaded() {
        MediaModel saved = new MediaModel();
        saved.videoUrl = "https://video.example/v.mp4";
        MediaModel pending = row("pending", false, false, false);
        // data holds a MediaModel serialized to JSON, which geAllHistory parses back into a model.
        pending.data = new Gson().toJson(saved);
        db.createCheckinImages(pending);
        MediaModel done = row("done", false, false, false);
        done.data = pending.data;
        db.createCheckinImages(done);
        // Marking "done" as downloaded leaves only "pending" in the history, so the size is 1, and
        // its videoUrl comes from the parsed JSON.
        db.updateCheckInImageStatusOnline("done");

        List<MediaModel> history = db.geAllHistory();
        assertEquals(1, history.size());
        assertEquals(saved.videoUrl, history.get(0).videoUrl);
    }
}
