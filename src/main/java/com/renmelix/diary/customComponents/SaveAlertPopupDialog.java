/*
 * The same yes/no popup, whose yes saves the diary on the DiaryViewActivity host; dismissal still
 * comes from the base onClick.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;

import com.renmelix.diary.activity.DiaryViewActivity;

/** The delete prompt with another yes action. */
public class SaveAlertPopupDialog extends LostAlertPopupDialog {

    public SaveAlertPopupDialog(Activity activity, int layout, float radius) {
        super(activity, layout, radius);
    }

    @Override
    void onYes() {
        ((DiaryViewActivity) mActivity).saveDiary();
    }
}
