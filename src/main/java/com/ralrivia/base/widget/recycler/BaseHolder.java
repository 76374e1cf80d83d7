/*
 * Holds one row's view together with its context and owning adapter; bindData only stores the item
 * in data for later use by the holder.
 */
package com.ralrivia.base.widget.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder; bindData keeps the bound item in data.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {
    public T data;
    public Context context;
    public RecyclerView.Adapter adapter;

    public BaseHolder(View view, RecyclerView.Adapter adapter) {
        super(view);
        this.context = view.getContext();
        this.adapter = adapter;
    }

    public void bindData(T bean, int position) {
        this.data = bean;
    }

    public String getString(int resId, Object... args) {
        // Formats the string resource with args, as Context.getString does.
        return context.getString(resId, args);
    }
}
