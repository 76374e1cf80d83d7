/*
 * Stand-in for sign-in, which the app does not hold and which can't be had here.
 * It signs in a user of the backend stand-in's data (stubs/data.json, e.g. u1001) by storing the
 * id where UserManager reads it: SharedPreferences "user", key "user_id". It checks nothing.
 */
package signin;

import android.content.Context;

public class SignIn {
    /**
     * The stand-in's user with uploads in every review status.
     */
    public static final String DEFAULT_USER = "u1001";

    public static void signIn(Context context, String userId) {
        context.getSharedPreferences("user", 0).edit().putString("user_id", userId).commit();
    }
}
