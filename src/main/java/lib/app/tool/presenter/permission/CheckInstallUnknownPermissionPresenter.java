package lib.app.tool.presenter.permission;

import android.os.RemoteException;

import lib.app.base.mvp.presenter.BasePresenter;
import lib.common.base.binder.PermissionCheckBinder;
import lib.common.base.helper.LogUtils;

/**
 * The install-unknown-apps screen's arguments and answer: the answer goes back once through the
 * binder in the arguments, then the screen closes.
 */
public class CheckInstallUnknownPermissionPresenter extends BasePresenter {
    public boolean answered;

    public String getPackageName() {
        return arguments.getString("package_name");
    }

    public boolean isData() {
        return arguments.getBoolean("is_data");
    }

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
        PermissionCheckBinder binder = PermissionCheckBinder.from(arguments);
        try {
            if (success) {
                binder.onCheckPermissionSuccess();
            } else {
                binder.onCheckPermissionFail();
            }
        } catch (RemoteException e) {
            LogUtils.log("CheckInstallUnknownPermission", String.valueOf(e));
        }
        view.finish();
    }
}
