/*
 * Groups child contents so they act as one Content. isGroup answers true and the disk size adds up
 * the children's sizes, going down through nested groups. Points come only from the group's own
 * point rules, which it passes to the gamification manager. In a Parcel the base fields come first
 * and the child list second, and the Parcel constructor must read them back in that same order.
 */
package com.draroren.content.base.model;

import android.os.Parcel;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A content made of other contents (which may be groups themselves).
 */
public class ContentGroup extends Content {

    /**
     * Null for a group made by the name-only constructor, which is why getDiskSize checks for
     * null; the Parcel constructor always sets a list.
     */
    private final List<Content> contentList;

    @SuppressWarnings("unchecked")
    public ContentGroup(int id, String type, String name, String image, int order, int progress,
                        List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> prerequisitesList,
                        List<? extends Content> contentList, boolean mandatory, int consumablePortion, String consumablePortionType,
                        String description, int checkpoint, long lastUpdate, Date finishDate, String metadata) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate, finishDate, metadata);
        // The caller's list is kept as the same object, not copied, so later changes to it show in
        // the group; the cast lets a list of any Content subtype be passed.
        this.contentList = (List<Content>) contentList;
    }

    /**
     * A group that only has a name: id 0 and no contents.
     */
    public ContentGroup(String name) {
        // Nulls and zeros fill every field except the name, so this group has no children and a
        // disk size of 0.
        this(0, null, name, null, 0, 0, null, null, null, null, false, 0, null, null, 0, 0, null, null);
    }

    public List<Content> getContentList() {
        return contentList;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    /**
     * The files of a group are those of its contents.
     */
    @Override
    public int getDiskSize() {
        // Example: children of sizes 3 and 5, plus a nested group whose children are 2 and 4, give
        // 3 + 5 + 6 = 14.
        int diskSize = 0;
        if (contentList != null) {
            for (Content content : contentList) {
                diskSize += content.getDiskSize();
            }
        }
        return diskSize;
    }

    /**
     * The points this group's rules give, as the gamification manager counts them.
     */
    public List<Points> calculateAndGetPoints(Date timePlayed) {
        // Only the group's own point rules are passed, not its children's, with null and 0 as
        // calc's other two arguments.
        return ContextInfo.getInstance().getGamificationManager().calc(getContentPointsList(), null, 0);
    }

    /* --- PARCELABLE --- */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields because the Parcel constructor reads super's fields first
        // and then this list.
        dest.writeList(contentList);
    }

    protected ContentGroup(Parcel in) {
        super(in);
        this.contentList = new ArrayList<>();
        // The list is created before reading, so a group rebuilt from a Parcel never holds null
        // here; this class's loader is used to recreate the children.
        in.readList(this.contentList, getClass().getClassLoader());
    }

    /**
     * Parcelable needs this to rebuild a ContentGroup, and an array of them, from a Parcel.
     */
    public static final Creator<ContentGroup> CREATOR = new Creator<ContentGroup>() {
        @Override
        public ContentGroup createFromParcel(Parcel in) {
            return new ContentGroup(in);
        }

        @Override
        public ContentGroup[] newArray(int size) {
            return new ContentGroup[size];
        }
    };
}
