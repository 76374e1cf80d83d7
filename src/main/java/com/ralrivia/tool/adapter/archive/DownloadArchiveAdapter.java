/*
 * Lists downloaded archive records with one row type: every position uses the download item layout
 * and a DownloadArchiveHolder.
 */
package com.ralrivia.tool.adapter.archive;

import android.content.Context;
import android.view.View;

import com.ralrivia.base.widget.recycler.BaseHolder;
import com.ralrivia.base.widget.recycler.BaseViewAdapter;
import com.ralrivia.tool.R;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

public class DownloadArchiveAdapter extends BaseViewAdapter<ArchiveDownloadFileBean> {

    @Override
    public BaseHolder<ArchiveDownloadFileBean> createHolder(View view, int viewType) {
        // Holders get this adapter and no listener; row actions are handled inside the holder.
        return new DownloadArchiveHolder(view, this);
    }

    @Override
    public int getItemLayoutId(Context context, int viewType) {
        return R.layout.fragment_archive_download_item;
    }
}
