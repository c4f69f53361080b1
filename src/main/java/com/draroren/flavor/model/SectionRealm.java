/*
 * Realm-stored form of a section, kept as a tree in which each record links its child records
 * through sectionList. SectionRealmConverter writes and reads it; in that mapping image holds the
 * Section's icon and thumb holds the Section's image, so the two names are swapped relative to
 * Section.
 */
package com.draroren.flavor.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SectionRealm extends RealmObject {
    /**
     * Realm primary key; SectionRealmConverter never builds a record with id 0, because it returns
     * null for such sections.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String image;
    private String action;
    private String actionParam;
    private int order;
    private int badgeCounter;
    private boolean root;
    /**
     * Child records in the order of the source sub-section list; each child is a full SectionRealm
     * that may hold children of its own.
     */
    private RealmList<SectionRealm> sectionList;
    private String thumb;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    /**
     * The parameter is named icon because the converter passes Section.getIcon() here.
     */
    public void setImage(String icon) {
        this.image = icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }


    public int getBadgeCounter() {
        return badgeCounter;
    }

    public void setBadgeCounter(int badgeCounter) {
        this.badgeCounter = badgeCounter;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public RealmList<SectionRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<SectionRealm> sectionList) {
        this.sectionList = sectionList;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
