/*
 * Gson fills the fields from the backend's JSON. The transient adView and inserted take no part in
 * parsing or saving, so ad rows never reach the stored download records.
 */
package lib.common.tool.bean.archive;

import android.view.View;

import java.util.List;

/**
 * One archive (a save or mod) as the backend sends it. A row that carries an adView is an ad.
 */
public class ArchiveBean {
    public int id;
    public String name;
    public String author;
    public String userId;
    /** 0 waiting for review, 1 published, 2 review failed, 3 deleted. */
    public int status;
    public String statusReason;
    public int categoryId;
    public boolean multi;
    public boolean offShelf;
    public List<String> pics;
    public String fileName;
    public long fileSize;
    public String packageName;
    public String extra;
    public transient View adView;
    public transient boolean inserted;

    public boolean isMulti() {
        return multi;
    }

    /**
     * A null list counts as 0, so getCoverUrl gives null rather than failing.
     */
    public int getPicCount() {
        return pics == null ? 0 : pics.size();
    }

    public String getCoverUrl() {
        return getPicCount() > 0 ? pics.get(0) : null;
    }

    public boolean isOffShelf() {
        return offShelf;
    }

    /**
     * The id as decimal text, e.g. 42 gives "42"; it keys the download set and the stored records.
     */
    public String getArchiveKey() {
        return String.valueOf(id);
    }
}
