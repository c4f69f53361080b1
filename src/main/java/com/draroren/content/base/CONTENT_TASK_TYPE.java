/*
 * Lists the content task types, each tied to an Android string resource id. getTaskType turns that
 * id into a display label through the Context the caller passes in.
 */
package com.draroren.content.base;

import android.content.Context;

/**
 * Enum that holds all possible content task types, each bound to its display string resource.
 */
public enum CONTENT_TASK_TYPE {
    DEFAULT(0),
    COURSE(R.string.task_type_course),
    NOTICE(R.string.task_type_notice),
    EVALUATION(R.string.task_type_evaluation),
    POLL(R.string.task_type_poll),
    NOTIFICATION(R.string.task_type_notification),
    VIDEO(R.string.task_type_video),
    BOOK(R.string.task_type_book),
    AUDIOBOOK(R.string.task_type_audiobook),
    MAGAZINE(R.string.task_type_magazine),
    NEWSPAPER(R.string.task_type_newspaper),
    MINIBOOK(R.string.task_type_minibook),
    WORKBOOK(R.string.task_type_workbook),
    NEWS(R.string.task_type_news);


    /**
     * Filled once when the class loads. values() builds a new array on every call, so callers can
     * index this one by ordinal without allocating.
     */
    public static final CONTENT_TASK_TYPE[] values = CONTENT_TASK_TYPE.values();
    private final int taskTypeResourceId;

    CONTENT_TASK_TYPE(int taskTypeResourceId) {
        this.taskTypeResourceId = taskTypeResourceId;
    }


    public String getTaskType(Context context) {
        // The label is looked up on every call through the given Context, so it follows that
        // context's current resource configuration.
        return context.getString(taskTypeResourceId);
    }
}
