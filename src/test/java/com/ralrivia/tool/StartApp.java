package com.ralrivia.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrivia.tool.activity.InitActivity;
import com.ralrivia.tool.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lib.app.tool.manager.config.ArchiveConfigManager;

/**
 * The README's start command (not one of the tests): launches the app as a user does, from
 * WelcomeActivity under Robolectric against the backend stand-in, and prints what each screen
 * it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(0);
        print("启动页 WelcomeActivity", welcome);
        waitFor(() -> ArchiveConfigManager.getInstance().getCategoryList() != null);
        idle(4000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(InitActivity.class, next).setup().get();
        idle(500);
        waitFor(() -> text(home.getWindow().getDecorView()).contains("作者"));
        print("首页 InitActivity", home);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            idle(0);
        }
    }

    static void print(String screen, Activity activity) {
        System.out.println("==== " + screen);
        System.out.println(text(activity.getWindow().getDecorView()));
    }

    /** The texts the user sees, one visible TextView a line, indented by depth. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, 0, out);
        return out.toString();
    }

    private static void collect(View view, int depth, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(Math.min(depth, 12))).append(((TextView) view).getText()).append('\n');
        } else if (view.getClass().getName().startsWith("android.widget.TextView") || view instanceof android.widget.ImageView) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
