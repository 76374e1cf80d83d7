/*
 * Pages archive lists from /archive/list into a RecyclerView. initData requests page 1, the scroll
 * listener requests the next page when the last row shows, and onLoadSuccess replaces or appends
 * rows, updates the empty view and the search flag, and asks for one ad row on the first page of a
 * list without a user. The fields page, total, loading and adBean carry state between these steps.
 * Rows register through onBindHolder in a weak set, and download-store changes refresh the buttons
 * of rows showing that archive.
 */
package com.ralrivia.tool.fragment.archive;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.R;
import com.ralrivia.tool.adapter.archive.ArchiveListAdapter;
import com.ralrivia.tool.adapter.archive.ArchiveListHolder;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import lib.ad.sdk.core.manager.AdManager;
import lib.ad.sdk.core.request.AdRequest;
import lib.app.base.data.entity.list.ListBean;
import lib.app.base.data.entity.list.ResponseBean;
import lib.app.base.mvp.presenter.BasePresenter;
import lib.app.tool.listener.OnSearchEnableListener;
import lib.common.base.helper.LogUtils;
import lib.common.base.net.ApiClient;
import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.listener.archive.ArchiveItemListener;
import lib.common.tool.manager.archive.ArchiveFileHelper;
import lib.common.tool.manager.archive.task.download.DownloadTaskManager;
import lib.common.tool.storage.archive.ArchiveDownloadStore;

/**
 * One page of archives from the backend. Arguments: category_id, status (-2 = official
 * recommend; an int, or a comma list as a string), keyword, search_type and user_id. Scrolling
 * to the end loads the next page. It is the rows' ArchiveItemListener, and updates a row's
 * button when that archive's download state changes. Lists of archives to download (not a user's
 * uploads) show one ad row among the archives when the ad network fills.
 */
