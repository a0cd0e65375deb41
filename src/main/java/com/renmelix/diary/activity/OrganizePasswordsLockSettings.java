/*
 * Shows the three lock methods, PIN, pattern and fingerprint, and lets the user set them up or
 * manage them. Each row shows state kept in PreferencesManager under "pin", "pattern" and
 * "cfinger"; setStateForPasswords reads these to set the check icons and runs from isBack and
 * whenever one of the ChooseActionPopupDialogs is dismissed. Tapping a PIN or pattern row with
 * nothing stored opens LockChangePasswordActivity to create one, and otherwise shows that method's
 * action dialog, but only while none of the three dialogs is open. Going back may first pass
 * through a CMS interstitial, and takeoverADhiddenForActionID finishes the activity after it
 * closes.
 */
package com.renmelix.diary.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cms.CMSMain;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.customComponents.BlurPopupDialog;
import com.renmelix.diary.customComponents.ChooseActionPopupDialog;
import com.renmelix.diary.helpers.FingerPrintHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.PreferencesManager;

public class OrganizePasswordsLockSettings extends MasterActivity implements View.OnClickListener, BlurPopupDialog.IBlurDialogAction {

    ConstraintLayout pinCL, patternCL, fingerCL;
    ImageView btnBack;
    ImageView checkPin, checkPattern, checkFinger;
    ChooseActionPopupDialog pinDialog, patternDialog, fingerDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organize_passwords_lock);

        pinCL = findViewById(R.id.pinCL);
        patternCL = findViewById(R.id.patternCL);
        fingerCL = findViewById(R.id.fingerCL);

        btnBack = findViewById(R.id.btnBack);
        checkPin = findViewById(R.id.checkboxPin);
        checkPattern = findViewById(R.id.checkboxPattern);
        checkFinger = findViewById(R.id.checkboxFinger);


        TextView txtPin = findViewById(R.id.txtPin);
        TextView txtPattern = findViewById(R.id.txtPattern);
        TextView txtFinger = findViewById(R.id.txtFinger);


        txtPin.setTextColor(getResources().getColor(R.color.calendarColorWhite));
        txtPattern.setTextColor(getResources().getColor(R.color.calendarColorWhite));
        txtFinger.setTextColor(getResources().getColor(R.color.calendarColorWhite));

        txtPin.setTypeface(Constants.getInstance().getFont1Light());
        txtPattern.setTypeface(Constants.getInstance().getFont1Light());
        txtFinger.setTypeface(Constants.getInstance().getFont1Light());


        btnBack.setOnClickListener(this);
        pinCL.setOnClickListener(this);
        patternCL.setOnClickListener(this);
        fingerCL.setOnClickListener(this);


        // The three dialogs share a layout and the 0.4f argument and differ only in the last
        // argument; all report dismissal to this activity so the check icons refresh.
        pinDialog = new ChooseActionPopupDialog(this, R.layout.popup_dialog_choose_action, 0.4f, 0);
        patternDialog = new ChooseActionPopupDialog(this, R.layout.popup_dialog_choose_action, 0.4f, 1);
        fingerDialog = new ChooseActionPopupDialog(this, R.layout.popup_dialog_choose_action, 0.4f, 2);

        pinDialog.setOnBlurDialogDismissedEvent(this);
        patternDialog.setOnBlurDialogDismissedEvent(this);
        fingerDialog.setOnBlurDialogDismissedEvent(this);
    }


    /**
     * Any non-null stored string counts as a set PIN or pattern, whatever its content.
     */
    private void setStateForPasswords() {
        String pin = PreferencesManager.getInstance(this).getStringValue("pin", null);

        if (pin != null) {
            checkPin.setImageDrawable(getResources().getDrawable(R.drawable.check));
        } else {
            checkPin.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
        }


        String pattern = PreferencesManager.getInstance(this).getStringValue("pattern", null);

        if (pattern != null) {
            checkPattern.setImageDrawable(getResources().getDrawable(R.drawable.check));
        } else {
            checkPattern.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
        }


        // Without fingerprint hardware the row is hidden. Otherwise the check shows only when
        // fingerprints are enrolled and "cfinger" is true, which is its default when unset, and
        // the result is written back. For example, unset with fingers enrolled stores true, but
        // unset with none enrolled stores false and stays off afterwards.
        if (!FingerPrintHelper.getInstance(this).isHardwareDetected(this)) {
            fingerCL.setVisibility(View.GONE);
        } else {
            if (FingerPrintHelper.getInstance(this).hasEnrolledFingerprints() && PreferencesManager.getInstance(this).getBooleanValue("cfinger", true)) {
                checkFinger.setImageDrawable(getResources().getDrawable(R.drawable.check));
                PreferencesManager.getInstance(this).setBooleanValue("cfinger", true);
            } else {
                checkFinger.setImageDrawable(getResources().getDrawable(R.drawable.uncheck));
                PreferencesManager.getInstance(this).setBooleanValue("cfinger", false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                UIApplication.isBack = true;
                // If the back interstitial is shown, finishing waits for
                // takeoverADhiddenForActionID with cms_app_back.
                if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
                    UIApplication.isBack = true;
                    finish();
                }
                break;
            case R.id.pinCL:
                String pin = PreferencesManager.getInstance(this).getStringValue("pin", null);
                // With no PIN yet, the editor opens in PIN mode through isPinMode=true; the
                // pattern row opens the same activity with false.
                if (pin == null) {
                    Intent intent = new Intent(this, LockChangePasswordActivity.class);
                    intent.putExtra("isPinMode", true);
                    UIApplication.isBack = true;
                    startActivity(intent);
                } else {
                    // This guard, repeated for every row, keeps at most one of the three dialogs
                    // open at a time.
                    if (!pinDialog.isShowing() && !patternDialog.isShowing() && !fingerDialog.isShowing()) {
                        pinDialog.show();
                    }
                }
                break;
            case R.id.patternCL:
                String pattern = PreferencesManager.getInstance(this).getStringValue("pattern", null);
                if (pattern == null) {
                    Intent intent = new Intent(this, LockChangePasswordActivity.class);
                    intent.putExtra("isPinMode", false);
                    UIApplication.isBack = true;
                    startActivity(intent);
                } else {
                    if (!pinDialog.isShowing() && !patternDialog.isShowing() && !fingerDialog.isShowing()) {
                        patternDialog.show();
                    }
                }
                break;
            case R.id.fingerCL:
                // "cfinger" defaults to true here, the same as in setStateForPasswords. When it is
                // false, fingerprint is turned back on only if isFingerprintAuthAvailable; if not,
                // the system security settings screen is opened, and a device without that screen
                // is ignored. When it is true, the fingerprint dialog is shown.
                boolean fingers = PreferencesManager.getInstance(this).getBooleanValue("cfinger", true);
                if (!fingers) {
                    if (FingerPrintHelper.getInstance(this).isFingerprintAuthAvailable(this)) {
                        PreferencesManager.getInstance(this).setBooleanValue("cfinger", true);
                        checkFinger.setImageDrawable(getResources().getDrawable(R.drawable.check));
                        Toast.makeText(this, getString(R.string.finger) + " " + getString(R.string.enabled), Toast.LENGTH_SHORT).show();

                    } else {
                        try {
                            UIApplication.isBack = true;
                            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            // no security settings screen available, nothing to do
                        }
                    }
                } else {
                    if (!pinDialog.isShowing() && !patternDialog.isShowing() && !fingerDialog.isShowing()) {
                        fingerDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void isBack() {
        super.isBack();

        // Refreshing here lets values saved on other screens, such as a PIN just created in
        // LockChangePasswordActivity, show in the check icons.
        setStateForPasswords();
    }

    @Override
    public void onBackPressed() {
        UIApplication.isBack = true;
        if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
            UIApplication.isBack = true;
            finish();
        }
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
    }


    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);

        if(actionID.equals(getString(R.string.cms_app_back))){
            UIApplication.isBack = true;
            finish();
        }
    }

    @Override
    public void onBlurDialogDismissed(BlurPopupDialog dialog) {
        // Every dialog dismissal rereads preferences, since the dialog's action may have changed a
        // stored value.
        setStateForPasswords();
    }
}
