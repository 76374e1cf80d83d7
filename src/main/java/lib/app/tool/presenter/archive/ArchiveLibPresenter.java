/*
 * reset empties the page list so the pages can be added again from the start.
 */
package lib.app.tool.presenter.archive;

import lib.app.base.mvp.presenter.ViewPagerPresenter;

/**
 * The archive library's pages: official recommend, all, then one per category.
 */
public class ArchiveLibPresenter extends ViewPagerPresenter {
    public void reset() {
        fragments.clear();
    }
}
