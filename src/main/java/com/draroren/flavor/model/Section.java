/*
 * Concrete BaseSection that can be built from child section ids or from child Section objects, and
 * that counts two sections equal when their ids match.
 */
package com.draroren.flavor.model;

import com.draroren.content.base.base.BaseSection;

import java.util.List;

public class Section extends BaseSection {

    public Section(int id, String name, String icon, String action, String actionParam,
                   int order, int badgeCounter, boolean root, List<Integer> sectionList,
                   String description, String image) {
        super(id, name, icon, action, actionParam, order, badgeCounter, sectionList, root, description, image);
    }

    /**
     * Takes children as Section objects, which is the form SectionRealmConverter.fromRealm uses
     * when it rebuilds a stored tree.
     */
    public Section(int id, String name, String icon, String action, String actionParam,
                   int order, int badgeCounter, List<Section> sectionList,
                   boolean root, String description, String image) {
        super(id, name, icon, action, actionParam, order, badgeCounter, root, sectionList, description, image);
    }


    /**
     * Only ids are compared, so two sections with id 5 but different names or children are equal,
     * and List lookups such as contains or indexOf match on id alone.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Section && this.getId() == ((Section) obj).getId();
    }
}
