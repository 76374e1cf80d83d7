/*
 * A plain HorizontalScrollView with the two-argument constructor the layout inflater calls, so it
 * can be declared in XML.
 */
package com.ralrivia.base.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller of a tab strip.
 */
public class BasicHorizontalScrollView extends HorizontalScrollView {
    public BasicHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
