package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseFeatured;

import java.util.List;

import rx.Observable;

/**
 * The featured rows shown in the sections, replaced on each sync.
 */
public interface FeaturedInterface<FeaturedType extends BaseFeatured> {
    List<FeaturedType> getFeaturedListFromSection(int sectionId);

    Observable<List<FeaturedType>> getFeaturedListObservableFromSection(int sectionId);

    void setFeaturedList(List<FeaturedType> featuredList);

    void clearDatabase();
}
