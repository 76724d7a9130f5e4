/*
 * newInstance stores a FeatureAds in the fragment's arguments bundle, and onCreateView reads it
 * back to fill the image, title and text views. Because the data lives in the arguments rather
 * than in fields, the framework restores it when it recreates the fragment. Create the fragment
 * through newInstance, not the bare constructor.
 */
package com.syrorel.fb.video.videodownloader.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorel.fb.video.videodownloader.R;
import com.syrorel.fb.video.videodownloader.model.FeatureAds;

/**
 * One walkthrough page showing the image, title and text of its FeatureAds.
 */
public class PageFragment extends Fragment {
    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private static final String ARG_FEATURE = "feature";

    public static PageFragment newInstance(FeatureAds featureAds) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_FEATURE, featureAds);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        // getArguments is null for a fragment built without newInstance, and this line would then
        // throw.
        FeatureAds featureAds = (FeatureAds) getArguments().getSerializable(ARG_FEATURE);
        ((ImageView) view.findViewById(R.id.ivImage)).setImageResource(featureAds.img);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(featureAds.title);
        ((TextView) view.findViewById(R.id.tvDesc)).setText(featureAds.desc);
        return view;
    }
}
