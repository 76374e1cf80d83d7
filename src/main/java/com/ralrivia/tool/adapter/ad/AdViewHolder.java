package com.ralrivia.tool.adapter.ad;

import android.view.View;
import android.view.ViewGroup;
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
        // The bean's ad view replaces what the frame held, leaving the row that showed it before,
        // so rebinding the same bean adds no second child.
        View container = data.adView;
        if (container.getParent() != adLayout) {
            adLayout.removeAllViews();
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            adLayout.addView(container);
        }
    }

    public BaseHolder setListener(AdCloseListener listener) {
        this.listener = listener;
        return this;
    }
}
