/*
 * Opens the home's archive library and checks it end to end. It covers the tabs and pages built
 * from the loaded category config, tab and strip scrolling on a narrow screen, the search bar's
 * type and keyword hand-off, and the single ad row on a category page. It also covers a row's
 * download, its delete and its detail screen. Loading runs on background threads, so await polls
 * with main-looper idles until a condition holds or about ten seconds pass. The helpers read rows
 * in layout order and tell ad rows from archive rows by their holder type.
 */
package com.ralrivia.tool.fragment.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrivia.base.activity.BaseActivity;
import com.ralrivia.tool.R;
import com.ralrivia.tool.activity.InitActivity;
import com.ralrivia.tool.adapter.ad.AdViewHolder;
import com.ralrivia.tool.adapter.archive.ArchiveListHolder;
import com.ralrivia.tool.app.App;
import com.ralrivia.tool.fragment.home.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adnetwork.AdNetwork;
import lib.app.tool.manager.config.ArchiveConfigManager;
import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.storage.archive.ArchiveDownloadStore;

/**
 * The archive library on the home screen, against the running backend stand-in (stubs/).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w100dp-h1000dp") // a narrow screen, so the tab strip has to scroll
public class ArchiveLibraryTest {
    InitActivity init;
    ArchivePagerFragment lib;

    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give about ten seconds. Each round idles the main looper, so results
        // posted from worker threads are delivered before the condition is checked again.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check turns a time-out into a failed test rather than a silent pass.
        assertTrue(condition.getAsBoolean());
    }

    static List<String> names(ArchiveListFragment page) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            // Ad rows have no name field, so they are skipped; names come out in on-screen order.
            if (!(page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i)) instanceof AdViewHolder)) {
                names.add(text(page.recyclerView.getChildAt(i), R.id.fragment_archive_item_name));
            }
        }
        return names;
    }

    /** The home as the user reaches it: App has loaded the config meanwhile. */
    @Before
    public void startHome() throws Exception {
        // The pager's tabs come from the category list, so the home is built only after App's
        // config load has filled it.
        await(() -> ArchiveConfigManager.getInstance().getCategoryList() != null);
        init = Robolectric.buildActivity(InitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        lib = ((MainFragment) init.currentFragment).archiveLibFragment;
    }

    ArchiveListFragment openTab(int position) throws Exception {
        lib.tabWidget.getChildAt(position).performClick();
        // The presenter's fragments follow the tab order, so the page at this position belongs to
        // the tapped tab. Its rows load asynchronously, hence the wait.
        ArchiveListFragment page = (ArchiveListFragment) lib.presenter.getFragments().get(position);
        await(() -> page.recyclerView.getChildCount() > 0);
        return page;
    }

    /** The first row, archive 6 on the "动作冒险" page. */
    static ArchiveListHolder firstRow(ArchiveListFragment page) {
        ArchiveListHolder holder = (ArchiveListHolder) page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(0));
        // Pins the data the tests below rely on: the first row of page 3 is archive 6.
        assertEquals(6, holder.data.id);
        return holder;
    }

    @Test
    public void tabsFromConfigPagesAndSearchBar() throws Exception {
        // There are five tabs: the recommend page, the all page at position 1 (an
        // ArchiveAllFragment rather than a list page) and three categories, in the order tabRecord
        // holds.
        assertEquals(5, lib.tabWidget.getChildCount());
        assertEquals("官方推荐 全部 角色扮演 动作冒险 模拟经营", String.join(" ", lib.tabRecord));
        assertEquals("模拟经营", ((TextView) lib.tabWidget.getChildAt(4)).getText().toString());
        assertTrue(lib.presenter.getFragments().get(1) instanceof ArchiveAllFragment);

        // The recommend page, then a tapped category tab, each with its own rows.
        assertEquals(List.of("星海物语通关存档", "机甲风暴全解锁通关存档", "像素农场豪华庄园存档"), names(openTab(0)));
        assertEquals(List.of("机甲风暴全解锁通关存档", "机甲风暴中文汉化模组"), names(openTab(3)));
        assertEquals(3, lib.viewPager.getCurrentItem());
        assertTrue(lib.tabWidget.getChildAt(3).isSelected());

        // Swiping to the last page selects its tab and scrolls the strip to it.
        lib.viewPager.setCurrentItem(4);
        // Half a second lets the pager's smooth scroll and the strip's follow-up scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(lib.tabWidget.getChildAt(4).isSelected() && !lib.tabWidget.getChildAt(3).isSelected());
        assertTrue(lib.tabScrollView.getScrollX() > 0);
        // The strip scrolls to the tab's offset, capped at the largest scroll the strip allows.
        // For example, an offset of 300 with a 400 px strip in a 150 px view gives min(300, 250) =
        // 250.
        assertEquals(Math.min(lib.tabWidget.getTabOffset(4), lib.tabWidget.getWidth() - lib.tabScrollView.getWidth()), lib.tabScrollView.getScrollX());

        // The type pop switches the bar's label; the search button carries keyword and type.
        lib.searchTypeView.performClick();
        assertEquals(View.VISIBLE, lib.searchTypePop.getVisibility());
        lib.searchTypePop.findViewById(R.id.search_type_pop_author).performClick();
        assertEquals("作者", lib.searchTypeView.getText().toString());
        lib.searchKeyword.setText("阿飞");
        lib.getView().findViewById(R.id.fragment_archive_lib_search).performClick();
        // The search button starts a screen whose EXTRA_FRAGMENT names ArchiveSearchFragment and
        // which carries the typed keyword and the author type.
        Intent search = shadowOf(init).getNextStartedActivity();
        assertEquals(ArchiveSearchFragment.class.getName(), search.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        assertEquals("阿飞", search.getStringExtra("keyword"));
        assertEquals("author", search.getStringExtra("search_type"));
        // The new-keyword button opens the same search screen with no keyword or type extras, so
        // that screen starts blank.
        lib.getView().findViewById(R.id.fragment_archive_lib_search_keyword_new).performClick();
        Intent blank = shadowOf(init).getNextStartedActivity();
        assertEquals(ArchiveSearchFragment.class.getName(), blank.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        assertFalse(blank.hasExtra("keyword") || blank.hasExtra("search_type"));
    }

    static int adRows(ArchiveListFragment page) {
        int ads = 0;
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            // Counts only laid-out rows, so an ad row outside the laid-out children is not
            // counted.
            ads += page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i)) instanceof AdViewHolder ? 1 : 0;
        }
        return ads;
    }

    @Test
    public void categoryPageShowsOneAdRowOnlyWhenTheNetworkFills() throws Exception {
        ArchiveListFragment page = openTab(3);
        // The ad row arrives on its own, so it needs its own wait; the archive names are unchanged
        // by it.
        await(() -> adRows(page) == 1);
        assertEquals(List.of("机甲风暴全解锁通关存档", "机甲风暴中文汉化模组"), names(page));
        // A reload replaces the ad row, which then shows the new ad; with no fill it brings none.
        ArchiveBean first = page.adBean;
        page.refresh();
        // A new adBean instance proves the reload built a fresh ad row rather than keeping the old
        // one.
        await(() -> !page.loading && page.adBean != first && adRows(page) == 1);
        // A parent shows that the new ad view is attached inside its row.
        assertNotNull(page.adBean.adView.getParent());
        AdNetwork.fill = false;
        try {
            page.refresh();
            // With no fill, the reload's data list no longer holds the ad bean. The extra idle
            // lets the list lay out again before rows are counted.
            await(() -> !page.loading && !page.listAdapter.dataList.contains(page.adBean));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, adRows(page));
            assertEquals(List.of("机甲风暴全解锁通关存档", "机甲风暴中文汉化模组"), names(page));
        } finally {
            // No @After resets fill in this class, so the finally keeps a failed assertion from
            // leaving later tests without ads.
            AdNetwork.fill = true;
        }
    }

    @Test
    public void rowDownloadThenDelete() throws Exception {
        ArchiveListHolder holder = firstRow(openTab(3));
        TextView button = holder.itemView.findViewById(R.id.fragment_archive_item_download);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // The label changes on the click itself, before the download finishes.
        assertEquals("下载中", button.getText().toString());
        await(() -> ArchiveDownloadStore.getDownloadFile("6") != null);
        // Downloads land in archives/<id>/ under the app's files directory, keeping the file's own
        // name. The bytes are compared as UTF-8 text.
        File file = new File(App.getInstance().getFilesDir(), "archives/6/save_mecha_all.zip");
        assertEquals("机甲风暴 存档：全机体解锁，全关卡通关。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("删除", button.getText().toString());

        // Deleting takes effect at once: the file, the stored record and the label are checked
        // right after the click, with no wait.
        button.performClick();
        assertFalse(file.exists());
        assertNull(ArchiveDownloadStore.getDownloadFile("6"));
        assertEquals("下载", button.getText().toString());
    }

    @Test
    public void rowOpensDetailScreen() throws Exception {
        firstRow(openTab(3)).itemView.performClick();
        Intent intent = shadowOf(init).getNextStartedActivity();
        assertEquals(ArchiveDetailFragment.class.getName(), intent.getStringExtra(BaseActivity.EXTRA_FRAGMENT));
        // The archive id travels as a string extra.
        assertEquals("6", intent.getStringExtra("archive_id"));

        // BaseActivity hosts whichever fragment EXTRA_FRAGMENT names. The detail fills its holder
        // after loading the archive, hence the wait.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        ArchiveDetailFragment detail = (ArchiveDetailFragment) screen.currentFragment;
        await(() -> detail.holder != null);
        View content = detail.contentView;
        assertEquals("模组详情", detail.titleView.getText().toString());
        assertEquals("机甲风暴全解锁通关存档", text(content, R.id.fragment_archive_item_name));
        assertEquals("作者：阿飞", text(content, R.id.fragment_archive_item_author));
        assertEquals("多人模组", text(content, R.id.fragment_archive_item_type));
        assertEquals("共3张图", text(content, R.id.fragment_archive_item_pic_total));
        // 58 B matches the UTF-8 size of the file text checked in rowDownloadThenDelete: 19
        // three-byte characters plus one space.
        assertEquals("文件：save_mecha_all.zip（58 B）", text(content, R.id.fragment_archive_detail_file));

        // Its button downloads and deletes as the row's does.
        TextView button = content.findViewById(R.id.fragment_archive_item_download);
        button.performClick();
        await(() -> "删除".equals(button.getText().toString()));
        button.performClick();
        // The store forgets the archive as soon as the delete tap is handled.
        assertNull(ArchiveDownloadStore.getDownloadFile("6"));
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
