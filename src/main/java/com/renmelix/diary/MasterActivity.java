package com.renmelix.diary;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cms.CMSAppCompatActivity;
import com.cms.CMSMain;
import com.renmelix.diary.activity.LockMainActivity;
import com.renmelix.diary.utils.PreferencesManager;

/**
 * Base of the screens behind the lock. A screen that comes back from outside the app shows the
 * lock screen over itself first; every resume then calls isBack() so the screen can refresh.
 */
public class MasterActivity extends CMSAppCompatActivity {

    public interface IPermissionInterface {
        void permissionAllowed();

        void permissionDenied();
    }

    private int permissionRequestCode;
    private String permissionDeniedText;
    private IPermissionInterface permissionListener;

    @Override
    protected void onResume() {
        super.onResume();
        PreferencesManager preferences = PreferencesManager.getInstance(this);
        if (!UIApplication.isBack && UIApplication.shouldLock
                && (preferences.getStringValue("pin", null) != null || preferences.getStringValue("pattern", null) != null)) {
            startActivity(new Intent(this, LockMainActivity.class).putExtra("relock", true));
        }
        UIApplication.isBack = false;
        CMSMain.resume(this, this);
        isBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CMSMain.pause(this);
    }

    /**
     * Called on every resume, the first one too.
     */
    public void isBack() {
    }

    /**
     * Runs the listener at once when the permission is held. Otherwise explains why it is needed,
     * when the system says so, and asks for it.
     */
    public void checkPermision(final String permission, final int requestCode, String rationale, String deniedText, IPermissionInterface listener) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.permissionAllowed();
            return;
        }
        permissionRequestCode = requestCode;
        permissionDeniedText = deniedText;
        permissionListener = listener;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermission(permission, requestCode);
                        }
                    })
                    .show();
        } else {
            requestPermission(permission, requestCode);
        }
    }

    private void requestPermission(String permission, int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer comes back from the system's dialog before this screen resumes: no move
        // out of the app.
        UIApplication.isBack = true;
        if (requestCode != permissionRequestCode || permissionListener == null) {
            return;
        }
        IPermissionInterface listener = permissionListener;
        permissionListener = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.permissionAllowed();
        } else {
            Toast.makeText(this, permissionDeniedText, Toast.LENGTH_SHORT).show();
            listener.permissionDenied();
        }
    }
}
