/*
 * A yes/no blur popup: yes runs onYes, which deletes the diary on the host, and either button then
 * closes the popup.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renmelix.diary.activity.DiaryViewActivity;
import com.renmelix.diary.secretdiary.R;

public class LostAlertPopupDialog extends BlurPopupDialog implements View.OnClickListener {

    public LostAlertPopupDialog(Activity activity, int layout, float radius) {
        super(activity, layout, radius);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    /**
     * Hook for the yes action; the host must be a DiaryViewActivity or the cast fails.
     */
    void onYes() {
        ((DiaryViewActivity) mActivity).deleteDiary();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnYes)
            onYes();
        // Runs after onYes as well, so subclasses need not dismiss.
        dismiss();
    }
}
