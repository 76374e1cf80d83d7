/*
 * Subclasses implement the success and fail callbacks; the caller puts the object in a Bundle
 * under KEY, and from reads it back out.
 */
package lib.common.base.binder;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.app.BundleCompat;

/**
 * Carries a permission screen's answer back to its caller. It travels in the screen's intent
 * under "binder"; within the app's process the screen gets this same object back.
 */
public abstract class PermissionCheckBinder extends Binder {
    public static final String KEY = "binder";

    public abstract void onCheckPermissionSuccess() throws RemoteException;

    public abstract void onCheckPermissionFail() throws RemoteException;

    public IBinder asBinder() {
        return this;
    }

    /**
     * The binder that a screen's arguments carry, or null.
     */
    public static PermissionCheckBinder from(Bundle arguments) {
        // Null arguments or a missing key give null.
        IBinder binder = arguments != null ? BundleCompat.getBinder(arguments, KEY) : null;
        // Any binder that is not of this class also gives null.
        return binder instanceof PermissionCheckBinder ? (PermissionCheckBinder) binder : null;
    }
}
