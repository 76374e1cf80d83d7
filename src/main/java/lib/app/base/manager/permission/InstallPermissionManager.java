package lib.app.base.manager.permission;

import android.app.Activity;
import android.content.Context;

public class InstallPermissionManager {
    private static final InstallPermissionManager INSTANCE = new InstallPermissionManager();

    public static InstallPermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String packageName, boolean isData) {
        return false;
    }

    public void requestPermission(Activity activity, Runnable onGranted, String packageName, boolean isData) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Runnable onGranted, String packageName, boolean isData) {
    }
}
