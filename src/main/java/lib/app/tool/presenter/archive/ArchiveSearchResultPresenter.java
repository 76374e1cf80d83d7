/*
 * A thin accessor over the attached arguments.
 */
package lib.app.tool.presenter.archive;

import lib.app.base.mvp.presenter.BasePresenter;

/**
 * The search result list's presenter: the keyword of the current search ("keyword" argument).
 */
public class ArchiveSearchResultPresenter extends BasePresenter {
    public String getKeyword() {
        // Null when the arguments carry no keyword.
        return arguments.getString("keyword");
    }
}
