/*
 * Every event becomes one debug log line under StatHelper. A label is joined as event: label, e.g.
 * onTabShow("home") logs tab_show: home.
 */
package lib.common.tool.stat;

import lib.common.base.helper.LogUtils;

/**
 * Records the app's statistics events (the analytics service itself is not part of the app).
 */
public class StatHelper {
    public static final String TAG = "StatHelper";

    public static void onEvent(String event) {
        LogUtils.log(TAG, event);
    }

    public static void onEvent(String event, String label) {
        onEvent(event + ": " + label);
    }

    public static void onTabShow(String tab) {
        onEvent("tab_show", tab);
    }

    public static void onPageEvent(String page) {
        onEvent("page", page);
    }
}
