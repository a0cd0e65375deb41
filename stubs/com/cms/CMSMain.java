// Stand-in for the ad mediation service's SDK: serves no ads, answers at once.
package com.cms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.cms.models.ads.CMSAd;

public class CMSMain {

    private static final String KEY = "consent";
    // Last loaded or stored answer; null while the user has given none.
    private static Boolean consent;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cms", Context.MODE_PRIVATE);
    }

    public static void resume(Activity activity, CMSAppCompatActivity listener) {
        SharedPreferences p = prefs(activity);
        consent = p.contains(KEY) ? p.getBoolean(KEY, false) : null;
        listener.cmsStarted();
        listener.optionsReady();
        if (consent == null) {
            listener.onNeedConsent();
        }
    }

    public static void pause(Activity activity) {}

    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static boolean showExitInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static void requestStartInterstitial(CMSAppCompatActivity listener, String actionID) {
        listener.startInterstitialUnavaiableForActionID(actionID);
    }

    public static boolean shouldRemoveNativeAd() {
        return true;
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        return null;
    }

    public static CMSAd getNativeAdForActionID(Context context, String actionID) {
        return null;
    }

    public static void nativeAdUsed(Context context, String adID) {}

    public static void setConsent(Context context, boolean given) {
        consent = given;
        prefs(context).edit().putBoolean(KEY, given).apply();
    }

    public static void withdrawConsent(Context context) {
        consent = null;
        prefs(context).edit().remove(KEY).apply();
    }

    public static boolean shouldShowWithdraw() {
        return Boolean.TRUE.equals(consent);
    }
}
