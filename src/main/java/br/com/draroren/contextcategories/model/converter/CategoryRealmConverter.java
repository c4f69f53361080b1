/*
 * Copies categories between the immutable Category model and its CategoryRealm row, singly or as
 * lists. Going in, sub-categories are dropped and section ids are wrapped. Coming out,
 * sub-categories are rebuilt by recursing through the stored links, so reading one category also
 * reads all its descendants.
 */
package br.com.draroren.contextcategories.model.converter;

import br.com.draroren.contextcategories.model.Category;
import br.com.draroren.contextcategories.model.CategoryRealm;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class CategoryRealmConverter {

    /**
     * The sub-category links are not set here: CategoryManager links them by id once every
     * category of a sync is stored.
     */
    public static CategoryRealm toRealm(Category category) {
        // Null stays null; toRealmList already filters out nulls before calling here.
        if (category == null) {
            return null;
        }

        CategoryRealm categoryRealm = new CategoryRealm();
        categoryRealm.setId(category.getId());
        categoryRealm.setName(category.getName());
        categoryRealm.setImage(category.getImage());
        categoryRealm.setDescription(category.getDescription());
        categoryRealm.setOrder(category.getOrder());
        categoryRealm.setRoot(category.isRoot());
        // Always a fresh list, empty when the category has no section ids, so this path never
        // stores a null section list.
        RealmList<IntRealm> sectionList = new RealmList<>();
        if (category.getSectionList() != null) {
            for (Integer i : category.getSectionList()) {
                sectionList.add(new IntRealm(i));
            }
        }
        categoryRealm.setSectionList(sectionList);
        return categoryRealm;
    }

    /**
     * Sub-categories come back as a list (empty when there are none) that the caller may change.
     */
    public static Category fromRealm(CategoryRealm categoryRealm) {
        if (categoryRealm == null) {
            return null;
        }

        List<Integer> sectionList = new ArrayList<>();
        if (categoryRealm.getSectionList() != null) {
            for (int i = 0; i < categoryRealm.getSectionList().size(); i++) {
                // getValue unwraps each IntRealm back to its int id, keeping the stored order.
                sectionList.add(categoryRealm.getSectionList().get(i).getValue());
            }
        }

        // The sub-category constructor is used, so getSubCategoriesIds is null on the result; a
        // null link list becomes an empty list through fromRealmList.
        return new Category(categoryRealm.getId(), categoryRealm.getName(), categoryRealm.getImage(),
                categoryRealm.getDescription(), categoryRealm.getOrder(),
                fromRealmList(categoryRealm.getSubCategoryList()), categoryRealm.isRoot(), sectionList);
    }

    public static RealmList<CategoryRealm> toRealmList(List<Category> categoryList) {
        RealmList<CategoryRealm> categoryRealmList = new RealmList<>();

        if (categoryList != null) {
            for (Category category : categoryList) {
                // Null entries are skipped, so [a, null, b] gives a two-row list.
                if (category != null) {
                    categoryRealmList.add(toRealm(category));
                }
            }
        }

        return categoryRealmList;
    }

    /**
     * Keeps the order of the given list; a null list gives an empty one.
     */
    public static List<Category> fromRealmList(List<CategoryRealm> categoryRealmList) {
        List<Category> categories = new ArrayList<>();

        if (categoryRealmList != null) {
            for (CategoryRealm categoryRealm : categoryRealmList) {
                // There is no null filter here; a null element maps to a null Category through
                // fromRealm.
                categories.add(fromRealm(categoryRealm));
            }
        }

        return categories;
    }
}
