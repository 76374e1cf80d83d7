/*
 * type is moduleName or author, as ArchiveSearchTypePopLayout sends it.
 */
package lib.app.tool.listener;

public interface OnSearchTypeSelectListener {
    void onSearchTypeSelected(String type);
}
