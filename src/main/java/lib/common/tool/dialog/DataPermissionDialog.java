package lib.common.tool.dialog;

import android.app.Dialog;
import android.content.Context;

public class DataPermissionDialog extends Dialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public Listener listener;
    public boolean archive;
    public boolean fileExists;

    public DataPermissionDialog(Context context) {
        super(context);
    }

    public DataPermissionDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    public void setFileExists(boolean fileExists) {
        this.fileExists = fileExists;
    }
}
