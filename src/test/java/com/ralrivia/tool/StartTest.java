/*
 * Drives WelcomeActivity and InitActivity to pin down the start-up flow. The splash ad must hand
 * over to the home exactly once, whether it is dismissed, fails to fill, or is clicked and then
 * returned from. The tests also check the home's back-press rules, its recreation and its destroy.
 * AdNetwork.fill is static state that one test turns off, so tearDown restores it after every
 * test.
 */
package com.ralrivia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ralrivia.base.fragment.base.BaseFragment;
import com.ralrivia.tool.activity.InitActivity;
import com.ralrivia.tool.activity.WelcomeActivity;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.fragment.home.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import adnetwork.AdNetwork;
import lib.common.tool.manager.EditModeManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        AdNetwork.fill = true;
    }

    private Intent nextStarted(WelcomeActivity activity) {
        // Pops the next started intent. A second call returns null unless another activity was
        // started, which is how the tests prove there was a single start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashDismissOpensHomeOnce() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = welcome.findViewById(R.id.activity_welcome_ad);
        // One child means the network put its ad view into the container.
        assertEquals(1, container.getChildCount());
        assertNull(nextStarted(welcome));
        // Advancing the clock by the network's splash length lets the network dismiss the ad,
        // which starts the home.
        ShadowLooper.idleMainLooper(AdNetwork.SPLASH_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
        Intent intent = nextStarted(welcome);
        assertEquals(InitActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Ten more seconds is past the manager's 5000 ms time-out, so a late time-out handover
        // would show up here as a second start.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(nextStarted(welcome));

        InitActivity init = Robolectric.buildActivity(InitActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(init.currentFragment instanceof MainFragment);
        assertTrue(init.currentFragment.isVisible());
    }

    @Test
    public void splashErrorOpensHome() {
        // With no fill the load fails at once, and the home opens on the first idle rather than
        // after the time-out.
        AdNetwork.fill = false;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InitActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(nextStarted(welcome));
    }

    @Test
    public void splashClickThenReturnOpensHomeOnce() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = welcome.findViewById(R.id.activity_welcome_ad);
        // A click alone must not leave the splash.
        container.getChildAt(0).performClick();
        assertNull(nextStarted(welcome));
        // Leaving for the ad and coming back is imitated by a pause, a resume and a window focus
        // gain; only then does the home open.
        controller.pause().resume();
        welcome.onWindowFocusChanged(true);
        assertEquals(InitActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(nextStarted(welcome));
    }

    @Test
    public void backRulesAndDestroy() {
        ActivityController<InitActivity> controller = Robolectric.buildActivity(InitActivity.class).setup();
        // Recreated, the home keeps its one MainFragment.
        controller.recreate();
        InitActivity init = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment list must hold exactly the current fragment, so recreation neither
        // duplicates nor loses it.
        assertEquals(List.of(init.currentFragment), init.getSupportFragmentManager().getFragments());

        init.onBackPressed();
        assertEquals(init.getString(R.string.toast_exit_one_more_time), ShadowToast.getTextOfLatestToast());
        assertFalse(init.isFinishing());
        // The app reads the wall clock: move the last press back instead of waiting.
        init.lastBackPressedTime -= 1600;
        // A press 1600 ms after the last one is too late to count as the second press, so it only
        // warns again. The next press, 1000 ms after that one, exits.
        init.onBackPressed();
        assertFalse(init.isFinishing());
        init.lastBackPressedTime -= 1000;
        init.onBackPressed();
        assertTrue(init.isFinishing());
        // Exiting marks the app as no longer running.
        assertFalse(App.getInstance().running);

        // Destroying the home must turn edit mode off in the shared EditModeManager.
        EditModeManager.getInstance().setEditMode(true);
        controller.destroy();
        assertFalse(EditModeManager.getInstance().isEditMode());
    }

    @Test
    public void fragmentThatConsumesBackKeepsScreen() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // A fragment that reports back as handled takes both presses, so neither the warning toast
        // nor the exit happens.
        init.currentFragment = new BaseFragment<Object>() {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        };
        init.onBackPressed();
        init.onBackPressed();
        assertFalse(init.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }
}
