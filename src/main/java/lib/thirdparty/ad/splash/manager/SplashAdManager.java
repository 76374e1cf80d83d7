/*
 * Holds one shared manager that starts the ad network, loads a splash ad into a request's
 * container and passes the network's callbacks on to the request's listener. load keeps the
 * request in the request field so that onDestroy can later clear that request's handler and
 * container before it releases the network.
 */
package lib.thirdparty.ad.splash.manager;

import android.app.Activity;

import adnetwork.AdNetwork;
import lib.common.base.helper.LogUtils;
import lib.thirdparty.ad.splash.request.SplashAdRequest;

/**
 * Loads the splash ad through the ad network. A request that gets no answer within TIMEOUT_MS
 * ends in onError, posted on the request's own handler.
 */
public class SplashAdManager {
    public static final String TAG = "SplashAdManager";
    public static final long TIMEOUT_MS = 5000;
    private static final SplashAdManager INSTANCE = new SplashAdManager();
    public SplashAdRequest request;

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        AdNetwork.init(activity);
    }

    /**
     * The time-out is posted before the network load starts, so it is already pending however fast
     * the network answers; only the network's onError path and onDestroy clear the handler.
     */
    public void load(final SplashAdRequest request) {
        this.request = request;
        request.handler.postDelayed(() -> {
            LogUtils.log(TAG, "time-out");
            request.listener.onError();
        }, TIMEOUT_MS);
        AdNetwork.loadSplash(request.container, new AdNetwork.Listener() {
            @Override
            public void onShow() {
                request.listener.onShow();
            }

            @Override
            public void onClick() {
                request.listener.onClick();
            }

            @Override
            public void onDismiss() {
                request.listener.onDismiss();
            }

            @Override
            public void onError(String message) {
                LogUtils.log(TAG, message);
                // removeCallbacksAndMessages(null) empties the whole handler, so anything else the
                // caller posted on it is dropped along with the time-out.
                request.handler.removeCallbacksAndMessages(null);
                request.listener.onError();
            }
        });
    }

    /**
     * Drops the request and whatever the ad still has queued.
     */
    public void onDestroy() {
        // With no stored request, only the network release runs.
        if (request != null) {
            request.handler.removeCallbacksAndMessages(null);
            request.container.removeAllViews();
            request = null;
        }
        AdNetwork.release();
    }
}
