/*
 * Record of one downloaded archive and its local file.
 */
package com.ralrivia.tool.bean.archive;

import java.io.File;

import lib.common.tool.bean.archive.ArchiveBean;

/**
 * A downloaded archive: its bean and the file it was saved to.
 */
public class ArchiveDownloadFileBean {
    public ArchiveBean archive;
    public String archiveId;
    public File file;
    public String packageName;
    public transient boolean selected;

    /**
     * Size in bytes of the file on disk, or 0 when there is no file or it is gone.
     */
    public long getDownloadedLength() {
        return file != null && file.exists() ? file.length() : 0;
    }
}
