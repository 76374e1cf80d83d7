/*
 * Decides whether a caller may use Android/data or Android/obb and either runs its success
 * Runnable at once or opens a permission screen. With AccessManager direct access or below Android
 * R, the static entry points succeed immediately. From R up to but not including TIRAMISU, they
 * check the persisted whole-folder grant and otherwise open this fragment, which requests the
 * Android/data or Android/obb tree. On TIRAMISU and later, the file-access variants check the
 * single package folder and hand off to AndroidDataPermission13Fragment. Screen results travel
 * back through PermissionCallbackManager via finishWithSuccess and finishWithFailure.
 */
package com.ralrivia.tool.fragment.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import com.ralrivia.base.fragment.base.TitleFragment;

import lib.common.base.helper.DialogManager;
import lib.common.base.launcher.ActivityLauncher;
import lib.common.tool.dialog.DataPermissionDialog;
import lib.common.tool.listener.permission.PermissionCallback;
import lib.common.tool.manager.access.AccessManager;
import lib.common.tool.manager.callback.PermissionCallbackManager;
import lib.common.tool.presenter.permission.DataPermissionPresenter;
import lib.common.tool.storage.saf.SafUtils;
import lib.common.tool.view.permission.DataPermissionView;

import java.io.File;
import java.net.URLDecoder;

public class AndroidDataPermissionFragment extends TitleFragment<DataPermissionPresenter> implements DataPermissionView {

    public static final String TAG = "VSAndroidDataPermissionFragment";

    /**
     * onActivityResult does not compare requestCode with this value, so it treats any result as
     * the picker's.
     */
    public static final int REQUEST_CODE_SAF = 1000;
    public static final String DATA_DIR = "Android/data";
    public static final String OBB_DIR = "Android/obb";

    public String targetDir;
    /**
     * Holds one of the SafUtils URI constants and is passed to hasPathPermission; it is not an
     * Android permission name.
     */
    public String permission;

    @Override
    public void initData() {

    }

    /**
     * The folder choice and dialog are set up here, and initData stays empty. targetDir and
     * permission must be set before the dialog's confirm button can use them.
     */
    @Override
    public void initView(LayoutInflater inflater, View container) {
        super.initView(inflater, container);
        if (presenter.isData()) {
            targetDir = DATA_DIR;
            permission = SafUtils.ANDROID_DATA_URI;
        } else {
            targetDir = OBB_DIR;
            permission = SafUtils.ANDROID_OBB_URI;
        }
        DataPermissionDialog dialog = new DataPermissionDialog(activity).setListener(new DataPermissionDialog.Listener() {
            @Override
            public void onConfirm() {
                Uri uri = SafUtils.toTreeUri(targetDir);
                DocumentFile file = DocumentFile.fromTreeUri(activity, uri);
                // If a grant for the whole folder is already persisted, the screen succeeds
                // without opening the picker.
                if (!SafUtils.hasPathPermission(activity, permission)) {
                    SafUtils.requestAccess(activity, REQUEST_CODE_SAF, file.getUri());
                } else {
                    finishWithSuccess();
                }
            }

            @Override
            public void onCancel() {
                finishWithFailure();
            }
        });
        dialog.setArchive(presenter.isArchive());
        DialogManager.getInstance().show(activity, dialog);
    }

    /**
     * Checks only the whole-folder grant on every SDK from R up, including TIRAMISU and later. It
     * takes no failure runnable.
     */
    public static void checkOrRequestPermission(Context context, final Runnable onSucceedRunnable, boolean isData, boolean isArchive) {
        if (AccessManager.getInstance().hasDirectAccess()) {
            onSucceedRunnable.run();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            onSucceedRunnable.run();
            return;
        }
        String permission = isData ? SafUtils.ANDROID_DATA_URI : SafUtils.ANDROID_OBB_URI;
        if (SafUtils.hasPathPermission(context, permission)) {
            onSucceedRunnable.run();
            return;
        }
        requestPermissionViaActivity(context, isData, isArchive, onSucceedRunnable);
    }

