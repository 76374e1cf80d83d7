/*
 * Each getter reads one key of the screen's arguments: package_name, is_data, is_archive or
 * file_exists; a missing boolean key reads as false.
 */
package lib.common.tool.presenter.permission;

import lib.app.base.mvp.presenter.BasePresenter;

/**
 * Reads the grant screens' arguments.
 */
public class DataPermissionPresenter extends BasePresenter {
    public String getTargetPackageName() {
        return arguments.getString("package_name");
    }

    public boolean isData() {
        return arguments.getBoolean("is_data");
    }

    public boolean isArchive() {
        return arguments.getBoolean("is_archive");
    }

    public boolean isFileExists() {
        return arguments.getBoolean("file_exists");
    }
}
