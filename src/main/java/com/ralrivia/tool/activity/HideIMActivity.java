/*
 * A BaseActivity that, on each new touch, hides the soft keyboard and drops focus when an EditText
 * has focus and the touch lands outside its visible area.
 */
package com.ralrivia.tool.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralrivia.base.activity.BaseActivity;

import lib.app.base.utils.KeyboardUtils;

/**
 * Container that hides the keyboard when the user taps outside the focused input.
 */
public class HideIMActivity extends BaseActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focused = getCurrentFocus();
            if (focused instanceof EditText) {
                Rect rect = new Rect();
                focused.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    KeyboardUtils.instance.hideKeyboard(focused);
                    focused.clearFocus();
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }
}
