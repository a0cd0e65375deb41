// Stand-in for the ad mediation service's activity base: its callbacks do nothing until a screen overrides them.
package com.cms;

import androidx.appcompat.app.AppCompatActivity;

public class CMSAppCompatActivity extends AppCompatActivity {

    public void cmsStarted() {}

    public void optionsReady() {}

    public void onNeedConsent() {}

    public void startInterstitialAvaiableForActionID(String actionID) {}

    public void startInterstitialUnavaiableForActionID(String actionID) {}

    public void videoRewardedAvaiableForActionID(String actionID) {}

    public void videoRewardedUnavaiableForActionID(String actionID) {}

    public void videoRewardedForActionID(String actionID) {}

    public void bannerAvaiableForActionID(String actionID) {}

    public void bannerUnavaibleForActionID(String actionID) {}

    public void nativeAvaiableForActionID(String actionID) {}

    public void nativeDidClick(String actionID) {}

    public void takeoverADhiddenForActionID(String actionID) {}
}
