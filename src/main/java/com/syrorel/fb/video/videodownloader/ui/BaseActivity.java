package com.syrorel.fb.video.videodownloader.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorel.fb.video.videodownloader.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Binds the views of the subclass's layout and uses its toolbar as the action bar. The context is
 * wrapped by Calligraphy, so the default font set by MyApplication applies.
 */
public class BaseActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens here, before any view is inflated, so Calligraphy's font reaches every
        // view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views are bound only after the layout is set. Every subclass layout must therefore
        // contain toolbar and ivLogo, or BindView fails.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageView getIvLogo() {
        return ivLogo;
    }
}
