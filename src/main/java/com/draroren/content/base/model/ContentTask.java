package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.values.CONTENT_STATUS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ContentTask extends ContentGroup implements Parcelable {

    private static final String TAG = "ContentTask";

    /**
     * Stored as given, without copying; null for the name-and-status constructor and a freshly
     * filled list after unparceling.
     */
    private final List<Integer> sectionList;

    private final CONTENT_STATUS status;
    private final Date expirationDate;
    private final Date createdAt;
    private final Date assignDate;
    /**
     * Kept apart from the id passed to the superclass; it feeds the certificate hash and is 0 for
     * the short constructor.
     */
    private final int taskId;
    private final List<Integer> categoryList;
    private final int accessPlan;
    private final CONTENT_TASK_TYPE taskTypeId;

    public ContentTask(int id, String name, String description, String code, int progress, int checkpoint,
                       List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                       List<Integer> tags, List<Content> contents, List<Integer> sectionList, CONTENT_STATUS status,
                       Date expirationDate, Date createdAt, Date assignDate, int taskId, boolean finished,
                       List<Integer> categoryList, int version, String imageUrl, String thumbnail,
                       int orderIndex, long lastUpdate, Date updatedAt, String author, int accessPlan, CONTENT_TASK_TYPE taskTypeId) {
        super(id, name, description, code, progress, checkpoint, contentPointsList, userPointsList, tags, contents, finished, version, imageUrl, thumbnail, orderIndex, lastUpdate, updatedAt, author);

        this.sectionList = sectionList;

        this.status = status;
        this.expirationDate = expirationDate;
        this.createdAt = createdAt;
        this.assignDate = assignDate;
        this.taskId = taskId;
        this.categoryList = categoryList;
        this.accessPlan = accessPlan;
        this.taskTypeId = taskTypeId;
    }

    /**
     * Lightweight instance with only a name and status; every other task field is null, 0 or
     * CONTENT_TASK_TYPE.DEFAULT, so date-based methods receive null dates.
     */
    public ContentTask(String name, CONTENT_STATUS status) {
        super(name);
        this.sectionList = null;
        this.status = status;
        this.expirationDate = null;
        this.createdAt = null;
        this.assignDate = null;
        this.taskId = 0;
        this.categoryList = null;
        this.accessPlan = 0;
        this.taskTypeId = CONTENT_TASK_TYPE.DEFAULT;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public CONTENT_STATUS getStatus() {
        return status;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getAssignDate() {
        return assignDate;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getAccessPlan() {
        return accessPlan;
    }

    /**
     * Returns null until progress reaches 100; otherwise hashes the string concatenation of the
     * formatted creation date, the task id and the salt, keeping the first 10 characters, e.g.
     * date string S, task id 42 and salt X hash S + "42" + X.
     */
    public String getCertificateHash(String certificateSalt) {
        if (getProgress() < 100) {
            return null;
        }
        return AppUtils.getSha1(DateUtils.getStringFromDate(getCreatedAt()) + getTaskId() + certificateSalt).substring(0, 10);
    }

    /**
     * Uses getFirstContent without the mandatory filter.
     */
    public Content getFirstContentToDownload() {
        return getFirstContent(false);
    }


    /**
     * Returns the leaves in depth-first order, or null rather than an empty list when the group's
     * own top-level list is null or empty; a group holding only empty subgroups yields an empty
     * list.
     */
    public static List<Content> getContentsToDo(ContentGroup group) {
        List<Content> contents = new ArrayList<>();
        if (group.getContentList() == null || group.getContentList().isEmpty()) {
            return null;
        } else {
            ContentTask.getItems(group).forEach(contentItems -> {
                if (contentItems instanceof ContentGroup) {
                    contents.addAll(getContentsToDo((ContentGroup) contentItems));
                } else {
                    contents.add(contentItems);
                }
            });
        }
        return contents;
    }


    /**
     * Chooses where to resume: leaves are ordered by lastUpdate, newest first, and the newest one
     * decides the outcome.
     */
    public Content getFirstContentToDo() {
        List<Content> contentList = getContentsToDo(this);
        if (contentList == null || contentList.isEmpty()) {
            return null;
        } else {
            // Descending order because o2 is compared to o1, so lastUpdate values 300, 0, 500
            // become 500, 300, 0.
            Collections.sort(contentList, new Comparator<Content>() {
                @Override
                public int compare(Content o1, Content o2) {
                    return (Long.valueOf(o2 instanceof ContentGroup ? null : o2.getLastUpdate())).compareTo(o1 instanceof ContentGroup ? null : o1.getLastUpdate());
                }
            });
            Content firstContent = contentList.get(0);
            // A newest value of 0 means no leaf has a positive lastUpdate, so nothing has been
            // started and the first mandatory item is returned instead.
            if (contentList.get(0).getLastUpdate() == 0) { // !isDone!
                // punto al primo vero
                return getFirstContent(true);
            } else if (firstContent.getCheckpoint() < 100) {
                // Checkpoint below 100: resume the most recently touched leaf.
                return firstContent;
            } else {
                // The newest leaf has reached checkpoint 100; with one leaf there is nowhere to
                // move, otherwise the next mandatory item after it is returned, which is null when
                // its prerequisites are not all finished.
                if (contentList.size() == 1) {
                    return firstContent;
                } else {
                    return getNextContentToDo(firstContent);
                }
            }
        }
    }



    /**
     * Looks only at the first top-level item: a leaf is returned as is even when mandatory is
     * true, while a group is searched with taken already true so findNextContent returns its first
     * leaf, or first mandatory leaf. An empty top-level list makes get(0) throw, which is logged
     * and becomes null.
     */
    private Content getFirstContent(boolean mandatory) {
        Content content = null;
        try {
            if (getContentList() != null) {
                content = getContentList().get(0) instanceof ContentGroup ?
                        findNextContent((Content) getContentList().get(0), ((ContentGroup) getContentList().get(0)).getContentList(), true, mandatory).first
                        : getContentList().get(0);

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            content = null;
        }
        return content;
    }


    /**
     * Finds the leaf with the greatest lastUpdate; the running maximum starts at -1 so a leaf at 0
     * can still win, and since the helper accepts only strictly greater values the earliest leaf
     * wins a tie. Returns null for a null or empty top-level list.
     */
    private Content getLastUpdatedContent() {
        Pair<Content, Long> itemLong;
        Content content = null;
        long contentLastUpdate = -1;

        if (getContentList() == null || getContentList().isEmpty()) {
            return null;
        } else {
            for (Content item : getContentList()) {
                // 2. Recursively traverse the array collecting the uU (unixtime) of every content
                itemLong = getLastUpdatedContent(item, contentLastUpdate);
                // 3. At the end of the recursive cycle I have to extract the the uU and the reference to the last modified content
                if (itemLong != null) {
                    content = itemLong.first;
                    contentLastUpdate = itemLong.second;
                }
            }

        }
        return content;

    }

    /**
     * Returns the leaf under content whose lastUpdate beats tmpLastUpdate, paired with that value,
     * or null. Inside a group the threshold rises after each hit: with threshold -1 and children
     * at 200, 100, 300, the pair for 300 is returned.
     */
    private Pair<Content, Long> getLastUpdatedContent(Content content, long tmpLastUpdate) {
        Pair<Content, Long> itemLong;
        Content tmpContent = null;

        if (content instanceof ContentGroup) {
            ContentGroup group = (ContentGroup) content;
            if (group.getContentList() == null || group.getContentList().isEmpty()) {
                return null;
            } else {
                for (Content item : group.getContentList()) {
                    // 2. Recursively traverse the array collecting the uU (unixtime) of every content
                    itemLong = getLastUpdatedContent(item, tmpLastUpdate);
                    if (itemLong != null && itemLong.second > tmpLastUpdate) {
                        tmpContent = itemLong.first;
                        tmpLastUpdate = itemLong.second;
                    }
                }
            }

        } else {
            if (content.getLastUpdate() > tmpLastUpdate) {
                tmpContent = content;
                tmpLastUpdate = content.getLastUpdate();
            }
        }
        return tmpContent != null ? Pair.create(tmpContent, tmpLastUpdate) : null;
    }

    /**
     * The leaf after content in depth-first order with no mandatory filter; null when nothing
     * follows, content is absent, or the walk throws.
     */
    public Content getNextContentToDownload(Content content) {
        Content nextContent;
        try {
            nextContent = findNextContent(content, getContentList(), false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            nextContent = null;
        }
        return nextContent;
    }

    /**
     * The closest leaf before content, null when content comes first; when content does not occur
     * at all, the walk ends returning the last leaf of the tree.
     */
    public Content getPreviousContentToDownload(Content content) {
        Content previousContent;
        try {
            previousContent = findPreviousContent(content, getContentList(), false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            previousContent = null;
        }
        return previousContent;
    }

    /**
     * Returns the previous mandatory leaf only if every prerequisite, looked up through a Content
     * built from its id and matched by equals, is finished. A prerequisite findContent cannot
     * return makes isFinished throw, which the catch also turns into null.
     */
    public Content getPreviousContentToDo(Content content) {
        try {
            Content previousContent = findPreviousContent(content, getContentList(), true);
            if (previousContent != null && previousContent.getPrerequisitesList() != null) {
                for (int refContentId : previousContent.getPrerequisitesList()) {
                    if (!findContent(new Content(refContentId), getContentList()).isFinished()) {
                        // we cant go previous because to the next prerequisite isnt complete
                        return null;
                    }
                }
            }
            return previousContent;

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Same rule forward: the next mandatory leaf after content, or null when any prerequisite is
     * unfinished or cannot be found.
     */
    public Content getNextContentToDo(Content content) {

        try {
            Content nextContent = findNextContent(content, getContentList(), true);
            if (nextContent != null && nextContent.getPrerequisitesList() != null) {
                for (int refContentId : nextContent.getPrerequisitesList()) {
                    if (!findContent(new Content(refContentId), getContentList()).isFinished()) {
                        return null;
                    }
                }
            }
            return nextContent;

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Starts the walk with taken false and keeps only the found item, dropping the flag.
     */
    private Content findNextContent(Content content, List<Content> contentList, boolean toDo) {
        return findNextContent(content, contentList, false, toDo).first;
    }

    /**
     * Backward counterpart of the wrapper above.
     */
    private Content findPreviousContent(Content content, List<Content> contentList, boolean toDo) {
        return findPreviousContent(content, contentList, false, toDo).first;
    }

    private Pair<Content, Boolean> findPreviousContent(Content content, List<Content> contentList, boolean taken, boolean toDo) {
        Content last = null;
        boolean itemTaken;
        for (Content item : contentList) {
            if (taken && (!toDo || item.isMandatory())) {
                return Pair.create(last, true);
            }
            if (item instanceof ContentGroup) {
                ContentGroup group = (ContentGroup) item;
                if (group.getContentList() != null && !group.getContentList().isEmpty()) {
                    Pair<Content, Boolean> nextitemTaken = findPreviousContent(content, group.getContentList(), taken, toDo);
                    // Content was the first eligible leaf inside the group, so the answer is the
                    // last eligible item before the group.
                    if (nextitemTaken.second && nextitemTaken.first == null) {
                        taken = true;
                        break;
                    } else if (nextitemTaken.first != null) {
                        // The group yielded a candidate; it replaces last, and if content was
                        // inside the group the carried flag ends the search on the next turn.
                        last = nextitemTaken.first;
                        taken = nextitemTaken.second;
                    }
                }
            } else {
                // The matched item itself is never recorded as last.
                if (item.equals(content)) {
                    itemTaken = true;
                    taken = itemTaken;
                } else if (!toDo || item.isMandatory()) {
                    last = item;
                }
            }
        }
        return Pair.create(last, taken);
    }

    /**
     * Depth-first walk returning the first eligible item after content, with taken passed into and
     * back out of groups. With [A, G[B, C], D]: target B returns C from inside G; target C makes G
     * report (null, true), so the walk continues and returns D; an absent target gives (null,
     * false).
     */
    private Pair<Content, Boolean> findNextContent(Content content, List<Content> contentList, boolean taken, boolean toDo) {
        for (Content item : contentList) {
            if (item instanceof ContentGroup) {
                ContentGroup group = (ContentGroup) item;
                // empty groups are skipped entirely
                if (group.getContentList() == null || group.getContentList().isEmpty()) {
                    continue;
                }
                Pair<Content, Boolean> nextitemTaken = findNextContent(content, group.getContentList(), taken, toDo);
                // Content was found in the group but nothing eligible followed it there, so the
                // outer siblings are searched next.
                if (nextitemTaken.second && nextitemTaken.first == null) {
                    taken = true;
                    continue;
                } else if (nextitemTaken.first != null) {
                    return Pair.create(nextitemTaken.first, true);
                }
            }
            // A group reaches here only when its recursion found neither content nor a later item,
            // so a group equal to content marks taken and the walk resumes after it.
            if (taken && (!toDo || item.isMandatory())) {
                return Pair.create(item, true);
            } else if (item.equals(content)) {
                taken = true;
            }
        }
        return Pair.create(null, taken);
    }

    /**
     * Depth-first lookup by equals. A top-level match is returned as is, but a match inside a
     * nested group is returned only when mandatory; otherwise the search continues and may end
     * with null. Empty groups are skipped, including their own equality check.
     */
    private Content findContent(Content content, List<Content> contentList) {
        for (Content item : contentList) {
            if (item instanceof ContentGroup) {
                ContentGroup group = (ContentGroup) item;
                // empty groups are skipped entirely
                if (group.getContentList() == null || group.getContentList().isEmpty()) {
                    continue;
                }
                Content nextContent = findContent(content, group.getContentList());
                if (nextContent != null) {
                    if (nextContent.isMandatory()) {
                        return nextContent;
                    }
                }

            }
            if (item.equals(content)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Scans the flattened leaves from start for the first unfinished one and returns null if any
     * of its prerequisites is unfinished; the result is the top-level entry at that same index. A
     * prerequisite missing from the leaves gives indexOf -1, so get throws and the caught
     * exception yields null.
     */
    private Content getContentNotDone(int start) {
        try {
            List<Content> contentSimpleList = getItems(this);
            if (start >= contentSimpleList.size()) {
                return null;
            } else {
                for (int idx = start; idx < contentSimpleList.size(); idx++) {
                    Content c = contentSimpleList.get(idx);
                    if (!c.isFinished()) {
                        if (c.getPrerequisitesList() != null) {
                            for (int refContentId : c.getPrerequisitesList()) {
                                if (!contentSimpleList.get(contentSimpleList.indexOf(new Content(refContentId))).isFinished()) {
                                    return null;
                                }
                            }
                        }
                        return getContentList().get(idx);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return null;

    }


    /**
     * Counts leaves at any depth; null groups, null lists and empty groups add 0, so two leaves
     * plus a subgroup of three count 5.
     */
    public static int getItemsCount(ContentGroup group) {
        int itemsCount = 0;
        if (group != null && group.getContentList() != null) {
            for (Content _item : group.getContentList()) {
                if (_item instanceof ContentGroup) {
                    itemsCount += getItemsCount((ContentGroup) _item);
                } else {
                    itemsCount++;
                }
            }
        }
        return itemsCount;
    }

    /**
     * Depth-first flattening to leaves only; never returns null.
     */
    public static List<Content> getItems(ContentGroup group) {
        List<Content> contentList = new ArrayList<>();
        if (group != null && group.getContentList() != null) {
            for (Content _item : group.getContentList()) {
                if (_item instanceof ContentGroup) {
                    contentList.addAll(getItems((ContentGroup) _item));
                } else {
                    contentList.add(_item);
                }
            }
        }
        return contentList;
    }

    /**
     * The ContentDownloadable filter applies only to leaves directly under group; leaves of nested
     * groups come through getItems unfiltered.
     */
    public static List<Content> getItemsToDownload(ContentGroup group) {
        List<Content> contentList = new ArrayList<>();
        if (group != null && group.getContentList() != null) {
            for (Content _item : group.getContentList()) {
                if (_item instanceof ContentGroup) {
                    contentList.addAll(getItems((ContentGroup) _item));
                } else {
                    if (_item instanceof ContentDownloadable) {
                        contentList.add(_item);
                    }
                }
            }
        }
        return contentList;
    }

    public List<Integer> getCategoryList() {
        return categoryList;
    }

    /**
     * True with more than one top-level item, or exactly one that itself reports being a group; a
     * null or empty list gives false.
     */
    @Override
    public boolean isGroup() {
        if (getContentList() == null || getContentList().isEmpty()) {
            return false;
        } else {
            return getContentList().size() > 1 || getContentList().get(0).isGroup();
        }
    }

    /**
     * Points come from the task's content points and assignment date with 0 as the third argument;
     * timePlayed does not enter the calculation.
     */
    @Override
    public List<Points> calculateAndGetPoints(Date timePlayed) {
        return ContextInfo.getInstance().getGamificationManager().calc(getContentPointsList(), getAssignDate(), 0);
    }

    public CONTENT_TASK_TYPE getTaskTypeId() {
        return taskTypeId;
    }

    /* --- PARCELABLE --- */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must match the Parcel constructor exactly: superclass fields, status, three
        // dates as strings, task id, the two lists, access plan, task type.
        super.writeToParcel(dest, flags);
        // Enums travel as ordinals and are decoded by index into values, so writer and reader need
        // the same constant order; a null status or taskTypeId makes ordinal throw.
        dest.writeInt(status.ordinal());

        dest.writeString(DateUtils.getStringFromDate(expirationDate));
        dest.writeString(DateUtils.getStringFromDate(createdAt));
        dest.writeString(DateUtils.getStringFromDate(assignDate));
        dest.writeInt(taskId);
        dest.writeList(sectionList);
        dest.writeList(categoryList);
        dest.writeInt(accessPlan);
        dest.writeInt(taskTypeId.ordinal());

    }

    protected ContentTask(Parcel in) {
        super(in);
        this.status = CONTENT_STATUS.values[in.readInt()];

        this.expirationDate = DateUtils.getDateFromString(in.readString());
        this.createdAt = DateUtils.getDateFromString(in.readString());
        this.assignDate = DateUtils.getDateFromString(in.readString());
        this.taskId = in.readInt();
        // Both lists are allocated before readList fills them, so unparceled tasks always have
        // non-null section and category lists, unlike the short constructor.
        this.sectionList = new ArrayList<>();
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        in.readList(this.sectionList, type.getClass().getClassLoader());
        this.categoryList = new ArrayList<>();
        in.readList(this.categoryList, type.getClass().getClassLoader());
        this.accessPlan = in.readInt();
        this.taskTypeId = CONTENT_TASK_TYPE.values[in.readInt()];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; rebuilds tasks through the protected Parcel constructor.
     */
    public static final Creator<ContentTask> CREATOR = new Creator<ContentTask>() {
        @Override
        public ContentTask createFromParcel(Parcel in) {
            return new ContentTask(in);
        }

        @Override
        public ContentTask[] newArray(int size) {
            return new ContentTask[size];
        }
    };

}
