/*
 * Drives a RecyclerView from the public dataList. onCreateViewHolder inflates the layout the
 * subclass picks for the view type and wraps it with createHolder, and onBindViewHolder passes
 * each item and its position to the holder's bindData.
 */
package com.ralrivia.base.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList: each view type gets its layout from getItemLayoutId and its holder
 * from createHolder.
 */
public abstract class BaseViewAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {
    /**
     * Callers change this list directly and then have to call a notify method, because the adapter
     * does not notice changes on its own.
     */
    public List<T> dataList = new ArrayList<>();

    public abstract BaseHolder<T> createHolder(View view, int viewType);

    public abstract int getItemLayoutId(Context context, int viewType);

    @NonNull
    @Override
    public BaseHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(context, viewType), parent, false);
        return createHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<T> holder, int position) {
        holder.bindData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
