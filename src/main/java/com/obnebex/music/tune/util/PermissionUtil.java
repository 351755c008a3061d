/*
 * Checks a runtime permission and requests it only when it is not granted, so no result callback
 * comes when it already is.
 */
package com.obnebex.music.tune.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean isPermissionGranted(Context context, String permission) {
        // Context.checkSelfPermission exists from API level 23 on.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission unless it is granted; the answer goes to the activity's
     * onRequestPermissionsResult with the request code.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        if (!isPermissionGranted(activity, permission)) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
