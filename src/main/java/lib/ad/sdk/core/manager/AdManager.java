package lib.ad.sdk.core.manager;

import adnetwork.AdNetwork;
import lib.ad.sdk.core.request.AdRequest;
import lib.common.base.helper.LogUtils;

/**
 * Loads banner ads through the ad network; a failed load leaves the container empty.
 */
public class AdManager {
    public static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();
    public AdRequest request;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(final AdRequest request) {
        this.request = request;
        AdNetwork.init(request.activity);
        AdNetwork.loadBanner(request.container, new AdNetwork.Listener() {
            @Override
            public void onShow() {
                LogUtils.log(TAG, "show");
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
