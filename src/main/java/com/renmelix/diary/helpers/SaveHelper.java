/*
 * The host activity must implement ISaveHelperInterface; each save calls saveStart, then exactly
 * one of saveFailed or saveFinish, all on the calling thread.
 */
package com.renmelix.diary.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** Saves bitmaps as JPEGs into the public Pictures folder. */
public class SaveHelper {

    public interface ISaveHelperInterface {
        void saveStart();

        void saveFinish(String path);

        void saveFailed();
    }

    Activity activity;
    ISaveHelperInterface listener;

    public SaveHelper(Activity activity) {
        this.activity = activity;
        listener = (ISaveHelperInterface) activity;
    }

    public void save(Bitmap bitmap) {
        listener.saveStart();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Named by the current time in milliseconds, so saves made in different milliseconds do
        // not overwrite each other.
        File file = new File(dir, "diary_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        if (bitmap != null) {
            // Its result is not checked: a folder that cannot be made makes the stream throw,
            // which ends as a failed save.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 90; a false result and any exception both lead to saveFailed.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception ignored) {
            }
        }
        if (!saved) {
            listener.saveFailed();
            return;
        }
        // Lets the device's gallery list the new file.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        listener.saveFinish(file.getAbsolutePath());
    }
}
