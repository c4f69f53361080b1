/*
 * Converts Section trees to SectionRealm trees and back. toRealm and toRealmList call each other
 * to walk sub-sections depth first, as do fromRealm and fromRealmList, so one call converts a
 * whole subtree. Icon and image are swapped in storage: a Section's icon goes to the image field
 * and its image to thumb, and fromRealm reverses this.
 */
package com.draroren.flavor.model.converter;

import com.draroren.flavor.model.Section;
import com.draroren.flavor.model.SectionRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class SectionRealmConverter {

    public static SectionRealm toRealm(Section section) {
        // Id 0 is treated as no section, so null and id-0 sections both give null, and toRealmList
        // then adds that null in their place.
        if (section == null || section.getId() == 0)
            return null;

        SectionRealm sectionRealm = new SectionRealm();
        sectionRealm.setId(section.getId());
        sectionRealm.setName(section.getName());
        sectionRealm.setImage(section.getIcon());
        // getAction() must not be null, since toString() is called on it; the action is stored as
        // that text.
        sectionRealm.setAction(section.getAction().toString());
        sectionRealm.setActionParam(section.getActionParam());
        sectionRealm.setOrder(section.getOrder());
        sectionRealm.setBadgeCounter(section.getBadgeCounter());
        sectionRealm.setRoot(section.isRoot());
        // Recurses through every descendant, so the sub-section graph must be acyclic or the
        // recursion runs until the stack overflows.
        sectionRealm.setSectionList(toRealmList(section.getSubSections()));
        sectionRealm.setThumb(section.getImage());
        sectionRealm.setDescription(section.getDescription());

        return sectionRealm;
    }


    public static Section fromRealm(SectionRealm realm) {
        if (realm == null)
            return null;

        Section section = new Section(realm.getId(),
                realm.getName(),
                realm.getImage(),
                realm.getAction(),
                realm.getActionParam(),
                realm.getOrder(),
                realm.getBadgeCounter(),
                fromRealmList(realm.getSectionList()),
                realm.isRoot(),
                realm.getDescription(),
                realm.getThumb());

        return section;
    }

    public static RealmList<SectionRealm> toRealmList(List<Section> sections) {
        RealmList<SectionRealm> sectionRealms = new RealmList<>();
        if (sections != null) {
            for (Section item : sections) {
                SectionRealm itemRealm = toRealm(item);
                sectionRealms.add(itemRealm);

            }
        }

        return sectionRealms;
    }


    public static List<Section> fromRealmList(List<SectionRealm> sectionRealms) {
        List<Section> sections = new ArrayList<>();
        if (sectionRealms != null) {
            for (SectionRealm item : sectionRealms) {
                Section section = fromRealm(item);
                sections.add(section);

            }

        }

        return sections;
    }


}
