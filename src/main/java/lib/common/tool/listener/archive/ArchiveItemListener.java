/*
 * Actions receive the row's Context and ArchiveBean; isEditMode and isBusy are queries with no
 * arguments, and onBindHolder hands the list each bound ArchiveListHolder with its bean.
 */
package lib.common.tool.listener.archive;

import android.content.Context;

import com.ralrivia.tool.adapter.archive.ArchiveListHolder;

import lib.common.tool.bean.archive.ArchiveBean;

/**
 * What an archive row asks of the list that shows it.
 */
public interface ArchiveItemListener {
    void onUseArchive(Context context, ArchiveBean bean);

    void onOpen(Context context);

    boolean isEditMode();

    boolean isBusy();

    void onDeleteArchive(Context context, ArchiveBean bean);

    void onDownloadArchive(Context context, ArchiveBean bean);

    void onRefresh();

    void onBindHolder(ArchiveBean bean, ArchiveListHolder holder);
}
