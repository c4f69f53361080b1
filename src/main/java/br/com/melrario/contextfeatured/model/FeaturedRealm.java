/*
 * Realm-persisted copy of a Featured section, holding its items and its section ids as Realm
 * lists.
 */
package br.com.melrario.contextfeatured.model;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;
import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

public class FeaturedRealm extends RealmObject {

    @Getter
    @Setter
    private int id;

    @Getter
    @Setter
    private String title;

    /**
     * Holds FEATURED_CASE_TYPE.getValue(), not the constant name.
     */
    @Getter
    @Setter
    private String type;

    @Getter
    @Setter
    private RealmList<FeaturedItemRealm> itemList;

    /**
     * Section ids, each wrapped in an IntRealm; left null when the source had no section list.
     */
    @Getter
    @Setter
    private RealmList<IntRealm> sectionList;

    @Getter
    @Setter
    private String action;

}
