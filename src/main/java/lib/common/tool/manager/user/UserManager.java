package lib.common.tool.manager.user;

import com.ralrivia.tool.app.App;

/**
 * The signed-in user: its id is kept in the SharedPreferences "user" under "user_id" (null when no
 * one is signed in).
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return App.getInstance().getSharedPreferences("user", 0).getString("user_id", null);
    }
}
