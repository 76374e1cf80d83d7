/*
 * Walks the app through a scripted user session and prints each screen's visible text instead of
 * asserting anything. The session covers the splash, the home, downloading and deleting in the
 * archive library, the my-archives tabs and two searches. Every step that starts network work is
 * followed by settle, which keeps idling the main looper until the service executor has drained.
 * Each new screen is built from the intent the previous screen started, and text walks the decor
 * view tree to produce the printout.
 */
package com.ralrivia.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrivia.base.fragment.base.ViewPagerFragment;
import com.ralrivia.tool.activity.HideIMActivity;
import com.ralrivia.tool.activity.InitActivity;
import com.ralrivia.tool.activity.WelcomeActivity;
import com.ralrivia.tool.fragment.archive.ArchiveListFragment;
import com.ralrivia.tool.fragment.archive.ArchiveSearchFragment;
import com.ralrivia.tool.fragment.home.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lib.common.base.dialog.ConfirmDialog;
import lib.common.tool.manager.service.ServiceManager;
import signin.SignIn;

/**
 * The README's start command (not one of the tests): launches the app as a user does, from
 * WelcomeActivity under Robolectric against the backend stand-in, and prints what each screen
 * it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StartApp {

    @Test
    public void start() {
        // Runs before the first activity is built, so the sign-in state is in place when
        // WelcomeActivity starts.
        SignIn.signIn(RuntimeEnvironment.getApplication(), SignIn.DEFAULT_USER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(0);
        print("启动页 WelcomeActivity", welcome);
        settle();
        // Moves the main looper clock four seconds forward, running what the welcome screen queued
        // for that span before its started intent is read.
        idle(4000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Built from the welcome screen's own intent, so InitActivity receives whatever extras the
        // welcome screen put in it.
        InitActivity home = Robolectric.buildActivity(InitActivity.class, next).setup().get();
        settle();
        print("首页 InitActivity: 模组库", home);

        // Download the first two archives of the official recommend page, then delete the second.
        MainFragment main = (MainFragment) home.currentFragment;
        // This is page 0 of the archive library's pager. getChildAt counts laid-out views, so rows
        // 0 and 1 exist only once settle has let the list load.
        RecyclerView rows = ((ArchiveListFragment) main.archiveLibFragment.presenter.getFragments().get(0)).recyclerView;
        rows.getChildAt(0).findViewById(R.id.fragment_archive_item_download).performClick();
        rows.getChildAt(1).findViewById(R.id.fragment_archive_item_download).performClick();
        settle();
        print("模组库: 下载前两个模组后", home);
        // A second tap on the same row's button deletes what the first tap downloaded.
        rows.getChildAt(1).findViewById(R.id.fragment_archive_item_download).performClick();
        settle();
        print("模组库: 删除第二个模组后", home);

        tapTab(main);
        settle();
        print("首页: 我的模组 (我下载的)", home);
        // Activity.findViewById returns the first match in the window's view tree, so this taps
        // the first such delete button found.
        home.findViewById(R.id.fragment_archive_item_delete).performClick();
        // The click shows the confirm dialog at once, so the latest dialog is the one it opened.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        System.out.println("==== 对话框: " + dialog.messageView.getText() + " [" + dialog.cancelButton.getText() + "] [" + dialog.sureButton.getText() + "]");
        dialog.sureButton.performClick();
        settle();
        print("我下载的: 确认删除后", home);
        tapTab(main.myArchiveFragment);
        home.findViewById(R.id.fragment_my_archive_pager_upload_fail).performClick();
        settle();
        // The extra second lets delayed work from the tab switch run, and the following settle
        // waits for any requests that work started.
        idle(1000);
        settle();
        print("我上传的: 未通过", home);

        // Passes an empty keyword with a type; the search screen is then built from the intent the
        // home started.
        ArchiveSearchFragment.startWithKeyword(home, "", "moduleName");
        Activity search = Robolectric.buildActivity(HideIMActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        EditText input = search.findViewById(R.id.fragment_archive_search_keyword);
        input.setText("农场");
        search.findViewById(R.id.fragment_archive_search).performClick();
        settle();
        print("搜索 \"农场\" (按名称)", search);
        search.findViewById(R.id.fragment_archive_search_type).performClick();
        search.findViewById(R.id.search_type_pop_author).performClick();
        search.findViewById(R.id.fragment_archive_search).performClick();
        settle();
        print("搜索默认作者关键字 (按作者)", search);
    }

    /** Taps a pager's second tab; drawing (which Robolectric skips) would move the pager there. */
    static void tapTab(ViewPagerFragment<?> pager) {
        pager.tabWidget.getChildAt(1).performClick();
        idle(1000);
        // computeScroll steps the pager's scroller, applying the scroll that the tab click began.
        pager.viewPager.computeScroll();
    }

    /** Idles the main looper until every backend request has been answered. */
    static void settle() {
        // Runs at most 200 rounds with a 50 ms sleep each, about ten seconds; after that it
        // returns without failing and the caller goes on.
        for (int i = 0; i < 200; i++) {
            idle(0);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) ServiceManager.getInstance().executor;
            // Equal task counts mean nothing is queued or running, and a null executor counts as
            // settled. The idle before returning runs the callbacks the last finished task posted
            // to the main looper.
            if (executor == null || executor.getCompletedTaskCount() == executor.getTaskCount()) {
                idle(0);
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * idleMainLooper moves the clock by ms and runs what falls due; the second idle then runs
     * anything those tasks posted for the current time. With ms at 0, only work already due runs.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(String screen, Activity activity) {
        System.out.println("==== " + screen);
        System.out.println(text(activity.getWindow().getDecorView()));
    }

    /** The texts the user sees on screen, one TextView a line, indented by depth. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, 0, out);
        return out.toString();
    }

    private static void collect(View view, int depth, StringBuilder out) {
        // A hidden or fully clipped view cuts off its whole subtree from the printout.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Indentation is two spaces per level, capped at 12 levels, so a TextView at depth 15
            // gets 24 spaces.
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
