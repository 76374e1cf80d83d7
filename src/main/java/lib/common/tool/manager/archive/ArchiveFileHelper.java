/*
 * Deletes the file at path when it exists, then its parent folder if nothing else remains there.
 * The record is always removed, which notifies store listeners, before the optional toast and the
 * callback.
 */
package lib.common.tool.manager.archive;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import lib.common.tool.storage.archive.ArchiveDownloadStore;

/**
 * Removes a downloaded archive: its file, its folder when empty, and its record.
 */
public class ArchiveFileHelper {
    public interface Callback {
        void onDeleted(String archiveId);
    }

    /**
     * @param showToast whether to tell the user that the archive was deleted
     * @param fileName  the archive's file name, named in the toast
     */
    public static void delete(Context context, boolean showToast, String archiveId, String path, String fileName, String packageName, Callback callback) {
        // A null or empty path skips the file step; the record is still removed.
        File file = !TextUtils.isEmpty(path) ? new File(path) : null;
        if (file != null && file.exists()) {
            file.delete();
            File dir = file.getParentFile();
            // list() gives null when the folder cannot be read, and the folder then stays.
            String[] rest = dir != null ? dir.list() : null;
            if (rest != null && rest.length == 0) {
                dir.delete();
            }
        }
        ArchiveDownloadStore.remove(archiveId);
        if (showToast) {
            Toast.makeText(context, "已删除 " + fileName, Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onDeleted(archiveId);
        }
    }
}
