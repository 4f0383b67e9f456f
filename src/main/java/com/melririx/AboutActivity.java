/*
 * Shows the about screen by hosting a ConsoleAboutFragment in the shared fragment container, with
 * a back button enabled.
 */
package com.melririx;

import android.os.Bundle;

import com.melririx.fragment.ConsoleAboutFragment;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_board);
        updateActionbarView(R.string.app_name);
        // Only on first creation; on recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            final ConsoleAboutFragment frag = new ConsoleAboutFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_root, frag).commit();
        }
        enableBack();
    }

}
