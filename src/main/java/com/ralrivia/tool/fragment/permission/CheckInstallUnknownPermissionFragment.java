/*
 * Gets permission to install apps from unknown sources on Android 11 (API level R) and above.
 * checkUnknownSourcePermission runs the success callback at once on older versions, when the
 * channel is exempt or when permission is already held. Otherwise it opens this fragment in a
 * transparent activity and passes both callbacks through a binder. The fragment shows a
 * non-cancelable dialog whose actions request the permission or report the result to the
 * presenter. It re-checks when the page resumes after a pause.
 */
package com.ralrivia.tool.fragment.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.app.BundleCompat;

import com.ralrivia.base.activity.TransparentActivity;
import com.ralrivia.base.fragment.base.TitleFragment;

import lib.app.base.manager.permission.InstallPermissionManager;
import lib.app.tool.callback.dialog.DialogActionListener;
import lib.app.tool.config.channel.ChannelConfig;
import lib.app.tool.dialog.InstallPermissionDialog;
import lib.app.tool.presenter.permission.CheckInstallUnknownPermissionPresenter;
import lib.app.tool.view.permission.CheckInstallUnknownPermissionView;
import lib.common.base.binder.PermissionCheckBinder;
import lib.common.base.helper.DialogManager;
import lib.common.base.launcher.ActivityLauncher;
import lib.common.base.util.HandlerUtils;

/**
 * 检查安装未知应用的权限。
 * android 11 及以上，从设置界面回到页面时在 onResume 里重新检查。
 */
public class CheckInstallUnknownPermissionFragment extends TitleFragment<CheckInstallUnknownPermissionPresenter> implements CheckInstallUnknownPermissionView {
    /**
     * Created in initView; onResume only re-checks once it exists.
     */
    public InstallPermissionDialog dialog;
    /**
     * Set in onPause, so that onResume re-checks only when the user returns to the page, such as
     * back from the settings screen, and not on the first resume.
     */
    public boolean paused;

    @Override
    public void initView(LayoutInflater inflater, View view) {
        dialog = new InstallPermissionDialog(activity);
        dialog.setCancelable(false);
        dialog.setOnActionListener(new DialogActionListener() {
            @Override
            public void onClose() {
                // Closing the dialog acts the same as confirming, so the permission request starts
                // either way.
                onConfirm();
            }

            // 点击“认证”的回调
            @Override
            public void onConfirm() {
                InstallPermissionManager.getInstance().requestPermission(
                        activity, () -> {
                            presenter.onCheckPermissionSuccess();
                        }
                        , presenter.getPackageName(), presenter.isData()
                );
            }

            @Override
            public void onCancel() {
                // Cancel does not simply fail: the permission may already be granted, so it is
                // checked first.
                if (InstallPermissionManager.getInstance().hasPermission(activity,
                        presenter.getPackageName(), presenter.isData())) {
                    presenter.onCheckPermissionSuccess();
                } else {
                    presenter.onCheckPermissionFail();
                }
            }
        });
        DialogManager.getInstance().show(activity, dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2999：权限设置页的请求码
        if (InstallPermissionManager.REQUEST_CODE == requestCode) {
            // The manager evaluates the settings result and runs the lambda when permission is
            // granted.
            InstallPermissionManager.getInstance().onActivityResult(
                    activity, requestCode, resultCode, () -> {
                        presenter.onCheckPermissionSuccess();
                    },
                    presenter.getPackageName(), presenter.isData()
            );
        }
    }

    @Override
    public String getFragmentName() {
        return "CheckInstallUnknownPermissionFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks queued on handler are removed so that a pending re-check cannot touch the
        // dismissed dialog after destroy.
        HandlerUtils.removeCallbacks(handler);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Leaving the page cancels any queued re-check; onResume queues a fresh one.
        HandlerUtils.removeCallbacks(handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused && dialog != null) {
            paused = false;
            recheckInstallPermission();
        }
    }

    private void recheckInstallPermission() {
        // Earlier queued re-checks are dropped so only one runs. The runnable refreshes the dialog
        // and reports success only when the permission is now held; otherwise the dialog stays up.
        HandlerUtils.removeCallbacks(handler);
        postRunnable(
                () -> {
                    dialog.refresh();
                    if (InstallPermissionManager.getInstance().hasPermission(activity, presenter.getPackageName(), presenter.isData())) {
                        presenter.onCheckPermissionSuccess();
                    }
                }
        );
    }

    public static void checkUnknownSourcePermission(Context context, String packageName, boolean isData, Runnable successCallback, Runnable failCallback) {
        // Below Android 11 the check is skipped and counted as success. From 11 on, the exempt
        // flag comes first, then the actual permission, then the permission page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 无需检查时直接视为成功。
            if (ChannelConfig.getInstance().isExempt()) {
                successCallback.run();
            } else {
                if (InstallPermissionManager.getInstance().hasPermission(context, packageName, isData)) {
                    successCallback.run();
                } else {
                    startPermissionActivity(context, packageName, isData, successCallback, failCallback);
                }
            }
        } else {
            successCallback.run();
        }
    }

    /**
     * Either callback may be null, since the binder checks before running it. The extras ask the
     * transparent host for no title and a translucent window, and carry the package name and
     * isData.
     */
    public static void startPermissionActivity(Context context, String packageName, boolean isData, Runnable successCallback, Runnable failCallback) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // A Runnable cannot go into a Bundle, so both callbacks are wrapped in a
        // PermissionCheckBinder binder that the launched page calls back through.
        BundleCompat.putBinder(
                b, "binder", new PermissionCheckBinder() {

                    @Override
                    public void onCheckPermissionSuccess() throws RemoteException {
                        if (successCallback != null) {
                            successCallback.run();
                        }
                    }

                    @Override
                    public void onCheckPermissionFail() throws RemoteException {
                        if (failCallback != null) {
                            failCallback.run();
                        }
                    }
                }.asBinder()
        );
        intent.putExtras(b);
        intent.setClass(context, TransparentActivity.class);
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        intent.putExtra("package_name", packageName);
        intent.putExtra("is_data", isData);

        ActivityLauncher.startActivity(context, CheckInstallUnknownPermissionFragment.class, intent);
    }

}
