/*
 * Page for setting a new PIN: it must be entered twice alike, with at least four characters, and
 * is then stored under "pin".
 */
package com.renmelix.diary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmelix.diary.secretdiary.R;

public class PinSetNewFragment extends LockPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return pinView(inflater, container);
    }

    @Override
    void onEntry(String entry) {
        enter("pin", entry, R.string.lock_new_password, R.string.lk_confirm_pin);
    }
}
