/*
 * Stands in for PermissionHelper (com.master.permissionhelper, not served by a registry): asks the
 * Activity for a set of permissions and reports, from the Activity's onRequestPermissionsResult, that
 * all were granted, which were granted when some were not, and whether the rest were denied or denied
 * for good ("don't ask again", or a policy: no rationale may be shown any more).
 */
package com.master.permissionhelper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionGranted();

        void onIndividualPermissionGranted(String[] grantedPermission);

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }

    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void request(PermissionCallback callback) {
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!granted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onPermissionGranted();
            }
            return;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        boolean deniedForGood = false;
        boolean denied = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied = true;
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        if (!denied && permissions.length > 0) {
            callback.onPermissionGranted();
            return;
        }
        if (!granted.isEmpty()) {
            callback.onIndividualPermissionGranted(granted.toArray(new String[0]));
        }
        if (deniedForGood) {
            callback.onPermissionDeniedBySystem();
        } else {
            callback.onPermissionDenied();
        }
    }

    private boolean granted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
