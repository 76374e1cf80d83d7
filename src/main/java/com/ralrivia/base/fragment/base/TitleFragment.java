/*
 * Wraps the content view built by BaseFragment in a vertical LinearLayout under a centred title
 * TextView when the has_title argument is true; otherwise the content is returned unchanged and
 * titleView stays null.
 */
package com.ralrivia.base.fragment.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screen with a title bar above its content when its argument has_title is true.
 */
public abstract class TitleFragment<P> extends BaseFragment<P> {
    public TextView titleView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() == null || !getArguments().getBoolean("has_title")) {
            return content;
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 12 dp converted to pixels; at density 3 this is 36 px on every side.
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setText(getTitle());
        layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the content take all the space left under the title.
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    public CharSequence getTitle() {
        // The title defaults to the f_title argument; subclasses may override it.
        return getArguments() != null ? getArguments().getString("f_title") : null;
    }
}
