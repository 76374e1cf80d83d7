package lib.common.tool.manager.archive.task.download;

public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String archiveKey) {
        return false;
    }
}
