/*
 * Fills the intent before starting it: a host activity when none is named, the fragment's class
 * name under EXTRA_FRAGMENT, and a new task flag outside activities.
 */
package lib.common.base.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.activity.TransparentActivity;

/**
 * Opens a fragment as a screen: in the activity the intent names, else in TransparentActivity for
 * f_translucent = 1, else in the plain container. The intent's extras become the fragment's
 * arguments.
 */
public class ActivityLauncher {
    public static void startActivity(Context context, Class fragmentClass, Intent intent) {
        // Without f_translucent, or with 0, BaseActivity hosts; a component the caller already set
        // is kept.
        if (intent.getComponent() == null) {
            intent.setClass(context, intent.getIntExtra("f_translucent", 0) == 1 ? TransparentActivity.class : BaseActivity.class);
        }
        intent.putExtra(BaseActivity.EXTRA_FRAGMENT, fragmentClass.getName());
        // Android refuses to start an activity from a non-activity context without this flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
