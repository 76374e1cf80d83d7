/*
 * Reports which archive row's ad was closed.
 */
package lib.common.tool.listener.ad;

import lib.common.tool.bean.archive.ArchiveBean;

public interface AdCloseListener {
    void onClose(ArchiveBean itemBean);
}
