package com.ralrivia.tool.adapter.ad;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.widget.recycler.BaseHolder;
import com.ralrivia.tool.R;

import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.listener.ad.AdCloseListener;

/**
 * Row holder for beans that carry an adView, which is placed inside adLayout.
 */
public class AdViewHolder extends BaseHolder<ArchiveBean> {

    public FrameLayout adLayout;
    public AdCloseListener listener;

    public AdViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
        adLayout = view.findViewById(R.id.fragment_ad_layout);
    }

    @Override
    public void bindData(ArchiveBean bean, int position) {
        super.bindData(bean, position);
        // The ad view is attached only while the frame is empty, so rebinding the same holder does
        // not add a second child.
        if (adLayout.getChildCount() == 0) {
            View container = data.adView;
            adLayout.addView(container);
        }
    }

    public BaseHolder setListener(AdCloseListener listener) {
        this.listener = listener;
        return this;
    }
}
