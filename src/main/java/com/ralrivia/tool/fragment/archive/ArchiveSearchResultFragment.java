package com.ralrivia.tool.fragment.archive;

import com.google.gson.reflect.TypeToken;

import lib.app.base.data.entity.list.ListBean;
import lib.app.base.data.entity.list.ResponseBean;
import lib.app.tool.presenter.archive.ArchiveSearchResultPresenter;
import lib.common.base.helper.LogUtils;
import lib.common.base.net.ApiClient;
import lib.common.tool.bean.archive.ArchiveBean;

import java.util.Collections;
import java.util.List;

/**
 * Result list that can place forceSearchItem at index 2 of each loaded page.
 */
public class ArchiveSearchResultFragment extends ArchiveListFragment<ArchiveSearchResultPresenter> {

    public boolean hasInserted;
    public ArchiveBean forceSearchItem;

    @Override
    public void initData() {
        // A reused item is marked not inserted, and is loaded again if it has no extra. This
        // happens before the base class starts loading.
        if (forceSearchItem == null) {
            loadForceSearchItem();
        } else {
            forceSearchItem.inserted = false;
            if (forceSearchItem.extra == null) {
                loadForceSearchItem();
            }
        }
        super.initData();
    }

    @Override
    public void onLoadSuccess(ResponseBean<ListBean<ArchiveBean>> response, boolean startLoader) {
        // Inserted before the base class handles the response, so the list it receives already
        // holds the item.
        insertForceSearchItem(response.data.list);
        super.onLoadSuccess(response, startLoader);
    }

    /**
     * A new search asks for the forced item of the new keyword; the old keyword's item and its row
     * are dropped.
     */
    @Override
    public void search(String keyword, String searchType) {
        removeForceSearchItem(listAdapter.dataList);
        forceSearchItem = null;
        super.search(keyword, searchType);
        loadForceSearchItem();
    }

    private void loadForceSearchItem() {
        ApiClient.get("/archive/force", Collections.singletonMap("keyword", presenter.getKeyword()), new TypeToken<ResponseBean<ArchiveBean>>() {
        }.getType(), new ApiClient.Callback<ResponseBean<ArchiveBean>>() {
            @Override
            public void onSuccess(ResponseBean<ArchiveBean> response) {
                forceSearchItem = response.data;
                // The list may have arrived first: then the item goes into the rows shown, where
                // the ad row is no result.
                if (!loading && getView() != null && archiveCount() >= 2) {
                    insertForceSearchItem(listAdapter.dataList);
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.log(TAG, message);
            }
        });
    }

    @Override
    public String getFragmentName() {
        return "ArchiveSearchResultFragment";
    }

    private void insertForceSearchItem(List<ArchiveBean> data) {
        if (forceSearchItem == null) {
            return;
        }
        if (forceSearchItem.extra == null) {
            // item内容为空就不处理
            return;
        }

        // At least two items are required, so add(2) puts the item third, after the first two
        // results.
        if (data.size() < 2) {
            return;
        }

        // 插入到第三个位置
        data.add(2, forceSearchItem);
        listAdapter.notifyItemInserted(2);
        listAdapter.notifyItemRangeChanged(0, data.size());
        forceSearchItem.inserted = true;
    }

    private void removeForceSearchItem(List<ArchiveBean> data) {
        // Lists with fewer than three items hold no inserted item and return without clearing
        // forceSearchItem. Otherwise index 2 is removed only if it has an extra, and
        // forceSearchItem is always cleared.
        if (data.size() < 3) {
            return;
        }
        if (data.get(2).extra != null) {
            data.remove(2);
            listAdapter.notifyItemRemoved(2);
            listAdapter.notifyItemRangeChanged(0, data.size());
        }
        forceSearchItem = null;
    }
}
