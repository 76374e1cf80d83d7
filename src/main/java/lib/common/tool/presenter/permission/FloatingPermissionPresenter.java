package lib.common.tool.presenter.permission;

import lib.app.base.mvp.presenter.BasePresenter;

public class FloatingPermissionPresenter extends BasePresenter {
    public void onCheckPermissionSuccess() {
    }

    public void onCheckPermissionFail() {
    }
}
