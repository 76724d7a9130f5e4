/*
 * Adds a drawer on top of BaseActivity's toolbar setup. After the parent has bound the views and
 * set the action bar, the toolbar gets a menu icon that opens the start drawer. Selecting a drawer
 * item closes the drawer and opens SavedFacebookActivity. Subclass layouts must contain both
 * drawerLayout and navigationView.
 */
package com.syrorel.fb.video.videodownloader.ui;

import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.syrorel.fb.video.videodownloader.R;

/**
 * Screen with a navigation drawer, opened from the toolbar's navigation icon.
 */
public class BaseDrawerActivity extends BaseActivity {

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigationView)
    NavigationView navigationView;

    @Override
    public void setContentView(int layoutResID) {
        // This must run first, because the parent call binds the toolbar, drawerLayout and
        // navigationView, which are null before it.
        super.setContentView(layoutResID);
        getToolbar().setNavigationIcon(R.drawable.ic_menu);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every menu item takes this same path; the item id is never checked.
                drawerLayout.closeDrawers();
                SavedFacebookActivity.openActivity(BaseDrawerActivity.this);
                return true;
            }
        });
    }
}
