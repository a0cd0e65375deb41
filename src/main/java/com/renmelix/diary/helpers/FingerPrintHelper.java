package com.renmelix.diary.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

/**
 * Shared access to the system FingerprintManager: it checks whether a scan can be used and runs at
 * most one scan at a time, which startListening cancels and replaces and stopListening ends.
 */
public class FingerPrintHelper {
    private static FingerPrintHelper instance;
    private Context context;
    private CancellationSignal cancellationSignal;

    public static FingerPrintHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FingerPrintHelper();
        }
        // Only the application context is kept, so the singleton holds no activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private FingerprintManager manager() {
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isHardwareDetected(Context context) {
        // manager() is null where the device has no fingerprint service.
        return manager() != null && manager().isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager() != null && manager().hasEnrolledFingerprints();
    }

    public boolean isFingerprintAuthAvailable(Context context) {
        return isHardwareDetected(context) && hasEnrolledFingerprints()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    public void startListening(FingerprintManager.AuthenticationCallback callback) {
        stopListening();
        cancellationSignal = new CancellationSignal();
        // Calls manager() without a null check, so it needs a device that has the service; no
        // crypto object and no flags are passed.
        manager().authenticate(null, cancellationSignal, 0, callback, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared so a second stop, or the next start, does nothing to the old signal.
            cancellationSignal = null;
        }
    }
}
