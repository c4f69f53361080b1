/*
 * Looks up one category by id, gives the top-level ones as an Observable, takes a whole new list,
 * or empties the store.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseCategory;

import java.util.List;

import rx.Observable;

/**
 * The content categories, replaced on each sync.
 */
public interface CategoryInterface<CategoryType extends BaseCategory> {
    CategoryType getCategory(int categoryId);

    Observable<List<CategoryType>> getRootCategories();

    void setCategories(List<CategoryType> categories);

    void clearDatabase();
}
