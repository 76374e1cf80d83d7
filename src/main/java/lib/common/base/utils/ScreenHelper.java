/*
 * One shared instance holds the display's width and height in pixels and its density, which stay 0
 * until init runs; each init call overwrites them.
 */
package lib.common.base.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The screen's size, read once from the first activity.
 */
public class ScreenHelper {
    private static final ScreenHelper INSTANCE = new ScreenHelper();
    public int screenWidth;
    public int screenHeight;
    public float density;

    public static ScreenHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, boolean fullScreen) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        // Only the given activity's window turns full screen, and the metrics above were read
        // before the flag was added.
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
