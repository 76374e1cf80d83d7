/*
 * Builds its message from two strings: an archive or plain explanation, then a hint for an
 * existing or a missing folder. Each setter rebuilds the message, so the setters may run in any
 * order after construction. Both cancel paths and the sure button reach the listener, which may be
 * set later.
 */
package lib.common.tool.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralrivia.tool.R;

import lib.common.base.dialog.ConfirmDialog;

/**
 * Explains the Android/data or Android/obb folder grant before the folder picker opens. Either
 * button closes the dialog after its listener; back counts as cancel.
 */
public class DataPermissionDialog extends ConfirmDialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public Listener listener;
    public boolean archive;
    /**
     * Starts true so that the constructor's first message uses the plain hint; archive starts
     * false.
     */
    public boolean fileExists = true;

    public DataPermissionDialog(Context context) {
        super(context);
        setSureText(R.string.dlg_data_permission_sure);
        updateMessage();
        // The cast picks the View.OnClickListener overload of setOnCancelListener; the next one is
        // Dialog's own, which runs when the dialog is cancelled, e.g. by back.
        setOnCancelListener((View.OnClickListener) v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        setOnCancelListener((DialogInterface.OnCancelListener) d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        setOnSureListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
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
        // e.g. archive true and fileExists false give the archive message, a line break, then the
        // create hint.
        messageView.setText(context.getString(archive ? R.string.dlg_data_permission_message_archive : R.string.dlg_data_permission_message)
                + "\n" + context.getString(fileExists ? R.string.dlg_data_permission_hint : R.string.dlg_data_permission_hint_create));
    }
}
