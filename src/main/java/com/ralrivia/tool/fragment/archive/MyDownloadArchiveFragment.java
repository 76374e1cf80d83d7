package com.ralrivia.tool.fragment.archive;

import com.ralrivia.base.fragment.base.TitleFragment;

public class MyDownloadArchiveFragment extends TitleFragment<Object> {
    public void setEditMode(boolean editMode) {
    }
}
