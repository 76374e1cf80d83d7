package com.ralrivia.tool.app;

import android.app.Application;

import lib.app.tool.manager.config.ArchiveConfigManager;

/**
 * The application: starts what the app needs at launch.
 */
public class App extends Application {
    private static App instance;
    public boolean running;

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

    public void showFloatingWindow() {
    }

    public void hideFloatingWindow() {
    }
}
