/*
 * Shows one archive. open() starts a titled container with the archive's id, initData fetches
 * /archive/detail once the view loads, and show() binds the result through an ArchiveListHolder
 * built on the content view. The holder calls back into this fragment as its ArchiveItemListener,
 * so delete and download act as they do in the list, and download-store changes for the same
 * archive refresh its button while the view exists.
 */
package com.ralrivia.tool.fragment.archive;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.R;
import com.ralrivia.tool.adapter.archive.ArchiveListHolder;

import java.util.Collections;

import lib.app.base.data.entity.list.ResponseBean;
import lib.common.base.helper.LogUtils;
import lib.common.base.launcher.ActivityLauncher;
import lib.common.base.net.ApiClient;
import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.listener.archive.ArchiveItemListener;
import lib.common.tool.manager.archive.task.download.DownloadTaskManager;
import lib.common.tool.storage.archive.ArchiveDownloadStore;

/**
 * One archive's screen: loads /archive/detail for its archive_id argument and shows it with the
 * row's own binding (ArchiveListHolder), so its download / delete button follows the row's rules.
 */
public class ArchiveDetailFragment extends TitleFragment<Object> implements ArchiveItemListener, ArchiveDownloadStore.Listener {
    public static final String TAG = "ArchiveDetailFragment";
    public View contentView;
    public ArchiveListHolder holder;

    public static void open(Context context, String archiveId) {
        Intent intent = new Intent();
        // has_title makes TitleFragment add the title bar; both extras become this fragment's
        // arguments in the host activity.
        intent.putExtra("has_title", true);
        intent.putExtra("archive_id", archiveId);
        ActivityLauncher.startActivity(context, ArchiveDetailFragment.class, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_archive_detail;
    }

    @Override
    public CharSequence getTitle() {
        // A fixed title resource, ignoring any f_title argument.
        return getString(R.string.text_archive_detail_title);
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        contentView = view.findViewById(R.id.fragment_archive_detail_content);
        // Paired with removeListener in onDestroyView, so store updates stop once the view goes
        // away.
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
        // The arguments have to hold archive_id, as open() sets them; the request runs once per
        // instance, from BaseFragment's load.
        ApiClient.get("/archive/detail", Collections.singletonMap("id", getArguments().getString("archive_id")),
                new TypeToken<ResponseBean<ArchiveBean>>() {
                }.getType(), new ApiClient.Callback<ResponseBean<ArchiveBean>>() {
                    @Override
                    public void onSuccess(ResponseBean<ArchiveBean> response) {
                        // The reply can arrive after the view is gone; binding then would touch
                        // views that no longer belong to the screen.
                        if (getView() != null) {
                            show(response.data);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // A failure is only logged; the content stays as the layout left it, since
                        // only show makes it visible.
                        LogUtils.log(TAG, message);
                    }
                });
    }

    public void show(ArchiveBean archive) {
        // There is no adapter for this lone row, so the holder gets null, and position 0 is passed
        // because there is only one row.
        holder = new ArchiveListHolder(contentView, null);
        holder.setListener(this);
        holder.bindData(archive, 0);
        // The row's binding opens this screen on a tap; here the screen is already open.
        contentView.setOnClickListener(null);
        contentView.setClickable(false);
        TextView fileTV = contentView.findViewById(R.id.fragment_archive_detail_file);
        // Shows the file name and its size in bytes, formatted for reading with a unit such as kB
        // or MB.
        fileTV.setText(getString(R.string.text_archive_detail_file, archive.fileName, Formatter.formatFileSize(activity, archive.fileSize)));
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onArchiveChanged(String archiveKey) {
        // holder is null until the detail loads, and the key check skips changes to other
        // archives.
        if (holder != null && holder.matchesId(archiveKey)) {
            holder.refreshDownloadButton();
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
        // Delegates to the list's shared static deletion, so both screens remove downloads the
        // same way.
        ArchiveListFragment.deleteDownload(context, bean);
    }

    @Override
    public void onDownloadArchive(Context context, ArchiveBean bean) {
        DownloadTaskManager.getInstance().download(context, bean);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onBindHolder(ArchiveBean bean, ArchiveListHolder holder) {
    }
}
