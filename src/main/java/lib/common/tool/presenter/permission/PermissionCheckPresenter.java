/*
 * answer sets the answered flag, calls the binder's success or fail method and closes the view, so
 * any later call does nothing. A null binder or a RemoteException still lets the screen close.
 */
package lib.common.tool.presenter.permission;

import android.os.RemoteException;

import lib.app.base.mvp.presenter.BasePresenter;
import lib.common.base.binder.PermissionCheckBinder;
import lib.common.base.helper.LogUtils;

/**
 * Answers a permission screen's caller through the PermissionCheckBinder in the screen's
 * arguments, then closes the screen. Only the first answer counts.
 */
public class PermissionCheckPresenter extends BasePresenter {
    public boolean answered;

    public void onCheckPermissionSuccess() {
        answer(true);
    }

    public void onCheckPermissionFail() {
        answer(false);
    }

    private void answer(boolean success) {
        if (answered) {
            return;
        }
        answered = true;
        // With no binder, the answer goes nowhere and only the screen closes.
        PermissionCheckBinder binder = PermissionCheckBinder.from(arguments);
        if (binder != null) {
            try {
                if (success) {
                    binder.onCheckPermissionSuccess();
                } else {
                    binder.onCheckPermissionFail();
                }
            } catch (RemoteException e) {
                LogUtils.log("PermissionCheckPresenter", String.valueOf(e));
            }
        }
        view.finish();
    }
}
