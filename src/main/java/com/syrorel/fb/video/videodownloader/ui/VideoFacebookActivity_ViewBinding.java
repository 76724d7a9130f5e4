/*
 * Wires a VideoFacebookActivity to its views: the constructor looks up the web view, progress bar
 * and ad image, stores them in the activity's fields, and attaches debounced click handlers that
 * call loadReward and onHelp, while unbind undoes all of it. The parent binding is set up first
 * and torn down last, so the inherited drawer bindings surround these.
 */
package com.syrorel.fb.video.videodownloader.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorel.fb.video.videodownloader.R;

public class VideoFacebookActivity_ViewBinding extends BaseDrawerActivity_ViewBinding {
  private VideoFacebookActivity target;

  private View view2131624210;

  private View view2131624212;

  @UiThread
  public VideoFacebookActivity_ViewBinding(VideoFacebookActivity target) {
    // Uses the window's decor view as the lookup root, so each id is searched in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoFacebookActivity_ViewBinding(final VideoFacebookActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.pbar = Utils.findRequiredViewAsType(source, R.id.pbar, "field 'pbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivAds, "field 'ivAd' and method 'loadReward'");
    target.ivAd = Utils.castView(view, R.id.ivAds, "field 'ivAd'", ImageView.class);
    // Kept so unbind can later remove the click listener from this view.
    view2131624210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadReward();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onHelp'");
    view2131624212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelp();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFacebookActivity target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pbar = null;
    target.ivAd = null;

    view2131624210.setOnClickListener(null);
    view2131624210 = null;
    view2131624212.setOnClickListener(null);
    view2131624212 = null;

    super.unbind();
  }
}
