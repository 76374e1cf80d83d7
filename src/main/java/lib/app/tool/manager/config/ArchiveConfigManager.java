/*
 * load fetches /config asynchronously and stores the answer's data in the shared config field. The
 * getters read that field and fall back to null while it is empty. A failed load only logs, so the
 * previous config, or none, stays in place.
 */
package lib.app.tool.manager.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import lib.app.base.data.entity.list.ResponseBean;
import lib.app.tool.bean.archive.ArchiveCategory;
import lib.common.base.helper.LogUtils;
import lib.common.base.net.ApiClient;

/**
 * The backend's archive config: the categories and the default search keywords. App loads it at
 * launch; until it arrives the getters answer null.
 */
public class ArchiveConfigManager {
    public static final String TAG = "ArchiveConfigManager";
    private static final ArchiveConfigManager INSTANCE = new ArchiveConfigManager();
    /**
     * Written only by load's success callback.
     */
    public Config config;

    public static class Config {
        public List<ArchiveCategory> categoryList;
        public String defaultNameKeyword;
        public String defaultAuthorKeyword;
    }

    public static ArchiveConfigManager getInstance() {
        return INSTANCE;
    }

    public void load() {
        // Sends no query parameters; the type token tells ApiClient to parse a ResponseBean of
        // Config.
        ApiClient.get("/config", null, new TypeToken<ResponseBean<Config>>() {
        }.getType(), new ApiClient.Callback<ResponseBean<Config>>() {
            @Override
            public void onSuccess(ResponseBean<Config> response) {
                // Stores data as received; a null data makes the getters answer null again.
                config = response.data;
            }

            @Override
            public void onFail(String message) {
                LogUtils.log(TAG, message);
            }
        });
    }

    public List<ArchiveCategory> getCategoryList() {
        // A config without categories also answers null here.
        return config != null ? config.categoryList : null;
    }

    public String getDefaultNameKeyword() {
        return config != null ? config.defaultNameKeyword : null;
    }

    public String getDefaultAuthorKeyword() {
        return config != null ? config.defaultAuthorKeyword : null;
    }
}
