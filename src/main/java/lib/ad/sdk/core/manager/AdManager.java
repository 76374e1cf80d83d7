/*
 * A single shared instance loads banners through AdNetwork. loadAd and loadListAd both go through
 * load, which initialises the network with the request's activity and fills the request's
 * container. Only loadAd keeps its request in the field that onDestroy clears.
 */
package lib.ad.sdk.core.manager;

import adnetwork.AdNetwork;
import lib.ad.sdk.core.request.AdRequest;
import lib.common.base.helper.LogUtils;

/**
 * Loads banner and list ads through the ad network; a failed load leaves the container empty.
 */
public class AdManager {
    public static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();
    public AdRequest request;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(final AdRequest request) {
        // A new loadAd replaces the remembered request, so onDestroy clears only the latest
        // container.
        this.request = request;
        load(request, null);
    }

    /**
     * Loads an ad for a list row into the request's container; onFill runs only when the network
     * fills. The container goes with its row, so onDestroy leaves it alone.
     */
    public void loadListAd(AdRequest request, Runnable onFill) {
        load(request, onFill);
    }

    private void load(final AdRequest request, final Runnable onFill) {
        // Init runs before every load, with that request's activity.
        AdNetwork.init(request.activity);
        AdNetwork.loadBanner(request.container, new AdNetwork.Listener() {
            @Override
            public void onShow() {
                LogUtils.log(TAG, "show");
                if (onFill != null) {
                    onFill.run();
                }
            }

            @Override
            public void onClick() {
                LogUtils.log(TAG, "click");
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onError(String message) {
                LogUtils.log(TAG, message);
                // Clears the container of the request this load was made for, not the remembered
                // one.
                request.container.removeAllViews();
            }
        });
    }

    public void onDestroy() {
        if (request != null) {
            request.container.removeAllViews();
            request = null;
        }
    }
}
