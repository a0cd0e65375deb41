/*
 * Base of the lock pages: a subclass builds its view with pinView or patternView, both of which
 * pass each finished entry to onEntry, and its onEntry routes it to check for unlocking or to
 * enter for setting a new code. enter keeps the first entry in firstEntry until a second one
 * confirms or rejects it. Both paths cast the host to LockTabActivity for messages and errors.
 */
package com.renmelix.diary.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.ChangeRecoveryQuestionActivity;
import com.renmelix.diary.activity.LockChangePasswordActivity;
import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.activity.MainActivity;
import com.renmelix.diary.customComponents.PatternView;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/**
 * What the lock pages share: PIN and pattern input, unlocking, and taking a new lock twice.
 */
public class LockPageFragment extends Fragment {
    /**
     * First accepted entry while a new code is being set; null means the next entry counts as the
     * first.
     */
    private String firstEntry;

    /**
     * Overridden by each page; the base ignores entries.
     */
    void onEntry(String entry) {
    }

    View pinView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_lock_pin, container, false);
        final EditText pin = view.findViewById(R.id.pinInput);
        view.findViewById(R.id.pinOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entry = pin.getText().toString();
                // Cleared before onEntry so the field is empty for the next try, even when the
                // entry finishes the activity.
                pin.setText("");
                onEntry(entry);
            }
        });
        return view;
    }

    View patternView() {
        final PatternView view = new PatternView(getActivity(), null);
        view.setOnPatternListener(new PatternView.OnPatternListener() {
            @Override
            public void onPattern(String pattern) {
                view.clear();
                onEntry(pattern);
            }
        });
        return view;
    }

    void toast(int text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    void check(String key, String entry) {
        // A missing stored value gives null, which no entry equals, so it counts as wrong.
        if (entry.equals(PreferencesManager.getInstance(getActivity()).getStringValue(key, null))) {
            unlock();
        } else {
            wrong();
        }
    }

    void wrong() {
        toast(R.string.lk_wrong);
        ((LockTabActivity) getActivity()).setError();
    }

    void unlock() {
        Activity activity = getActivity();
        UIApplication.isBack = true;
        // A relock lies over the screen that was left; the app's start goes on to the calendar.
        if (!activity.getIntent().getBooleanExtra("relock", false)) {
            UIApplication.shouldLock = true;
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }

    void enter(String key, String entry, int prompt, int confirm) {
        Activity activity = getActivity();
        // A short entry leaves firstEntry as it was, so a short confirm attempt still keeps the
        // first entry waiting.
        if (entry.length() < 4) {
            toast(R.string.lk_too_short);
        } else if (firstEntry == null) {
            firstEntry = entry;
        } else if (!firstEntry.equals(entry)) {
            // A mismatch starts over: "1234" then "1243" clears firstEntry and the prompt is shown
            // again.
            firstEntry = null;
            toast(R.string.lk_mismatch);
        } else {
            PreferencesManager preferences = PreferencesManager.getInstance(activity);
            preferences.setStringValue(key, entry);
            UIApplication.isBack = true;
            // A change of code from LockChangePasswordActivity only stores it and finishes back to
            // that screen's caller.
            if (!(activity instanceof LockChangePasswordActivity)) {
                // First run or reset: the recovery question once, then the calendar, in a new task
                // that drops the unlock screen a reset was started from.
                Class<?> next = preferences.getStringValue("recovery_answer", null) == null ? ChangeRecoveryQuestionActivity.class : MainActivity.class;
                activity.startActivity(new Intent(activity, next).putExtra("firstRun", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            activity.finish();
            // Returns so the message below is not set on a finishing activity.
            return;
        }
        ((LockTabActivity) activity).setMessage(getString(firstEntry == null ? prompt : confirm));
    }
}
