package lib.app.tool.presenter.archive;

import lib.app.base.mvp.presenter.BasePresenter;

public class ArchiveSearchResultPresenter extends BasePresenter {
}
