/*
 * Feeds archive beans into a list. Rows carrying an ad view use the ad layout and an AdViewHolder;
 * the rest use either the normal or the unpass archive layout with an ArchiveListHolder. The view
 * type 91 returned by getItemViewType must match the cases in createHolder and getItemLayoutId.
 */
package com.ralrivia.tool.adapter.archive;

import android.content.Context;
import android.view.View;

import com.ralrivia.base.widget.recycler.BaseHolder;
import com.ralrivia.base.widget.recycler.BaseViewAdapter;
import com.ralrivia.tool.R;
import com.ralrivia.tool.adapter.ad.AdViewHolder;

import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.listener.ad.AdCloseListener;
import lib.common.tool.listener.archive.ArchiveItemListener;

public class ArchiveListAdapter extends BaseViewAdapter<ArchiveBean> {

    public boolean unpass;
    public boolean hideAuthor = false;
    public ArchiveItemListener listener;

    @Override
    public BaseHolder<ArchiveBean> createHolder(View view, int viewType) {
        switch (viewType) {
            case 91:
                return new AdViewHolder(view, this)
                        .setListener(new AdCloseListener() {
                            @Override
                            public void onClose(ArchiveBean itemBean) {
                                // notifyDataSetChanged rebinds every row, so the beans after the
                                // removed ad shift up one position.
                                dataList.remove(itemBean);
                                notifyDataSetChanged();
                            }
                        });
            default:
                break;
        }

        // The listener and hideAuthor value are copied into each holder when it is created, so
        // setting them later only affects holders created afterwards.
        ArchiveListHolder holder = new ArchiveListHolder(view, this);
        holder.setListener(listener);
        holder.setHideAuthor(hideAuthor);

        return holder;
    }

    @Override
    public int getItemLayoutId(Context context, int viewType) {
        switch (viewType) {
            case 91:
                return R.layout.fragment_ad_layout;
            default:
                break;
        }

        if (unpass) {
            return R.layout.fragment_archive_unpass_item;
        } else {
            return R.layout.fragment_archive_item;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ArchiveBean searchBean = dataList.get(position);
        if (null != searchBean.adView) {
            return 91;
        }
        return super.getItemViewType(position);
    }

    public void setUnpass(boolean unpass) { this.unpass = unpass; }

    public void setHideAuthor(boolean hideAuthor) {
        this.hideAuthor = hideAuthor;
    }

    public void setListener(ArchiveItemListener listener) {
        this.listener = listener;
    }
}
