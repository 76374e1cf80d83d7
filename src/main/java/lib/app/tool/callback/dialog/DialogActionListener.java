/*
 * The three actions InstallPermissionDialog reports: close, confirm and cancel.
 */
package lib.app.tool.callback.dialog;

public interface DialogActionListener {
    void onClose();

    void onConfirm();

    void onCancel();
}
