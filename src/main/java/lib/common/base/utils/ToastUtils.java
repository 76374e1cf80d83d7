/*
 * Shows a short toast from a string resource through the application context, so callers need no
 * activity.
 */
package lib.common.base.utils;

import android.widget.Toast;

import com.ralrivia.tool.app.App;

public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
