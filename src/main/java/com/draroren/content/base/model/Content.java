package com.draroren.content.base.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One item of the user's contents (a book, an audio, a text, a link...). Two contents are the
 * same content when their ids are equal, so a probe built with new Content(id) finds the real item
 * in lists.
 */
public class Content implements Parcelable {

    private final int id;
    private final String type;
    private final String name;
    private final String image;
    private final int order;
    private final int progress;
    private final List<ContentPoints> contentPointsList;
    private final List<UserPoints> userPointsList;
    private final List<Integer> prerequisitesList;
    private final boolean mandatory;
    private final int consumablePortion;
    private final String consumablePortionType;
    private final String description;
    private final int checkpoint;
    private final long lastUpdate;
    private final Date finishDate;
    private final String metadata;

    public Content(int id, String type, String name, String image, int order, int progress,
                   List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> prerequisitesList,
                   boolean mandatory, int consumablePortion, String consumablePortionType, String description,
                   int checkpoint, long lastUpdate, Date finishDate, String metadata) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.image = image;
        this.order = order;
        this.progress = progress;
        this.contentPointsList = contentPointsList;
        this.userPointsList = userPointsList;
        this.prerequisitesList = prerequisitesList;
        this.mandatory = mandatory;
        this.consumablePortion = consumablePortion;
        this.consumablePortionType = consumablePortionType;
        this.description = description;
        this.checkpoint = checkpoint;
        this.lastUpdate = lastUpdate;
        this.finishDate = finishDate;
        this.metadata = metadata;
    }

    /**
     * A probe that only carries the id, for lookups by equals.
     */
    public Content(int id) {
        this(id, null, null, null, 0, 0, null, null, null, false, 0, null, null, 0, 0, null, null);
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Percentage done, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public List<ContentPoints> getContentPointsList() {
        return contentPointsList;
    }

    public List<UserPoints> getUserPointsList() {
        return userPointsList;
    }

    /**
     * Ids of the contents that must be finished before this one opens.
     */
    public List<Integer> getPrerequisitesList() {
        return prerequisitesList;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * The percentage of the content the user may consume without a plan (100: all of it).
     */
    public int getConsumablePortion() {
        return consumablePortion;
    }

    public String getConsumablePortionType() {
        return consumablePortionType;
    }

    public String getDescription() {
        return description;
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public String getMetadata() {
        return metadata;
    }

    public boolean isFinished() {
        return progress >= 100;
    }

    public boolean isGroup() {
        return false;
    }

    /**
     * A plain content has no score; contents that are graded override both.
     */
    public boolean hasScore() {
        return false;
    }

    public int getScore() {
        return 0;
    }

    /**
     * Bytes of this content's files on disk (its folder of the file manager, partial downloads not
     * counted): 0 while nothing is downloaded.
     */
    public int getDiskSize() {
        FileModel fileModel = ContextInfo.getInstance().getFileManager();
        return (int) fileModel.getFileFolderSize(new File(fileModel.getFolderPath(id)));
    }

    /**
     * The intent that opens this content inside contentTask, or null when the content has no
     * screen of its own; the kinds of content that can be opened override it.
     */
    public Intent getRenderer(Context context, ContentTask contentTask) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Content && ((Content) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /* --- PARCELABLE --- */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(order);
        dest.writeInt(progress);
        dest.writeList(contentPointsList);
        dest.writeList(userPointsList);
        dest.writeList(prerequisitesList);
        dest.writeInt(mandatory ? 1 : 0);
        dest.writeInt(consumablePortion);
        dest.writeString(consumablePortionType);
        dest.writeString(description);
        dest.writeInt(checkpoint);
        dest.writeLong(lastUpdate);
        dest.writeString(DateUtils.getStringFromDate(finishDate));
        dest.writeString(metadata);
    }

    protected Content(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.order = in.readInt();
        this.progress = in.readInt();
        this.contentPointsList = new ArrayList<>();
        in.readList(this.contentPointsList, ContentPoints.class.getClassLoader());
        this.userPointsList = new ArrayList<>();
        in.readList(this.userPointsList, UserPoints.class.getClassLoader());
        this.prerequisitesList = new ArrayList<>();
        in.readList(this.prerequisitesList, Integer.class.getClassLoader());
        this.mandatory = in.readInt() == 1;
        this.consumablePortion = in.readInt();
        this.consumablePortionType = in.readString();
        this.description = in.readString();
        this.checkpoint = in.readInt();
        this.lastUpdate = in.readLong();
        this.finishDate = DateUtils.getDateFromString(in.readString());
        this.metadata = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };
}
