package lib.common.tool.manager.access;

public class AccessManager {
    private static final AccessManager INSTANCE = new AccessManager();

    public static AccessManager getInstance() {
        return INSTANCE;
    }

    public boolean hasDirectAccess() {
        return false;
    }
}
