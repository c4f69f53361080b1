package br.com.gardelin.authenticated.freecontent.converter;

import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.freecontent.FreeItemRealm;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between FreeItem and its Realm form. The single-item methods map null to null, while
 * the list methods map null to an empty list.
 */
public class FreeItemRealmConverter {

    /**
     * Method static for transformation of FreeItem data model in Realm data model.
     *
     * @param freeItem A FreeItem object to be transformed
     * @return A Realm object that represents the FreeItem object
     */
    public static FreeItemRealm toRealm(FreeItem freeItem) {
        if (freeItem == null) {
            return null;
        }

        FreeItemRealm freeItemRealm = new FreeItemRealm();
        freeItemRealm.setAction(freeItem.getAction());
        freeItemRealm.setImageUrl(freeItem.getImageUrl());
        freeItemRealm.setParameters(freeItem.getParameters());
        freeItemRealm.setSubTitle(freeItem.getSubTitle());
        freeItemRealm.setTag(freeItem.getTag());
        freeItemRealm.setTitle(freeItem.getTitle());
        freeItemRealm.setContents(freeItem.getContents());
        // Status is stored as its ordinal, so reordering or inserting FEATURED_STATUS constants
        // changes the meaning of rows already saved. A null status throws NullPointerException
        // here.
        freeItemRealm.setStatus(freeItem.getStatus().ordinal());
        freeItemRealm.setBrand(freeItem.getBrand());

        // A null section list is left unset rather than becoming empty, so fromRealm can hand back
        // null again.
        if (freeItem.getSectionList() != null) {
            RealmList<IntRealm> sectionListRealm = new RealmList<>();
            for (Integer i : freeItem.getSectionList()) {
                sectionListRealm.add(new IntRealm(i));
            }
            freeItemRealm.setSectionList(sectionListRealm);
        }

        return freeItemRealm;
    }

    /**
     * Method static for transformation of Realm data model in FreeItem data model.
     *
     * @param freeItemRealm A Realm object to be transformed
     * @return A FreeItem object that represents the Realm object
     */
    public static FreeItem fromRealm(FreeItemRealm freeItemRealm) {
        if (freeItemRealm == null) {
            return null;
        }

        // Stays null when the stored list is null, which keeps null and empty apart on the way
        // back.
        List<Integer> sections = null;
        if (freeItemRealm.getSectionList() != null) {
            sections = new ArrayList<>();
            for (int i = 0; i < freeItemRealm.getSectionList().size(); i++) {
                sections.add(freeItemRealm.getSectionList().get(i).getValue());
            }
        }

        // The stored ordinal indexes FEATURED_STATUS.values(), so a value outside
        // 0..values().length-1 throws ArrayIndexOutOfBoundsException. For example, an ordinal of 3
        // needs at least four constants.
        return new FreeItem(
                freeItemRealm.getTitle(),
                freeItemRealm.getSubTitle(),
                freeItemRealm.getTag(),
                freeItemRealm.getAction(),
                freeItemRealm.getImageUrl(),
                freeItemRealm.getParameters(),
                freeItemRealm.getContents(),
                FEATURED_STATUS.values()[freeItemRealm.getStatus()],
                freeItemRealm.getBrand(),
                sections
        );
    }

    /**
     * Method static for transformation of a FreeItem ArrayList in a RealmList {@link FreeItemRealm}.
     *
     * @param objectList A FreeItem ArrayList
     * @return A RealmList {@link FreeItemRealm} representing the FreeItem ArrayList
     */
    public static RealmList<FreeItemRealm> toRealmList(List<FreeItem> objectList) {
        // Never returns null. A null input gives an empty RealmList, and each element goes through
        // toRealm.
        RealmList<FreeItemRealm> realmList = new RealmList<>();

        if (objectList != null) {
            for (FreeItem object : objectList) {
                realmList.add(toRealm(object));
            }
        }

        return realmList;
    }

    /**
     * Method static for transformation from a RealmList{@link FreeItemRealm} to a FreeItem
     * ArrayList.
     *
     * @param objectList RealmList{@link FreeItemRealm}
     * @return FreeItem ArrayList
     */
    public static List<FreeItem> fromRealmList(List<FreeItemRealm> objectList) {
        // Same rule as toRealmList: a null input gives an empty list, never null.
        List<FreeItem> realmList = new ArrayList<>();

        if (objectList != null) {
            for (FreeItemRealm object : objectList) {
                realmList.add(fromRealm(object));
            }
        }

        return realmList;
    }
}
