/*
 * Hosts the archive library as a tabbed pager: a recommended-list page at index 0, an "all" page
 * at index 1, then one list page per category read from ArchiveConfigManager. setupTabs builds the
 * pages and the tabRecord titles in the same order, so a page position also indexes its title.
 * Page changes track the shown tab, scroll the tab strip to it and tell searchListener whether
 * search is available. The search bar holds a search type chosen in a popup, and its buttons open
 * ArchiveSearchFragment rather than searching in place.
 */
package com.ralrivia.tool.fragment.archive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.base.fragment.base.BaseFragment;
import com.ralrivia.base.fragment.base.ViewPagerFragment;
import com.ralrivia.base.widget.custom.BasicHorizontalScrollView;
import com.ralrivia.tool.R;
import com.ralrivia.tool.model.archive.ArchiveLibModel;
import com.ralrivia.tool.widget.pop.ArchiveSearchTypePopLayout;

import lib.app.base.utils.KeyboardUtils;
import lib.app.tool.bean.archive.ArchiveCategory;
import lib.app.tool.manager.config.ArchiveConfigManager;
import lib.app.tool.listener.OnSearchEnableListener;
import lib.app.tool.listener.OnSearchTypeSelectListener;
import lib.app.tool.presenter.archive.ArchiveLibPresenter;
import lib.common.tool.stat.StatHelper;

import java.util.ArrayList;
import java.util.List;

public class ArchivePagerFragment extends ViewPagerFragment<ArchiveLibPresenter> implements ArchiveLibModel {
    public BasicHorizontalScrollView tabScrollView;
    public ArchiveSearchTypePopLayout searchTypePop;
    // 默认按名称搜索
    public String searchType = "moduleName";
    public TextView searchTypeView;
    public EditText searchKeyword;
    public String keyword;
    /**
     * Tab titles in page order, e.g. with two categories: [recommend, all, category 1, category
     * 2].
     */
    public List<String> tabRecord;
    /**
     * Page index of the "all" page, set by addAllFragment; after setupTabs it is 1, because the
     * recommended page is added first.
     */
    public int allTabPostion;
    public OnSearchEnableListener searchListener;
    public ArchiveAllFragment allFragment;

    @Override
    public String getFragmentName() {
        return "ArchiveLibFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_archive_lib;
    }

    @Override
    public void initData() {
        super.initData();
        setSearchType("moduleName");
    }

