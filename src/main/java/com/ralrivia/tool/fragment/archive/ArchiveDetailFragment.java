package com.ralrivia.tool.fragment.archive;

import android.content.Context;
import android.content.Intent;

import com.ralrivia.base.fragment.base.TitleFragment;

import lib.common.base.launcher.ActivityLauncher;

public class ArchiveDetailFragment extends TitleFragment<Object> {
    public static void open(Context context, String archiveId) {
        Intent intent = new Intent();
        intent.putExtra("has_title", true);
        intent.putExtra("archive_id", archiveId);
        ActivityLauncher.startActivity(context, ArchiveDetailFragment.class, intent);
    }
}