    public static void checkOrRequestFileAccess(final Context context, final Runnable onSucceedRunnable, final boolean isData, final boolean isArchive, final String packageName) {
        if (AccessManager.getInstance().hasDirectAccess()) {
            onSucceedRunnable.run();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            onSucceedRunnable.run();
            return;
        }
        final String permission = isData ? SafUtils.ANDROID_DATA_URI : SafUtils.ANDROID_OBB_URI;
        // Below TIRAMISU, access is granted for the whole Android/data or Android/obb tree. From
        // TIRAMISU on, it is requested per package folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (SafUtils.hasPathPermission(context, permission)) {
                onSucceedRunnable.run();
                return;
            }
            requestPermissionViaActivity(context, isData, isArchive, onSucceedRunnable);
        } else {
            // Example: isData true with packageName "com.example.app" gives <external
            // storage>/Android/data/com.example.app.
            final File file = new File(Environment.getExternalStorageDirectory() + (isData ? "/Android/data/" : "/Android/obb/") + packageName);
            // A missing folder skips the URI check and goes straight to the permission screen with
            // fileExists false.
            if (file.exists()) {
                Uri uri = SafUtils.toTreeUri(file.getAbsolutePath());
                if (SafUtils.hasUriPermission(context, uri)) {
                    onSucceedRunnable.run();
                    return;
                }
            }
            // The null failure runnable means a refusal runs nothing for the caller.
            AndroidDataPermission13Fragment.launchPermissionActivity(context, isData, isArchive, packageName, false, onSucceedRunnable, null);
        }
    }

    /**
     * Differs from checkOrRequestFileAccess on TIRAMISU and later. A missing package folder counts
     * as success without any screen, and the screen is opened with fileExists true and the
     * caller's failure runnable.
     */
    public static void checkOrRequestFileAccessWithFallback(final Context context, final Runnable onSucceedRunnable, final boolean isData, final boolean isArchive, final String packageName, final Runnable onFailedRunnable) {
        if (AccessManager.getInstance().hasDirectAccess()) {
            onSucceedRunnable.run();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            onSucceedRunnable.run();
            return;
        }
        final String permission = isData ? SafUtils.ANDROID_DATA_URI : SafUtils.ANDROID_OBB_URI;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (SafUtils.hasPathPermission(context, permission)) {
                onSucceedRunnable.run();
                return;
            }
            // This branch does not use onFailedRunnable, because requestPermissionViaActivity
            // registers an empty onFail.
            requestPermissionViaActivity(context, isData, isArchive, onSucceedRunnable);
        } else {
            final File file = new File(Environment.getExternalStorageDirectory() + (isData ? "/Android/data/" : "/Android/obb/") + packageName);
            if (!file.exists()) {
                onSucceedRunnable.run();
                return;
            }
            Uri uri = SafUtils.toTreeUri(file.getAbsolutePath());
            if (SafUtils.hasUriPermission(context, uri)) {
                onSucceedRunnable.run();
                return;
            }
            AndroidDataPermission13Fragment.launchPermissionActivity(context, isData, isArchive, packageName, true, onSucceedRunnable, onFailedRunnable);
        }
    }

    /**
     * onFail is empty, so a refusal only closes the screen and the caller is never told.
     */
    public static void requestPermissionViaActivity(Context context, boolean isData, boolean isArchive, final Runnable onSucceedRunnable) {
        PermissionCallbackManager.getInstance().setCallback(new PermissionCallback() {
            @Override
            public void onSuccess() {
                onSucceedRunnable.run();
            }

            @Override
            public void onFail() {

            }
        });

        Intent intent = new Intent();
        intent.putExtra("is_data", isData);
        intent.putExtra("is_archive", isArchive);
        ActivityLauncher.startActivity(context, AndroidDataPermissionFragment.class, intent);
    }

    public void finishWithFailure() {
        synchronized (AndroidDataPermissionFragment.class) {
            PermissionCallbackManager.getInstance().onFail();
            PermissionCallbackManager.getInstance().clearCallback();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            finishWithFailure();
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            finishWithFailure();
            return;
        }
        // Strips the tree prefix and URL-decodes the rest. For example, a remainder of
        // "Android%2Fdata" decodes to "Android/data". It must equal targetDir exactly, so choosing
        // a subfolder or the other directory fails.
        String path = uri.toString();
        if (path.startsWith(SafUtils.TREE_URI_PREFIX)) {
            String encodePath = path.substring(SafUtils.TREE_URI_PREFIX.length());
            encodePath = URLDecoder.decode(encodePath);
            if (encodePath.equals(targetDir)) {
                int docFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.getContentResolver().takePersistableUriPermission(uri, docFlags);
                }
                finishWithSuccess();
            } else {
                finishWithFailure();
            }
        } else {
            finishWithFailure();
        }
    }

    public void finishWithSuccess() {
        synchronized (AndroidDataPermissionFragment.class) {
            PermissionCallbackManager.getInstance().onSuccess();
            PermissionCallbackManager.getInstance().clearCallback();
            finish();
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

}
