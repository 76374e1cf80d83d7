/*
 * Exercises the My Archives page of the home screen: the downloads list with single and batch
 * delete, and the uploads page with status tabs. Before each test the default user is signed in,
 * InitActivity is built and the main pager is switched to index 1. The pager fragment and its
 * download fragment are then kept, and @After destroys the controller. download() sends a bean to
 * DownloadTaskManager and polls ArchiveDownloadStore until the finished file is recorded. row()
 * forces a RecyclerView layout so a row's buttons exist before they are clicked.
 */
package com.ralrivia.tool.fragment.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.tool.R;
import com.ralrivia.tool.activity.InitActivity;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.bean.archive.ArchiveDownloadFileBean;
import com.ralrivia.tool.fragment.home.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.common.base.dialog.ConfirmDialog;
import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.manager.EditModeManager;
import lib.common.tool.manager.archive.task.download.DownloadTaskManager;
import lib.common.tool.storage.archive.ArchiveDownloadStore;
import signin.SignIn;

@RunWith(RobolectricTestRunner.class)
public class MyArchiveTest {
    private ActivityController<InitActivity> controller;
    private MyArchivePagerFragment my;
    private MyDownloadArchiveFragment downloads;

    /**
     * Runs before every test, so each one starts signed in with a fresh screen;
     * signedOutUploadTabsListNobody replaces this screen with a signed-out one.
     */
    @Before
    public void openMyArchives() {
        SignIn.signIn(App.getInstance(), SignIn.DEFAULT_USER);
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(InitActivity.class).setup();
        MainFragment main = (MainFragment) controller.get().currentFragment;
        // Idling first lets the main fragment attach its pages before the page switch.
        idle();
        // Page index 1 of the main fragment hosts myArchiveFragment.
        main.setCurrentPage(1);
        idle();
        my = main.myArchiveFragment;
        downloads = my.downloadFragment;
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline; the condition is checked before each 50 ms sleep, then the main
        // looper is idled so posted callbacks can change it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        // Fails only if the deadline passed with the condition still false.
        assertTrue(condition.getAsBoolean());
    }

