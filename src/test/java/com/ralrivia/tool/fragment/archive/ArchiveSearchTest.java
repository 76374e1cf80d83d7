/*
 * Drives the archive search screen under Robolectric, from the ways it is started to what it
 * shows. Each test fires a start path (the home search bar, start or startWithKeyword), then
 * open() builds a HideIMActivity from the started intent and takes its current
 * ArchiveSearchFragment. A search sets the keyword input and presses the search button or sends
 * the editor action. settle() then waits for the backend executor, and the test checks result ids,
 * history chips and which of the default and result views is showing. The controller, activity and
 * screen fields are replaced on every open(), so after a restart the helpers act on the new
 * screen.
 */
package com.ralrivia.tool.fragment.archive;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralrivia.tool.R;
import com.ralrivia.tool.activity.HideIMActivity;
import com.ralrivia.tool.activity.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import lib.common.tool.bean.archive.ArchiveBean;
import lib.common.tool.manager.service.ServiceManager;

/**
 * The search screen against the backend stand-in (stubs/data.json): defaults 通关存档 / 小明.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveSearchTest {
    /**
     * Reassigned by each open(); every helper below reads screen, so it always refers to the
     * screen opened most recently.
     */
    private ActivityController<HideIMActivity> controller;
    private HideIMActivity activity;
    private ArchiveSearchFragment screen;

    /** Idles the main looper until every backend request has been answered. */
    private static void settle() throws InterruptedException {
        // At most 200 rounds with 50 ms sleeps, about ten seconds of waiting, before the test
        // fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The cast assumes the service manager's executor is a ThreadPoolExecutor; completed
            // equal to submitted means no request is queued or running.
            ThreadPoolExecutor executor = (ThreadPoolExecutor) ServiceManager.getInstance().executor;
            // A null executor means no request has been made yet, which counts as settled; the
            // extra idle runs callbacks that the last finished task posted to the main thread.
            if (executor == null || executor.getCompletedTaskCount() == executor.getTaskCount()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(50);
        }
        // Reached only after all 200 rounds found work still pending.
        fail("the backend did not answer");
    }

    /** Opens the screen from the intent that start / startWithKeyword started, as the app does. */
    private void open() throws InterruptedException {
        // getNextStartedActivity consumes the intent, so each start call must be paired with
        // exactly one open().
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HideIMActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume so its fragment is attached
        // before it is read.
        controller = Robolectric.buildActivity(HideIMActivity.class, intent).setup();
        activity = controller.get();
        // Assumes the host shows the search fragment as its current fragment straight after setup.
        screen = (ArchiveSearchFragment) activity.currentFragment;
        // Lets the requests made on opening, such as the banner, answer before the test inspects
        // the screen.
        settle();
    }

    private void search(String keyword) throws InterruptedException {
        screen.keywordInput.setText(keyword);
        // Passing an empty keyword goes through the same button path, which is how the hint toast
        // case is reached.
        activity.findViewById(R.id.fragment_archive_search).performClick();
        settle();
    }

    private void switchType(int choiceId) {
        // The type choices live in a popup that the type label toggles; the asserts check that it
        // opens on the click and closes once a choice is made.
        screen.searchTypeView.performClick();
        assertEquals(View.VISIBLE, screen.searchTypePop.getVisibility());
        activity.findViewById(choiceId).performClick();
        assertEquals(View.GONE, screen.searchTypePop.getVisibility());
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (ArchiveBean bean : screen.resultFragment.listAdapter.dataList) {
            // Rows carrying an adView are ad entries mixed into the list; skipping them keeps
            // expected id lists to archive order only.
            if (bean.adView == null) {
                ids.add(bean.id);
            }
        }
        return ids;
    }

    private List<String> history() {
        List<String> keywords = new ArrayList<>();
        // Children are read in display order, so index 0 is the first chip shown, which the tests
        // expect to be the latest search.
        for (int i = 0; i < screen.defaultFragment.historyLayout.getChildCount(); i++) {
            keywords.add(((TextView) screen.defaultFragment.historyLayout.getChildAt(i)).getText().toString());
        }
        return keywords;
    }

    private String input() {
        return screen.keywordInput.getText().toString();
    }

    /**
     * true means default view: default fragment visible, result fragment absent or hidden, banner
     * layout visible; false expects all three flipped.
     */
    private void assertDefaultView(boolean shown) {
        assertEquals(shown, screen.defaultFragment.isVisible());
        // Before the first valid search no result fragment exists, which counts as the results
        // being hidden.
        assertEquals(shown, screen.resultFragment == null || screen.resultFragment.isHidden());
        assertEquals(shown ? View.VISIBLE : View.GONE, screen.adLayout.getVisibility());
    }

    @Test
    public void searchByNameThenSwitchToAuthorAndSearch() throws Exception {
        // Opened from the archive library's search bar on the home.
        InitActivity home = Robolectric.buildActivity(InitActivity.class).setup().get();
        settle();
        // The home search bar only starts an intent; open() builds the search screen from it.
        home.findViewById(R.id.fragment_archive_lib_search_keyword_new).performClick();
        open();
        assertEquals(activity.getString(R.string.text_archive_search_title), screen.titleView.getText().toString());
        assertEquals("通关存档", input());
        // The banner is added on opening, one child.
        assertEquals(1, screen.adLayout.getChildCount());
        assertDefaultView(true);

        // With the name type (the starting type here), 农场 matches archives 5, 8 and 10.
        search("农场");
        assertEquals(asList(5, 8, 10), ids());
        assertDefaultView(false);

        // The type switch updates the label and puts the author default into the input.
        switchType(R.id.search_type_pop_author);
        assertEquals(activity.getString(R.string.text_search_type_author), screen.searchTypeView.getText().toString());
        assertEquals("小明", input());
        // The IME search action searches the author default 小明 already in the input, giving 1 and
        // 5.
        screen.keywordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(asList(1, 5), ids());
    }

    @Test
    public void emptyKeywordBackAndClearingTheInput() throws Exception {
        settle();
        // The type argument "author" sets both the type label and the prefilled keyword.
        ArchiveSearchFragment.startWithKeyword(RuntimeEnvironment.getApplication(), "Lily", "author");
        open();
        assertEquals(activity.getString(R.string.text_search_type_author), screen.searchTypeView.getText().toString());
        assertEquals("Lily", input());

        // An empty keyword shows the hint toast and creates no result fragment, so the default
        // view stays.
        search("");
        assertEquals(activity.getString(R.string.text_search_hint), ShadowToast.getTextOfLatestToast());
        assertNull(screen.resultFragment);
        assertDefaultView(true);

        search("Lily");
        assertEquals(asList(8, 10), ids());
        ArchiveSearchResultFragment results = screen.resultFragment;

        // Back from the results returns to the default view and keeps the screen.
        activity.onBackPressed();
        settle();
        assertFalse(activity.isFinishing());
        assertDefaultView(true);

        // A new search reuses the result list; clearing the input goes back to the default view.
        search("Lily");
        // assertSame shows the second search reuses the same result fragment instead of making a
        // new one.
        assertSame(results, screen.resultFragment);
        assertDefaultView(false);
        // Clearing the text alone, with no search click, returns to the default view.
        screen.keywordInput.setText("");
        settle();
        assertDefaultView(true);
        assertFalse(activity.isFinishing());

        // Back on the default view closes the screen; destroying it releases the banner.
        activity.onBackPressed();
        // With the default view showing, back finishes the activity.
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the screen empties the banner layout.
        assertEquals(0, screen.adLayout.getChildCount());
    }

    @Test
    public void historyPerTypeMostRecentFirstWithoutRepeatsKeptAcrossRestarts() throws Exception {
        settle();
        ArchiveSearchFragment.start(RuntimeEnvironment.getApplication());
        open();
        // No history exists before the first search in a test.
        assertEquals(asList(), history());
        search("Lily");
        search("农场");
        search("Lily");
        // Searching Lily again moves it to the front instead of adding a second chip, giving Lily
        // then 农场.
        assertEquals(asList("Lily", "农场"), history());

        // Tapping a keyword searches it.
        screen.defaultFragment.historyLayout.getChildAt(1).performClick();
        // Tapping the chip at index 1 fills the input with 农场, searches it and moves it to the
        // front.
        settle();
        assertEquals("农场", input());
        assertEquals(asList(5, 8, 10), ids());
        assertEquals(asList("农场", "Lily"), history());

        switchType(R.id.search_type_pop_author);
        // The author type keeps its own history, empty here even though the name type has two
        // entries.
        assertEquals(asList(), history());
        search("小明");
        assertEquals(asList("小明"), history());

        // History survives destroying the screen and starting it again, per type.
        controller.destroy();
        ArchiveSearchFragment.start(RuntimeEnvironment.getApplication());
        open();
        assertEquals(asList("农场", "Lily"), history());
        switchType(R.id.search_type_pop_author);
        assertEquals(asList("小明"), history());
    }

    @Test
    public void forcedItemStandsThirdOnlyWithTwoOrMoreResults() throws Exception {
        settle();
        ArchiveSearchFragment.start(RuntimeEnvironment.getApplication());
        open();
        // The stand-in forces archive 99 for keywords holding 通关.
        search("星海物语通关");
        // A forced item exists for this keyword, but with a single regular result (archive 1) it
        // is not inserted into the list.
        assertNotNull(screen.resultFragment.forceSearchItem);
        assertEquals(asList(1), ids());

        search("通关");
        // With two regular results, 1 and 6, the forced archive 99 is placed third, at index 2.
        assertEquals(asList(1, 6, 99), ids());
        // The forced row carries its own extra label.
        assertEquals("官方推荐", screen.resultFragment.listAdapter.dataList.get(2).extra);

        // A keyword without a forced item gets none, not the previous keyword's; the old item's row
        // goes at once.
        screen.keywordInput.setText("农场");
        activity.findViewById(R.id.fragment_archive_search).performClick();
        // Checked before settling: the old rows 1 and 6 are still listed, but forced row 99 is
        // already gone.
        assertEquals(asList(1, 6), ids());
        settle();
        // Once the answer arrives there is no forced item, and the list holds only the new
        // results.
        assertNull(screen.resultFragment.forceSearchItem);
        assertEquals(asList(5, 8, 10), ids());
    }
}
