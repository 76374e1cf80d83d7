/*
 * Reads the package name and the is_data flag that the screen was started with.
 */
package lib.app.tool.presenter.permission;

import lib.common.tool.presenter.permission.PermissionCheckPresenter;

/**
 * The install-unknown-apps screen's arguments; its answer goes back once through the binder in
 * the arguments, then the screen closes.
 */
public class CheckInstallUnknownPermissionPresenter extends PermissionCheckPresenter {
    public String getPackageName() {
        // Null when not given.
        return arguments.getString("package_name");
    }

    public boolean isData() {
        // False when not given.
        return arguments.getBoolean("is_data");
    }
}
