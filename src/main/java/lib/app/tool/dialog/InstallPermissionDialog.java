/*
 * Builds on ConfirmDialog by putting a close text above the message and replacing the click
 * handlers of both buttons, so no tap dismisses the dialog by itself. refresh sets the message and
 * the confirm text from InstallPermissionManager. It runs once at construction and must be called
 * again to show a change, for example after the user returns from the system page.
 */
package lib.app.tool.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ralrivia.tool.R;

import lib.app.base.manager.permission.InstallPermissionManager;
import lib.app.tool.callback.dialog.DialogActionListener;
import lib.common.base.dialog.ConfirmDialog;

/**
 * Asks the user to let the app install unknown apps: a message, confirm and cancel buttons and a
 * close button. The buttons only call the listener; the screen that shows the dialog closes it.
 */
public class InstallPermissionDialog extends ConfirmDialog {
    public DialogActionListener listener;
    public TextView closeView;

    public InstallPermissionDialog(Context context) {
        super(context);
        closeView = new TextView(context);
        closeView.setText(R.string.dlg_install_permission_close);
        closeView.setTextSize(20);
        closeView.setGravity(Gravity.END);
        // Index 0 places the close text above the message.
        layout.addView(closeView, 0);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        // Because ConfirmDialog's handlers are replaced, the cancelListener and sureListener set
        // through its setters are never called.
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        sureButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
        refresh();
    }

    public void setOnActionListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the current state of the permission in the message and the confirm button.
     */
    public void refresh() {
        // hasPermission does not use the null and false arguments.
        boolean granted = InstallPermissionManager.getInstance().hasPermission(getContext(), null, false);
        messageView.setText(granted ? R.string.dlg_install_permission_granted : R.string.dlg_install_permission_message);
        sureButton.setText(granted ? R.string.dlg_install_permission_done : R.string.dlg_install_permission_confirm);
    }
}
