/*
 * Fingerprint unlock page: it shows a centred message and, while resumed, listens for a finger,
 * unlocking on a match and showing the wrong-entry error on a finger that does not match.
 */
package com.renmelix.diary.fragments;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelix.diary.helpers.FingerPrintHelper;
import com.renmelix.diary.secretdiary.R;

public class TabFingerprintFragment extends LockPageFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.fingerprint_message);
        text.setTextColor(getResources().getColor(R.color.calendarColorWhite));
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts on every resume; startListening cancels any earlier session first.
        FingerPrintHelper.getInstance(getActivity()).startListening(new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                unlock();
            }

            @Override
            public void onAuthenticationFailed() {
                wrong();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause ends the scan while the page is not in front.
        FingerPrintHelper.getInstance(getActivity()).stopListening();
    }
}
