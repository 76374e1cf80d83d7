/*
 * Lists the downloaded archives from ArchiveDownloadStore and keeps the list current by
 * registering as the store's listener in initView and removing itself in onDestroyView. Every path
 * that changes the rows goes through loadList: initData, a store change and leaving edit mode.
 * loadList replaces the adapter's list in place and toggles the empty view. Deleting hands each
 * selected bean to ArchiveFileHelper and relies on the resulting store change to reload. loadList
 * touches emptyView, so initView must have run first.
 */
package com.ralrivia.tool.fragment.archive;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.R;
import com.ralrivia.tool.adapter.archive.DownloadArchiveAdapter;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import java.util.ArrayList;
import java.util.List;

import lib.common.tool.manager.EditModeManager;
import lib.common.tool.manager.archive.ArchiveFileHelper;
import lib.common.tool.storage.archive.ArchiveDownloadStore;

/**
 * My downloads: the archives in ArchiveDownloadStore, newest first, reloaded on every change of
 * the store. In edit mode the rows show their selectors and a bar offers deleting the selected
 * archives and leaving edit mode.
 */
public class MyDownloadArchiveFragment extends TitleFragment<Object> implements ArchiveDownloadStore.Listener {
    /**
     * Created with the fragment and kept across loads; only the contents of its dataList are
     * replaced.
     */
    public DownloadArchiveAdapter adapter = new DownloadArchiveAdapter();
    public RecyclerView recyclerView;
    public View emptyView;
    public View editBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_download_archive;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        recyclerView = view.findViewById(R.id.fragment_my_download_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.fragment_my_download_empty);
        editBar = view.findViewById(R.id.fragment_my_download_edit_bar);
        view.findViewById(R.id.fragment_my_download_delete_selected).setOnClickListener(v -> deleteSelected());
        // Clears the shared EditModeManager flag before the local one, so the rows rebound by the
        // reload read edit mode as off.
        view.findViewById(R.id.fragment_my_download_exit_edit).setOnClickListener(v -> {
            EditModeManager.getInstance().setEditMode(false);
            setEditMode(false);
        });
        ArchiveDownloadStore.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the addListener in initView, so store changes stop reaching loadList once the
        // views are gone.
        ArchiveDownloadStore.removeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadList();
    }

    /**
     * New beans from the store, so the selections start empty.
     */
    public void loadList() {
        adapter.dataList.clear();
        adapter.dataList.addAll(ArchiveDownloadStore.getAll());
        adapter.notifyDataSetChanged();
        // Zero rows shows the empty view; any row hides it.
        emptyView.setVisibility(adapter.dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onArchiveChanged(String archiveKey) {
        loadList();
    }

    /**
     * Shows or hides the edit bar; the rows read EditModeManager when rebound. Leaving edit mode
     * drops the selections.
     */
    public void setEditMode(boolean editMode) {
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            adapter.notifyDataSetChanged();
        } else {
            loadList();
        }
    }

    private void deleteSelected() {
        // Collects the selected beans into a separate list first, because a delete can reload
        // adapter.dataList while it is being walked.
        List<ArchiveDownloadFileBean> selected = new ArrayList<>();
        for (ArchiveDownloadFileBean bean : adapter.dataList) {
            if (bean.selected) {
                selected.add(bean);
            }
        }
        // Each delete removes its record, and the store's change reloads the list.
        for (ArchiveDownloadFileBean bean : selected) {
            // A bean with no file passes an empty path instead of null.
            ArchiveFileHelper.delete(activity, false, bean.archiveId, bean.file == null ? "" : bean.file.getAbsolutePath(), bean.archive.fileName, bean.packageName, null);
        }
    }
}
