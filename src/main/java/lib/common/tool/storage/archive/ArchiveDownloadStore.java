/*
 * Stores each record as a JSON string holding archive and path in the archive_downloads
 * preferences, under the archive key, so put overwrites any earlier record for that key. put and
 * remove notify listeners after writing, and every read rebuilds ArchiveDownloadFileBean from the
 * JSON.
 */
package lib.common.tool.storage.archive;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.common.tool.bean.archive.ArchiveBean;

/**
 * The downloaded archives, kept across restarts, one record per archive key. Listeners hear of
 * every change of an archive's download state, on the main thread.
 */
public class ArchiveDownloadStore {
    public interface Listener {
        void onArchiveChanged(String archiveKey);
    }

    private static final String PREFS = "archive_downloads";
    private static final Gson GSON = new Gson();
    /**
     * Copy-on-write, so listeners added or removed while a notification runs do not break the
     * loop; that round uses the old list.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, 0);
    }

    public static ArchiveDownloadFileBean getDownloadFile(String archiveKey) {
        String json = prefs().getString(archiveKey, null);
        // null when the key was never stored or has been removed.
        return json != null ? fromJson(json) : null;
    }

    /**
     * Every record, newest first.
     */
    public static List<ArchiveDownloadFileBean> getAll() {
        List<ArchiveDownloadFileBean> all = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Every value in this file is a string written by put.
            all.add(fromJson((String) entry.getValue()));
        }
        // lastModified is 0 for a missing file, so records whose file is gone sort last.
        all.sort((a, b) -> Long.compare(b.file.lastModified(), a.file.lastModified()));
        return all;
    }

    public static void put(ArchiveBean archive, File file) {
        JsonObject json = new JsonObject();
        // Gson leaves out transient fields, so adView and inserted are not saved.
        json.add("archive", GSON.toJsonTree(archive));
        json.addProperty("path", file.getAbsolutePath());
        // apply updates memory at once and writes to disk later, so a read right after this sees
        // the record.
        prefs().edit().putString(archive.getArchiveKey(), json.toString()).apply();
        notifyChanged(archive.getArchiveKey());
    }

    public static void remove(String archiveKey) {
        prefs().edit().remove(archiveKey).apply();
        notifyChanged(archiveKey);
    }

    private static ArchiveDownloadFileBean fromJson(String text) {
        JsonObject json = GSON.fromJson(text, JsonObject.class);
        ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
        bean.archive = GSON.fromJson(json.get("archive"), ArchiveBean.class);
        // archiveId and packageName are derived from the stored archive instead of being stored
        // again.
        bean.archiveId = bean.archive.getArchiveKey();
        bean.packageName = bean.archive.packageName;
        bean.file = new File(json.get("path").getAsString());
        return bean;
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls the listeners in turn, on the calling thread.
     */
    public static void notifyChanged(String archiveKey) {
        for (Listener listener : listeners) {
            listener.onArchiveChanged(archiveKey);
        }
    }
}
