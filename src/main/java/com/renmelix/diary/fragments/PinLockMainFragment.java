/*
 * Unlock page with a PIN field whose entry is compared with the value stored under "pin".
 */
package com.renmelix.diary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PinLockMainFragment extends LockPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return pinView(inflater, container);
    }

    @Override
    void onEntry(String entry) {
        check("pin", entry);
    }
}
