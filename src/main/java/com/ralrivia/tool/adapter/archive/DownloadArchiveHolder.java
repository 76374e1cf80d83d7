/*
 * Binds one downloaded archive record to a row showing the archive's name, type, picture count and
 * cover. Tapping the cover opens the archive detail screen. In edit mode a select icon toggles the
 * record's selected flag. The delete button asks for confirmation and then deletes the record's
 * files through ArchiveFileHelper.
 */
package com.ralrivia.tool.adapter.archive;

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

import lib.common.base.dialog.ConfirmDialog;
import lib.common.base.helper.DialogManager;
import lib.common.base.image.ImageLoader;
import lib.common.tool.manager.EditModeManager;
import lib.common.tool.manager.archive.ArchiveFileHelper;
import lib.common.tool.stat.StatHelper;

public class DownloadArchiveHolder extends BaseHolder<ArchiveDownloadFileBean> {

    public DownloadArchiveHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void bindData(ArchiveDownloadFileBean bean, int position) {
        super.bindData(bean, position);

        TextView nameTV = itemView.findViewById(R.id.fragment_archive_item_name);
        nameTV.setText(data.archive.name);
        TextView typeTV = itemView.findViewById(R.id.fragment_archive_item_type);
        typeTV.setText(data.archive.isMulti() ? R.string.text_archive_type_multi : R.string.text_archive_type_singleton);
        int picTotal = data.archive.getPicCount();
        TextView picTotalTV = itemView.findViewById(R.id.fragment_archive_item_pic_total);
        // Only a count above one is shown; otherwise the view is INVISIBLE and keeps its space.
        if (picTotal > 1) {
            picTotalTV.setText(getString(R.string.text_archive_pic_total, picTotal));
            picTotalTV.setVisibility(View.VISIBLE);
        } else {
            picTotalTV.setVisibility(View.INVISIBLE);
        }
        ImageView picIV = itemView.findViewById(R.id.fragment_archive_item_pic);
        ImageLoader.load(data.archive.getCoverUrl(), picIV, null, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        picIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the cover image opens the detail screen here, unlike list rows where the
                // whole item is clickable.
                StatHelper.onEvent("【我下载的】进入模组详情");
                ArchiveDetailFragment.open(context, String.valueOf(data.archive.id));
            }
        });

        ImageView selectIV = itemView.findViewById(R.id.fragment_archive_item_select);
        // Visibility follows the shared EditModeManager flag at bind time, so rows only reflect a
        // change once they are rebound; InitActivity turns the flag off when it is destroyed.
        if (EditModeManager.getInstance().isEditMode()) {
            selectIV.setVisibility(View.VISIBLE);
        } else {
            selectIV.setVisibility(View.GONE);
        }

        selectIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written to the bean as well as the view, so a selection survives the
                // row being recycled.
                boolean selected = !view.isSelected();
                itemView.findViewById(R.id.fragment_archive_item_select).setSelected(selected);
                data.selected = selected;
            }
        });
        // Applied on every bind after the listener is set, so a recycled view shows this bean's
        // selection rather than the previous one's.
        selectIV.setSelected(data.selected);

        TextView deleteTV = itemView.findViewById(R.id.fragment_archive_item_delete);
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatHelper.onEvent("【我下载的】删除模组");
                requestDelete();
            }
        });
    }

    /**
     * Deletion runs only from the dialog's sure button, not from the delete tap itself.
     */
    private void requestDelete() {
        // 显示对话框
        ConfirmDialog dlg = new ConfirmDialog(context);
        dlg.setMessage(R.string.dlg_delete_archive_confirm_notice);
        dlg.setSureText(R.string.dlg_delete_archive_confirm_sure);
        // Cancelling only records an event; nothing is deleted.
        dlg.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 取消
                StatHelper.onEvent("【我下载的】删除模组-取消");
            }
        });
        dlg.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 删除
                StatHelper.onEvent("【我下载的】删除模组-确认删除");

                // A record with no file passes an empty path; the other arguments come from the
                // record and its archive, and the last argument is null.
                ArchiveFileHelper.delete(context, false, data.archiveId, data.file == null ? "" : data.file.getAbsolutePath(), data.archive.fileName, data.packageName, null);
            }
        });
        DialogManager.getInstance().show(context, dlg);
    }
}
