// Stand-in for the ad mediation service's native ad: the stand-in never serves one.
package com.cms.models.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public abstract class CMSAd {

    private final String adID;

    protected CMSAd(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }

    public abstract void prepareNativeAdView(Activity activity, ViewGroup adLayout, View icon, RelativeLayout media, TextView title,
                                             TextView cta, RelativeLayout adLabel, RelativeLayout mustInclude, List<View> clickable);
}
