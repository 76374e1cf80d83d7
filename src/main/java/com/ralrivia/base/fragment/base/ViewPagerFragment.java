/*
 * Builds a tabbed pager on top of the view made from getLayoutId. initView finds the TabWidget and
 * the ViewPager, backs the pager with an adapter that reads the presenter's fragment list on every
 * call, and then lets the subclass fill that list through addPageFragments. Swiping selects the
 * matching tab, and a tab click moves the pager, which in turn selects the tab.
 */
package com.ralrivia.base.fragment.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrivia.base.widget.custom.TabWidget;
import com.ralrivia.tool.R;

import lib.app.base.mvp.presenter.ViewPagerPresenter;

/**
 * A screen of tabs over a pager. The pages live in presenter.getFragments(); the layout holds a
 * TabWidget (fragment_view_pager_tab) and a ViewPager (fragment_view_pager).
 */
public abstract class ViewPagerFragment<P extends ViewPagerPresenter> extends TitleFragment<P> {
    public TabWidget tabWidget;
    public FragmentPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    public void initView(LayoutInflater inflater, View rootView) {
        super.initView(inflater, rootView);
        tabWidget = rootView.findViewById(R.id.fragment_view_pager_tab);
        viewPager = rootView.findViewById(R.id.fragment_view_pager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages below the resumed state, so
        // only the visible page is resumed.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Relies on a non-null presenter; the ViewPagerPresenter bound on P lets
                // BaseFragment build one from the subclass's type argument.
                return presenter.getFragments().get(position);
            }

            @Override
            public int getCount() {
                return presenter.getFragments().size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPagerFragment.this.onPageSelected(position);
            }
        });
        // The click only moves the pager, and the tab highlight follows through onPageSelected, so
        // clicking the tab already shown changes nothing.
        tabWidget.setOnTabClickListener(position -> setCurrentPage(position));
        addPageFragments();
    }

    public abstract void addPageFragments();

    public void addPageFragment(BaseFragment fragment) {
        presenter.getFragments().add(fragment);
    }

    public void selectTab(int position) {
        tabWidget.select(position);
    }

    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public void onPageSelected(int position) {
        selectTab(position);
    }

    /**
     * Called once the tabs are set: marks the tab of the page on show.
     */
    public void onTabsReady() {
        // The pager reports no selection for the page it starts on, so that page's tab is marked
        // here.
        selectTab(viewPager.getCurrentItem());
    }
}
