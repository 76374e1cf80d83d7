package lib.common.tool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.R;

import lib.common.base.helper.permission.FloatingPermissionChecker;
import lib.common.tool.listener.permission.FloatingPermissionDialogListener;

/**
 * Asks for the overlay permission. Its text and confirm button follow the current permission
 * state (refresh()); cancel closes it, and confirm closes it once the permission is held.
 */
public class FloatingPermissionDialog extends Dialog {
    public FloatingPermissionDialogListener listener;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;

    public FloatingPermissionDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.dlg_permission_cancel);
        confirmButton = new Button(context);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        refresh();
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            boolean granted = FloatingPermissionChecker.hasPermission(getContext());
            if (listener != null) {
                listener.onConfirm();
            }
            if (granted) {
                dismiss();
            }
        });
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
        confirmButton.setText(granted ? R.string.dlg_floating_permission_continue : R.string.dlg_floating_permission_open);
    }
}
