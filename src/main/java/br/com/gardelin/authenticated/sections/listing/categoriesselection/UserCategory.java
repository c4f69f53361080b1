/*
 * Extends Category with a flag that records whether the user already has this category scheduled;
 * CategoriesSelectionListFragment reads it to decide which categories start checked. The two
 * constructors pass different shapes of subcategory data to the parent, in different argument
 * orders, and both set the flag.
 */
package br.com.gardelin.authenticated.sections.listing.categoriesselection;

import br.com.draroren.contextcategories.model.Category;

import java.util.List;

public class UserCategory extends Category {
    /**
     * Set only in the constructors; there is no setter.
     */
    private boolean userScheduled;

    public UserCategory(int id, String name, String code, String description, int sortOrder, boolean active, List<Integer> subcategories, List<Integer> parents, boolean userScheduled) {
        super(id, name, code, description, sortOrder, active, subcategories, parents);
        this.userScheduled = userScheduled;
    }

    public UserCategory(int id, String name, String code, String description, int sortOrder, List<Category> subcategories, boolean active, List<Integer> parents, boolean userScheduled) {
        super(id, name, code, description, sortOrder, subcategories, active, parents);
        this.userScheduled = userScheduled;
    }

    public boolean isUserScheduled() {
        return userScheduled;
    }
}
