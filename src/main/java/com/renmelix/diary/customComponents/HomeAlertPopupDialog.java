package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.activity.ShareActivity;
import com.renmelix.diary.secretdiary.R;

/**
 * Asks, when leaving the share screen for home with unsaved edits, whether to save them.
 * Result 10 tells the diary page to go home without saving.
 */
public class HomeAlertPopupDialog extends BlurPopupDialog implements View.OnClickListener {

    public HomeAlertPopupDialog(Activity activity, int layout, float radius) {
        super(activity, layout, radius);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnDontSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSave) {
            ((ShareActivity) mActivity).saveAndCloseAlert();
        } else {
            mActivity.setResult(10);
            UIApplication.isBack = true;
            dismiss();
            mActivity.finish();
        }
    }
}
