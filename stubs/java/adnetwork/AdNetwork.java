/*
 * Stand-in for the ad network (splash and banner ads), which can't be had here. It shows a plain
 * placeholder in the given container and reports show, click, dismiss (after a short countdown)
 * or error (when it has nothing to give). It fetches and draws nothing else.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdNetwork {
    public interface Listener {
        void onShow();

        void onClick();

        void onDismiss();

        void onError(String message);
    }

    public static final int SPLASH_SECONDS = 3;
    /** Whether the network has an ad to give; when false every load ends in onError. */
    public static boolean fill = true;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * A full-size placeholder with a countdown; it dismisses itself when the countdown ends.
     */
    public static void loadSplash(ViewGroup container, Listener listener) {
        if (!ready(listener)) {
            return;
        }
        TextView view = placeholder(container, Color.rgb(0x30, 0x60, 0xA0), listener);
        handler.post(() -> {
            listener.onShow();
            countDown(view, SPLASH_SECONDS, listener);
        });
    }

    private static void countDown(TextView view, int seconds, Listener listener) {
        if (seconds == 0) {
            listener.onDismiss();
            return;
        }
        view.setText("广告 " + seconds);
        handler.postDelayed(() -> countDown(view, seconds - 1, listener), 1000);
    }

    /**
     * A banner placeholder; it stays in the container until the caller removes it.
     */
    public static void loadBanner(ViewGroup container, Listener listener) {
        if (!ready(listener)) {
            return;
        }
        TextView view = placeholder(container, Color.rgb(0xE0, 0x90, 0x20), listener);
        view.setText("广告");
        handler.post(listener::onShow);
    }

    private static boolean ready(Listener listener) {
        if (appContext == null || !fill) {
            handler.post(() -> listener.onError(appContext == null ? "not initialised" : "no fill"));
            return false;
        }
        return true;
    }

    /**
     * A solid placeholder; tapping it reports onClick.
     */
    private static TextView placeholder(ViewGroup container, int color, Listener listener) {
        TextView view = new TextView(container.getContext());
        view.setOnClickListener(v -> listener.onClick());
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * container.getResources().getDisplayMetrics().density));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Stops every countdown and pending report.
     */
    public static void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
