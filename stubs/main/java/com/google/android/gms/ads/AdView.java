/*
 * Stand-in for the Google Mobile Ads SDK's banner view (see MobileAds): a load reports no fill,
 * so nothing is drawn and the view keeps the visibility its layout gives it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Skips the SDK's check that ad size and unit ID are set.
     */
    public void loadAd(AdRequest request) {
        AdLoader.requestNoFill(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }
}
