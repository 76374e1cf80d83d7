/*
 * Callbacks a splash ad reports back: failure, display, click and close.
 */
package lib.thirdparty.ad.splash.listener;

public interface SplashAdListener {
    void onError();

    void onShow();

    void onClick();

    void onDismiss();
}
