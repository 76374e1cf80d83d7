/*
 * Inflates the choice layout into itself and turns taps into one of two type strings, moduleName
 * or author. The layout hides itself and then passes the type to the listener.
 */
package com.ralrivia.tool.widget.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralrivia.tool.R;

import lib.app.tool.listener.OnSearchTypeSelectListener;

/**
 * The search type choice over a search bar: by name ("moduleName") or by author ("author").
 * Choosing one, or tapping outside, closes it.
 */
public class ArchiveSearchTypePopLayout extends FrameLayout {
    public OnSearchTypeSelectListener listener;

    public ArchiveSearchTypePopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_search_type_pop, this, true);
        // A tap on the layout itself, outside both choices, only hides it.
        setOnClickListener(v -> setVisibility(GONE));
        findViewById(R.id.search_type_pop_name).setOnClickListener(v -> select("moduleName"));
        findViewById(R.id.search_type_pop_author).setOnClickListener(v -> select("author"));
    }

    private void select(String type) {
        // Hides before notifying, so the listener may show it again.
        setVisibility(GONE);
        // With no listener, a choice still closes the layout.
        if (listener != null) {
            listener.onSearchTypeSelected(type);
        }
    }

    public void setOnSearchTypePopListener(OnSearchTypeSelectListener listener) {
        this.listener = listener;
    }
}