public class ArchiveListFragment<P extends BasePresenter> extends TitleFragment<P> implements ArchiveItemListener, ArchiveDownloadStore.Listener {
    public static final String TAG = "ArchiveListFragment";
    public ArchiveListAdapter listAdapter = new ArchiveListAdapter();
    public RecyclerView recyclerView;
    public View emptyView;
    public OnSearchEnableListener searchEnableListener;
    public boolean searchEnable;
    /**
     * True while a request is in flight; it stops the scroll listener from asking for the same
     * next page again.
     */
    public boolean loading;
    /**
     * The last page number the server returned; the next scroll load asks for page + 1.
     */
    public int page;
    public int total;
    /**
     * The ad row now in the list, so a new ad can replace it and archiveCount can leave it out.
     */
    public ArchiveBean adBean;
    /**
     * Holders passed to onBindHolder, kept weakly so that holders the RecyclerView drops can be
     * collected; because it is a set, rebinding one holder adds it only once.
     */
    public final Set<ArchiveListHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_archive_list;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        recyclerView = view.findViewById(R.id.fragment_archive_list_recycler);
        emptyView = view.findViewById(R.id.fragment_archive_list_empty);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter.setListener(this);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Example: a total of 45 with 20 archives and an ad row gives 21 items, and when
                // position 20 is the last one visible, page + 1 is requested.
                if (!loading && archiveCount() < total
                        && layoutManager.findLastVisibleItemPosition() == listAdapter.getItemCount() - 1) {
                    load(page + 1);
                }
            }
        });
        ArchiveDownloadStore.addListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ArchiveDownloadStore.removeListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        load(1);
    }

    public void load(final int page) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (args.containsKey("user_id") && args.getString("user_id") == null) {
            // A user's list with nobody signed in: nobody's archives, not everyone's.
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> query = new HashMap<>();
        query.put("categoryId", args.getString("category_id"));
        if (args.containsKey("status")) {
            // args.get keeps the stored type, so an int -2 becomes "-2" and a string such as "1,2"
            // passes unchanged.
            query.put("status", String.valueOf(args.get("status")));
        }
        query.put("userId", args.getString("user_id"));
        query.put("keyword", args.getString("keyword"));
        query.put("searchType", args.getString("search_type"));
        // page is the requested number; the callback compares it with 1 to choose between
        // replacing and appending rows.
        query.put("page", String.valueOf(page));
        loading = true;
        ApiClient.get("/archive/list", query, new TypeToken<ResponseBean<ListBean<ArchiveBean>>>() {
        }.getType(), new ApiClient.Callback<ResponseBean<ListBean<ArchiveBean>>>() {
            @Override
            public void onSuccess(ResponseBean<ListBean<ArchiveBean>> response) {
                loading = false;
                // The reply may come after the view is gone, so only a live view takes the rows.
                if (getView() != null) {
                    onLoadSuccess(response, page == 1);
                }
            }

            @Override
            public void onFail(String message) {
                loading = false;
                LogUtils.log(TAG, message);
            }
        });
    }

    /**
     * @param startLoader true for the first page, which replaces the rows; later pages append
     */
    public void onLoadSuccess(ResponseBean<ListBean<ArchiveBean>> response, boolean startLoader) {
        if (startLoader) {
            listAdapter.dataList.clear();
        }
        // page and total come from the server's reply rather than the request, so the scroll check
        // uses what the server reports.
        page = response.data.page;
        total = response.data.total;
        // On a first page the old rows, ad row included, were cleared above; later pages append
        // after any ad row.
        listAdapter.dataList.addAll(response.data.list);
        listAdapter.notifyDataSetChanged();
        emptyView.setVisibility(listAdapter.dataList.isEmpty() ? View.VISIBLE : View.GONE);
        setSearchEnable(!listAdapter.dataList.isEmpty());
        // Only first pages of non-empty lists without a user_id key get an ad, so appended pages
        // never ask for a second one.
        if (startLoader && !listAdapter.dataList.isEmpty() && (getArguments() == null || !getArguments().containsKey("user_id"))) {
            loadListAd();
        }
    }

    /**
     * Asks for a list ad; when the network fills, its row goes in after the third archive (or
     * last), in place of any earlier ad row.
     */
    public void loadListAd() {
        final ArchiveBean ad = new ArchiveBean();
        // A fresh container for each request, carried on the ad bean as adView.
        FrameLayout container = new FrameLayout(activity);
        ad.adView = container;
        AdManager.getInstance().loadListAd(new AdRequest().setActivity(activity).setContainer(container), () -> {
            if (getView() != null && !listAdapter.dataList.isEmpty()) {
                // Removing the previous ad first keeps a single ad row; before any ad, adBean is
                // null and no row matches it.
                listAdapter.dataList.remove(adBean);
                adBean = ad;
                // Example: with 20 rows the ad goes to index 3, after the third archive; with 2
                // rows it goes to index 2, at the end.
                listAdapter.dataList.add(Math.min(3, listAdapter.dataList.size()), ad);
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The rows shown, without the ad row.
     */
    public int archiveCount() {
        // contains keeps the count right after a first-page reload has cleared the old ad row
        // while adBean still points at it.
        return listAdapter.dataList.size() - (listAdapter.dataList.contains(adBean) ? 1 : 0);
    }

    public void setOnSearchEnableListener(OnSearchEnableListener listener) {
        this.searchEnableListener = listener;
    }

    /**
     * Search is enabled once the page holds archives.
     */
    public boolean isSearchEnable() {
        return searchEnable;
    }

    private void setSearchEnable(boolean enable) {
        // Fires the listener only on a real change, e.g. from empty to non-empty.
        if (searchEnable != enable) {
            searchEnable = enable;
            if (searchEnableListener != null) {
                searchEnableListener.onSearchEnableChanged(enable);
            }
        }
    }

    /**
     * Reloads the page filtered by keyword and search type.
     */
    public void search(String keyword, String searchType) {
        // A fragment built without arguments gets a new Bundle, so the keyword and search type can
        // be stored.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString("keyword", keyword);
        getArguments().putString("search_type", searchType);
        refresh();
    }

    @Override
    public void refresh() {
        // Before the view exists, initView and initData have not run yet, and initData will then
        // load page 1 with the new arguments anyway.
        if (getView() != null) {
            load(1);
        }
    }

    @Override
    public void onArchiveChanged(String archiveKey) {
        // A recycled holder may now show another archive, so matchesId picks only the holders
        // bound to this key.
        for (ArchiveListHolder holder : holders) {
            if (holder.matchesId(archiveKey)) {
                holder.refreshDownloadButton();
            }
        }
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
        deleteDownload(context, bean);
    }

    /**
     * Removes the archive's downloaded file and its record (rows and the detail screen).
     */
    public static void deleteDownload(Context context, ArchiveBean bean) {
        ArchiveDownloadFileBean downloaded = ArchiveDownloadStore.getDownloadFile(bean.getArchiveKey());
        // An empty path is passed when no download record or file is known for the archive.
        String path = downloaded != null && downloaded.file != null ? downloaded.file.getAbsolutePath() : "";
        ArchiveFileHelper.delete(context, true, bean.getArchiveKey(), path, bean.fileName, bean.packageName, null);
    }

    @Override
    public void onDownloadArchive(Context context, ArchiveBean bean) {
        DownloadTaskManager.getInstance().download(context, bean);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onBindHolder(ArchiveBean bean, ArchiveListHolder holder) {
        // Every bind records the holder so that onArchiveChanged can reach the rows on screen.
        holders.add(holder);
    }
}