    public void setSearchListener(OnSearchEnableListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Each addPageFragment call here is paired with a tabRecord.add, which keeps titles and pages
     * at the same index.
     */
    private void setupTabs(List<ArchiveCategory> tabs) {
        tabRecord = new ArrayList<>();

        // 官方推荐
        presenter.reset();
        addRecommendFragment();
        tabRecord.add(getString(R.string.text_official_recommend));

        // 全部
        addAllFragment();
        tabRecord.add(getString(R.string.text_all));

        // A null or empty category list still leaves the two fixed pages.
        if (tabs != null && !tabs.isEmpty()) {
            for (ArchiveCategory tab : tabs) {
                ArchiveListFragment fragment = new ArchiveListFragment();
                Bundle bundle = new Bundle();
                // The category id is passed as a string, so the list page receives e.g. "12" for
                // id 12.
                bundle.putString("category_id", String.valueOf(tab.id));
                bundle.putBoolean("has_title", false);
                fragment.setArguments(bundle);
                addPageFragment(fragment);
                tabRecord.add(tab.name);
            }
        }

        tabWidget.setStringArray(tabRecord.toArray(new String[0]));
        pagerAdapter.notifyDataSetChanged();
        // Keeping as many offscreen pages as there are tabs holds every page in memory; two
        // categories give a limit of 4.
        viewPager.setOffscreenPageLimit(tabRecord.size());
        // The first page is tracked here directly; onPageSelected tracks later page changes.
        trackTabSelected(0);
        selectTab(0);
        setCurrentPage(0);
    }

    /**
     * 设置bar上的搜索类型
     *
     * @param searchType 搜索类型
     */
    private void setSearchType(String searchType) {
        this.searchType = searchType;
        // Any type other than "moduleName" shows the author label.
        searchTypeView.setText(TextUtils.equals("moduleName", searchType) ? R.string.text_search_type_name : R.string.text_search_type_author);
    }

    public boolean isSearchSupported() {
        return false;
    }

    /**
     * 在当前页执行搜索
     *
     * @param keyword 搜索关键字
     */
    private void submitSearch(String keyword) {
        KeyboardUtils.instance.hideKeyboard(searchKeyword);

        // 统计
        StatHelper.onEvent("search", "搜索按钮点击次数");

        // The name-search event is counted on top of the general search event recorded just above.
        if (TextUtils.equals(searchType, "moduleName")) {
            StatHelper.onEvent("mozu_search", "模组名称搜索次数");
        }
        this.keyword = keyword;
        ((ArchiveListFragment) presenter.getFragments().get(viewPager.getCurrentItem())).search(this.keyword, searchType);
    }

    /**
     * 通知搜索可用状态
     *
     * @param searchEnable 是否可搜索
     */
    private void notifySearchEnabled(boolean searchEnable) {
        if (searchListener != null) {
            searchListener.onSearchEnableChanged(searchEnable);
        }
    }

    /**
     * The "all" page reports its own display through trackShow; every other page is reported by
     * its title from tabRecord. Any exception is caught and printed, so tracking never breaks page
     * switching.
     */
    private void trackTabSelected(int position) {
        try {
            // 统计
            if (allTabPostion == position) {
                allFragment.trackShow();
            } else {
                StatHelper.onTabShow(tabRecord.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAllFragment() {
        // Read before the page is added, so the stored index equals the position the new page
        // takes.
        allTabPostion = tabRecord.size();

        ArchiveAllFragment fragment = new ArchiveAllFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_title", false);
        fragment.setArguments(bundle);
        addPageFragment(fragment);

        allFragment = fragment;
    }

    private void addRecommendFragment() {
        ArchiveListFragment fragment = new ArchiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_title", false);
        bundle.putInt("status", -2);
        fragment.setArguments(bundle);
        // Only the recommended page forwards its search-enable changes to searchListener.
        fragment.setOnSearchEnableListener(new OnSearchEnableListener() {
            @Override
            public void onSearchEnableChanged(boolean searchEnable) {
                notifySearchEnabled(searchEnable);
            }
        });
        addPageFragment(fragment);
    }

    @Override
    public void refresh() {
        // 刷新第一页数据，第一页是"官方推荐"
        List<BaseFragment> fragments = presenter.getFragments();
        // Only the first page is refreshed, and only when it is an ArchiveListFragment.
        if (fragments != null && !fragments.isEmpty() && fragments.get(0) instanceof ArchiveListFragment) {
            ((ArchiveListFragment) fragments.get(0)).refresh();
        }
    }

    @Override
    public void addPageFragments() {

    }

    @Override
    public void onPageSelected(final int position) {
        trackTabSelected(position);
        super.onPageSelected(position);
        try {
            // tab 滚动到选中位置
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabScrollView.smoothScrollTo(tabWidget.getTabOffset(position), 0);
                }
            }, 150);
            // Page 1 takes its search-enable state from that page's isSearchEnable; every other
            // page turns search off. Any exception from the post or the cast is caught and
            // ignored.
            if (position == 1) {
                notifySearchEnabled(((ArchiveListFragment) presenter.getFragments().get(1)).isSearchEnable());
            } else {
                notifySearchEnabled(false);
            }
        } catch (Exception error) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView(LayoutInflater inflater, View rootView) {
        super.initView(inflater, rootView);
        tabScrollView = rootView.findViewById(R.id.fragment_archive_lib_tab_scroll);
        searchTypePop = rootView.findViewById(R.id.fragment_search_type_layout_pop);
        searchTypeView = rootView.findViewById(R.id.fragment_archive_lib_search_type);
        searchKeyword = rootView.findViewById(R.id.fragment_archive_lib_search_keyword);

        // Search opens ArchiveSearchFragment with the typed text and current type instead of
        // searching in this pager.
        rootView.findViewById(R.id.fragment_archive_lib_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchKeyword.getText().toString();
                ArchiveSearchFragment.startWithKeyword(activity, keyword, searchType);
            }
        });

        searchTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTypePop.setVisibility(View.VISIBLE);
            }
        });

        searchTypePop.setOnSearchTypePopListener(new OnSearchTypeSelectListener() {
            @Override
            public void onSearchTypeSelected(String type) {
                setSearchType(type);
            }
        });

        rootView.findViewById(R.id.fragment_archive_lib_search_keyword_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with no keyword or type passed.
                ArchiveSearchFragment.start(activity);
            }
        });

        // Runs last, after super.initView has set up tabWidget, pagerAdapter and viewPager, which
        // setupTabs uses.
        setupTabs(ArchiveConfigManager.getInstance().getCategoryList());
    }

}
