/*
 * Stand-in for the Google Mobile Ads SDK's ad loading (see MobileAds): with no ad server, a load
 * reports no fill to the listener on the main thread, after the caller's current work.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader {

    static void requestNoFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }
}
