/*
 * Flow of one share: initShareManager sets the activity and bitmap, each share method writes the
 * bitmap out and starts a send intent, and success is reported on the next onResume. Failures are
 * reported at once through the same callback, so the activity must implement IShareTaskStatus.
 */
package com.renmelix.diary.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.secretdiary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the card as a PNG from the app's cache through the FileProvider. The activity given to
 * initShareManager is told when the share has finished.
 */
public class ShareManager {

    public interface IShareTaskStatus {
        void onShareTaskFinished(boolean success, String failMessage);
    }

    private static ShareManager instance;
    /**
     * Kept until the next initShareManager; both share methods need it set first.
     */
    private Activity activity;
    private Bitmap bitmap;
    private boolean started;

    public static ShareManager getInstance() {
        if (instance == null)
            instance = new ShareManager();
        return instance;
    }

    // The texts (title, message, link) are not used: only the image is shared.
    public void initShareManager(Activity activity, Bitmap bitmap, String title, String text, String link) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void shareViaSocialNetworks() {
        Intent intent = imageIntent();
        if (intent != null)
            start(Intent.createChooser(intent, null));
    }

    public void shareViaSocialNetworks(String packageName) {
        try {
            // Looking up the package checks that it is installed before anything is written.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            status().onShareTaskFinished(false, activity.getString(R.string.share_not_installed, packageName));
            return;
        }
        Intent intent = imageIntent();
        if (intent != null)
            start(intent.setPackage(packageName));
    }

    /**
     * Reports a started share as done once the activity is shown again.
     */
    public void onResume() {
        if (started) {
            // Cleared before reporting so each started share is reported once; success here only
            // means the user came back.
            started = false;
            status().onShareTaskFinished(true, null);
        }
    }

    private Intent imageIntent() {
        // Always the same name, so each share overwrites the previous card.
        File file = new File(activity.getCacheDir(), "share/card.png");
        // The mkdirs result is ignored; a missing folder makes the stream throw, which counts as a
        // failure.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            status().onShareTaskFinished(false, e.getMessage());
            return null;
        }
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared for the app; the read grant lets the receiving app open the content URI.
        return new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private void start(Intent intent) {
        started = true;
        UIApplication.isBack = true;
        activity.startActivity(intent);
    }

    private IShareTaskStatus status() {
        return (IShareTaskStatus) activity;
    }
}
