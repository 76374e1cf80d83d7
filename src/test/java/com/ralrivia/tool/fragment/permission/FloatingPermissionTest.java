/*
 * Checks under Robolectric the overlay-permission flow that
 * FloatingPermissionTransparentFragment.requestPermission starts, with
 * ShadowSettings.setCanDrawOverlays standing for the user's choice. When the permission is
 * missing, the call starts a TransparentActivity whose FloatingPermissionDialog can send the user
 * to the overlay settings screen. The two callbacks only bump ok and fail, so each test asserts
 * exactly how often each one fired. request() needs overlays to be denied first, because it
 * expects an activity to have been started. It builds that activity and drains the main looper so
 * the dialog is up before dialog() reads it.
 */
package com.ralrivia.tool.fragment.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ralrivia.base.activity.TransparentActivity;
import com.ralrivia.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import lib.common.tool.dialog.FloatingPermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatingPermissionTest {
    /**
     * Robolectric records the activity starts made through this context, and request() reads them
     * back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so both counters start at zero in every
     * test.
     */
    private int ok;
    private int fail;
    private final Runnable onOk = () -> ok++;
    private final Runnable onFail = () -> fail++;

    /**
     * If the entry call started no activity, getNextStartedActivity gives null and the
     * getComponent call throws, so callers must deny the permission first.
     */
    private ActivityController<TransparentActivity> request() {
        FloatingPermissionTransparentFragment.requestPermission(app, onOk, onFail);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the idle that follows
        // runs the work posted to the main looper, such as showing the dialog.
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The cast fails if some other dialog was shown more recently than the permission dialog.
     */
    private static FloatingPermissionDialog dialog() {
        return (FloatingPermissionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void grantedOnReturnFromSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<TransparentActivity> controller = request();
        dialog().sureButton.performClick();
        // The settings screen is opened for a result from the hosting activity, so its shadow is
        // the one that records the request.
        ShadowActivity.IntentForResult settings = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals(FloatingPermissionTransparentFragment.REQUEST_CODE_OVERLAY, settings.requestCode);
        // Nothing is reported while the user is away in settings.
        assertEquals(0, ok);
        ShadowSettings.setCanDrawOverlays(true);
        // No result is delivered here: the grant is noticed by the recheck on resume, which
        // reports ok and then finishes the screen.
        controller.pause().resume();
        assertEquals(1, ok);
        assertTrue(controller.get().isFinishing());
        // Answered once.
        controller.pause().resume();
        assertEquals(1, ok);
        // The repeated resume must not turn into a failure report either.
        assertEquals(0, fail);
    }

    /**
     * Covers three cases in order: the permission is already held, the user cancels, and the
     * permission is granted while the dialog stays up.
     */
    @Test
    public void heldCancelAndRecheck() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatingPermissionTransparentFragment.requestPermission(app, onOk, onFail);
        // With the permission held, onOk runs at once inside the call, and no screen is started.
        assertEquals(1, ok);
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<TransparentActivity> controller = request();
        // Cancelling reports fail once and closes the transparent screen.
        dialog().cancelButton.performClick();
        assertEquals(1, fail);
        assertTrue(controller.get().isFinishing());

        // The recheck refreshes the dialog every second while the permission is missing.
        controller = request();
        // The same dialog instance is kept so that its button label can be read after each tick.
        FloatingPermissionDialog dialog = dialog();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second the permission is still denied, so the button keeps its "open" label.
        assertEquals(app.getString(R.string.dlg_floating_permission_open), dialog.sureButton.getText().toString());
        ShadowSettings.setCanDrawOverlays(true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The next tick sees the grant and switches the label to "continue".
        assertEquals(app.getString(R.string.dlg_floating_permission_continue), dialog.sureButton.getText().toString());
        // Once the permission is granted, confirming closes the dialog and reports ok without
        // opening settings again.
        dialog.sureButton.performClick();
        assertFalse(dialog.isShowing());
        // The total of 2 is the immediate success from the first step plus this one.
        assertEquals(2, ok);
        assertEquals(1, fail);
        assertTrue(controller.get().isFinishing());
    }
}
