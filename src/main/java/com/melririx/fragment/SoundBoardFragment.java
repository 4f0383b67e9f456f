/*
 * Builds an expandable list of console sounds grouped by manufacturer, and lets the user play each
 * sound, save it to storage, or make it the notification tone. onCreate fills mConsoles by pairing
 * each manufacturer's console-name string array with its sound-id array, keyed by the
 * manufacturer's display name. The adapter then reads groups by position through mManufacturers,
 * so the names in that array must match the keys put by createData. Tapping a child row plays its
 * raw sound; the download button copies the raw resource to a folder on external storage; the set
 * button reuses or rewrites that file, registers it in the media database and makes it the default
 * notification sound.
 */
package com.melririx.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melririx.R;
import com.melririx.model.ConsoleSound;
import com.melririx.model.Globals;
import com.melririx.ui.AnimatedExpandableListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SoundBoardFragment extends Fragment {

    /**
     * Assigned in onViewCreated; group clicks use its animated expand and collapse instead of the
     * plain toggle.
     */
    private AnimatedExpandableListView mListView;
    //Map of manufacturer name to its list of console sounds
    private HashMap<String, ArrayList<ConsoleSound>> mConsoles;
    /**
     * Manufacturer names in group order; group i looks up mConsoles by mManufacturers[i], so every
     * entry must be one of the keys put by createData or the lookup gives null.
     */
    private String[] mManufacturers;

    public static SoundBoardFragment newInstance() {
        final SoundBoardFragment frag = new SoundBoardFragment();
        // The arguments bundle stays empty; nothing in this fragment reads from it.
        Bundle args = new Bundle();

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is built here, before onCreateView runs, so the adapter set in onViewCreated always
        // finds the map filled.
        mConsoles = new HashMap<>();
        mManufacturers = getActivity().getResources().getStringArray(R.array.manufacterers);
        createData();
    }

    /**
     * Creates all the lists of consoles that we need
     */
    private void createData() {
        // Each key is the same string passed as the manufacturer, so the map key and every
        // ConsoleSound's manufacturer field match.
        mConsoles.put(getString(R.string.atari), getSounds(getString(R.string.atari), R.array.consoles_atari, Globals.ATARI_SOUNDS));
        mConsoles.put(getString(R.string.microsoft), getSounds(getString(R.string.microsoft), R.array.consoles_microsoft, Globals.MICROSOFT_SOUNDS));
        mConsoles.put(getString(R.string.nintendo), getSounds(getString(R.string.nintendo), R.array.consoles_nintendo, Globals.NINTENDO_SOUNDS));
        mConsoles.put(getString(R.string.philips), getSounds(getString(R.string.philips), R.array.consoles_philips, Globals.PHILIPS_SOUNDS));
        mConsoles.put(getString(R.string.sega), getSounds(getString(R.string.sega), R.array.consoles_sega, Globals.SEGA_SOUNDS));
        mConsoles.put(getString(R.string.snk), getSounds(getString(R.string.snk), R.array.consoles_snk, Globals.SNK_SOUNDS));
        mConsoles.put(getString(R.string.sony), getSounds(getString(R.string.sony), R.array.consoles_sony, Globals.SONY_SOUNDS));
    }

    /**
     * Creates a list of ConsoleSounds with the input manufacturer,
     *
     * @param manufacturer        the console manufacturer
     * @param stringArrayId       the resource id for the string array of the console names
     * @param intArraySoundsId    the sound resource ids, one per console name
     * @return    the list of ConsoleSounds created
     */
    private ArrayList<ConsoleSound> getSounds(String manufacturer, int stringArrayId, int[] intArraySoundsId) {
        ArrayList<ConsoleSound> sounds = new ArrayList<>();
        String[] consoles = getActivity().getResources().getStringArray(stringArrayId);
        // Walks the name array by index; the id array must be at least as long, or
        // intArraySoundsId[i] throws. Example: names {n0, n1} with ids {a, b} give sounds (n0, a)
        // and (n1, b), in that order.
        for (int i = 0; i < consoles.length; i++) {
            ConsoleSound sound = new ConsoleSound(consoles[i], manufacturer, intArraySoundsId[i]);
            sounds.add(sound);
        }
        return sounds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sound_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = (AnimatedExpandableListView) view.findViewById(R.id.list_view);
        // The adapter holds the fragment only weakly; the play handler reaches the activity
        // through this reference when a sound is tapped.
        mListView.setAdapter(new SoundBoardListAdapter(getActivity(), new WeakReference<SoundBoardFragment>(this)));
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mListView.isGroupExpanded(groupPosition)) {
                    mListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mListView.expandGroupWithAnimation(groupPosition);
                }
                // Returning true consumes the click, so the list's own non-animated toggle doesn't
                // run as well as the animated one chosen above.
                return true;
            }
        });
    }

    /**
     * Adapter over mConsoles: groups are manufacturers in mManufacturers order, and children are
     * their ConsoleSound entries. Child rows are supplied through the getRealChildView and
     * getRealChildrenCount overrides rather than getChildView.
     */
    private class SoundBoardListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater mInflater;
        private WeakReference<SoundBoardFragment> mFrag;

        public SoundBoardListAdapter(Context context, WeakReference<SoundBoardFragment> reference) {
            this.mInflater = LayoutInflater.from(context);
            this.mFrag = reference;
        }

        @Override
        public ConsoleSound getChild(int groupPosition, int childPosition) {
            // Finds the group's list by manufacturer name, then indexes into it; for example group
            // 2, child 0 is the first sound of the manufacturer named by mManufacturers[2].
            return mConsoles.get(mManufacturers[groupPosition]).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Positions serve as ids; they count as stable because mConsoles isn't changed after
            // createData.
            return childPosition;
        }

        @Override
        public ArrayList<ConsoleSound> getGroup(int groupPosition) {
            return mConsoles.get(mManufacturers[groupPosition]);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            // One group per distinct key put by createData; this must equal the length of
            // mManufacturers, or some group positions would index past it or miss a manufacturer.
            return mConsoles.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            //Grab the console to populate this listview with
            //The holder pattern for listviews
            ArrayList<ConsoleSound> item = getGroup(groupPosition);
            GroupHolder holder;
            // A recycled row already carries its GroupHolder as a tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = mInflater.inflate(R.layout.item_console_group, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.manufacturer);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.title.setText(mManufacturers[groupPosition]);
            // Colors cycle through the shadow and background arrays by position modulo length; for
            // example with four colors, group 5 uses index 1. The same index sets the child title
            // and divider colors, so a group and its children match.
            holder.title.setShadowLayer(5, -10, 10, getActivity().getResources().getColor(Globals.SHADOW_COLORS[groupPosition % Globals.SHADOW_COLORS.length]));
            holder.title.setBackgroundColor(getActivity().getResources().getColor(Globals.BACKGROUND_COLORS[groupPosition % Globals.BACKGROUND_COLORS.length]));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class GroupHolder {
            TextView title;
        }

        /**
         * Cached views of one child row: console name, save button, set-as-tone button and the
         * divider under the row.
         */
        private class ChildHolder {
            TextView title;
            ImageView download;
            ImageView set;
            View footer;
        }

        @Override
        public int getRealChildType(int groupPosition, int childPosition) {
            return super.getRealChildType(groupPosition, childPosition);
        }

        @Override
        public int getRealChildTypeCount() {
            return super.getRealChildTypeCount();
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
            // Final so the listeners created below can capture it; each bind installs new
            // listeners, so a recycled row always acts on the sound it now shows.
            final ConsoleSound item = getChild(groupPosition, childPosition);
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = mInflater.inflate(R.layout.item_console_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.console);
                holder.download = (ImageView) convertView.findViewById(R.id.button_download);
                holder.set = (ImageView) convertView.findViewById(R.id.button_set);
                holder.footer = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            holder.title.setShadowLayer(3, -3, 3, Color.WHITE);
            holder.title.setText(item.getName());
            holder.title.setTextColor(getActivity().getResources().getColor(Globals.BACKGROUND_COLORS[groupPosition % Globals.BACKGROUND_COLORS.length]));
            holder.footer.setBackgroundColor(getActivity().getResources().getColor(Globals.SHADOW_COLORS[groupPosition % Globals.SHADOW_COLORS.length]));
            // Hides the divider under a group's last child; the else branch is needed because a
            // recycled row may have been hidden when it was last bound.
            if (isLastChild) {
                holder.footer.setVisibility(View.GONE);
            } else {
                holder.footer.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new player is created on every tap, so quick repeated taps play
                    // overlapping copies; each one releases itself when it finishes.
                    MediaPlayer mp = MediaPlayer.create(mFrag.get().getActivity(), item.getSoundId());
                    // Frees the player once its sound has played, so taps don't pile up players.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                }
            });

            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // saveAs returns the written path or null, and only a non-null path counts as
                    // success.
                    String saveState = saveAs(item.getName(), item.getSoundId());
                    if (saveState != null) {
                        // The message shows the folder and console name, without the .mp3
                        // extension that saveAs adds.
                        String message = getString(R.string.download) + " " + getString(R.string.successful) + ". " + getString(R.string.saved_to) + " "
                                + getString(R.string.app_name_no_space) + "/" + item.getName();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.download) + " " + getString(R.string.failed), Toast.LENGTH_LONG).show();
                    }
                }
            });

            holder.set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean ringToneSet = setRingtone(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name_no_space) + "/"
                            + item.getName(), item.getName(), item.getSoundId());
                    // The toast and sample playback follow only a successful set; when setting
                    // fails nothing is shown.
                    if (ringToneSet) {
                        Toast.makeText(getActivity(), getString(R.string.ringtone_set), Toast.LENGTH_LONG).show();
                        tryPlayingTheNotificationTone();
                    }
                }
            });
            return convertView;
        }

        /**
         * Saves the given raw sound resource to disk as an MP3 file with the given name
         *
         * @param name         the name of the file
         * @param soundResource the raw resource of the sound
         * @return the path it was saved to, null if it failed
         */
        private String saveAs(String name, int soundResource) {
            // Stays null until reading and writing both finish, so every early return reports
            // failure to the caller.
            String file = null;
            String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name_no_space);
            File dir = new File(path);
            boolean dirExists = true;
            // mkdir creates only the last folder level; its result decides whether anything is
            // written at all.
            if (!dir.exists()) {
                //Make the dir
                dirExists = dir.mkdir();
            }

            if (dirExists) {
                path += "/";
                // The whole raw resource is read into one buffer, then written out in a single
                // call.
                InputStream fIn = getActivity().getResources().openRawResource(soundResource);
                int size;
                byte[] buffer;
                try {
                    size = fIn.available();
                    buffer = new byte[size];
                    fIn.read(buffer);
                    fIn.close();
                } catch (IOException e) {
                    return file;
                }
                // An existing file with this name is overwritten, since FileOutputStream truncates
                // it on opening.
                name += ".mp3";
                FileOutputStream save = null;
                try {
                    save = new FileOutputStream(path + name);
                    save.write(buffer);
                    save.flush();
                    save.close();
                } catch (FileNotFoundException e) {
                    return file;
                } catch (IOException e) {
                    // Closes and removes the partly written file.
                    try {
                        save.close();
                    } catch (IOException ignored) {
                    }
                    new File(path + name).delete();
                    return file;
                }
                // Reached only after a complete write; for example name X gives the storage root,
                // the app folder, then X.mp3.
                file = path + name;
            }
            return file;
        }

        /**
         * Saves the given raw resource as the notification ringtone. If the file is not
         * on disk yet, first saves the raw resource as an MP3 file, then adds all the
         * correct info into the media database before setting it as the default
         * notification sound
         *
         * @param filePath     the filepath of the file, used to check if the file already exists
         * @param name         the preferred title of the ringtone
         * @param soundResource the raw resource id of the file to save, if the supplied filepath doesnt exist
         * @return true if it was set successfully as a ringtone, false otherwise
         */
        private boolean setRingtone(String filePath, String name, int soundResource) {
            boolean ringToneSet = false;
            File file = new File(filePath);
            // The path of the file to register; saveAs gives it when the file isn't there yet.
            String path = filePath;
            // A missing file is written again and file then points at the returned path; a failed
            // save leaves path null, so nothing is registered.
            if (!file.exists()) {
                //We need to re-save this file again! Grr!
                path = saveAs(name, soundResource);
                if (path != null) {
                    file = new File(path);
                }
            }
            if (path != null) {
                ContentValues values = new ContentValues();
                // DATA holds the absolute path so the media row points at the file on disk; SIZE
                // is read from that same file.
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, name);

                values.put(MediaStore.MediaColumns.SIZE, file.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.AudioColumns.ARTIST, getActivity().getString(R.string.app_name));
                // Marks the entry usable as ringtone, notification and alarm, and keeps it out of
                // music listings.
                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
                values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

                //Add the ringy to the media database
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                // Any earlier row for the same path is removed first, so setting the same sound
                // again doesn't leave duplicate media entries.
                getActivity().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                // insert returns the content Uri of the new row, which is then made the default
                // notification sound.
                Uri newUri = getActivity().getContentResolver().insert(uri, values);
                //Set the ringtone
                RingtoneManager.setActualDefaultRingtoneUri(
                        getActivity(),
                        RingtoneManager.TYPE_NOTIFICATION,
                        newUri);
                ringToneSet = true;
            }
            return ringToneSet;
        }

        /**
         * Plays the current default notification sound so the user hears the new choice; any
         * failure is only logged, since the tone is already set by then.
         */
        private void tryPlayingTheNotificationTone() {
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Number of sounds in the group, read through the same manufacturer-name lookup as
            // getGroup.
            return mConsoles.get(mManufacturers[groupPosition]).size();
        }
    }
}