    /** Downloads from the stand-in as the library's download button does. */
    private File download(int id) {
        // Only id, name and fileName are set, so those are the fields these tests need for a
        // download.
        ArchiveBean bean = new ArchiveBean();
        bean.id = id;
        bean.name = "archive " + id;
        bean.fileName = "file" + id + ".zip";
        DownloadTaskManager.getInstance().download(controller.get(), bean);
        // The store keys download records by the archive id as a string; a record appears once the
        // file has been saved.
        waitFor(() -> ArchiveDownloadStore.getDownloadFile(String.valueOf(id)) != null);
        return ArchiveDownloadStore.getDownloadFile(String.valueOf(id)).file;
    }

    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Measuring and laying out at 480 by 1600 binds the visible holders; a position outside
        // that height would have no holder and the call below would throw on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> downloadedIds() {
        List<String> ids = new ArrayList<>();
        // Ids come back in adapter order, so indexOf gives a row's position.
        for (ArchiveDownloadFileBean bean : downloads.adapter.dataList) {
            ids.add(bean.archiveId);
        }
        return ids;
    }

    @Test
    public void deleteOneDownloadWithConfirm() {
        File six = download(6);
        download(7);
        assertEquals(2, downloads.adapter.getItemCount());
        // The position is looked up instead of assumed, because the test does not fix the list
        // order.
        int position = downloadedIds().indexOf("6");

        // Cancel keeps the file and the row.
        row(downloads.recyclerView, position).findViewById(R.id.fragment_archive_item_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        idle();
        // Cancelling the confirm dialog leaves both the file and the row.
        assertTrue(six.exists());
        assertEquals(2, downloads.adapter.getItemCount());

        row(downloads.recyclerView, position).findViewById(R.id.fragment_archive_item_delete).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(App.getInstance().getString(R.string.dlg_delete_archive_confirm_notice), dialog.messageView.getText().toString());
        dialog.sureButton.performClick();
        idle();
        // Confirming removes the file on disk, the store record and the row, leaving only 7.
        assertFalse(six.exists());
        assertNull(ArchiveDownloadStore.getDownloadFile("6"));
        assertEquals(List.of("7"), downloadedIds());
    }

    @Test
    public void batchDeleteTwoOfThree() {
        File six = download(6);
        File seven = download(7);
        File eight = download(8);
        View bar = downloads.getView().findViewById(R.id.fragment_my_download_edit_bar);
        View select = row(downloads.recyclerView, 0).findViewById(R.id.fragment_archive_item_select);
        // Outside edit mode the per-row selector and the edit bar are hidden.
        assertEquals(View.GONE, select.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());

        // The batch delete button on the pager turns on the shared edit mode, which shows the bar
        // and the selectors.
        my.batchDelButton.performClick();
        idle();
        assertTrue(EditModeManager.getInstance().isEditMode());
        assertEquals(View.VISIBLE, bar.getVisibility());
        List<String> ids = downloadedIds();
        row(downloads.recyclerView, ids.indexOf("6")).findViewById(R.id.fragment_archive_item_select).performClick();
        row(downloads.recyclerView, ids.indexOf("8")).findViewById(R.id.fragment_archive_item_select).performClick();
        // The unselected row 7 still shows its selector in edit mode.
        assertEquals(View.VISIBLE, row(downloads.recyclerView, ids.indexOf("7")).findViewById(R.id.fragment_archive_item_select).getVisibility());

        // Deleting the selection removes only files 6 and 8 and their store records, so one record
        // is left.
        downloads.getView().findViewById(R.id.fragment_my_download_delete_selected).performClick();
        idle();
        assertFalse(six.exists());
        assertFalse(eight.exists());
        assertTrue(seven.exists());
        assertEquals(List.of("7"), downloadedIds());
        assertEquals(1, ArchiveDownloadStore.getAll().size());

        // Leaving edit mode clears it and hides the selectors and the bar.
        downloads.getView().findViewById(R.id.fragment_my_download_exit_edit).performClick();
        idle();
        assertFalse(EditModeManager.getInstance().isEditMode());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, row(downloads.recyclerView, 0).findViewById(R.id.fragment_archive_item_select).getVisibility());
    }

    /**
     * Unlike the download ids, these are the int ids of an archive list fragment's adapter, in
     * list order.
     */
    private static List<Integer> ids(ArchiveListFragment list) {
        List<Integer> ids = new ArrayList<>();
        for (ArchiveBean bean : list.listAdapter.dataList) {
            ids.add(bean.id);
        }
        return ids;
    }

    @Test
    public void failedUploadsTabListsTheUsersFailedWithReasons() {
        // On the downloads page the batch delete button shows and the upload tab bar is hidden;
        // page 1 swaps them.
        assertEquals(View.VISIBLE, my.batchDelButton.getVisibility());
        assertEquals(View.GONE, my.uploadTabLayout.getVisibility());
        my.setCurrentPage(1);
        idle();
        assertEquals(View.GONE, my.batchDelButton.getVisibility());
        assertEquals(View.VISIBLE, my.uploadTabLayout.getVisibility());

        // Published first: only u1001's published uploads.
        ArchiveListFragment published = my.uploadFragment.tabFragments[0];
        // The published tab loads asynchronously, so the test waits for rows before checking that
        // only the signed-in user's 1 and 5 appear.
        waitFor(() -> !published.listAdapter.dataList.isEmpty());
        assertEquals(List.of(1, 5), ids(published));
        // The author field is hidden in the user's own upload list.
        assertEquals(View.GONE, row(published.recyclerView, 0).findViewById(R.id.fragment_archive_item_author).getVisibility());

        my.failTab.performClick();
        idle();
        // The fail tab shows tabFragments[2] and hides the published one.
        ArchiveListFragment failed = my.uploadFragment.tabFragments[2];
        assertTrue(published.isHidden());
        assertFalse(failed.isHidden());
        int green = App.getInstance().getColor(R.color.color_green);
        // The active tab turns green and the published tab goes back to the common gray.
        assertEquals(green, ((ColorDrawable) my.failTab.getBackground()).getColor());
        assertEquals(App.getInstance().getColor(R.color.color_common_gray), ((ColorDrawable) my.publishPassTab.getBackground()).getColor());
        waitFor(() -> !failed.listAdapter.dataList.isEmpty());
        assertEquals(List.of(3, 4), ids(failed));
        View first = row(failed.recyclerView, 0);
        // Each failed row shows its status and the reason in one status line.
        assertEquals("审核失败：存档文件无法解析，请重新打包后上传", ((TextView) first.findViewById(R.id.fragment_archive_item_status)).getText().toString());
        assertEquals("已被删除：涉嫌侵权，已被删除", ((TextView) row(failed.recyclerView, 1).findViewById(R.id.fragment_archive_item_status)).getText().toString());

        // Going back to page 0 restores the batch delete button and hides the upload tabs.
        my.setCurrentPage(0);
        idle();
        assertEquals(View.VISIBLE, my.batchDelButton.getVisibility());
        assertEquals(View.GONE, my.uploadTabLayout.getVisibility());
    }

    @Test
    public void signedOutUploadTabsListNobody() {
        // The signed-in screen from openMyArchives is destroyed before the preferences are
        // cleared.
        controller.destroy();
        // Clearing the "user" preferences leaves no signed-in user for the new screen.
        App.getInstance().getSharedPreferences("user", 0).edit().clear().commit();
        open();
        my.setCurrentPage(1);
        my.failTab.performClick();
        ArchiveListFragment failed = my.uploadFragment.tabFragments[2];
        // With no user the list never fills, so the test waits for the empty view instead.
        waitFor(() -> failed.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(failed.listAdapter.dataList.isEmpty());
    }
}
