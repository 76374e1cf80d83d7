/*
 * Asks for the overlay ("display over other apps") permission on a translucent screen and reports
 * the outcome through a binder passed in the launch intent. requestPermission runs the success
 * runnable at once if the permission is held. Otherwise it wraps both runnables in a
 * PermissionCheckBinder, puts it in a Bundle and starts this fragment. onLoad shows a
 * non-cancelable dialog whose confirm button opens the overlay settings and whose cancel button
 * reports failure through the presenter. onResume polls and reports success once the permission
 * appears.
 */
package com.ralrivia.tool.fragment.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.app.BundleCompat;

import com.ralrivia.base.fragment.base.TitleFragment;

import lib.common.base.binder.PermissionCheckBinder;
import lib.common.base.helper.DialogManager;
import lib.common.base.helper.permission.FloatingPermissionChecker;
import lib.common.base.helper.permission.overlay.OverlayPermissionRequester;
import lib.common.base.launcher.ActivityLauncher;
import lib.common.base.util.HandlerUtils;
import lib.common.tool.dialog.FloatingPermissionDialog;
import lib.common.tool.listener.permission.FloatingPermissionDialogListener;
import lib.common.tool.presenter.permission.FloatingPermissionPresenter;
import lib.common.tool.view.permission.FloatingPermissionView;

public class FloatingPermissionTransparentFragment extends TitleFragment<FloatingPermissionPresenter> implements FloatingPermissionView {
    /**
     * Stays null until onLoad runs; onResume checks this before it starts polling.
     */
    public FloatingPermissionDialog dialog;

    public static final int REQUEST_CODE_OVERLAY = 2020;

    public static final String BINDER_KEY = "binder";

    @Override
    public void onLoad() {
        dialog = new FloatingPermissionDialog(activity);
        // Not cancelable, so the dialog's buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setListener(new FloatingPermissionDialogListener() {
            @Override
            public void onConfirm() {
                // 授权悬浮窗权限
                if (!FloatingPermissionChecker.hasPermission(activity)) {
                    onRequestPermission();
                } else {
                    presenter.onCheckPermissionSuccess();
                }
            }

            @Override
            public void onRequestPermission() {
                // 申请悬浮窗权限
                OverlayPermissionRequester.request(activity, REQUEST_CODE_OVERLAY);
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onCancel() {
                // 拒绝授权
                presenter.onCheckPermissionFail();
            }

            @Override
            public void onDismiss() {
            }
        });

        // 申请悬浮窗权限
        DialogManager.getInstance().show(activity, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null) {
            recheckPermission();
        }

        // Runs on each resume, including the return from the overlay settings page, so success is
        // reported to the presenter whenever the permission is held at that point.
        if (FloatingPermissionChecker.hasPermission(activity)) {
            presenter.onCheckPermissionSuccess();
        }
    }

    /**
     * Removes pending callbacks first, so repeated resumes keep a single polling chain. Each pass
     * refreshes the dialog and posts the next pass until the permission is granted.
     */
    private void recheckPermission() {
        HandlerUtils.removeCallbacks(handler);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.refresh();
                if (!FloatingPermissionChecker.hasPermission(activity)) {
                    recheckPermission();
                }
            }
        });
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    public static void requestPermission(Context context, Runnable onSucceedRunnable, final Runnable onFailedRunnable) {
        final Runnable succeedRunnable = new Runnable() {
            @Override
            public void run() {
                if (onSucceedRunnable != null) {
                    onSucceedRunnable.run();
                }
            }
        };
        // If the permission is already held, success runs on the caller's thread and no screen is
        // started.
        if (FloatingPermissionChecker.hasPermission(context)) {
            succeedRunnable.run();
            return;
        }

        PermissionCheckBinder binder = new PermissionCheckBinder() {
            @Override
            public void onCheckPermissionSuccess() throws RemoteException {
                succeedRunnable.run();
            }

            @Override
            public void onCheckPermissionFail() throws RemoteException {
                if (onFailedRunnable != null) {
                    onFailedRunnable.run();
                }
            }
        };

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The binder travels in the Bundle under BINDER_KEY, so the screen can call the two
        // callbacks above from the started activity.
        BundleCompat.putBinder(bundle, BINDER_KEY, binder.asBinder());
        intent.putExtras(bundle);
        intent.putExtra("has_title", false);
        intent.putExtra("f_translucent", 1);
        ActivityLauncher.startActivity(context, FloatingPermissionTransparentFragment.class, intent);
    }
}
