package com.ralrivia.tool.model.archive;

import com.ralrivia.base.model.base.IViewPagerModel;

/**
 * The archive library screen: a pager of archive lists.
 */
public interface ArchiveLibModel extends IViewPagerModel {
}
