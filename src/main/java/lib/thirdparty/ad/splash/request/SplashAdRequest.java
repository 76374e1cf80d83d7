/*
 * Carries a splash ad request's inputs as public fields filled by chained setters. Each setter
 * returns the same object, so a request is built in one expression. SplashAdManager reads the
 * container, handler and listener, and none of the setters checks for null.
 */
package lib.thirdparty.ad.splash.request;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import lib.thirdparty.ad.splash.listener.SplashAdListener;

/**
 * What a splash ad needs: where to show it, its size, the handler for its time-out and who hears
 * of it.
 */
public class SplashAdRequest {
    public Activity activity;
    public ViewGroup container;
    public int width;
    public int height;
    /**
     * Must be set before load, because the manager posts its time-out on this handler and clears
     * it on error.
     */
    public Handler handler;
    public SplashAdListener listener;

    public SplashAdRequest setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SplashAdRequest setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public SplashAdRequest setWidth(int width) {
        this.width = width;
        return this;
    }

    public SplashAdRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    public SplashAdRequest setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public SplashAdRequest setListener(SplashAdListener listener) {
        this.listener = listener;
        return this;
    }
}
