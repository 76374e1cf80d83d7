package lib.common.tool.storage.archive;

import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;

public class ArchiveDownloadStore {
    public static ArchiveDownloadFileBean getDownloadFile(String archiveKey) {
        return null;
    }
}
