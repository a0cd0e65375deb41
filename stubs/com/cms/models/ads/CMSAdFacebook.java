// Stand-in for the ad mediation service's native ad type of one ad network (never served).
package com.cms.models.ads;

public abstract class CMSAdFacebook extends CMSAd {

    protected CMSAdFacebook(String adID) {
        super(adID);
    }
}
