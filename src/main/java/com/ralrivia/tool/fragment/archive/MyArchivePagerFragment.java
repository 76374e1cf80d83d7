/*
 * Shows the user's own archives as a two-page pager: downloads at page 0 and uploads at page 1.
 * The page decides which toolbar is visible: a batch-delete button for downloads, or a strip of
 * three upload-status tabs whose index goes to the upload page through switchTab. Batch delete
 * turns on a global edit mode from EditModeManager and then on the download page. initData uses
 * views assigned in initView, so initView must run first.
 */
package com.ralrivia.tool.fragment.archive;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.base.fragment.base.ViewPagerFragment;
import com.ralrivia.base.model.base.IViewPagerModel;
import com.ralrivia.tool.R;
import com.ralrivia.tool.app.App;

import lib.app.base.mvp.presenter.ViewPagerPresenter;
import lib.common.tool.manager.EditModeManager;
import lib.common.tool.stat.StatHelper;

import java.util.ArrayList;
import java.util.List;

public class MyArchivePagerFragment extends ViewPagerFragment<ViewPagerPresenter> implements IViewPagerModel {
    public TextView batchDelButton;
    public View uploadTabLayout;
    public TextView publishPassTab;
    public TextView waitingTab;
    public TextView failTab;

    public MyDownloadArchiveFragment downloadFragment;
    public MyUploadArchivePagerFragment uploadFragment;

    @Override
    public String getFragmentName() {
        return "MyArchivePagerFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_archive_pager;
    }

    @Override
    public void initData() {
        super.initData();
        setupTabs();
        updateBatchVisibility(0);
    }

    @Override
    public void addPageFragments() {
        downloadFragment = new MyDownloadArchiveFragment();
        addPageFragment(downloadFragment);

        uploadFragment = new MyUploadArchivePagerFragment();
        addPageFragment(uploadFragment);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateBatchVisibility(position);
    }

    /**
     * Opens the upload page with the third status tab, index 2, highlighted.
     */
    public void showUploadTab() {
        selectTab(1);
        setCurrentPage(1);
        highlightTab(2);
    }

    @Override
    public void initView(LayoutInflater inflater, View rootView) {
        super.initView(inflater, rootView);
        batchDelButton = rootView.findViewById(R.id.fragment_my_archive_pager_batch_del);
        batchDelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while edit mode is already on does nothing, so the flag and the download
                // page are set only once.
                if (EditModeManager.getInstance().isEditMode()) {
                    return;
                }
                EditModeManager.getInstance().setEditMode(true);
                downloadFragment.setEditMode(true);
            }
        });
        uploadTabLayout = rootView.findViewById(R.id.fragment_my_archive_pager_upload_tab_layout);
        failTab = rootView.findViewById(R.id.fragment_my_archive_pager_upload_fail);
        publishPassTab = rootView.findViewById(R.id.fragment_my_archive_pager_upload_publish_pass);
        waitingTab = rootView.findViewById(R.id.fragment_my_archive_pager_upload_waiting);
        waitingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(1);
            }
        });
        publishPassTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(0);
            }
        });
        failTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightTab(2);
            }
        });
    }

    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        tabs.add(App.getInstance().getString(R.string.text_my_download));
        tabs.add(App.getInstance().getString(R.string.text_my_upload));
        tabWidget.setStringArray(tabs.toArray(new String[0]));
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(tabs.size());
        selectTab(0);
        setCurrentPage(0);
        // Called after page 0 is current and the titles are set.
        onTabsReady();
    }

    /**
     * 更新批量删除按钮显示状态
     *
     * @param position 当前页
     */
    private void updateBatchVisibility(int position) {
        // Any position other than 0 shows the upload strip; with two pages that means only page 1.
        if (position == 0) {// 我的下载
            batchDelButton.setVisibility(View.VISIBLE);
            uploadTabLayout.setVisibility(View.GONE);
            StatHelper.onPageEvent("我下载的");
        } else {
            batchDelButton.setVisibility(View.GONE);
            uploadTabLayout.setVisibility(View.VISIBLE);
            StatHelper.onPageEvent("我上传的");
        }
    }

    /**
     * Index 0 marks the publish-pass tab, 1 waiting and 2 fail; e.g. 2 turns the fail tab green
     * and the other two gray, then switchTab(2) is called on the upload page.
     */
    private void highlightTab(int index) {
        publishPassTab.setBackgroundResource(index == 0 ? R.color.color_green : R.color.color_common_gray);
        waitingTab.setBackgroundResource(index == 1 ? R.color.color_green : R.color.color_common_gray);
        failTab.setBackgroundResource(index == 2 ? R.color.color_green : R.color.color_common_gray);

        StatHelper.onPageEvent("我的模组tab点击");
        uploadFragment.switchTab(index);
    }
}
