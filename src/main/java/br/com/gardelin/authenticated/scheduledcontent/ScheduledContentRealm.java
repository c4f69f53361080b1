/*
 * Realm-persisted form of a scheduled content item. Status is stored as an int and queried through
 * its enum ordinal, and string and integer lists are held as RealmList of wrapper objects. Each
 * field has a plain getter and setter.
 */
package br.com.gardelin.authenticated.scheduledcontent;

import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.database.StringRealm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;
import java.util.List;

/**
 * Field names are used as query keys in ScheduledContentManager, such as "status",
 * "idTaskReference", "accessPlan" and "sectionList.value", so renaming one breaks those queries.
 */
public class ScheduledContentRealm extends RealmObject {
    private String name;
    private String image;
    private String description;
    private String bannerImage;
    /**
     * Holds a SCHEDULED_CONTENT_STATUS ordinal; lookups compare it with status.ordinal().
     */
    private int status;
    private Date date;
    private int idTaskReference;
    private int accessPlan;
    private int listId;
    private int action;
    private int groupId;
    private RealmList<StringRealm> authorList;
    private RealmList<StringRealm> publisherList;
    /**
     * Queried through the value field of its IntRealm entries to find content by section id.
     */
    private RealmList<IntRealm> sectionList;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public ScheduledContentRealm() {
        // empty constructor
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Exposed as a List, while the setter takes a RealmList.
     */
    public List<StringRealm> getAuthorList() {
        return authorList;
    }

    public List<StringRealm> getPublisherList() {
        return publisherList;
    }

    public String getDescription() {
        return description;
    }

    public int getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    public int getIdTaskReference() {
        return idTaskReference;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setAuthorList(RealmList<StringRealm> authorList) {
        this.authorList = authorList;
    }

    public void setPublisherList(RealmList<StringRealm> publisherList) {
        this.publisherList = publisherList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIdTaskReference(int idTaskReference) {
        this.idTaskReference = idTaskReference;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public int getAccessPlan() {
        return accessPlan;
    }

    public void setAccessPlan(int accessPlan) {
        this.accessPlan = accessPlan;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    /**
     * Unlike the author and publisher getters, this returns the RealmList type itself.
     */
    public RealmList<IntRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<IntRealm> sectionList) {
        this.sectionList = sectionList;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
