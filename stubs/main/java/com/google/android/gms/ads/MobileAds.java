/*
 * Stand-in for the Google Mobile Ads SDK (not served in this API's version): there is no ad
 * server here, so initialising does nothing and every ad load reports no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
