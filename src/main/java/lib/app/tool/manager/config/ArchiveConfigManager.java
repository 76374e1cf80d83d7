package lib.app.tool.manager.config;

import java.util.List;

import lib.app.tool.bean.archive.ArchiveCategory;

public class ArchiveConfigManager {
    private static final ArchiveConfigManager INSTANCE = new ArchiveConfigManager();

    public static ArchiveConfigManager getInstance() {
        return INSTANCE;
    }

    public List<ArchiveCategory> getCategoryList() {
        return null;
    }

    public String getDefaultNameKeyword() {
        return null;
    }

    public String getDefaultAuthorKeyword() {
        return null;
    }
}
