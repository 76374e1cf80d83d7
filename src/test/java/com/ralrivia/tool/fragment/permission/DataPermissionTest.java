/*
 * Tests the flows that get tree access to Android/data, or a game's folder inside it, through the
 * storage access framework. The SDK 31 path uses AndroidDataPermissionFragment with a confirm
 * dialog and a picker started at Android/data. SDK 35 adds the all-files settings page, a floating
 * hint overlay and a picker started at the package folder once that folder exists. Each entry call
 * starts a screen; open() builds it, the dialog is answered, and the picker or settings result is
 * fed back with receiveResult. ok and fail count the callbacks so each test can check that exactly
 * one outcome fired per flow.
 */
package com.ralrivia.tool.fragment.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.view.View;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.activity.TransparentActivity;
import com.ralrivia.tool.R;
import com.ralrivia.tool.app.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import lib.common.tool.dialog.DataPermissionDialog;
import lib.common.tool.dialog.FloatingPermissionDialog;
import lib.common.tool.manager.callback.PermissionCallbackManager;
import lib.common.tool.storage.saf.SafUtils;

@RunWith(RobolectricTestRunner.class)
public class DataPermissionTest {
    /**
     * Package name whose folder, Android/data/GAME, the per-game flows ask for.
     */
    private static final String GAME = "com.game.demo";
    /**
     * Read and write grant flags, put on picked results and on grants persisted up front.
     */
    private static final int RW = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    /**
     * The document for Android/data inside its tree, which the pickers are expected to open at.
     */
    private static final Uri DATA_DOCUMENT = Uri.parse(SafUtils.ANDROID_DATA_URI + "/document/primary%3AAndroid%2Fdata");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counters bumped by onOk and onFail; exact counts prove a flow called back once and took the
     * expected branch.
     */
    private int ok;
    private int fail;
    private final Runnable onOk = () -> ok++;
    private final Runnable onFail = () -> fail++;

    @After
    public void tearDown() {
        // SDK_INT is a static field changed by sdk31(), so it is put back to 35 to keep a later
        // test off the SDK 31 path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // The callback manager is a singleton; clearing it keeps one test's pending callback from
        // reaching the next.
        PermissionCallbackManager.getInstance().clearCallback();
    }

