/*
 * Keeps one category as a database row with plain getters and setters; CategoryRealmConverter
 * copies a Category into it and back, and CategoryManager stores, links and queries these rows.
 */
package br.com.draroren.contextcategories.model;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored form of Category. Sub-categories are links to their own rows, so each category is stored
 * once however many parents it has.
 */
public class CategoryRealm extends RealmObject {
    /**
     * Primary key: copyToRealmOrUpdate matches rows on it, and CategoryManager's lookups query
     * this field by the string "id", so renaming the field breaks those queries.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String image;
    private String description;
    /**
     * Sort key of getRootCategories, which names it by the string "order".
     */
    private int order;
    /**
     * getRootCategories keeps the rows where "root" equals true to pick the top-level categories.
     */
    private boolean root;
    /**
     * The converter leaves this unset; setCategories fills it once all rows of a sync exist, with
     * only the ids that found a stored row.
     */
    private RealmList<CategoryRealm> subCategoryList;
    private RealmList<IntRealm> sectionList;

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

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public RealmList<CategoryRealm> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(RealmList<CategoryRealm> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public RealmList<IntRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<IntRealm> sectionList) {
        this.sectionList = sectionList;
    }
}
