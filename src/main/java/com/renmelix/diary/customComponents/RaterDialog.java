/*
 * Opens a mail composer addressed to the feedback address, with the app name as subject.
 */
package com.renmelix.diary.customComponents;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.secretdiary.R;

/** Rating helper of the settings screen; only the feedback mail is used. */
public class RaterDialog {
    private Activity mActivity;
    private String mFeedbackMail;

    public RaterDialog(Activity activity, SharedPreferences pref, float minRating, int launches, int days,
                       String feedbackMail, boolean showFeedback) {
        mActivity = activity;
        mFeedbackMail = feedbackMail;
    }

    public void handleFeedback() {
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mFeedbackMail));
        intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));
        // Set before leaving for another app, as the other screens here do before starting or
        // finishing activities.
        UIApplication.isBack = true;
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles mailto, the user is told there is no mail app instead of the app
            // crashing.
            Toast.makeText(mActivity, R.string.st_no_mail, Toast.LENGTH_SHORT).show();
        }
    }
}
