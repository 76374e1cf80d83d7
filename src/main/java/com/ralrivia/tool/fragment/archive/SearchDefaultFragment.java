/*
 * Keeps two search histories as JSON string arrays in the search_history preferences, under the
 * keys moduleName and author. searchByName picks the one that every read, write and redraw uses.
 * addHistory reads the list, puts the keyword at the front, writes the list back and redraws.
 * showHistory rebuilds one TextView per keyword and does nothing until initView has found the
 * views.
 */
package com.ralrivia.tool.fragment.archive;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.R;
import com.ralrivia.tool.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's default view: the search history, most recent first and without repeats,
 * one for searches by name and one by author, kept in SharedPreferences. Tapping a keyword hands
 * it to the keyword-click listener.
 */
public class SearchDefaultFragment extends TitleFragment<Object> {
    public static final String PREFS = "search_history";
    private static final Gson GSON = new Gson();

    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    public OnKeywordClickListener keywordClickListener;
    /**
     * Starts on the name history.
     */
    public boolean searchByName = true;
    public View historyTitle;
    public LinearLayout historyLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_default;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        historyTitle = view.findViewById(R.id.fragment_search_default_history_title);
        historyLayout = view.findViewById(R.id.fragment_search_default_history);
        showHistory();
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.keywordClickListener = listener;
    }

    /**
     * Shows the history by name (true) or by author (false).
     */
    public void setSearchByName(boolean searchByName) {
        this.searchByName = searchByName;
        showHistory();
    }

    /**
     * Puts keyword first in the current type's history, removing an earlier copy.
     */
    public void addHistory(String keyword) {
        List<String> history = getHistory();
        // Example: history [b, a] with keyword a becomes [a, b]; a new keyword c gives [c, b, a].
        history.remove(keyword);
        history.add(0, keyword);
        // apply writes in the background, but the in-memory preferences change at once, so the
        // showHistory below already reads the new list.
        prefs().edit().putString(historyKey(), GSON.toJson(history)).apply();
        showHistory();
    }

    private List<String> getHistory() {
        // A missing key hands null to Gson, which then returns null.
        List<String> history = GSON.fromJson(prefs().getString(historyKey(), null), new TypeToken<List<String>>() {
        }.getType());
        // Returns a fresh mutable list when there is no history, so addHistory can edit the result
        // either way.
        return history != null ? history : new ArrayList<>();
    }

    private String historyKey() {
        // The same strings that ArchiveSearchTypePopLayout sends as search types.
        return searchByName ? "moduleName" : "author";
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return App.getInstance().getSharedPreferences(PREFS, 0);
    }

    private void showHistory() {
        // Skips until initView has set historyLayout, so setSearchByName and addHistory can be
        // called early.
        if (historyLayout == null) {
            return;
        }
        historyLayout.removeAllViews();
        List<String> history = getHistory();
        historyTitle.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        // 8dp in pixels; at density 3 that is 24.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (final String keyword : history) {
            TextView view = new TextView(activity);
            view.setText(keyword);
            view.setTextColor(getResources().getColor(R.color.color_text_main));
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(v -> {
                // With no listener set, a tap does nothing.
                if (keywordClickListener != null) {
                    keywordClickListener.onKeywordClick(keyword);
                }
            });
            historyLayout.addView(view);
        }
    }
}
