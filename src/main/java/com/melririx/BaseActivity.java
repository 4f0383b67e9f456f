/*
 * Sets up each screen's toolbar as its action bar through ToolbarHelper and makes the home arrow
 * close the screen; subclasses call updateActionbarView and may also call enableBack.
 */
package com.melririx;

import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.calsadex.lib.ToolbarHelper;

/**
 * Base of the app's screens: makes the layout's toolbar the action bar, and lets a screen show a
 * back arrow that closes it.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * Call after setContentView, with a layout that holds the toolbar.
     */
    protected void updateActionbarView(int titleResId) {
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.initToolbar(getWindow().getDecorView(), this);
        toolbarHelper.setTitle(getString(titleResId));
    }

    /**
     * The arrow it shows is reported as android.R.id.home, which onOptionsItemSelected handles.
     */
    protected void enableBack() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow returns to the screen that started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Other items keep the default handling.
        return super.onOptionsItemSelected(item);
    }
}
