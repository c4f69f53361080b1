package com.draroren.contentheader.model;

import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.CONTENT_STATUS;

/**
 * A list header placed before a run of tasks of one status; count is the length of that run.
 */
public class ContentHeader extends ContentTask {

    private final int count;

    public ContentHeader(CONTENT_STATUS status, int count) {
        super(status.name(), status);
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
