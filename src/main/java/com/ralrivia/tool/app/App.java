/*
 * Application class that keeps itself in a static instance and loads the archive config at start.
 * It can also put a hint over other apps as a floating window that takes no input, held in
 * floatingView until it is removed again.
 */
package com.ralrivia.tool.app;

import android.app.Application;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrivia.tool.R;

import lib.app.tool.manager.config.ArchiveConfigManager;
import lib.common.base.helper.permission.FloatingPermissionChecker;

/**
 * The application: starts what the app needs at launch.
 */
public class App extends Application {
    /**
     * Null until onCreate runs, then set once per process.
     */
    private static App instance;
    public boolean running;
    public View floatingView;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        running = true;
        ArchiveConfigManager.getInstance().load();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Shows a small hint over other apps (e.g. over the folder picker) until hideFloatingWindow();
     * once only, and only with the overlay permission.
     */
    public void showFloatingWindow() {
        // A window already shown, or no overlay permission, makes this a no-op; the non-null
        // floatingView is what keeps it to a single window.
        if (floatingView != null || !FloatingPermissionChecker.hasPermission(this)) {
            return;
        }
        TextView view = new TextView(this);
        view.setText(R.string.text_floating_window_hint);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // The window is neither focusable nor touchable, so keys and touches pass through to the
        // app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        // Lifts the window off the bottom edge by eight paddings: at density 2 this is 24 px × 8 =
        // 192 px.
        params.y = padding * 8;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(view, params);
        floatingView = view;
    }

    public void hideFloatingWindow() {
        if (floatingView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatingView);
            // Clearing the field lets showFloatingWindow add the window again later.
            floatingView = null;
        }
    }
}
