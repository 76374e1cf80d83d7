/*
 * Clears everything queued on a handler in one call, and ignores a null handler.
 */
package lib.common.base.util;

import android.os.Handler;

public class HandlerUtils {
    /**
     * Drops every callback and message still queued on the handler.
     */
    public static void removeCallbacks(Handler handler) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
