/*
 * Page for setting a new pattern: it must be drawn twice alike, with at least four dots, and is
 * then stored under "pattern".
 */
package com.renmelix.diary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelix.diary.secretdiary.R;

public class PatternSetNewFragment extends LockPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return patternView();
    }

    @Override
    void onEntry(String entry) {
        enter("pattern", entry, R.string.lock_new_pattern, R.string.lk_confirm_pattern);
    }
}
