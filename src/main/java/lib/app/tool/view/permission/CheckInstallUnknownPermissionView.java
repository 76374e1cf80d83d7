package lib.app.tool.view.permission;

/**
 * The install-unknown-apps permission screen.
 */
public interface CheckInstallUnknownPermissionView {
}
