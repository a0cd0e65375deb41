// Stand-in for the ad mediation service's native ad type of one ad network (never served).
package com.cms.models.ads;

public abstract class CMSAdAdmob extends CMSAd {

    protected CMSAdAdmob(String adID) {
        super(adID);
    }
}
