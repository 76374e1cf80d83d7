/*
 * Starts the overlay settings page for this app's own package through a package: uri; when that
 * page closes, the activity's onActivityResult receives requestCode.
 */
package lib.common.base.helper.permission.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants this app the overlay permission.
 */
public class OverlayPermissionRequester {
    public static void request(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
