package br.com.draroren.contextcategories.model;

import com.draroren.content.base.base.BaseCategory;

import java.util.List;

/**
 * A catalogue category. Like a flavor Section it comes either with the ids of its sub-categories
 * (from the server) or with the sub-categories themselves (from the database); sectionList holds
 * the ids of the sections it is shown in.
 */
public class Category extends BaseCategory {

    private final int id;
    private final String name;
    private final String image;
    private final String description;
    private final int order;
    private final boolean root;
    private final List<Integer> subCategoriesIds;
    private final List<Category> subCategories;
    private final List<Integer> sectionList;

    public Category(int id, String name, String image, String description, int order, boolean root,
                    List<Integer> subCategoriesIds, List<Integer> sectionList) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.order = order;
        this.root = root;
        this.subCategoriesIds = subCategoriesIds;
        this.subCategories = null;
        this.sectionList = sectionList;
    }

    public Category(int id, String name, String image, String description, int order,
                    List<Category> subCategories, boolean root, List<Integer> sectionList) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.order = order;
        this.root = root;
        this.subCategoriesIds = null;
        this.subCategories = subCategories;
        this.sectionList = sectionList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The name, as the selection lists show their items. */
    @Override
    public String toString() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public int getOrder() {
        return order;
    }

    public boolean isRoot() {
        return root;
    }

    public List<Integer> getSubCategoriesIds() {
        return subCategoriesIds;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    /**
     * Equality rests on id alone, as for Section.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Category && this.id == ((Category) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
