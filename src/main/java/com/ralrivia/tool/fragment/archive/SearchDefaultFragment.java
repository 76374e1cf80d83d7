package com.ralrivia.tool.fragment.archive;

import com.ralrivia.base.fragment.base.TitleFragment;

public class SearchDefaultFragment extends TitleFragment<Object> {
    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    public OnKeywordClickListener keywordClickListener;
    public boolean searchByName = true;

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.keywordClickListener = listener;
    }

    public void setSearchByName(boolean searchByName) {
        this.searchByName = searchByName;
    }

    public void addHistory(String keyword) {
    }
}
