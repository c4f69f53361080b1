/*
 * Holds one listing entry keyed by a task id that carries a content task, a free item, or both.
 * Equality compares only the task id, so two entries with the same id are equal whatever task or
 * free item each holds.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;

public class UserAvailableContent {

    private final int taskId;
    private ContentTaskMiniBooks contentTask;

    private FreeItem freeItem;

    public UserAvailableContent(int taskId, ContentTaskMiniBooks contentTask, FreeItem freeItem) {
        this.taskId = taskId;
        this.contentTask = contentTask;
        this.freeItem = freeItem;
    }

    public int getTaskId() {
        return taskId;
    }

    public ContentTaskMiniBooks getContentTask() {
        return contentTask;
    }

    public void setFreeItem(FreeItem freeItem) {
        this.freeItem = freeItem;
    }

    public FreeItem getFreeItem() {
        return freeItem;
    }

    public void setContentTask(ContentTaskMiniBooks contentTask) {
        this.contentTask = contentTask;
    }

    /**
     * An entry counts as free whenever a free item is attached, even if a content task is also
     * set.
     */
    public boolean isFreeItem() {
        return freeItem != null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UserAvailableContent ? taskId == ((UserAvailableContent) obj).getTaskId() : super.equals(obj);
    }
}
