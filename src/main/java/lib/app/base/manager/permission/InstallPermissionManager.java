/*
 * A shared instance answers whether this app may install packages and, when it may not, sends the
 * user to the system page for it. The flow needs two calls from the same activity. First comes
 * requestPermission; then, when the activity gets its result, onActivityResult with the same
 * onGranted, which checks again.
 */
package lib.app.base.manager.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to install unknown apps (Android 8+): asks the package manager and opens the
 * system page where the user grants it to this app.
 */
public class InstallPermissionManager {
    /**
     * Request code of the system page for installing unknown apps.
     */
    public static final int REQUEST_CODE = 2999;

    private static final InstallPermissionManager INSTANCE = new InstallPermissionManager();

    public static InstallPermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether this app may install packages. packageName and isData name the game the caller works
     * for; the permission itself is this app's.
     */
    public boolean hasPermission(Context context, String packageName, boolean isData) {
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Runs onGranted at once when the permission is held, else opens the system page for this app;
     * its result comes back to onActivityResult.
     */
    public void requestPermission(Activity activity, Runnable onGranted, String packageName, boolean isData) {
        if (hasPermission(activity, packageName, isData)) {
            // onGranted runs at once on the caller's thread, and the settings page is not opened.
            onGranted.run();
            return;
        }
        // The package URI names this app, not packageName.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * On return from the system page, runs onGranted when the permission is now given.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Runnable onGranted, String packageName, boolean isData) {
        // resultCode is not read; only the permission itself decides, so nothing runs when the
        // user came back without granting it.
        if (requestCode == REQUEST_CODE && hasPermission(activity, packageName, isData)) {
            onGranted.run();
        }
    }
}
