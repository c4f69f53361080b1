/*
 * Realm maps each private field to a column of this class's table and persists an instance as a
 * row. Other code reaches the columns through the getters and setters. Most columns have a getter
 * and setter pair, while contentAttemptsList is exposed through a getter alone. contentList links
 * back to this same class, so a group's contents are stored as rows of their own and can nest to
 * any depth. On an unmanaged instance, numbers and flags start at zero or false, and strings,
 * dates and lists start at null until set.
 */
package br.com.gardelin.initializer.content;

import com.draroren.content.base.database.IntRealm;
import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentPointsRealm;
import com.draroren.contextcontents.model.UserPointsRealm;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Persisted form of the app's contents (tasks, groups and the contents inside them): one row per
 * content, keyed by its id; the contents of a group are rows of the same class in contentList.
 * Section, category and prerequisite ids are kept as IntRealm lists. MiniBooksContentRealmConverter
 * turns it into the content model and back. maxAttempts, minScore, scoreMandatory, slideTime and
 * brand are columns of the stored schema that this app neither reads nor writes.
 */
public class MiniBooksContentRealm extends RealmObject {
    /**
     * Realm keeps this column unique. Inserting a second row with the same id fails with
     * copyToRealm and replaces the stored row with copyToRealmOrUpdate.
     */
    @PrimaryKey
    private int id;
    private int order;
    private int status;
    private int targetType;
    private String type;
    private String name;
    private String description;
    private String metadata;
    private String image;
    private int accessPlan;
    /**
     * Each id is held in an IntRealm object rather than as a plain int, so these are lists of
     * Realm objects.
     */
    private RealmList<IntRealm> sectionList;
    private RealmList<IntRealm> categoryList;
    /**
     * A link list: its elements are rows of this same table, so deleting a child row anywhere also
     * removes it from every list that links to it.
     */
    private RealmList<MiniBooksContentRealm> contentList;
    /**
     * Nullable. Realm stores a Date with millisecond precision.
     */
    private Date expirationDate;
    private int taskTypeId;
    private int taskId;
    private int maxAttempts;
    private int minScore;
    private boolean scoreMandatory;
    /**
     * These lists link to row classes of the content module, whose rows live in their own tables,
     * not inside this one.
     */
    private RealmList<UserPointsRealm> userPointsList;
    private RealmList<ContentPointsRealm> contentPointsList;
    private RealmList<ContentAttemptsRealm> contentAttemptsList;
    private RealmList<IntRealm> prerequisites;
    private int progress;
    private int spineIndex;
    private float spineProgress;
    private boolean mandatory;
    private int consumablePortion;
    private String consumablePortionType;
    private String destination;
    private String filename;
    private int slideTime;
    private int brand;
    private boolean synced;
    private int checkpoint;
    private Date assignDate;
    private Date finishDate;
    private Date createdAt;
    private long lastUpdate;

    /**
     * Realm needs a public no-argument constructor to create instances and its managed proxies of
     * this class.
     */
    public MiniBooksContentRealm() {
    }

    /**
     * On a managed object each getter reads the current value from the database. It is valid only
     * while that Realm is open and only on the thread whose Realm instance the object came from.
     */
    public int getId() {
        return id;
    }

    /**
     * On a managed object every setter must run inside a write transaction, or Realm throws
     * IllegalStateException. Changing the primary key of a managed object is rejected and throws.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getAccessPlan() {
        return accessPlan;
    }

    public void setAccessPlan(int accessPlan) {
        this.accessPlan = accessPlan;
    }

    public RealmList<IntRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<IntRealm> sectionList) {
        this.sectionList = sectionList;
    }

    public RealmList<IntRealm> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(RealmList<IntRealm> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Returns null on an unmanaged instance whose list was never set. On a managed instance, Realm
     * returns a live list.
     */
    public RealmList<MiniBooksContentRealm> getContentList() {
        return contentList;
    }

    /**
     * On an unmanaged instance, the given list is kept as it is. The children become rows when the
     * parent is copied into the Realm, because that copy also copies linked objects.
     */
    public void setContentList(RealmList<MiniBooksContentRealm> contentList) {
        this.contentList = contentList;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(int taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public RealmList<UserPointsRealm> getUserPointsList() {
        return userPointsList;
    }

    public void setUserPointsList(RealmList<UserPointsRealm> userPointsList) {
        this.userPointsList = userPointsList;
    }

    public RealmList<ContentPointsRealm> getContentPointsList() {
        return contentPointsList;
    }

    public void setContentPointsList(RealmList<ContentPointsRealm> contentPointsList) {
        this.contentPointsList = contentPointsList;
    }

    /**
     * There is no setter for this list. On a managed object the returned list is live and can be
     * edited inside a write transaction.
     */
    public RealmList<ContentAttemptsRealm> getContentAttemptsList() {
        return contentAttemptsList;
    }

    /**
     * Stored the same way as the section and category ids, with one IntRealm object per id.
     */
    public RealmList<IntRealm> getPrerequisites() {
        return prerequisites;
    }

    public void setPrerequisites(RealmList<IntRealm> prerequisites) {
        this.prerequisites = prerequisites;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    /**
     * The only float column. Realm stores it as a single-precision value.
     */
    public float getSpineProgress() {
        return spineProgress;
    }

    public void setSpineProgress(float spineProgress) {
        this.spineProgress = spineProgress;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public int getConsumablePortion() {
        return consumablePortion;
    }

    public void setConsumablePortion(int consumablePortion) {
        this.consumablePortion = consumablePortion;
    }

    public String getConsumablePortionType() {
        return consumablePortionType;
    }

    public void setConsumablePortionType(String consumablePortionType) {
        this.consumablePortionType = consumablePortionType;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(int checkpoint) {
        this.checkpoint = checkpoint;
    }

    public Date getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(Date assignDate) {
        this.assignDate = assignDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
