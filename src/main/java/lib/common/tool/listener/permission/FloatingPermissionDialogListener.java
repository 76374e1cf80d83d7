/*
 * Callbacks for the overlay permission dialog's buttons, its permission request and its closing.
 */
package lib.common.tool.listener.permission;

public interface FloatingPermissionDialogListener {
    void onConfirm();

    void onRequestPermission();

    void onNeutral();

    void onCancel();

    void onDismiss();
}
