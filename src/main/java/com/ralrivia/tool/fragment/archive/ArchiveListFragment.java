package com.ralrivia.tool.fragment.archive;

import android.content.Context;

import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.adapter.archive.ArchiveListAdapter;
import com.ralrivia.tool.adapter.archive.ArchiveListHolder;

import lib.app.base.data.entity.list.ListBean;
import lib.app.base.data.entity.list.ResponseBean;
import lib.app.base.mvp.presenter.BasePresenter;
import lib.app.tool.listener.OnSearchEnableListener;
import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.listener.archive.ArchiveItemListener;

public class ArchiveListFragment<P extends BasePresenter> extends TitleFragment<P> implements ArchiveItemListener {
    public ArchiveListAdapter listAdapter = new ArchiveListAdapter();
    public OnSearchEnableListener searchEnableListener;

    public void setOnSearchEnableListener(OnSearchEnableListener listener) {
        this.searchEnableListener = listener;
    }

    public void search(String keyword, String searchType) {
    }

    public boolean isSearchEnable() {
        return false;
    }

    public void onLoadSuccess(ResponseBean<ListBean<ArchiveBean>> response, boolean startLoader) {
    }

    @Override
    public void onUseArchive(Context context, ArchiveBean bean) {
    }

    @Override
    public void onOpen(Context context) {
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public void onDeleteArchive(Context context, ArchiveBean bean) {
    }

    @Override
    public void onDownloadArchive(Context context, ArchiveBean bean) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onBindHolder(ArchiveBean bean, ArchiveListHolder holder) {
    }
}
