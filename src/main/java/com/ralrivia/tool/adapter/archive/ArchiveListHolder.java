/*
 * Binds one archive bean to a list row and drives its download button. bindData first reports the
 * holder to the listener through onBindHolder, then bindContent fills the text, cover image, click
 * handling, status line and download button. The author, status and download views are optional
 * and are skipped when the layout lacks them. The button's label comes from the download and using
 * task managers and the download store, and refreshDownloadButton lets a holder picked out by
 * matchesId redraw just that button. Every ArchiveItemListener method is forwarded to the listener
 * given by the adapter, and does nothing or returns false when there is none.
 */
package com.ralrivia.tool.adapter.archive;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralrivia.base.widget.recycler.BaseHolder;
import com.ralrivia.tool.R;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.fragment.archive.ArchiveDetailFragment;

import lib.common.base.image.ImageLoader;
import lib.common.base.utils.ToastUtils;
import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.listener.archive.ArchiveItemListener;
import lib.common.tool.manager.archive.task.download.DownloadTaskManager;
import lib.common.tool.manager.archive.task.using.UsingTaskManager;
import lib.common.tool.manager.user.UserManager;
import lib.common.tool.stat.StatHelper;
import lib.common.tool.storage.archive.ArchiveDownloadStore;

public class ArchiveListHolder extends BaseHolder<ArchiveBean> implements ArchiveItemListener {

    public ArchiveItemListener listener;

    public boolean hideAuthor = false;

