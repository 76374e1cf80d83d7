/*
 * Singleton whose release shuts down the ad network for the whole app.
 */
package lib.thirdparty.sdk;

import adnetwork.AdNetwork;

/**
 * The third-party SDKs that the app starts (the ad network).
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the same network release call that SplashAdManager.onDestroy makes.
     */
    public void release() {
        AdNetwork.release();
    }
}
