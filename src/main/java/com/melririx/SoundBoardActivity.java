/*
 * Main screen that hosts the sound board fragment and adds an options menu with two actions. The
 * feedback action asks for confirmation in a dialog and, only on the positive button, builds an
 * email intent from string resources and starts it. The about action opens AboutActivity, and
 * items this activity doesn't handle fall through to the base class.
 */
package com.melririx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melririx.fragment.SoundBoardFragment;
import com.calsadex.lib.CommonIntent;

public class SoundBoardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_board);
        updateActionbarView(R.string.app_name);
        // Adds the fragment only on first creation, because after a configuration change the
        // fragment manager restores the existing one and adding again would put a second board in
        // the container.
        if (savedInstanceState == null) {
            final SoundBoardFragment frag = SoundBoardFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_root, frag).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sound_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_email:
                // The dialog only collects a yes or no; nothing is sent unless the positive button
                // is pressed, since only onPositive calls sendEmail.
                new MaterialDialog.Builder(this)
                        .title(R.string.send_feedback)
                        .content(R.string.send_feedback_message)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                sendEmail();
                            }
                        })
                        .show();
                return true;

            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
        }

        // Any item not matched above goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void sendEmail() {
        // Recipient, subject and body all come from string resources, so changing the feedback
        // address needs no code change.
        Intent emailIntent = new CommonIntent.EmailIntent.Builder()
                .setRecipient(getString(R.string.email_address))
                .setSubject(getString(R.string.email_subject))
                .setBody(getString(R.string.email_body))
                .build();
        try {
            startActivity(emailIntent);
        } catch (Exception ex) {
            Toast.makeText(this, R.string.no_mail_app, Toast.LENGTH_LONG).show();
        }
    }
}
