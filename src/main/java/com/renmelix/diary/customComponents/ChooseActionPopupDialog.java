/*
 * Popup listing the actions for one lock mode; which buttons show depends on the mode, and each
 * tap acts and then closes the popup.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.LockChangePasswordActivity;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

/**
 * Actions for a stored lock. Mode 0 PIN, 1 pattern: change or remove; 2 fingerprint: turn off.
 */
public class ChooseActionPopupDialog extends BlurPopupDialog implements View.OnClickListener {
    /**
     * Must be 0, 1 or 2, since it indexes the three titles in onCreate.
     */
    private final int mode;

    public ChooseActionPopupDialog(Activity activity, int layout, float radius, int mode) {
        super(activity, layout, radius);
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] titles = {R.string.lk_pin, R.string.lk_pattern, R.string.finger};
        ((TextView) findViewById(R.id.actionTitle)).setText(titles[mode]);
        int[] buttons = {R.id.btnChange, R.id.btnRemove, R.id.btnTurnOff};
        for (int i = 0; i < buttons.length; i++) {
            findViewById(buttons[i]).setOnClickListener(this);
            // A button shows when being the turn-off one matches being in fingerprint mode: mode 2
            // shows only btnTurnOff, modes 0 and 1 show btnChange and btnRemove.
            findViewById(buttons[i]).setVisibility((i == 2) == (mode == 2) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Mode 2 also maps to "pattern", but its remove button is hidden, so the key serves only
        // PIN and pattern.
        String key = mode == 0 ? "pin" : "pattern";
        switch (v.getId()) {
            case R.id.btnChange:
                // Set before starting so a MasterActivity screen resuming next skips the lock.
                UIApplication.isBack = true;
                mActivity.startActivity(new Intent(mActivity, LockChangePasswordActivity.class).putExtra("isPinMode", mode == 0));
                break;
            case R.id.btnRemove:
                PreferencesManager.getInstance(mActivity).setStringValue(key, null);
                break;
            case R.id.btnTurnOff:
                PreferencesManager.getInstance(mActivity).setBooleanValue("cfinger", false);
                break;
        }
        // Every button, change included, closes the popup after acting.
        dismiss();
    }
}
