/*
 * Reads the id from the app's private preferences on every call instead of caching it, so a newly
 * stored id shows up at once.
 */
package lib.common.tool.manager.user;

import com.ralrivia.tool.app.App;

/**
 * The signed-in user, as sign-in stored it: SharedPreferences "user", key "user_id".
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user's id, or null when nobody signed in.
     */
    public String getUserId() {
        return App.getInstance().getSharedPreferences("user", 0).getString("user_id", null);
    }
}
