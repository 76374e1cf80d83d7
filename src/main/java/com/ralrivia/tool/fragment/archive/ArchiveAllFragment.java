/*
 * An ArchiveListFragment that reports its tab as shown under a fixed label.
 */
package com.ralrivia.tool.fragment.archive;

import lib.common.tool.stat.StatHelper;

/**
 * The library's "all" page: every published archive.
 */
public class ArchiveAllFragment extends ArchiveListFragment {
    public void trackShow() {
        StatHelper.onTabShow("全部");
    }
}
