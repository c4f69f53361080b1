package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseAttempts;
import com.draroren.content.base.model.Content;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * The user's contents as the app stores them: lookup, the list from each sync, and the reading
 * state (progress, checkpoint, status, attempts, finish date) written back by the readers and
 * players.
 */
public interface ContentInterface {
    Content getContentById(int id);

    Content getContentByTaskId(int id);

    /**
     * Returns the task or group whose children include the content with this id, as the type
     * the caller takes it for.
     */
    <T extends Content> T getContentTaskByContentId(int contentId);

    /**
     * Replaces the stored contents with the list of a sync.
     */
    void setContents(List contentList);

    /**
     * Contents changed locally since the last sync.
     */
    List<Content> getContentsToSync();

    List<Content> getContentsFromSection(int contentSectionValue);

    Observable<Content> getContentObservable(int contentId);

    boolean deleteContent(Content content, boolean deleteChildren);

    void updateProgress(int contentId, int progress, List pointsList);

    void updateStatus(int contentId, int progress);

    void updateAttempts(int contentId, BaseAttempts baseAttempts);

    void updateCheckpoint(int contentId, int checkpoint, long lastUpdate);

    void updateLastUpdate(int contentId, long lastUpdate);

    void updateSpineProgress(int contentId, int spineIndex, float spineProgress);

    void updateFinishDate(int contentId, Date finishDate);

    /**
     * Marks every stored content as sent to the server.
     */
    void setSynced();

    void setAllExpired(Date date);

    void checkForExpiredContents();

    void clearDatabase();
}
