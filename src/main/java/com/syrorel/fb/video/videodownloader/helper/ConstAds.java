/*
 * Holds ad flags and codes; isAd returns the mutable IS_NETWORK flag, not the constant IS_AD, so
 * reassigning IS_NETWORK changes its answer.
 */
package com.syrorel.fb.video.videodownloader.helper;

public class ConstAds {
    public static final boolean IS_AD = true;
    public static boolean IS_NETWORK = true;
    public static boolean isAd()
    {
        return IS_NETWORK;
    }
    public static final String MAP_TYPE ="mapType";

    public static final int GOOGLE_AD_MOB = 1;
    public static final int FB_AD_MOB =2 ;



}
