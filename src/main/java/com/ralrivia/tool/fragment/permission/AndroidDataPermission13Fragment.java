/*
 * Gets persisted document-tree access to one package's folder under Android/data or Android/obb.
 * launchPermissionActivity first registers a callback in the PermissionCallbackManager singleton
 * and then opens this screen. initData either shows a DataPermissionDialog, when all-files access
 * is held, or sends the user to the all-files access settings page; both routes reach
 * checkDirectoryAccess, which opens the system folder picker through SafUtils. onActivityResult
 * handles the settings and picker results. finishWithSuccess and finishWithFailure fire the
 * registered callback, clear it, hide the floating window and close the screen.
 */
package com.ralrivia.tool.fragment.permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.app.App;

import lib.common.base.helper.DialogManager;
import lib.common.base.helper.LogUtils;
import lib.common.base.helper.permission.FloatingPermissionChecker;
import lib.common.base.launcher.ActivityLauncher;
import lib.common.tool.dialog.DataPermissionDialog;
import lib.common.tool.listener.permission.PermissionCallback;
import lib.common.tool.manager.callback.PermissionCallbackManager;
import lib.common.tool.presenter.permission.DataPermissionPresenter;
import lib.common.tool.storage.saf.SafUtils;
import lib.common.tool.view.permission.DataPermissionView;

import java.io.File;

public class AndroidDataPermission13Fragment extends TitleFragment<DataPermissionPresenter> implements DataPermissionView {

    public static final String TAG = "VSAndroidDataPermission13Fragment";

    /**
     * Tells onActivityResult that the result came from the all-files access settings page;
     * REQUEST_CODE_SAF marks the folder picker's result.
     */
    public static final int REQUEST_CODE_MANAGE_STORAGE = 111;
    public static final int REQUEST_CODE_SAF = 112;
    public static final String DATA_DIR = "Android/data";
    public static final String OBB_DIR = "Android/obb";

    /**
     * Set in initData and used only as the parent tree the picker opens at when the package folder
     * does not exist yet.
     */
    public String targetDir;
    public String packageName;

