/*
 * Robolectric checks of the sound list. Headers expand and collapse with a visible animation,
 * tapping a console plays its sound to the end, download copies the raw sound to external storage
 * or toasts a failure, and set registers that file as the notification tone. Helpers turn group
 * and child positions into on-screen views, and idle moves the clock in 10 ms steps so that
 * animations advance. The tall h2000dp screen keeps every row on screen.
 */
package com.melririx.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melririx.R;
import com.melririx.SoundBoardActivity;
import com.melririx.model.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SoundBoardFragmentTest {

    /**
     * Group indices, in the order in which the list shows the manufacturers.
     */
    private static final int ATARI = 0;
    private static final int MICROSOFT = 1;
    private static final int NINTENDO = 2;

    private SoundBoardActivity mActivity;
    private ExpandableListView mList;

    @Before
    public void setUp() {
        mActivity = Robolectric.setupActivity(SoundBoardActivity.class);
        mList = (ExpandableListView) mActivity.findViewById(R.id.list_view);
        // idle(0) still runs one 10 ms step, which lets the first layout finish.
        idle(0);
    }

    // In steps, so that a paused choreographer draws a frame at each.
    private void idle(int millis) {
        // Runs millis / 10 + 1 steps, so idle(400) moves the clock 410 ms.
        for (int i = 0; i <= millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private View flatView(long packedPosition) {
        // The flat position minus the first visible one is the index among on-screen children; a
        // row off screen gives null.
        return mList.getChildAt(mList.getFlatListPosition(packedPosition) - mList.getFirstVisiblePosition());
    }

    private void tapHeader(int group) {
        long packed = ExpandableListView.getPackedPositionForGroup(group);
        // Passes the flat position and the group as the id, as a real tap would, so the list's
        // group-click handling runs.
        mList.performItemClick(flatView(packed), mList.getFlatListPosition(packed), group);
    }

    private View row(int group, int child) {
        return flatView(ExpandableListView.getPackedPositionForChild(group, child));
    }

    private File savedFile(String console) {
        // The path is external storage, then the app_name_no_space folder, then the console name
        // with .mp3; the test expects the app to save there.
        return new File(Environment.getExternalStorageDirectory() + "/"
                + mActivity.getString(R.string.app_name_no_space) + "/" + console + ".mp3");
    }

    @Test
    public void tappingAHeaderExpandsAndCollapsesItWithAnAnimation() {
        // Frames then run only as the clock moves, so the animation can be seen half way.
        ShadowChoreographer.setPaused(true);
        tapHeader(NINTENDO);
        idle(100);
        // 100 ms into the 300 ms grow, the first row should still be short.
        int growing = row(NINTENDO, 0).getHeight();
        idle(400);
        assertTrue(mList.isGroupExpanded(NINTENDO));
        assertTrue(growing < row(NINTENDO, 0).getHeight());
        String[] consoles = mActivity.getResources().getStringArray(R.array.consoles_nintendo);
        int colour = mActivity.getResources().getColor(Globals.BACKGROUND_COLORS[NINTENDO]);
        for (int i = 0; i < consoles.length; i++) {
            TextView title = (TextView) row(NINTENDO, i).findViewById(R.id.console);
            assertEquals(consoles[i], title.getText().toString());
            assertEquals(colour, title.getCurrentTextColor());
            // Every row but the last shows its divider.
            assertEquals(i < consoles.length - 1 ? View.VISIBLE : View.GONE,
                    row(NINTENDO, i).findViewById(R.id.divider).getVisibility());
        }

        tapHeader(NINTENDO);
        idle(100);
        // The collapse waits for the shrink to end, so 100 ms in, the group is still expanded.
        assertTrue(mList.isGroupExpanded(NINTENDO));
        idle(400);
        assertFalse(mList.isGroupExpanded(NINTENDO));

        tapHeader(ATARI);
        idle(400);
        assertTrue(mList.isGroupExpanded(ATARI));
        // Atari has one console, so its only row is also the last and hides its divider.
        assertEquals(1, mList.getExpandableListAdapter().getChildrenCount(ATARI));
        assertEquals(View.GONE, row(ATARI, 0).findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void tappingAConsolePlaysItsSound() {
        // Every source reports a 400 ms duration with no preparation delay, so the sound ends
        // within idle(500).
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(400, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player created, to prove that one tap makes exactly one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        tapHeader(MICROSOFT);
        idle(400);

        row(MICROSOFT, 2).performClick();

        assertEquals(1, players.size());
        assertEquals(Globals.MICROSOFT_SOUNDS[2], players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        idle(500);
        // END is the state after release, so the player is expected to be released once playback
        // completes.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void downloadSavesTheSoundOrToastsTheFailure() throws Exception {
        tapHeader(ATARI);
        idle(400);
        File saved = savedFile("Atari Jaguar");
        // A file where the folder should be keeps the folder from being made.
        assertTrue(saved.getParentFile().createNewFile());
        row(ATARI, 0).findViewById(R.id.button_download).performClick();
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed save must leave no file behind.
        assertFalse(saved.exists());

        // Removing the blocking file lets the second attempt make the folder.
        assertTrue(saved.getParentFile().delete());
        row(ATARI, 0).findViewById(R.id.button_download).performClick();

        assertEquals("Download successful. Saved to ConsoleSoundBoard/Atari Jaguar",
                ShadowToast.getTextOfLatestToast());
        InputStream raw = mActivity.getResources().openRawResource(Globals.ATARI_SOUNDS[0]);
        // available is taken as the whole length of the resource, and the read is checked to fill
        // it.
        byte[] expected = new byte[raw.available()];
        assertEquals(expected.length, raw.read(expected));
        assertArrayEquals(expected, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void setMakesTheSoundTheNotificationTone() {
        // The shadow records the delete and insert statements that the app sends.
        ShadowContentResolver resolver = shadowOf(mActivity.getContentResolver());
        tapHeader(ATARI);
        idle(400);

        row(ATARI, 0).findViewById(R.id.button_set).performClick();

        String path = savedFile("Atari Jaguar").getAbsolutePath();
        assertTrue(new File(path).exists());
        // The first delete is expected to target the saved file's path.
        assertEquals(path, resolver.getDeleteStatements().get(0).getSelectionArgs()[0]);
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        ContentValues values = insert.getContentValues();
        assertEquals(path, values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("Atari Jaguar", values.getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_NOTIFICATION));
        assertFalse(values.getAsBoolean(MediaStore.Audio.AudioColumns.IS_MUSIC));
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(mActivity, RingtoneManager.TYPE_NOTIFICATION);
        // The default notification tone must point at the inserted row, that is, the insert URI
        // with the tone's id appended.
        assertEquals(ContentUris.withAppendedId(insert.getUri(), ContentUris.parseId(tone)), tone);
        assertEquals("Notification sound set", ShadowToast.getTextOfLatestToast());
    }
}
