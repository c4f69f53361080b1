/*
 * Realm-persisted copy of a FeaturedItem, with Lombok generating each field's getter and setter.
 */
package br.com.melrario.contextfeatured.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

public class FeaturedItemRealm extends RealmObject {

    @Getter
    @Setter
    private String title;

    @Getter
    @Setter
    private String subTitle;

    @Getter
    @Setter
    private String tag;

    @Getter
    @Setter
    private String imageUrl;

    @Getter
    @Setter
    private String action;

    @Getter
    @Setter
    private String parameters;

    @Getter
    @Setter
    private int contents;

    /**
     * Holds the ordinal of FEATURED_STATUS as written by the converter, so that enum's constant
     * order must stay fixed.
     */
    @Getter
    @Setter
    private int status;

}
