package lib.app.tool.dialog;

import android.app.Dialog;
import android.content.Context;

import lib.app.tool.callback.dialog.DialogActionListener;

public class InstallPermissionDialog extends Dialog {
    public DialogActionListener listener;

    public InstallPermissionDialog(Context context) {
        super(context);
    }

    public void setOnActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void refresh() {
    }
}
