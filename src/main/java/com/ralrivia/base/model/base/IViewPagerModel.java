package com.ralrivia.base.model.base;

/**
 * A screen whose content is a pager of page fragments.
 */
public interface IViewPagerModel {
}
