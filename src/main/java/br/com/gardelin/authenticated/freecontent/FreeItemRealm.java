/*
 * Realm-persisted row for one free content item. It mirrors the fields of FreeItem, except that
 * status is an int, the section ids are linked IntRealm objects, and there are no normalized title
 * or subtitle columns. Realm needs the public no-argument constructor to create instances.
 */
package br.com.gardelin.authenticated.freecontent;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;
import io.realm.RealmObject;

public class FreeItemRealm extends RealmObject {
    private String title;
    private String subTitle;
    private String tag;
    private String action;
    private String imageUrl;
    private String parameters;
    private int contents;
    /**
     * Kept as an int rather than as the FEATURED_STATUS type that FreeItem uses.
     */
    private int status;
    /**
     * FreeItemManager.getFreeItemListByBrand filters on this column by the string "brand".
     */
    private int brand;
    /**
     * Section ids as a list of linked IntRealm objects. FreeItemManager queries them through the
     * path "sectionList.value", so renaming this field or IntRealm's value field breaks that
     * query.
     */
    private RealmList<IntRealm> sectionList;

    public FreeItemRealm() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public int getContents() {
        return contents;
    }

    public void setContents(int contents) {
        this.contents = contents;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public RealmList<IntRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<IntRealm> sectionList) {
        this.sectionList = sectionList;
    }
}
