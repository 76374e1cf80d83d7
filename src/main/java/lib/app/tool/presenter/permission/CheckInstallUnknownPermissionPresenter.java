package lib.app.tool.presenter.permission;

import lib.app.base.mvp.presenter.BasePresenter;

public class CheckInstallUnknownPermissionPresenter extends BasePresenter {
    public String getPackageName() {
        return arguments.getString("package_name");
    }

    public boolean isData() {
        return arguments.getBoolean("is_data");
    }

    public void onCheckPermissionSuccess() {
    }

    public void onCheckPermissionFail() {
    }
}
