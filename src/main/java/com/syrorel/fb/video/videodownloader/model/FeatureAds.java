package com.syrorel.fb.video.videodownloader.model;

import java.io.Serializable;

/**
 * One walkthrough page: title, text and drawable id. Serializable so it can travel in fragment
 * arguments.
 */
public class FeatureAds implements Serializable {
    public String title;
    public String desc;
    /**
     * A drawable resource id, which PageFragment passes to setImageResource.
     */
    public int img;
}
