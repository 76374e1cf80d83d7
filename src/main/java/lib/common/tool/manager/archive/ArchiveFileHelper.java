package lib.common.tool.manager.archive;

import android.content.Context;

public class ArchiveFileHelper {
    public static void delete(Context context, boolean using, String archiveId, String path, String fileName, String packageName, Runnable callback) {
    }
}
