/*
 * Drives CheckInstallUnknownPermissionFragment.checkUnknownSourcePermission under Robolectric,
 * with the shadow package manager's canRequestPackageInstalls standing for the
 * install-unknown-apps grant. The entry call reports success at once when SDK_INT is 29, when
 * ChannelConfig is exempt, or when the grant is already held. Otherwise it starts a
 * TransparentActivity that shows an InstallPermissionDialog. The dialog opens the unknown-sources
 * settings page for a result, and both the result and the next resume recheck the grant, so each
 * path must end in exactly one callback. successes and failures count those callbacks.
 */
package com.ralrivia.tool.fragment.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.ralrivia.base.activity.TransparentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import lib.app.tool.config.channel.ChannelConfig;
import lib.app.tool.dialog.InstallPermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class InstallPermissionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int successes;
    private int failures;

    @After
    public void tearDown() {
        // ChannelConfig.getInstance() hands every test the same object, so a test that fails
        // before resetting exempt would otherwise leave it set for the tests that follow.
        ChannelConfig.getInstance().exempt = false;
    }

    /**
     * The shadow's flag is what PackageManager.canRequestPackageInstalls returns in the code under
     * test.
     */
    private void grant(boolean granted) {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(granted);
    }

    private void check() {
        CheckInstallUnknownPermissionFragment.checkUnknownSourcePermission(app, "com.game", true, () -> successes++, () -> failures++);
    }

    /** Runs the entry call and opens the screen it started; null when it started none. */
    private ActivityController<TransparentActivity> checkAndOpen() {
        check();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        // The idle lets the work the activity posted show the dialog before dialog() reads it.
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The cast fails if some other dialog was the last one shown.
     */
    private InstallPermissionDialog dialog() {
        return (InstallPermissionDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Each call takes the next for-result start recorded on the activity, so two clicks need two
     * calls. The returned intent is what receiveResult answers. The data URI carries the app's own
     * package, not the "com.game" argument.
     */
    private Intent assertSettingsOpened(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2999, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        return request.intent;
    }

    /**
     * Both the close view and the confirm button open settings. Returning without the grant
     * changes nothing, and the first return that finds the grant reports success exactly once.
     */
    @Test
    public void grantedOnReturnReportsSuccessOnce() {
        grant(false);
        ActivityController<TransparentActivity> controller = checkAndOpen();
        TransparentActivity activity = controller.get();
        assertTrue(dialog().isShowing());
        assertEquals(app.getString(com.ralrivia.tool.R.string.dlg_install_permission_message), dialog().messageView.getText().toString());

        // Close asks like confirm; coming back without the grant keeps the dialog up.
        dialog().closeView.performClick();
        assertSettingsOpened(activity);
        // Without the grant the resume recheck reports nothing and leaves the screen open.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, successes + failures);
        assertTrue(dialog().isShowing());
        assertFalse(activity.isFinishing());

        dialog().sureButton.performClick();
        Intent settings = assertSettingsOpened(activity);
        grant(true);
        // RESULT_CANCELED is delivered and yet success is expected, so the outcome comes from
        // rechecking the grant and not from the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(1, successes);
        assertTrue(activity.isFinishing());
        // The resume that follows the result rechecks too; the screen has answered already.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, successes);
        assertEquals(0, failures);
    }

    /**
     * Three paths skip the screen: SDK 29, the exempt channel and a permission already held. Each
     * one gives success at once and starts no activity.
     */
    @Test
    public void successAtOnceBelow11ExemptOrGranted() {
        grant(false);
        int sdk = Build.VERSION.SDK_INT;
        // The finally restores the real SDK level, so the later steps and tests do not run as SDK
        // 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            assertNull(checkAndOpen());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, successes);

        // Exemption gives success even though the grant is still missing.
        ChannelConfig.getInstance().exempt = true;
        assertNull(checkAndOpen());
        assertEquals(2, successes);
        ChannelConfig.getInstance().exempt = false;

        grant(true);
        assertNull(checkAndOpen());
        assertEquals(3, successes);
        assertEquals(0, failures);
    }

    @Test
    public void cancelReportsFailUnlessGrantedMeanwhile() {
        // This guards the premise that the build's channel_exempt resource is false. The test
        // needs the dialog to appear, and the .get() calls throw if no screen was started.
        assertFalse(app.getResources().getBoolean(com.ralrivia.tool.R.bool.channel_exempt));
        grant(false);
        TransparentActivity activity = checkAndOpen().get();
        dialog().cancelButton.performClick();
        assertEquals(0, successes);
        assertEquals(1, failures);
        assertTrue(activity.isFinishing());

        activity = checkAndOpen().get();
        grant(true);
        // Cancel rechecks the grant first, so a grant given while the dialog was up turns the
        // cancel into a success.
        dialog().cancelButton.performClick();
        assertEquals(1, successes);
        assertEquals(1, failures);
        assertTrue(activity.isFinishing());
    }
}
