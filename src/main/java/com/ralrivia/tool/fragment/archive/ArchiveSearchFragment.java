/*
 * Runs an archive search screen inside HideIMActivity: a default page for keyword picks and
 * history, and a result page that replaces it once a search runs. The presenter keeps the current
 * keyword and search type; every search goes through doSearch, which validates the keyword,
 * records it in the presenter and then shows or reuses the result fragment. Both pages share
 * layout_frame, and the ad container is visible only with the default page. Back navigation and
 * clearing the input return from results to the default page before the screen itself is closed.
 */
package com.ralrivia.tool.fragment.archive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.R;
import com.ralrivia.tool.activity.HideIMActivity;
import com.ralrivia.tool.widget.pop.ArchiveSearchTypePopLayout;

import lib.ad.sdk.core.manager.AdManager;
import lib.ad.sdk.core.request.AdRequest;
import lib.app.base.utils.KeyboardUtils;
import lib.app.tool.listener.OnSearchTypeSelectListener;
import lib.app.tool.manager.config.ArchiveConfigManager;
import lib.app.tool.presenter.archive.ArchiveSearchPresenter;
import lib.common.base.launcher.ActivityLauncher;
import lib.common.base.utils.ToastUtils;
import lib.common.tool.stat.StatHelper;

public class ArchiveSearchFragment extends TitleFragment<ArchiveSearchPresenter> {
    public ViewGroup adLayout;
    public EditText keywordInput;
    public TextView searchTypeView;
    public ArchiveSearchTypePopLayout searchTypePop;
    /**
     * Created in initView before updateSearchType runs, since updateSearchType calls
     * setSearchByName on it.
     */
    public SearchDefaultFragment defaultFragment;
    /**
     * Stays null until the first successful search; later searches reuse it.
     */
    public ArchiveSearchResultFragment resultFragment;

