/*
 * The page list is shared, not copied: getFragments returns the same list that subclasses such as
 * ArchiveLibPresenter clear.
 */
package lib.app.base.mvp.presenter;

import com.ralrivia.base.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages of a ViewPagerFragment, in tab order.
 */
public class ViewPagerPresenter extends BasePresenter {
    public List<BaseFragment> fragments = new ArrayList<>();

    public List<BaseFragment> getFragments() {
        return fragments;
    }
}
