package lib.common.tool.manager.user;

public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return null;
    }
}
