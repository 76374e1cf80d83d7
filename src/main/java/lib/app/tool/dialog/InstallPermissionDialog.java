package lib.app.tool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.R;

import lib.app.base.manager.permission.InstallPermissionManager;
import lib.app.tool.callback.dialog.DialogActionListener;

/**
 * Asks the user to let the app install unknown apps: a message, confirm and cancel buttons and a
 * close button. The buttons only call the listener; the screen that shows the dialog closes it.
 */
public class InstallPermissionDialog extends Dialog {
    public DialogActionListener listener;
    public TextView closeView;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;

    public InstallPermissionDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, padding);
        closeView = new TextView(context);
        closeView.setText(R.string.dlg_install_permission_close);
        closeView.setTextSize(20);
        closeView.setGravity(Gravity.END);
        layout.addView(closeView);
        messageView = new TextView(context);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.dlg_install_permission_cancel);
        confirmButton = new Button(context);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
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
        boolean granted = InstallPermissionManager.getInstance().hasPermission(getContext(), null, false);
        messageView.setText(granted ? R.string.dlg_install_permission_granted : R.string.dlg_install_permission_message);
        confirmButton.setText(granted ? R.string.dlg_install_permission_done : R.string.dlg_install_permission_confirm);
    }
}
