/*
 * Reads the overlay permission each time it is needed instead of keeping it, so every call to
 * refresh brings the text up to date. Confirm always reaches the listener first and closes the
 * dialog only when the permission was already held; any close reaches onDismiss.
 */
package lib.common.tool.dialog;

import android.content.Context;
import android.view.View;

import com.ralrivia.tool.R;

import lib.common.base.dialog.ConfirmDialog;
import lib.common.base.helper.permission.FloatingPermissionChecker;
import lib.common.tool.listener.permission.FloatingPermissionDialogListener;

/**
 * Asks for the overlay permission. Its text and confirm button follow the current permission
 * state (refresh()); cancel closes it, and confirm closes it once the permission is held.
 */
public class FloatingPermissionDialog extends ConfirmDialog {
    public FloatingPermissionDialogListener listener;

    public FloatingPermissionDialog(Context context) {
        super(context);
        refresh();
        setOnCancelListener((View.OnClickListener) v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        sureButton.setOnClickListener(v -> {
            // Read before onConfirm runs, so a grant that the listener brings about does not close
            // the dialog in the same click.
            boolean granted = FloatingPermissionChecker.hasPermission(getContext());
            if (listener != null) {
                listener.onConfirm();
            }
            if (granted) {
                dismiss();
            }
        });
        // Runs for every close, the cancel and confirm paths included, so onDismiss may follow
        // onCancel or onConfirm.
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setListener(FloatingPermissionDialogListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        boolean granted = FloatingPermissionChecker.hasPermission(getContext());
        messageView.setText(granted ? R.string.dlg_floating_permission_granted : R.string.dlg_floating_permission_message);
        sureButton.setText(granted ? R.string.dlg_floating_permission_continue : R.string.dlg_floating_permission_open);
    }
}
