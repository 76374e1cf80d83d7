package lib.common.tool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrivia.tool.R;

/**
 * Explains the Android/data or Android/obb folder grant before the folder picker opens. Either
 * button closes the dialog after its listener; back counts as cancel.
 */
public class DataPermissionDialog extends Dialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public Listener listener;
    public boolean archive;
    public boolean fileExists = true;
    public TextView messageView;
    public Button cancelButton;
    public Button confirmButton;

    public DataPermissionDialog(Context context) {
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
        confirmButton.setText(R.string.dlg_data_permission_sure);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        updateMessage();
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
    }

    public DataPermissionDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * For unpacking an archive into the game's folder.
     */
    public void setArchive(boolean archive) {
        this.archive = archive;
        updateMessage();
    }

    /**
     * false: the package folder may still be missing, and the hint tells how to make it.
     */
    public void setFileExists(boolean fileExists) {
        this.fileExists = fileExists;
        updateMessage();
    }

    private void updateMessage() {
        Context context = getContext();
        messageView.setText(context.getString(archive ? R.string.dlg_data_permission_message_archive : R.string.dlg_data_permission_message)
                + "\n" + context.getString(fileExists ? R.string.dlg_data_permission_hint : R.string.dlg_data_permission_hint_create));
    }
}
