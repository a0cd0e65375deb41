/*
 * Unlock page that draws the pattern grid and compares each drawn pattern with the one stored
 * under "pattern".
 */
package com.renmelix.diary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PatternLockMainFragment extends LockPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return patternView();
    }

    @Override
    void onEntry(String entry) {
        check("pattern", entry);
    }
}