    @Override
    public String getFragmentName() {
        return "ArchiveSearchFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_archive_search;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean onBackPressed() {
        // While results are showing, back returns to the default page and the ad and consumes the
        // event; otherwise the base class handles it.
        if (resultFragment != null && !resultFragment.isHidden()) {
            setAdVisibility(true);
            showFragment(defaultFragment);
            hideFragment(resultFragment);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_archive_search_title);
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        searchTypePop = view.findViewById(R.id.fragment_search_type_layout_pop);
        searchTypeView = view.findViewById(R.id.fragment_archive_search_type);
        keywordInput = view.findViewById(R.id.fragment_archive_search_keyword);
        view.findViewById(R.id.fragment_archive_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = keywordInput.getText().toString();
                doSearch(keyword);
            }
        });
        searchTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTypePop.setVisibility(View.VISIBLE);
            }
        });

        searchTypePop.setOnSearchTypePopListener(new OnSearchTypeSelectListener() {
            @Override
            public void onSearchTypeSelected(String type) {
                updateSearchType(type);
            }
        });
        // 点击完成搜索
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean search = false;
                // Only the IME search action runs a search and returns true; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(keywordInput.getText().toString());
                    search = true;
                }
                return search;
            }
        });
        // 输入框内容变化监听
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setKeywordText also fires this watcher, so a type switch whose default keyword
                // is empty returns to the default page as well.
                if (s.length() == 0) {
                    setAdVisibility(true);
                    showFragment(defaultFragment);
                    hideFragment(resultFragment);
                }
            }
        });

        defaultFragment = new SearchDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_title", false);
        defaultFragment.setArguments(bundle);
        // A keyword tapped on the default page runs the same path as a typed one, including
        // writing it into the input.
        defaultFragment.setOnKeywordClickListener(keyword -> doSearch(keyword));
        addFragment(R.id.layout_frame, defaultFragment);
        // updateSearchType also writes the type's default keyword into the input; a keyword passed
        // in replaces it.
        updateSearchType(presenter.getSearchType());
        if (!TextUtils.isEmpty(presenter.getKeyword())) {
            setKeywordText(presenter.getKeyword());
        }

        // 广告
        adLayout = view.findViewById(R.id.fragment_archive_search_ad_layout);
        // The ad loads into a container that setAdVisibility later shows or hides; AdManager is
        // released in onDestroy.
        AdManager.getInstance().loadAd(new AdRequest().setActivity(activity).setContainer(adLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onDestroy();
    }

    /**
     * 更新搜索类型
     */
    private void updateSearchType(String searchType) {
        // The type is stored in the presenter first, because doSearch and showResultFragment read
        // it from there.
        presenter.setSearchType(searchType);

        boolean isSearchByName = TextUtils.equals(searchType, "moduleName");
        searchTypeView.setText(isSearchByName ? R.string.text_search_type_name : R.string.text_search_type_author);
        defaultFragment.setSearchByName(isSearchByName);


        // "moduleName" picks the default name keyword and the name label; any other type picks the
        // author keyword and label. The chosen keyword replaces the input text.
        String keyword = ArchiveConfigManager.getInstance().getDefaultAuthorKeyword();
        if (isSearchByName) {
            keyword = ArchiveConfigManager.getInstance().getDefaultNameKeyword();
        }

        setKeywordText(keyword);
    }

    private void doSearch(String keyword) {
        KeyboardUtils.instance.hideKeyboard(keywordInput);
        // 统计
        StatHelper.onEvent("search", "搜索按钮点击次数");

        // An empty keyword only shows a hint toast; the presenter, results and history stay
        // unchanged.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.getInstance().show(R.string.text_search_hint);
            return;
        }

        setKeywordText(keyword);

        String searchType = presenter.getSearchType();
        if (TextUtils.equals(searchType, "moduleName")) {
            StatHelper.onEvent("mozu_search", "模组名称搜索次数");
        }

        // Set before showResultFragment because the first result fragment reads its keyword
        // argument from the presenter.
        presenter.setKeyword(keyword);
        StatHelper.onEvent("mozu_search", keyword);

        showResultFragment(keyword, searchType);

        // History is added only after a non-empty keyword has reached the result page.
        defaultFragment.addHistory(keyword);
    }

    // 显示搜索结果fragment
    private void showResultFragment(String keyword, String searchType) {
        // The first search builds the result fragment with arguments taken from the presenter and
        // preloads it; later searches call search on the existing one instead of adding another.
        if (resultFragment == null) {
            resultFragment = new ArchiveSearchResultFragment();
            Bundle args = new Bundle();
            args.putBoolean("has_title", false);
            args.putString("keyword", presenter.getKeyword());
            args.putString("search_type", presenter.getSearchType());
            resultFragment.setArguments(args);
            resultFragment.preload();
            addFragment(R.id.layout_frame, resultFragment);
        } else {
            resultFragment.search(keyword, searchType);
        }
        setAdVisibility(false);
        hideFragment(defaultFragment);

        // Shown only when hidden, so repeated searches while results are visible do not show it
        // again.
        if (resultFragment.isHidden()) {
            showFragment(resultFragment);
        }
    }

    private void setAdVisibility(boolean visible) {
        if (adLayout != null) {
            adLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Moves the cursor to the end of the new text; null or empty text skips setSelection.
     */
    private void setKeywordText(String keyword) {
        keywordInput.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            keywordInput.setSelection(keyword.length());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HideIMActivity.class);
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        ActivityLauncher.startActivity(context, ArchiveSearchFragment.class, intent);
    }

    /**
     * Same launch as start, plus keyword and search_type extras for the presenter to open with.
     */
    public static void startWithKeyword(Context context, String keyword, String searchType) {
        Intent intent = new Intent();
        intent.setClass(context, HideIMActivity.class);
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        intent.putExtra("keyword", keyword);
        intent.putExtra("search_type", searchType);
        ActivityLauncher.startActivity(context, ArchiveSearchFragment.class, intent);
    }
}
