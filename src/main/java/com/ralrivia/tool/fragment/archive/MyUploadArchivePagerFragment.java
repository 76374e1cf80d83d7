package com.ralrivia.tool.fragment.archive;

import com.ralrivia.base.fragment.base.TitleFragment;

public class MyUploadArchivePagerFragment extends TitleFragment<Object> {
    public void switchTab(int index) {
    }
}
