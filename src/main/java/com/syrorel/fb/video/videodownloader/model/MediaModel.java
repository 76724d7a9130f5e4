package com.syrorel.fb.video.videodownloader.model;

/**
 * One saved item; DatabaseHelper stores it as a row and geAllHistory reads it back as JSON.
 */
public class MediaModel {
    public String id;
    public String data;
    public String path;
    public String videoUrl;
    public String createdAt;
    /**
     * Rows start out false; DatabaseHelperTest shows updateCheckInImageStatusOnline setting it,
     * and geAllHistory leaving such rows out.
     */
    public boolean isDownloaded;
    /**
     * isFetch, isProfile and isPost decide which DatabaseHelper list and count a row lands in.
     */
    public boolean isFetch;
    public boolean isProfile;
    public boolean isPost;
}
