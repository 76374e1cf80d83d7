package lib.common.tool.storage.saf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class SafUtils {
    public static final String TREE_URI_PREFIX = "content://com.android.externalstorage.documents/tree/primary%3A";
    public static final String ANDROID_DATA_URI = TREE_URI_PREFIX + "Android%2Fdata";
    public static final String ANDROID_OBB_URI = TREE_URI_PREFIX + "Android%2Fobb";

    public static Uri toTreeUri(String path) {
        return null;
    }

    public static Uri toDocumentUri(String path) {
        return null;
    }

    public static boolean hasUriPermission(Context context, Uri uri) {
        return false;
    }

    public static boolean hasPathPermission(Context context, String permission) {
        return false;
    }

    public static void requestAccess(Activity activity, int requestCode, Uri uri) {
    }
}