    @Override
    public void initData() {
        packageName = presenter.getTargetPackageName();
        if (presenter.isData()) {
            targetDir = DATA_DIR;
        } else {
            targetDir = OBB_DIR;
        }

        // The dialog appears only when all-files access is already held. Otherwise the system
        // settings page opens, and onActivityResult goes straight to checkDirectoryAccess without
        // showing the dialog, or fails when access was not granted.
        if (hasStorageAccess(true)) {
            // Confirming continues to the overlay check and then to the folder request; cancelling
            // reports failure and closes the screen.
            DataPermissionDialog dialog = new DataPermissionDialog(activity).setListener(new DataPermissionDialog.Listener() {
                @Override
                public void onConfirm() {
                    checkFloatingPermission();
                }

                @Override
                public void onCancel() {
                    finishWithFailure();
                }
            });
            dialog.setArchive(presenter.isArchive());
            // The launchers pass false from checkOrRequestFileAccess and true from
            // checkOrRequestFileAccessWithFallback.
            dialog.setFileExists(presenter.isFileExists());
            DialogManager.getInstance().show(activity, dialog);
        } else {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The "package:" URI with this app's own package name points the settings screen
                // at this app's entry rather than at the list of all apps.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_MANAGE_STORAGE);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Both the grant and the refusal of the overlay permission go on to checkDirectoryAccess, so
     * refusing it does not stop the flow.
     */
    private void checkFloatingPermission() {
        if (FloatingPermissionChecker.hasPermission(activity)) {
            checkDirectoryAccess();
        } else {
            FloatingPermissionTransparentFragment.requestPermission(activity, new Runnable() {
                @Override
                public void run() {
                    checkDirectoryAccess();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    checkDirectoryAccess();
                }
            });
        }
    }

    private void checkDirectoryAccess() {
        // With packageName "com.example.app" and isData true, this checks <external
        // storage>/Android/data/com.example.app.
        requestDirectoryAccess(new File(Environment.getExternalStorageDirectory(), buildDirectoryPath(packageName, presenter.isData())));
    }


    /**
     * Gives a path relative to external storage, e.g. ("com.example.app", false) gives
     * "Android/obb/com.example.app". onActivityResult turns the same path into a tree URI and
     * compares it with the picker's result, so both places must build it the same way.
     */
    private String buildDirectoryPath(String packageName, boolean isData) {
        return String.format("Android/%s/%s", isData ? "data" : "obb", packageName);
    }

    /**
     * The callback is registered before launch so the new screen can report back through the
     * singleton. onFailedRunnable may be null.
     */
    public static void launchPermissionActivity(Context context, boolean isData, boolean isArchive, String packageName, boolean fileExists, final Runnable onSucceedRunnable, final Runnable onFailedRunnable) {
        // onSucceedRunnable is run without a null check, so callers must pass one.
        PermissionCallbackManager.getInstance().setCallback(new PermissionCallback() {
            @Override
            public void onSuccess() {
                onSucceedRunnable.run();
            }

            @Override
            public void onFail() {
                if (onFailedRunnable != null) {
                    onFailedRunnable.run();
                }
            }
        });
        Intent intent = new Intent();
        intent.putExtra("f_translucent", 1);
        intent.putExtra("is_data", isData);
        intent.putExtra("is_archive", isArchive);
        intent.putExtra("package_name", packageName);
        intent.putExtra("file_exists", fileExists);
        ActivityLauncher.startActivity(context, AndroidDataPermission13Fragment.class, intent);
    }

    /**
     * Has three outcomes. A missing folder copies the package name to the clipboard, shows a toast
     * asking the user to paste it as a new folder, shows the floating window and opens the picker
     * at the parent tree. An existing folder with a persisted grant succeeds without the picker.
     * An existing folder without a grant opens the picker at that folder.
     */
    private void requestDirectoryAccess(File packageDir) {
        if (!packageDir.exists()) {
            ClipboardManager clipboardManager = ((ClipboardManager) activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE));
            ClipData packageNameClip = ClipData.newPlainText("", packageName);
            clipboardManager.setPrimaryClip(packageNameClip);
            Toast.makeText(activity, "已为您复制好包名，请直接黏贴新建文件夹", Toast.LENGTH_SHORT).show();
            App.getInstance().showFloatingWindow();
        } else if (SafUtils.hasUriPermission(activity, SafUtils.toTreeUri(packageDir.getAbsolutePath()))) {
            Toast.makeText(activity, "已授权", Toast.LENGTH_SHORT).show();
            finishWithSuccess();
            // This return is what keeps the picker from opening once access is already granted.
            return;
        }

        final Uri uri;
        // 目录不存在时从上级目录请求授权
        if (!packageDir.exists()) {
            // targetDir is the parent, "Android/data" or "Android/obb", so a missing folder makes
            // the picker open at the parent tree.
            Uri parentUri = SafUtils.toTreeUri(targetDir);
            DocumentFile file = DocumentFile.fromTreeUri(activity, parentUri);
            uri = file.getUri();
        } else {
            uri = SafUtils.toDocumentUri(packageDir.getAbsolutePath());
        }
        // The user's choice comes back in onActivityResult with REQUEST_CODE_SAF.
        SafUtils.requestAccess(activity, REQUEST_CODE_SAF, uri);
    }

    /**
     * True checks the MANAGE_EXTERNAL_STORAGE app-op, which is granted on the settings page rather
     * than by a runtime dialog. False checks WRITE_EXTERNAL_STORAGE on M and later and returns
     * true below M. This file only calls it with true.
     */
    public boolean hasStorageAccess(boolean manageAllFiles) {
        if (manageAllFiles) {
            // 全部文件访问权限
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            String op = AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid, so this checks the app's own op.
            int status = appOpsManager.checkOp(op, Binder.getCallingUid(), activity.getPackageName());
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all read as
            // not held.
            return status == AppOpsManager.MODE_ALLOWED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public void finishWithFailure() {
        // Uses the same class-level lock as finishWithSuccess, so firing and clearing the shared
        // callback run as one step. The callback is fired before it is cleared.
        synchronized (AndroidDataPermission13Fragment.class) {
            PermissionCallbackManager.getInstance().onFail();
            PermissionCallbackManager.getInstance().clearCallback();
            App.getInstance().hideFloatingWindow();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flow continues only if access was actually granted in settings; otherwise it fails.
        if (REQUEST_CODE_MANAGE_STORAGE == requestCode) {
            if (hasStorageAccess(true)) {
                checkDirectoryAccess();
            } else {
                finishWithFailure();
            }
        } else if (REQUEST_CODE_SAF == requestCode) {
            // A null intent comes back when the user leaves the picker without choosing a folder.
            if (data == null) {
                finishWithFailure();
                return;
            }
            Uri uri = data.getData();
            LogUtils.log(TAG, uri.toString());
            // Any folder other than the package folder counts as failure.
            if (!uri.equals(SafUtils.toTreeUri(buildDirectoryPath(packageName, presenter.isData())))) {
                finishWithFailure();
                return;
            }
            // Keeps only the read and write grant bits from the result, which are what
            // takePersistableUriPermission accepts; persisting keeps the grant after the app
            // restarts.
            int docFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            ContentResolver resolver = activity.getContentResolver();
            resolver.takePersistableUriPermission(uri, docFlags);
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
            finishWithSuccess();
        }
    }

    public void finishWithSuccess() {
        synchronized (AndroidDataPermission13Fragment.class) {
            PermissionCallbackManager.getInstance().onSuccess();
            PermissionCallbackManager.getInstance().clearCallback();
            App.getInstance().hideFloatingWindow();
            finish();
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

}
