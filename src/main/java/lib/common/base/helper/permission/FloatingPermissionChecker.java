/*
 * Answers true below Android 6, where apps hold the overlay permission from install, and otherwise
 * asks Settings.canDrawOverlays.
 */
package lib.common.base.helper.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (the overlay permission).
 */
public class FloatingPermissionChecker {
    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
