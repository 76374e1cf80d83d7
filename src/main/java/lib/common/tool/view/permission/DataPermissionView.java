package lib.common.tool.view.permission;

/**
 * The Android/data and Android/obb grant screens.
 */
public interface DataPermissionView {
}
