/*
 * Settings screen that sends each tapped icon to its action: the password and recovery screens,
 * sharing the store link, rating, feedback through RaterDialog, a publisher search, the privacy
 * policy and consent withdrawal. A single onClick serves every button. Most external actions pass
 * through one shared 1.5-second debounce stored in mLastClickTime. Leaving and sharing first offer
 * CMSMain an interstitial for an action id. When that call returns true, the follow-up (finish or
 * share chooser) is done later in takeoverADhiddenForActionID, matched on the same id string. The
 * withdraw-consent button is shown or hidden in optionsReady.
 */
package com.renmelix.diary.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.cms.CMSMain;
import com.renmelix.diary.MasterActivity;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.customComponents.RaterDialog;
import com.renmelix.diary.helpers.LoadingManagerNEW;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;
import com.renmelix.diary.utils.PreferencesManager;

public class SettingsActivity extends MasterActivity
        implements View.OnClickListener {

    //region Private Variables
    private RaterDialog mRaterDialog;
    /**
     * Held as a field, unlike the other buttons, because optionsReady changes its visibility after
     * onCreate has returned.
     */
    private ImageView btnWithdrawConsent;
    /**
     * Elapsed-realtime milliseconds of the last accepted debounced click. Because it starts at 0,
     * the first click is accepted unless the device booted less than 1.5 s earlier.
     */
    private long mLastClickTime;
    //endregion

    //region Activity Override Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ImageView btnBack = findViewById(R.id.btnBack);
        ImageView btnSetPassword = findViewById(R.id.setPassword);
        ImageView btnChangeRecovery = findViewById(R.id.changeRecovery);
        ImageView btnShare = findViewById(R.id.share);
        ImageView btnRate = findViewById(R.id.rate);
        ImageView btnFeedback = findViewById(R.id.feedback);
        ImageView btnMoreApps = findViewById(R.id.moreApps);
        ImageView btnPrivacy = findViewById(R.id.privacy);
        btnWithdrawConsent = findViewById(R.id.withdrawConsent);


        btnBack.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        btnChangeRecovery.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnRate.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
        btnMoreApps.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        btnWithdrawConsent.setOnClickListener(this);

        // The dialog gets the shared preferences from PreferencesManager and the feedback mail
        // address string. Only the feedback case uses it, through handleFeedback.
        mRaterDialog = new RaterDialog(this,
                PreferencesManager.getInstance(this).getPref(), 0.0f, 1, 4,
                getString(R.string.feedbackMail), true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                UIApplication.isBack=true;
                // When the interstitial is shown, finishing waits for takeoverADhiddenForActionID
                // with the cms_app_back id. Otherwise the screen finishes here.
                if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
                    UIApplication.isBack=true;
                    finish();
                }
                break;

            // The password and recovery cases skip the debounce and open their screen on every
            // tap.
            case R.id.setPassword:
                UIApplication.isBack = true;
                startActivity(new Intent(SettingsActivity.this, OrganizePasswordsLockSettings.class));
                break;

            case R.id.changeRecovery:
                UIApplication.isBack = true;
                startActivity(new Intent(SettingsActivity.this, ChangeRecoveryQuestionActivity.class));
                break;

            case R.id.share:

                // The shared text is the store page URL built from this app's package name. If an
                // interstitial is shown instead, takeoverADhiddenForActionID builds the same
                // chooser once it hides.
                if(!isCrazyTesterClickDetected()) {
                    UIApplication.isBack=true;
                    if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_share)))
                        ShareCompat.IntentBuilder.from(SettingsActivity.this)
                                .setText("https://play.google.com/store/apps/details?id=" + getPackageName())
                                .setType("image/*")
                                .setSubject(getString(R.string.app_name))
                                .setChooserTitle(R.string.share_title_text)
                                .startChooser();
                }
                break;

            case R.id.rate:
                if (!isCrazyTesterClickDetected())
                    rateApp(SettingsActivity.this);
                break;

            case R.id.feedback:
                if(!isCrazyTesterClickDetected())
                    if(mRaterDialog != null)
                        mRaterDialog.handleFeedback();
                break;

            case R.id.moreApps:
                if (!isCrazyTesterClickDetected())
                    moreApps(SettingsActivity.this);
                break;

            case R.id.privacy:
                if(!isCrazyTesterClickDetected())
                    Constants.onPrivacyPolicyClicked(this);
                break;

            // Last case, so the missing break has no effect. Both arguments are this activity.
            case R.id.withdrawConsent:
                if(!isCrazyTesterClickDetected())
                    LoadingManagerNEW.getInstance().withdrawConsent(this, this);
        }
    }

    /**
     * System back does not call super and follows the same interstitial-or-finish path as the back
     * button.
     */
    @Override
    public void onBackPressed() {
        UIApplication.isBack=true;
        if(!CMSMain.showInterstitialForActionID(this, getString(R.string.cms_app_back))){
            UIApplication.isBack=true;
            finish();
        }
    }

    //endregion

    //region Private Methods

    private void rateApp(Activity activity) {
        // First tries the market: scheme. Only ActivityNotFoundException triggers the web store
        // URL, and any failure there shows the rating_error toast.
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivity(rateIntent);
            } catch (Exception ex) {
                Toast.makeText(SettingsActivity.this, getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Searches the store by the publisher name from moreAppsChannel. The same Intent is reused
     * with its data swapped to the web URL if any exception is thrown, and gp_error is toasted if
     * that also fails.
     */
    private void moreApps(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:"
                + activity.getResources().getString(R.string.moreAppsChannel)));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:"
                        + activity.getResources().getString(R.string.moreAppsChannel)));
                activity.startActivity(intent);
            } catch (Exception ex) {
                Toast.makeText(SettingsActivity.this, getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Ignores clicks that come within 1.5 seconds of the previous accepted one
    private boolean isCrazyTesterClickDetected() {
        // Example: one click accepted at 10000 ms; a tap at 11000 gives 1000 < 1500 and is
        // rejected with the timestamp unchanged; a tap at 11600 gives 1600 and is accepted,
        // resetting the timestamp to 11600. The timestamp is shared, so a tap on one button also
        // blocks the others.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
            return true;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            return false;
        }
    }

    //endregion

    //region CMS Override Methods
    @Override
    public void optionsReady() {
        super.optionsReady();

        // GONE removes the button from the layout entirely, rather than leaving an empty gap.
        if(CMSMain.shouldShowWithdraw())
            btnWithdrawConsent.setVisibility(View.VISIBLE);
        else
            btnWithdrawConsent.setVisibility(View.GONE);
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
    }

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);

        // Only the two action ids this screen uses are handled. Any other id just runs the
        // superclass logic.
        if(actionID.equals(getString(R.string.cms_app_back))){
            UIApplication.isBack=true;
            finish();
        } else if (actionID.equals(getString(R.string.cms_share))) {
            ShareCompat.IntentBuilder.from(SettingsActivity.this)
                    .setText("https://play.google.com/store/apps/details?id=" + getPackageName())
                    .setType("image/*")
                    .setSubject(getString(R.string.app_name))
                    .setChooserTitle(R.string.share_title_text)
                    .startChooser();
        }
    }
    //endregion
}
