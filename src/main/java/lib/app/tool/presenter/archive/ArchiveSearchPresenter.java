/*
 * Keeps the search keyword and type in the arguments bundle, read and written through these
 * accessors.
 */
package lib.app.tool.presenter.archive;

import lib.app.base.mvp.presenter.BasePresenter;

public class ArchiveSearchPresenter extends BasePresenter {
    public String getKeyword() {
        return arguments.getString("keyword");
    }

    public void setKeyword(String keyword) {
        arguments.putString("keyword", keyword);
    }

    public String getSearchType() {
        // With no stored type, the name search applies.
        return arguments.getString("search_type", "moduleName");
    }

    public void setSearchType(String searchType) {
        arguments.putString("search_type", searchType);
    }
}
