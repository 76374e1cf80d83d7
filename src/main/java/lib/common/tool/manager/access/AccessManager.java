/*
 * One shared instance answers whether direct file access to other apps' Android/data and
 * Android/obb folders works right now, reading the version, storage mode and permission again on
 * every call.
 */
package lib.common.tool.manager.access;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.ralrivia.tool.app.App;

/**
 * Whether the app may use other apps' folders under Android/data and Android/obb as plain files.
 */
public class AccessManager {
    private static final AccessManager INSTANCE = new AccessManager();

    public static AccessManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only below Android 11 with the storage permission, and on Android 10 only with legacy
     * storage; from Android 11 those folders are reached through SAF grants.
     */
    public boolean hasDirectAccess() {
        // The checks short-circuit in order, so isExternalStorageLegacy, which exists from Android
        // 10, is never called below it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy())
                && ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
