/*
 * Supplies the about screen's list of used libraries from the libs_used string array.
 */
package com.melririx.fragment;

import com.melririx.R;
import com.calsadex.lib.fragments.AboutFragment;

public class ConsoleAboutFragment extends AboutFragment {

    @Override
    protected String[] getLibsUsed() {
        return getActivity().getResources().getStringArray(R.array.libs_used);
    }
}
