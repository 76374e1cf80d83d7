/*
 * Shows a dialog through one shared instance; when the context is an Activity that is already
 * finishing, the call does nothing.
 */
package lib.common.base.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows dialogs, unless their activity is already going away.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, Dialog dialog) {
        // Any other context, such as the application, always shows the dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
