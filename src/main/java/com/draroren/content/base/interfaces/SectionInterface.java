/*
 * Reads sections by id, at the root or by action string, as a list or an Observable, and keeps a
 * badge count per section id.
 */
package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseSection;

import java.util.List;

import rx.Observable;

/**
 * The menu sections of the flavor, replaced on each sync.
 */
public interface SectionInterface<SectionType extends BaseSection> {
    SectionType getSection(int sectionId);

    List<SectionType> getSections();

    List<SectionType> getRootSections();

    List<SectionType> getSectionsByAction(String action);

    Observable<List<SectionType>> getSectionsObservable();

    void setSections(List<SectionType> sections);

    boolean deleteSection(int sectionId);

    /**
     * getBadgeCounter below takes no section id and returns one number.
     */
    void updateBadgeCounter(int sectionId, int quantity);

    int getBadgeCounter();
}
