/*
 * One shared synchronized set of archive keys; isUsing is a lookup, and any thread may add or
 * remove keys through the public field.
 */
package lib.common.tool.manager.archive.task.using;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The archives being put to use (copied into their game), by archive key. Nothing in the app
 * starts using an archive yet, so the set stays empty.
 */
public class UsingTaskManager {
    private static final UsingTaskManager INSTANCE = new UsingTaskManager();
    public final Set<String> using = Collections.synchronizedSet(new HashSet<>());

    public static UsingTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isUsing(String archiveKey) {
        return using.contains(archiveKey);
    }
}