    public ArchiveListHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    private void bindContent() {
        TextView authorTV = itemView.findViewById(R.id.fragment_archive_item_author);
        if (null != authorTV) {
            if (hideAuthor) {
                authorTV.setVisibility(View.GONE);
            } else {
                authorTV.setVisibility(View.VISIBLE);
                authorTV.setText(getString(R.string.text_archive_author, data.author));
            }
        }
        TextView nameTV = itemView.findViewById(R.id.fragment_archive_item_name);
        nameTV.setText(data.name);
        TextView typeTV = itemView.findViewById(R.id.fragment_archive_item_type);
        typeTV.setText(data.isMulti() ? R.string.text_archive_type_multi : R.string.text_archive_type_singleton);
        int picTotal = data.getPicCount();
        TextView picTotalTV = itemView.findViewById(R.id.fragment_archive_item_pic_total);
        // Only more than one picture shows a count. With 0 or 1 the view becomes INVISIBLE, which
        // keeps its space in the layout, unlike GONE.
        if (picTotal > 1) {
            picTotalTV.setText(getString(R.string.text_archive_pic_total, picTotal));
            picTotalTV.setVisibility(View.VISIBLE);
        } else {
            picTotalTV.setVisibility(View.INVISIBLE);
        }
        ImageView picIV = itemView.findViewById(R.id.fragment_archive_item_pic);
        // Both callbacks return false, so Glide still sets the loaded image or the error on the
        // view itself.
        ImageLoader.load(data.getCoverUrl(), picIV, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is only recorded when authors are hidden; the detail screen opens for
                // every row.
                if (hideAuthor) {
                    StatHelper.onEvent("【我上传的】-进入模组详情");
                }
                ArchiveDetailFragment.open(context, String.valueOf(data.id));
            }
        });

        TextView statusTV = itemView.findViewById(R.id.fragment_archive_item_status);
        if (null != statusTV) {
            // The line shows only with a non-empty reason and status 2 or 3. Status 2 formats the
            // reason into the fail-reason text and status 3 into the delete-reason text, and both
            // are parsed as HTML.
            if (!TextUtils.isEmpty(data.statusReason) && (data.status == 2 || data.status == 3)) {
                if (data.status == 2) {
                    statusTV.setText(Html.fromHtml(getString(R.string.text_archive_item_status_fail_reason, data.statusReason)));
                } else {
                    statusTV.setText(Html.fromHtml(getString(R.string.text_archive_item_status_delete_reason, data.statusReason)));
                }
                statusTV.setVisibility(View.VISIBLE);
            } else {
                statusTV.setVisibility(View.GONE);
            }
        }

        TextView downloadTV = itemView.findViewById(R.id.fragment_archive_item_download);
        if (null != downloadTV) {
            // An off-shelf archive keeps its button only for the user whose id matches its userId;
            // for everyone else the button is hidden.
            if (data.isOffShelf() && !TextUtils.equals(data.userId, UserManager.getInstance().getUserId())) {
                downloadTV.setVisibility(View.GONE);
            } else {
                downloadTV.setVisibility(View.VISIBLE);
            }

            downloadTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same check runs on click, showing a toast instead of acting for an
                    // off-shelf archive the current user does not own.
                    if (data.isOffShelf() && !TextUtils.equals(data.userId, UserManager.getInstance().getUserId())) {
                        ToastUtils.getInstance().show(R.string.toast_archive_has_been_pulled_from_the_shelves);
                        return;
                    }
                    // 既不在下载中也不在使用中
                    if (!DownloadTaskManager.getInstance().isDownloading(data.getArchiveKey())
                            && !UsingTaskManager.getInstance().isUsing(data.getArchiveKey())) {
                        // Reached only when the archive is neither downloading nor in use, so taps
                        // on a busy button do nothing. A stored record whose downloaded length
                        // reaches the archive fileSize counts as complete. With fileSize 500, 500
                        // bytes leads to delete, while 300 bytes or no record leads to download.
                        ArchiveDownloadFileBean downloadFileBean = ArchiveDownloadStore.getDownloadFile(data.getArchiveKey());
                        if (null != downloadFileBean && downloadFileBean.getDownloadedLength() >= downloadFileBean.archive.fileSize) { // 已下载完毕
                            onDeleteArchive(context, data);
                        } else {// 开始下载
                            onDownloadArchive(context, data);
                        }
                    }
                }
            });
        }
        // Runs on every bind so a recycled row never keeps the previous bean's label.
        updateDownloadButton(downloadTV);
    }

    /**
     * Matches against the archive key, not the numeric id; a holder with no bound bean never
     * matches.
     */
    public boolean matchesId(String id) {
        if (null == data) {
            return false;
        }
        return TextUtils.equals(data.getArchiveKey(), id);
    }

    public void refreshDownloadButton() {
        TextView downloadTV = itemView.findViewById(R.id.fragment_archive_item_download);
        updateDownloadButton(downloadTV);
    }

    private void updateDownloadButton(TextView downloadTV) {
        if (null == downloadTV) {
            return;
        }
        // The order of checks sets the priority: downloading wins over using, using wins over a
        // finished download, and only an archive in none of these states gets the normal style and
        // text.
        if (DownloadTaskManager.getInstance().isDownloading(data.getArchiveKey())) {// 正在下载
            downloadTV.setBackgroundResource(R.drawable.common_gray_btn_selector);
            downloadTV.setText(R.string.text_archive_status_downloading);
        } else if (UsingTaskManager.getInstance().isUsing(data.getArchiveKey())) {// 正在使用
            downloadTV.setBackgroundResource(R.drawable.common_gray_btn_selector);
            downloadTV.setText(R.string.text_archive_status_using);
        } else {
            ArchiveDownloadFileBean downloadFileBean = ArchiveDownloadStore.getDownloadFile(data.getArchiveKey());
            if (null != downloadFileBean && downloadFileBean.getDownloadedLength() >= downloadFileBean.archive.fileSize) { // 已下载完毕
                downloadTV.setBackgroundResource(R.drawable.common_gray_btn_selector);
                downloadTV.setText(R.string.text_archive_status_delete);
            } else {// 正常状态
                downloadTV.setBackgroundResource(R.drawable.drawable_selector_dlg_btn_right);
                downloadTV.setText(R.string.text_archive_status_normal);
            }
        }
    }

    @Override
    public void bindData(ArchiveBean bean, int position) {
        super.bindData(bean, position);
        // The listener sees this holder bound to the new bean before its views are filled.
        onBindHolder(data, this);

        bindContent();
    }

    /**
     * These ArchiveItemListener methods let bindContent call onDeleteArchive and onDownloadArchive
     * on itself while the real work happens in the adapter's listener.
     */
    @Override
    public void onUseArchive(Context context, ArchiveBean bean) {
        if (null != listener) {
            listener.onUseArchive(context, bean);
        }
    }

    @Override
    public void onOpen(Context context) {
        if (null != listener) {
            listener.onOpen(context);
        }
    }

    @Override
    public boolean isEditMode()  {
        // Without a listener the row reports neither edit mode nor busy.
        return null != listener ? listener.isEditMode() : false;
    }

    @Override
    public boolean isBusy()  {
        return null != listener ? listener.isBusy() : false;
    }

    @Override
    public void onDeleteArchive(Context context, ArchiveBean bean) {
        if (null != listener) {
            listener.onDeleteArchive(context, bean);
        }
    }

    @Override
    public void onDownloadArchive(Context context, ArchiveBean bean) {
        if (null != listener) {
            listener.onDownloadArchive(context, bean);
        }
    }

    @Override
    public void onRefresh() {
        if (null != listener) {
            listener.onRefresh();
        }
    }

    @Override
    public void onBindHolder(ArchiveBean bean, ArchiveListHolder holder) {
        if (null != listener) {
            listener.onBindHolder(bean, holder);
        }
    }

    public void setHideAuthor(boolean hideAuthor) {
        this.hideAuthor = hideAuthor;
    }

    public void setListener(ArchiveItemListener listener) {
        this.listener = listener;
    }
}