    /** Android 11-12 (Robolectric runs SDK 35 only). */
    private static void sdk31() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
    }

    /** Opens the screen that the last entry call started; the started list is cleared. */
    private BaseActivity open() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Clearing the queue keeps a later open() from getting a leftover intent instead of the
        // one this call started.
        shadowOf(app).clearNextStartedActivities();
        // An f_translucent extra of 1 means the flow wants the transparent host; otherwise the
        // plain BaseActivity is built.
        Class<? extends BaseActivity> type = intent.getIntExtra("f_translucent", 0) == 1 ? TransparentActivity.class : BaseActivity.class;
        BaseActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling lets the screen show its dialog before the test reaches for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DataPermissionDialog dialog() {
        return (DataPermissionDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog and returns the picker it opened. */
    private static Intent confirm(BaseActivity screen) {
        dialog().sureButton.performClick();
        // The confirm button starts the picker or settings page for a result on the same screen.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private static Intent picked(Uri tree) {
        // Builds the result a picker returns: the chosen tree and the read and write flags.
        return new Intent().setData(tree).addFlags(RW);
    }

    private File gameDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + GAME);
        // mkdirs must create the folder, so each test can call this only once.
        assertTrue(dir.mkdirs());
        return dir;
    }

    private List<View> overlayViews() {
        // Reads the views added to the window manager, used to check that the floating hint is
        // shown and later removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void grantAndroidDataOn11() {
        sdk31();
        // On SDK 31 with nothing held, the call opens the dialog screen instead of calling back.
        AndroidDataPermissionFragment.checkOrRequestPermission(app, onOk, true, false);
        BaseActivity screen = open();
        Intent picker = confirm(screen);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertEquals(DATA_DOCUMENT, picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // Picking the Android/data tree itself counts as success: ok is bumped once, the screen
        // finishes and the callback is cleared.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked(Uri.parse(SafUtils.ANDROID_DATA_URI)));
        assertEquals(1, ok);
        assertTrue(screen.isFinishing());
        assertNull(PermissionCallbackManager.getInstance().callback);
        // Held now: success at once, no screen.
        shadowOf(app).clearNextStartedActivities();
        // With the Android/data grant now held, a package folder request succeeds at once and
        // starts no screen.
        AndroidDataPermissionFragment.checkOrRequestFileAccess(app, onOk, true, false, GAME);
        assertEquals(2, ok);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherFolderNoUriOrCancelFailOn11() {
        sdk31();
        // Four results that must all fail: the OBB tree, the package folder rather than
        // Android/data, an intent with no URI, and null for a cancelled picker.
        Intent[] results = {picked(Uri.parse(SafUtils.ANDROID_OBB_URI)), picked(SafUtils.toTreeUri("Android/data/" + GAME)), new Intent(), null};
        for (Intent result : results) {
            AndroidDataPermissionFragment.checkOrRequestPermission(app, onOk, true, false);
            BaseActivity screen = open();
            // A null result is sent as RESULT_CANCELED; the others come back as RESULT_OK.
            shadowOf(screen).receiveResult(confirm(screen), result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            assertTrue(screen.isFinishing());
            assertNull(PermissionCallbackManager.getInstance().callback);
        }
        // No attempt reached onOk and no grant was persisted; onFail was not passed, so fail is
        // not counted.
        assertEquals(0, ok);
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void missingFolderOn13EndsInGrantedPicker() {
        // Overlay permission is granted so confirming can show the floating hint directly.
        ShadowSettings.setCanDrawOverlays(true);
        AndroidDataPermissionFragment.checkOrRequestFileAccess(app, onOk, true, true, GAME);
        BaseActivity screen = open();
        // The package folder does not exist yet, so the message adds the hint about creating it.
        assertEquals(app.getString(R.string.dlg_data_permission_message_archive) + "\n" + app.getString(R.string.dlg_data_permission_hint_create),
                dialog().messageView.getText().toString());
        Intent picker = confirm(screen);
        // Confirming copies the package name to the clipboard and adds the floating hint over
        // other apps.
        assertEquals(GAME, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        View hint = App.getInstance().floatingView;
        assertTrue(overlayViews().contains(hint));
        // With no package folder the picker starts at Android/data.
        assertEquals(DATA_DOCUMENT, picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // The user makes the folder in the picker and picks it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked(SafUtils.toTreeUri(gameDir().getAbsolutePath())));
        // Picking the new package folder succeeds, finishes the screen and removes the hint
        // overlay.
        assertEquals(1, ok);
        assertTrue(screen.isFinishing());
        assertFalse(overlayViews().contains(hint));
        // The persisted grant now answers a second request at once.
        AndroidDataPermissionFragment.checkOrRequestFileAccess(app, onOk, true, true, GAME);
        assertEquals(2, ok);
    }

    @Test
    public void withFallbackOn13FailsOnCancelAndCancelledPicker() {
        // A missing package folder counts as success.
        AndroidDataPermissionFragment.checkOrRequestFileAccessWithFallback(app, onOk, true, false, GAME, onFail);
        // With no package folder yet, the fallback call succeeds at once without a screen.
        assertEquals(1, ok);
        File dir = gameDir();
        AndroidDataPermissionFragment.checkOrRequestFileAccessWithFallback(app, onOk, true, false, GAME, onFail);
        BaseActivity screen = open();
        // Once the folder exists, the dialog shows the plain message and hint, without the create
        // hint.
        assertEquals(app.getString(R.string.dlg_data_permission_message) + "\n" + app.getString(R.string.dlg_data_permission_hint),
                dialog().messageView.getText().toString());
        dialog().cancelButton.performClick();
        // Cancelling the dialog calls onFail once and finishes the screen.
        assertEquals(1, fail);
        assertTrue(screen.isFinishing());
        // Refusing the overlay still opens the picker, at the package folder; cancelling it fails.
        ShadowSettings.setCanDrawOverlays(false);
        AndroidDataPermissionFragment.checkOrRequestFileAccessWithFallback(app, onOk, true, false, GAME, onFail);
        screen = open();
        dialog().sureButton.performClick();
        // Without overlay permission, confirming opens a second screen that asks for it.
        BaseActivity overlay = open();
        ((FloatingPermissionDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        // Cancelling that request closes its screen, but the picker still starts from the first
        // screen.
        assertTrue(overlay.isFinishing());
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Because the package folder exists, the picker opens at its document instead of
        // Android/data.
        assertEquals(SafUtils.toDocumentUri(dir.getAbsolutePath()), picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // The cancelled picker fails a second time, ok stays at its first count, and the callback
        // is cleared.
        assertEquals(2, fail);
        assertEquals(1, ok);
        assertTrue(screen.isFinishing());
        assertNull(PermissionCallbackManager.getInstance().callback);
    }

    @Test
    public void refusedSettingsOrOtherFolderFailOn13() {
        // Back from the all-files page without the grant.
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // The app op behind MANAGE_EXTERNAL_STORAGE; MODE_IGNORED means all-files access is
        // refused.
        String op = AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(ops).setMode(op, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        AndroidDataPermission13Fragment.launchPermissionActivity(app, true, false, GAME, false, onOk, onFail);
        BaseActivity screen = open();
        // Coming back from the settings page still without access calls onFail and finishes the
        // screen.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, fail);
        assertTrue(screen.isFinishing());
        // With it, the user picks Android/data instead of the package folder.
        shadowOf(ops).setMode(op, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        // All-files access and the overlay are allowed and the package folder exists, so the flow
        // goes on to the picker.
        gameDir();
        AndroidDataPermission13Fragment.launchPermissionActivity(app, true, false, GAME, false, onOk, onFail);
        screen = open();
        // Picking Android/data instead of the package folder fails on this path, and nothing is
        // persisted.
        shadowOf(screen).receiveResult(confirm(screen), Activity.RESULT_OK, picked(Uri.parse(SafUtils.ANDROID_DATA_URI)));
        assertEquals(2, fail);
        assertEquals(0, ok);
        assertTrue(screen.isFinishing());
        assertTrue(app.getContentResolver().getPersistedUriPermissions().isEmpty());
    }

    @Test
    public void alreadyGrantedSkipsThePicker() {
        // 13+ without all-files access: the settings page first, then the held grant ends it.
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        String op = AppOpsManager.permissionToOp(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(ops).setMode(op, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // A grant on the package folder is held before the flow starts.
        app.getContentResolver().takePersistableUriPermission(SafUtils.toTreeUri(gameDir().getAbsolutePath()), RW);
        AndroidDataPermission13Fragment.launchPermissionActivity(app, true, false, GAME, false, onOk, onFail);
        BaseActivity screen = open();
        // Without all-files access this path opens the settings page first, with no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(ops).setMode(op, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Access is granted while on the settings page; the held folder grant then ends the flow
        // with success and no picker.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(1, ok);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // 11-12: granted while the dialog was up.
        sdk31();
        // On SDK 31, with false as the third argument, the dialog screen opens because nothing is
        // held yet.
        AndroidDataPermissionFragment.checkOrRequestPermission(app, onOk, false, false);
        screen = open();
        // A grant on the OBB tree taken while the dialog is up is enough here, so confirming
        // succeeds without starting a picker.
        app.getContentResolver().takePersistableUriPermission(Uri.parse(SafUtils.ANDROID_OBB_URI), RW);
        dialog().sureButton.performClick();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals(2, ok);
        assertEquals(0, fail);
        assertTrue(screen.isFinishing());
    }
}
