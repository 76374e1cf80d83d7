/*
 * Builds three ArchiveListFragment children in one transaction and adds them all to the same
 * frame, each with its backend status string, the signed-in user id and no title. The children
 * stack, so tabs are switched only by showing and hiding them. currentTab is the shared state that
 * decides which child starts visible and which one switchTab reveals. switchTab may be called
 * before initView: it then only records the index, and initView applies it.
 */
package com.ralrivia.tool.fragment.archive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ralrivia.base.fragment.base.TitleFragment;
import com.ralrivia.tool.R;

import lib.common.tool.manager.user.UserManager;

/**
 * My uploads: the signed-in user's archives from the backend, one list per sub-tab (0 published,
 * 1 waiting, 2 failed or deleted, the last with the reasons). Only the current tab's list is
 * shown; each list loads when first shown.
 */
public class MyUploadArchivePagerFragment extends TitleFragment<Object> {
    /**
     * The backend statuses of each tab.
     */
    public static final String[] TAB_STATUS = {"1", "0", "2,3"};
    /**
     * Filled by initView; every entry stays null until then.
     */
    public ArchiveListFragment[] tabFragments = new ArchiveListFragment[TAB_STATUS.length];
    public int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.layout_frame;
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        super.initView(inflater, view);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_STATUS.length; i++) {
            ArchiveListFragment fragment = new ArchiveListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("status", TAB_STATUS[i]);
            // The user id is read once, when the children are built.
            bundle.putString("user_id", UserManager.getInstance().getUserId());
            bundle.putBoolean("has_title", false);
            fragment.setArguments(bundle);
            fragment.listAdapter.setHideAuthor(true);
            // Index 2 is the only tab created with setUnpass(true).
            fragment.listAdapter.setUnpass(i == 2);
            tabFragments[i] = fragment;
            transaction.add(R.id.layout_frame, fragment);
            if (i != currentTab) {
                transaction.hide(fragment);
            }
        }
        commit(transaction);
    }

    /**
     * Shows the list of tab index; any other index shows none.
     */
    public void switchTab(int index) {
        currentTab = index;
        // Before initView no children exist, so only currentTab is updated.
        if (tabFragments[0] == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (i == index) {
                transaction.show(tabFragments[i]);
            } else {
                transaction.hide(tabFragments[i]);
            }
        }
        commit(transaction);
    }
}
