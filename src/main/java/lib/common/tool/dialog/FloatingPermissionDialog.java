package lib.common.tool.dialog;

import android.app.Dialog;
import android.content.Context;

import lib.common.tool.listener.permission.FloatingPermissionDialogListener;

public class FloatingPermissionDialog extends Dialog {
    public FloatingPermissionDialogListener listener;

    public FloatingPermissionDialog(Context context) {
        super(context);
    }

    public void setListener(FloatingPermissionDialogListener listener) {
        this.listener = listener;
    }

    public void refresh() {
    }
}
