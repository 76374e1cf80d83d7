/*
 * One slot for the current callback: setCallback replaces any earlier one, and onSuccess and
 * onFail do nothing while it is empty. The slot stays filled after an answer until clearCallback
 * runs, so a second answer reaches the same callback.
 */
package lib.common.tool.manager.callback;

import lib.common.tool.listener.permission.PermissionCallback;

/**
 * Holds the caller's callback while a permission screen runs; the screen answers through it.
 */
public class PermissionCallbackManager {
    private static final PermissionCallbackManager INSTANCE = new PermissionCallbackManager();
    public PermissionCallback callback;

    public static PermissionCallbackManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onFail() {
        if (callback != null) {
            callback.onFail();
        }
    }

    public void clearCallback() {
        callback = null;
    }
}
