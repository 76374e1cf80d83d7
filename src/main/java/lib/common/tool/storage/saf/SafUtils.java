/*
 * Turns storage paths into uris of the external storage document provider, checks whether a
 * persisted grant covers exactly one of them, and opens the folder picker to obtain one. The
 * string constants are the encoded tree uris of primary:Android/data and primary:Android/obb.
 */
package lib.common.tool.storage.saf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Storage Access Framework helpers for folders on the primary external storage, as the system's
 * external storage document provider names them (document id "primary:Android/data/...").
 */
public class SafUtils {
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * Ends in the encoded primary: root, so appending an encoded path such as Android%2Fdata gives
     * a tree uri.
     */
    public static final String TREE_URI_PREFIX = "content://com.android.externalstorage.documents/tree/primary%3A";
    public static final String ANDROID_DATA_URI = TREE_URI_PREFIX + "Android%2Fdata";
    public static final String ANDROID_OBB_URI = TREE_URI_PREFIX + "Android%2Fobb";

    /**
     * The document id of a path relative to the external storage ("Android/data") or absolute
     * ("/storage/emulated/0/Android/data").
     */
    private static String toDocumentId(String path) {
        // e.g. with root /storage/emulated/0, both /storage/emulated/0/Android/data and
        // Android/data give primary:Android/data.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path.startsWith(root)) {
            path = path.substring(root.length());
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return "primary:" + path;
    }

    public static Uri toTreeUri(String path) {
        // The builder encodes the id, so toTreeUri("Android/data") gives the same uri as
        // ANDROID_DATA_URI and matches it in hasUriPermission.
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, toDocumentId(path));
    }

    public static Uri toDocumentUri(String path) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, toDocumentId(path));
    }

    /**
     * Whether the app holds a persisted read and write grant on exactly this tree.
     */
    public static boolean hasUriPermission(Context context, Uri uri) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            // Uri equality is exact, so a grant on a parent tree, or a read-only grant, does not
            // count.
            if (permission.getUri().equals(uri) && permission.isReadPermission() && permission.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same check for a tree uri given as a string, e.g. ANDROID_DATA_URI.
     */
    public static boolean hasPathPermission(Context context, String permission) {
        return hasUriPermission(context, Uri.parse(permission));
    }

    /**
     * Opens the system folder picker at uri; the picked tree comes back to the activity's
     * onActivityResult under requestCode.
     */
    public static void requestAccess(Activity activity, int requestCode, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag lets the caller keep the picked grant across restarts; only grants
        // taken with takePersistableUriPermission appear in getPersistedUriPermissions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        // The picker opens at uri instead of at its default folder.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
