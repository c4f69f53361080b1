/*
 * Represents a notification as a content task whose stored fields and parcel layout all come from
 * ContentTask. On top of that it adds a lookup of the notification's text among its contents and a
 * progress value with only two steps.
 */
package com.draroren.contentnotification.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contenttext.model.ContentText;

import java.util.Date;
import java.util.List;

public class ContentNotification extends ContentTask implements Parcelable {

    public ContentNotification(int id, String title, String description, String secondDescription, int xp, int min, List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> levels, List<Content> contentList, List<Integer> categoryIds, CONTENT_STATUS status, Date startDate, Date endDate, Date reminderDate, int rating, boolean hasRated, List<Integer> sectionIds, int matchedNumber, String image, String timeStamp, int numberOfFollowers, long duration, Date expiration, String logo, int secondXp, CONTENT_TASK_TYPE firstTaskType) {
        super(id, title, description, secondDescription, xp, min, contentPointsList, userPointsList, levels, contentList, categoryIds, status, startDate, endDate,reminderDate,  rating, hasRated, sectionIds, matchedNumber, image, timeStamp, numberOfFollowers, duration, expiration, logo, secondXp, firstTaskType);
    }

    public ContentNotification(String text, CONTENT_STATUS contentStatus) {
        super(text, contentStatus);
    }

    /**
     * Reads the parcel entirely through ContentTask; writeToParcel also only delegates, so the two
     * layouts match. Any field added to this class would need to be written and read in both
     * places, in the same order.
     */
    protected ContentNotification(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android rebuilds parcelled instances through this CREATOR, and each one goes through the
     * Parcel constructor above; newArray only allocates an array of the requested size with every
     * slot null.
     */
    public static final Creator<ContentNotification> CREATOR = new Creator<ContentNotification>() {
        @Override
        public ContentNotification createFromParcel(Parcel in) {
            return new ContentNotification(in);
        }

        @Override
        public ContentNotification[] newArray(int size) {
            return new ContentNotification[size];
        }
    };

    public String getText() {
        // Returns the description of the first ContentText in the content list and stops at that
        // match. The result stays null when the list is null or holds no ContentText.
        String result = null;
        if(getContentList() != null) {
            for (Content c : getContentList()) {
                if (c instanceof ContentText) {
                    result = ((ContentText) c).getDescription();
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public int getProgress() {
        // Progress has two values: 100 when the status is DONE or EXPIRED, and 50 for every other
        // status.
        int progress = 50;
        if (getStatus().equals(CONTENT_STATUS.DONE) || getStatus().equals(CONTENT_STATUS.EXPIRED))
            progress = 100;
        return progress;
    }


    @Override
    public int describeContents() {
        return 0;
    }

}
