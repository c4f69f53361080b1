/*
 * A content task that adds media-aware rules to ContentTask. For MINIBOOK tasks, progress is the
 * higher of the epub and audio item progress, and the task counts as downloaded when either item
 * has a disk size. BOOK tasks use their own disk size. Other types require every audio item to
 * have a nonzero size. Parcel support passes straight to the parent, so this class adds no parcel
 * fields.
 */
package br.com.gardelin.initializer.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.epublib.ContentEpub;

import java.util.Date;
import java.util.List;

public class ContentTaskMiniBooks extends ContentTask implements Parcelable {

    public ContentTaskMiniBooks(int id, String title, String subtitle,
                                String image, int order, int readableOrder,
                                List<ContentPoints> minScore, List<UserPoints> threshold,
                                List<Integer> category, List<Content> contentList,
                                List<Integer> sectionList,
                                CONTENT_STATUS status, Date createdDate,
                                Date startDate, Date endDate, int deadlineDays,
                                boolean isMandatory, List<Integer> tags,
                                int position, String duration, String language, int version,
                                long diskSize, Date assignDate, String metadata,
                                int readerOrder, CONTENT_TASK_TYPE type) {
        super(id, title, subtitle, image, order, readableOrder, minScore, threshold, category, contentList,
                sectionList, status, createdDate, startDate, endDate, deadlineDays, isMandatory,
                tags, position, duration, language, version, diskSize, assignDate, metadata, readerOrder, type);
    }

    public ContentTaskMiniBooks(String id, CONTENT_STATUS status) {
        super(id, status);
    }

    protected ContentTaskMiniBooks(Parcel in) {
        super(in);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor.
     */
    public static final Creator<ContentTaskMiniBooks> CREATOR = new Creator<ContentTaskMiniBooks>() {
        @Override
        public ContentTaskMiniBooks createFromParcel(Parcel in) {
            return new ContentTaskMiniBooks(in);
        }

        @Override
        public ContentTaskMiniBooks[] newArray(int size) {
            return new ContentTaskMiniBooks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the parent's fields, which matches the Parcel constructor reading only
        // through super.
        super.writeToParcel(dest, flags);
    }

    @Override
    public int getProgress() {
        // For a MINIBOOK, if the epub is at 40 and the audio at 70, the result is 70. With no epub
        // or audio item, the result is 0.
        if (getTaskTypeId().equals(CONTENT_TASK_TYPE.MINIBOOK)) {
            int progressEpub = 0;
            int progressAudio = 0;
            List<Content> items = getItems(this);
            for (Content item : items) {
                if (item instanceof ContentEpub) {
                    // If there are several epub items, the last one's progress wins; the same
                    // holds for audio.
                    progressEpub = item.getProgress();
                } else if (item instanceof ContentAudio) {
                    progressAudio = item.getProgress();
                }
            }
            return Math.max(progressEpub, progressAudio);
        } else {
            return super.getProgress();
        }
    }

    /**
     * Returns the first epub item, or null when there is none.
     */
    public ContentEpub getEpubContent() {
        List<Content> items = getItems(this);
        for (Content item : items) {
            if (item instanceof ContentEpub) {
                return (ContentEpub) item;
            }
        }
        return null;
    }

    /**
     * Returns the first audio item, or null when there is none.
     */
    public ContentAudio getAudioContent() {
        List<Content> items = getItems(this);
        for (Content item : items) {
            if (item instanceof ContentAudio) {
                return (ContentAudio) item;
            }
        }
        return null;
    }

    public boolean isDownloaded() {
        if (getTaskTypeId().equals(CONTENT_TASK_TYPE.MINIBOOK)) {
            ContentEpub contentEpub = getEpubContent();
            // One downloaded medium is enough; the epub is checked before the audio.
            if (contentEpub != null && contentEpub.getDiskSize() > 0) {
                return true;
            }
            ContentAudio contentAudio = getAudioContent();
            if (contentAudio != null && contentAudio.getDiskSize() > 0) {
                return true;
            }
            return false;
        } else if (getTaskTypeId().equals(CONTENT_TASK_TYPE.BOOK)) {
            return getDiskSize() > 0;
        } else {
            // Any audio item with disk size 0 makes the result false. Non-audio items are ignored,
            // and an empty list gives true.
            List<Content> contentList = getItems(this);
            for (Content content : contentList) {
                if (content instanceof ContentAudio && content.getDiskSize() == 0) {
                    return false;
                }
            }
            return true;
        }
    }
}
