/*
 * Robolectric checks of the main screen: the toolbar title and one coloured header per
 * manufacturer; the feedback dialog, which either sends nothing, starts an email intent or shows a
 * toast; and the about screen with its back arrow. The helpers drive toolbar menu items and dialog
 * buttons, and they idle the main looper so that posted work runs before the asserts.
 */
package com.melririx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melririx.model.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoundBoardActivityTest {

    @Test
    @Config(qualifiers = "h2000dp")
    public void opensWithTitleAndOneColouredHeaderPerManufacturer() {
        SoundBoardActivity activity = Robolectric.setupActivity(SoundBoardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list_view);
        String[] manufacturers = activity.getResources().getStringArray(R.array.manufacterers);
        // Groups start collapsed, so the headers are the only rows.
        assertEquals(manufacturers.length, list.getChildCount());
        for (int i = 0; i < manufacturers.length; i++) {
            TextView header = (TextView) list.getChildAt(i);
            assertEquals(manufacturers[i], header.getText().toString());
            // The test expects the colours to repeat every four headers, so header 5 takes entry 1
            // of each array.
            assertEquals(activity.getResources().getColor(Globals.BACKGROUND_COLORS[i % 4]),
                    ((ColorDrawable) header.getBackground()).getColor());
            assertEquals(activity.getResources().getColor(Globals.SHADOW_COLORS[i % 4]),
                    header.getShadowColor());
        }
    }

    private static void chooseMenuItem(BaseActivity activity, int id) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Runs the item as if it were chosen from the toolbar's menu.
        toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerFeedback(SoundBoardActivity activity, DialogAction answer) {
        // Opens the feedback dialog, checks its message, then presses the given button.
        chooseMenuItem(activity, R.id.action_email);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.send_feedback_message), dialog.getContentView().getText().toString());
        dialog.getActionButton(answer).performClick();
    }

    @Test
    public void feedbackAsksBeforeEmailingAndToastsWithoutMailApp() {
        SoundBoardActivity activity = Robolectric.setupActivity(SoundBoardActivity.class);

        answerFeedback(activity, DialogAction.NEGATIVE);
        // getNextStartedActivity removes the intent it returns, so each check sees only the starts
        // made since the last one.
        assertNull(shadowOf(activity).getNextStartedActivity());

        answerFeedback(activity, DialogAction.POSITIVE);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email_address), email.getDataString());
        assertEquals(activity.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.email_body), email.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, a start that no installed activity resolves fails, and the
        // test expects the no_mail_app toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        answerFeedback(activity, DialogAction.POSITIVE);
        assertEquals(activity.getString(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutListsTheLibrariesAndItsBackArrowReturns() {
        SoundBoardActivity activity = Robolectric.setupActivity(SoundBoardActivity.class);
        chooseMenuItem(activity, R.id.action_about);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is replayed to build the about screen through its whole setup.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's bare ListView is the first child of fragment_root.
        ListView list = (ListView) ((ViewGroup) about.findViewById(R.id.fragment_root)).getChildAt(0);
        String[] libs = about.getResources().getStringArray(R.array.libs_used);
        assertEquals(libs.length, list.getChildCount());
        for (int i = 0; i < libs.length; i++) {
            assertEquals(libs[i], ((TextView) list.getChildAt(i)).getText().toString());
        }

        ViewGroup toolbar = (ViewGroup) about.findViewById(R.id.toolbar);
        // The toolbar's ImageButton is taken to be the up arrow, and clicking it should reach
        // BaseActivity's home handling.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }
}
