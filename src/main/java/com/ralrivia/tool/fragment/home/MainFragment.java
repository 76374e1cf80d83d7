/*
 * Adds the library page and the my-archives page to the pager, labels the tabs in the same order,
 * then signals that the tabs are ready. Selecting a page tells that page to refresh.
 */
package com.ralrivia.tool.fragment.home;

import com.ralrivia.base.fragment.base.ViewPagerFragment;
import com.ralrivia.tool.R;
import com.ralrivia.tool.fragment.archive.ArchivePagerFragment;
import com.ralrivia.tool.fragment.archive.MyArchivePagerFragment;

import lib.app.base.mvp.presenter.ViewPagerPresenter;

/**
 * The home: the archive library and my archives, as two tabs over a pager.
 */
public class MainFragment extends ViewPagerFragment<ViewPagerPresenter> {
    public ArchivePagerFragment archiveLibFragment;
    public MyArchivePagerFragment myArchiveFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void addPageFragments() {
        archiveLibFragment = new ArchivePagerFragment();
        addPageFragment(archiveLibFragment);
        myArchiveFragment = new MyArchivePagerFragment();
        addPageFragment(myArchiveFragment);
        // Labels follow the order in which the pages were added; swapping one without the other
        // mislabels the tabs.
        tabWidget.setStringArray(new String[]{getString(R.string.text_home_archive_lib), getString(R.string.text_home_my_archive)});
        pagerAdapter.notifyDataSetChanged();
        onTabsReady();
    }

    /**
     * Coming back to a page reloads it.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The presenter keeps the pages in tab order, so position picks the page just shown.
        presenter.getFragments().get(position).refresh();
    }
}
