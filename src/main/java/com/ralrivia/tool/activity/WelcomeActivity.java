/*
 * Shows a splash ad and then moves on to InitActivity exactly once. The ad request gets this
 * activity, the ad container sized to the full screen in pixels, the shared handler and a
 * listener. An error or dismissal navigates at once. A click only sets a flag, and the move
 * happens when the activity is resumed or regains window focus afterwards.
 */
package com.ralrivia.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrivia.tool.R;

import lib.common.base.utils.ScreenHelper;
import lib.thirdparty.ad.splash.request.SplashAdRequest;
import lib.thirdparty.ad.splash.manager.SplashAdManager;
import lib.thirdparty.ad.splash.listener.SplashAdListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class WelcomeActivity extends AppCompatActivity {

    public boolean clicked;
    public Handler handler = new Handler();
    /**
     * Guards navigateToInit, which can be reached from onError, onDismiss, onResume and
     * onWindowFocusChanged; getAndSet lets only the first caller start InitActivity and finish.
     */
    public AtomicBoolean jumped = new AtomicBoolean(false);

    public void navigateToInit() {
        if (jumped.getAndSet(true)) {
            return;
        }
        Intent intent = new Intent(this, InitActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        final ViewGroup container = findViewById(R.id.activity_welcome_ad);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        ScreenHelper.getInstance().init(this, false);
        SplashAdManager.getInstance().init(this);
        SplashAdManager.getInstance().load(new SplashAdRequest()
                .setActivity(this)
                .setContainer(container)
                .setWidth(metrics.widthPixels)
                .setHeight(metrics.heightPixels)
                .setHandler(handler)
                .setListener(new SplashAdListener() {
                    @Override
                    public void onError() {
                        navigateToInit();
                    }

                    @Override
                    public void onShow() {
                        // Clears every callback and message queued on the handler that was passed
                        // to the ad request, so nothing posted before the ad appeared runs after
                        // it is shown.
                        handler.removeCallbacksAndMessages(null);
                    }

                    @Override
                    public void onClick() {
                        clicked = true;
                    }

                    @Override
                    public void onDismiss() {
                        navigateToInit();
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set by an ad click; returning to this activity after the click proceeds to the main
        // screen.
        if (clicked) {
            navigateToInit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SplashAdManager.getInstance().onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && clicked) {
            navigateToInit();
        }
    }
}
