package com.syrorel.fb.video.videodownloader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background behind the video player, inflated from the layout.
 */
public class RevealBackgroundView extends View {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
