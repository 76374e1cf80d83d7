/*
 * One of the two methods answers a permission check.
 */
package lib.common.tool.listener.permission;

public interface PermissionCallback {
    void onSuccess();

    void onFail();
}
