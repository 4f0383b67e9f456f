/*
 * Shows a plain list of library names: onCreateView builds a ListView in code and fills it from
 * the array that the subclass's getLibsUsed returns.
 */
package com.calsadex.lib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the libraries that the app uses, one a row. Subclasses give the names.
 */
public abstract class AboutFragment extends Fragment {

    protected abstract String[] getLibsUsed();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        // getLibsUsed is called each time the view is made, and each string becomes one
        // simple_list_item_1 row, in array order.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getLibsUsed()));
        return list;
    }
}
