/*
 * Reports whether search is now enabled.
 */
package lib.app.tool.listener;

public interface OnSearchEnableListener {
    void onSearchEnableChanged(boolean searchEnable);
}
