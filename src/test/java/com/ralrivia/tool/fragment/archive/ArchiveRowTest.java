/*
 * Builds single archive rows straight from ArchiveListAdapter, without a RecyclerView, and checks
 * how binding shows them. The checks cover unpass rows with status reasons, the download button on
 * off-shelf archives, the picture count, the in-use state and the ad row. row appends each bean to
 * the adapter's data list, then creates and binds a holder of that position's view type, as a list
 * would. bean fills only the fields these rules read.
 */
package com.ralrivia.tool.fragment.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.base.widget.recycler.BaseHolder;
import com.ralrivia.tool.R;
import com.ralrivia.tool.adapter.archive.ArchiveListAdapter;
import com.ralrivia.tool.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.manager.archive.task.download.DownloadTaskManager;
import lib.common.tool.manager.archive.task.using.UsingTaskManager;

/**
 * The rules the archive rows rest on, through ArchiveListAdapter as a list uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveRowTest {
    /**
     * Rows are inflated into a layout owned by a started activity, so they get that activity's
     * context and theme.
     */
    final FrameLayout parent = new FrameLayout(Robolectric.setupActivity(BaseActivity.class));
    final ArchiveListAdapter adapter = new ArchiveListAdapter();

    static ArchiveBean bean(int id, int status, String reason, boolean offShelf, int pics) {
        ArchiveBean bean = new ArchiveBean();
        bean.id = id;
        // The same user id that the off-shelf test later writes to preferences, which makes that
        // user the uploader.
        bean.userId = "u1001";
        bean.status = status;
        bean.statusReason = reason;
        bean.offShelf = offShelf;
        bean.pics = Collections.nCopies(pics, "http://127.0.0.1:18080/img/1.png");
        return bean;
    }

    /** The row a list shows for bean: its view type's layout and holder, bound. */
    View row(ArchiveBean bean) {
        adapter.dataList.add(bean);
        // Each call appends, so the position is always the last index. Earlier rows stay in the
        // list, and the adapter is never notified.
        int position = adapter.dataList.size() - 1;
        // getItemViewType picks the layout, so the same bean can get a different row once
        // setUnpass or adView is set.
        BaseHolder<ArchiveBean> holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void unpassRowsShowStatusReasons() {
        // Set before any row is bound; unpass rows lack the download button, which is checked at
        // the end.
        adapter.setUnpass(true);
        View failed = row(bean(3, 2, "无法解析", false, 0));
        // Status 2 puts the failed label before the reason, and status 3 puts the deleted label
        // before it.
        assertEquals("审核失败：无法解析", text(failed, R.id.fragment_archive_item_status).getText().toString());
        View deleted = row(bean(4, 3, "涉嫌侵权", false, 0));
        assertEquals("已被删除：涉嫌侵权", text(deleted, R.id.fragment_archive_item_status).getText().toString());
        assertEquals(View.VISIBLE, text(deleted, R.id.fragment_archive_item_status).getVisibility());
        // No reason, or a status other than 2 / 3: no reason line. The unpass row has no button.
        assertEquals(View.GONE, text(row(bean(5, 2, "", false, 0)), R.id.fragment_archive_item_status).getVisibility());
        assertEquals(View.GONE, text(row(bean(6, 0, "待审", false, 0)), R.id.fragment_archive_item_status).getVisibility());
        assertNull(failed.findViewById(R.id.fragment_archive_item_download));
    }

    @Test
    public void offShelfButtonOnlyForUploader() {
        ArchiveBean offShelf = bean(5, 1, "", true, 1);
        // Before any user id is written, an off-shelf archive hides its button, while one still on
        // shelf shows it.
        assertEquals(View.GONE, text(row(offShelf), R.id.fragment_archive_item_download).getVisibility());
        assertEquals(View.VISIBLE, text(row(bean(8, 1, "", false, 1)), R.id.fragment_archive_item_download).getVisibility());
        // commit writes synchronously, so the next bind already reads the new user id.
        App.getInstance().getSharedPreferences("user", 0).edit().putString("user_id", "u2002").commit();
        assertEquals(View.GONE, text(row(offShelf), R.id.fragment_archive_item_download).getVisibility());
        App.getInstance().getSharedPreferences("user", 0).edit().putString("user_id", "u1001").commit();
        // An off-shelf archive keeps its button only when the stored user id equals the bean's
        // userId.
        assertEquals(View.VISIBLE, text(row(offShelf), R.id.fragment_archive_item_download).getVisibility());
    }

    @Test
    public void picCountAndUsingState() {
        // No pictures: the cover keeps its placeholder.
        assertNotNull(((ImageView) row(bean(1, 1, "", false, 0)).findViewById(R.id.fragment_archive_item_pic)).getDrawable());
        // The count uses INVISIBLE rather than GONE, so it keeps its space with fewer than two
        // pictures; it shows only from two pictures up.
        assertEquals(View.INVISIBLE, text(row(bean(1, 1, "", false, 0)), R.id.fragment_archive_item_pic_total).getVisibility());
        assertEquals(View.INVISIBLE, text(row(bean(2, 1, "", false, 1)), R.id.fragment_archive_item_pic_total).getVisibility());
        TextView count = text(row(bean(3, 1, "", false, 2)), R.id.fragment_archive_item_pic_total);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("共2张图", count.getText().toString());

        // An archive in use shows so and its button starts no download.
        UsingTaskManager.getInstance().using.add("7");
        try {
            TextView button = text(row(bean(7, 1, "", false, 1)), R.id.fragment_archive_item_download);
            assertEquals("使用中", button.getText().toString());
            button.performClick();
            // A tap on an in-use button must not start a download for that id.
            assertFalse(DownloadTaskManager.getInstance().isDownloading("7"));
        } finally {
            // Removed in finally so the shared set does not carry the id into other tests.
            UsingTaskManager.getInstance().using.remove("7");
        }
    }

    @Test
    public void adBeanGetsAdRow() {
        ArchiveBean ad = new ArchiveBean();
        ad.adView = new TextView(parent.getContext());
        // A bean with an adView gets the ad view type, whose layout is a bare FrameLayout.
        FrameLayout adLayout = (FrameLayout) row(ad);
        assertEquals(R.id.fragment_ad_layout, adLayout.getId());
        assertEquals(1, adLayout.getChildCount());
        // The row holds the bean's own view instance.
        assertSame(ad.adView, adLayout.getChildAt(0));
    }
}
