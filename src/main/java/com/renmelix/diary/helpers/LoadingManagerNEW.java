/*
 * Covers the start screen with a white loading overlay while CMSMain decides on the start
 * interstitial, and hides it when the answer comes, showing the interstitial if one is available.
 * A later restart of the service can bring the overlay back and ask again. It also shows a consent
 * dialog that closes only through an answer and passes that answer to CMSMain; withdrawing consent
 * asks again.
 */
package com.renmelix.diary.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cms.CMSAppCompatActivity;
import com.cms.CMSMain;
import com.renmelix.diary.UIApplication;
import com.renmelix.diary.secretdiary.R;

/** The start loading overlay (until the ad service answers for the start interstitial) and the consent dialog. */
public class LoadingManagerNEW {
    private static LoadingManagerNEW instance;
    /**
     * False until the first cmsStarted after onCreate, whose request onCreate has already made.
     */
    private boolean started;
    private AlertDialog consentDialog;
    /**
     * Activity the current consent dialog belongs to, compared by reference in showConsent.
     */
    private Activity consentActivity;

    public static LoadingManagerNEW getInstance() {
        if (instance == null)
            instance = new LoadingManagerNEW();
        return instance;
    }

    public void onCreate(CMSAppCompatActivity activity) {
        started = false;
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setId(R.id.st_loading);
        overlay.setBackgroundColor(Color.WHITE);
        // Clickable so touches on the overlay do not reach the screen beneath it.
        overlay.setClickable(true);
        ImageView logo = new ImageView(activity);
        logo.setImageResource(R.drawable.logo_icon);
        overlay.addView(logo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The progress bar sits an eighth of the screen height above the bottom, 240 px on a 1920
        // px tall screen.
        lp.bottomMargin = activity.getResources().getDisplayMetrics().heightPixels / 8;
        overlay.addView(new ProgressBar(activity), lp);
        // The id set above lets showLoading find the overlay later.
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CMSMain.requestStartInterstitial(activity, activity.getString(R.string.cms_app_start));
    }

    public void cmsStarted(CMSAppCompatActivity activity, boolean showLoading, String actionID) {
        // The first start follows onCreate, which already asked; later ones are restarts of the service.
        if (!started) {
            started = true;
        } else if (showLoading) {
            showLoading(activity, View.VISIBLE);
            CMSMain.requestStartInterstitial(activity, actionID);
        }
    }

    public void startInterstitialAvaiableForActionID(CMSAppCompatActivity activity) {
        showLoading(activity, View.GONE);
        // Shown for the start action id, whatever id the request used.
        CMSMain.showInterstitialForActionID(activity, activity.getString(R.string.cms_app_start));
    }

    public void startInterstitialUnavaiableForActionID(CMSAppCompatActivity activity) {
        showLoading(activity, View.GONE);
    }

    private void showLoading(Activity activity, int visibility) {
        View overlay = activity.findViewById(R.id.st_loading);
        // Null when onCreate never ran for this activity; then nothing changes.
        if (overlay != null)
            overlay.setVisibility(visibility);
    }

    public void showConsent(final CMSAppCompatActivity activity, final String url) {
        // Skips only when a dialog is already showing for this same activity; otherwise a new
        // dialog is built and tracked.
        if (consentDialog != null && consentDialog.isShowing() && consentActivity == activity)
            return;
        TextView link = new TextView(activity);
        link.setText(R.string.st_privacy);
        link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        link.setTextColor(Color.BLUE);
        // Padding scales with screen width: a 1080 px wide screen gives 67 px at the sides and 33
        // px at the top.
        int pad = activity.getResources().getDisplayMetrics().widthPixels / 16;
        link.setPadding(pad, pad / 2, pad, 0);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIApplication.isBack = true;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button passes true, the negative one false.
                CMSMain.setConsent(activity, which == DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        };
        consentActivity = activity;
        consentDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.st_consent_title)
                .setMessage(R.string.st_consent_text)
                .setView(link)
                .setCancelable(false)
                .setPositiveButton(R.string.st_agree, answer)
                .setNegativeButton(R.string.st_disagree, answer)
                .show();
    }

    public void withdrawConsent(Activity activity, CMSAppCompatActivity listener) {
        CMSMain.withdrawConsent(activity);
        // The dialog is attached to listener, while the withdrawal and the policy URL use
        // activity.
        showConsent(listener, activity.getString(R.string.privacyPolicyUrl));
    }
}
