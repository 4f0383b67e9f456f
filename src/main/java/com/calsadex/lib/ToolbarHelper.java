/*
 * Wires a layout's Toolbar in as an activity's support action bar and keeps references so later
 * calls can change its title. Call initToolbar before any other method, because initTitle,
 * hideTitle and setTitle all use the toolbar and action bar it stores. An optional TextView inside
 * the toolbar can take over showing the title.
 */
package com.calsadex.lib;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class ToolbarHelper {

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    ActionBar actionBar;
    TextView titleView;

    public void initToolbar(View root, ActionBarActivity activity){
        initToolbar(root, -1, activity);
    }

    /**
     * Passing -1 as titleTextviewId skips the custom title view, so titles go to the toolbar
     * itself.
     */
    public void initToolbar(View root, int titleTextviewId, ActionBarActivity activity){
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        actionBar = activity.getSupportActionBar();
        if (titleTextviewId != -1){
            initTitle(titleTextviewId);
        }
    }

    /**
     * Clears the built-in title so it does not show next to the custom view. If the id is not
     * found inside the toolbar, titleView stays null.
     */
    public void initTitle(int titleViewResId){
        actionBar.setTitle("");
        titleView = (TextView)toolbar.findViewById(titleViewResId);
    }

    public void hideTitle(){
        actionBar.setDisplayShowTitleEnabled(false);
        if (titleView != null){
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes to the custom title view when one was found, otherwise falls back to the toolbar's
     * own title.
     */
    public void setTitle(CharSequence title){
        if (titleView != null) {
            titleView.setText(title);
        }else{
            toolbar.setTitle(title);
        }

    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

}
