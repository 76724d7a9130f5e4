package com.syrorel.fb.video.videodownloader.app;

/**
 * Key names for intent extras, broadcast actions and preferences; the non-final ones can be
 * reassigned at runtime.
 */
public class Constants {


    public static final String IS_LOCAL = "is_local";
    public static final String WALK_THROUGH ="walk_through";
    public static String COPIEDDATA ="copieddata";
    public static String IMAGE_URL ="image_url";
    public static String VIDEO_URL ="video_url";
    public static String ACTION_FETCH_HISTORY ="action_fetch_history";
    public static String ACTION_SHARE_VIDEOS ="action_share_video";
}
