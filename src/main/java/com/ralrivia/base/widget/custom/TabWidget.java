/*
 * Lays out one TextView tab per string given to setStringArray in a horizontal row. A click
 * reports the tab's index to the OnTabClickListener, and select(position) bolds and marks selected
 * only the tab at that index.
 */
package com.ralrivia.base.widget.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs; the selected one is bold and marked selected.
 */
public class TabWidget extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public OnTabClickListener listener;

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all tabs and does not keep the selection, so select has to be called again
     * afterwards.
     */
    public void setStringArray(String[] tabs) {
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i for the click lambda, so the third tab always reports 2.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Any position outside 0 to count - 1 leaves every tab plain and unselected.
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * The left edge of the tab, for scrolling the strip to it.
     */
    public int getTabOffset(int position) {
        // Past the last tab this returns 0; the value only means something after layout.
        return position < getChildCount() ? getChildAt(position).getLeft() : 0;
    }
}
