// Stand-in for the ad mediation service's helper functions.
package com.cms.helpers;

import android.content.Context;

public class CMSHelperFunctions {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
