/*
 * Keeps the keys of running downloads in a synchronized set. download adds the key and has
 * ApiClient fetch /archive/file with the id; on either outcome the key is removed before the store
 * is told, so listeners that check isDownloading see the new state.
 */
package lib.common.tool.manager.archive.task.download;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lib.common.base.helper.LogUtils;
import lib.common.base.net.ApiClient;
import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.storage.archive.ArchiveDownloadStore;

/**
 * Downloads archive files from the backend into the app's storage; a finished download is
 * recorded in ArchiveDownloadStore. Store listeners hear when a download starts and ends.
 */
public class DownloadTaskManager {
    public static final String TAG = "DownloadTaskManager";
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    /**
     * Keys come from ArchiveBean.getArchiveKey; a key is present from the download call until its
     * callback runs.
     */
    public final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String archiveKey) {
        return downloading.contains(archiveKey);
    }

    /**
     * Where an archive's file is kept: files/archives/ID/FILE_NAME.
     */
    public static File fileOf(Context context, ArchiveBean archive) {
        // e.g. id 42 and fileName a.zip give files/archives/42/a.zip under the app's private files
        // folder.
        return new File(new File(context.getFilesDir(), "archives/" + archive.getArchiveKey()), archive.fileName);
    }

    public void download(Context context, final ArchiveBean archive) {
        final String key = archive.getArchiveKey();
        // add returns false for a key already present, so a second request for a running download
        // is dropped.
        if (!downloading.add(key)) {
            return;
        }
        ArchiveDownloadStore.notifyChanged(key);
        Map<String, String> query = new HashMap<>();
        query.put("id", key);
        ApiClient.download("/archive/file", query, fileOf(context, archive), new ApiClient.Callback<File>() {
            @Override
            public void onSuccess(File file) {
                // ApiClient runs this on the main thread; put records the file and notifies
                // listeners.
                downloading.remove(key);
                ArchiveDownloadStore.put(archive, file);
            }

            @Override
            public void onFail(String message) {
                LogUtils.log(TAG, message);
                downloading.remove(key);
                ArchiveDownloadStore.notifyChanged(key);
            }
        });
    }
}
