/*
 * Holds one lazily made instance carrying two system sans-serif typefaces, light and regular,
 * built when that instance is created. It also has a static helper that opens the privacy policy
 * link in an outside viewing app.
 */
package com.renmelix.diary.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.secretdiary.R;

/**
 * Shared fonts and links. The app ships no font files, so the fonts are system typefaces.
 */
public class Constants {
    private static Constants instance;
    private final Typeface font1Light = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private final Typeface font2Regular = Typeface.create("sans-serif", Typeface.NORMAL);

    public static Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public Typeface getFont1Light() {
        return font1Light;
    }

    public Typeface getFont2Regular() {
        return font2Regular;
    }

    public static void onPrivacyPolicyClicked(Activity activity) {
        // Sets the shared isBack flag before leaving for the outside app; the lock tests set this
        // same flag to open a screen without the lock page appearing.
        UIApplication.isBack = true;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacyPolicyUrl))));
    }
}
