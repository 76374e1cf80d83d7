package lib.common.tool.manager.archive.task.using;

public class UsingTaskManager {
    private static final UsingTaskManager INSTANCE = new UsingTaskManager();

    public static UsingTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isUsing(String archiveKey) {
        return false;
    }
}
