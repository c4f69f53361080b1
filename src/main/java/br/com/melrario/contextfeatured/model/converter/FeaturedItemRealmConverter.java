/*
 * Static two-way mapping between FeaturedItem and its Realm copy, either one item at a time or as
 * whole lists. The list methods call the single-item methods, and in both directions a null input
 * list becomes an empty list.
 */
package br.com.melrario.contextfeatured.model.converter;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.FeaturedItemRealm;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FeaturedItemRealmConverter {

    /**
     * Copies every field one to one except status, which is stored as its ordinal; expects a
     * non-null status.
     */
    public static FeaturedItemRealm toRealm(FeaturedItem featuredItem) {
        if (featuredItem == null) {
            return null;
        }

        FeaturedItemRealm featuredItemRealm = new FeaturedItemRealm();
        featuredItemRealm.setAction(featuredItem.getAction());
        featuredItemRealm.setImageUrl(featuredItem.getImageUrl());
        featuredItemRealm.setParameters(featuredItem.getParameters());
        featuredItemRealm.setSubTitle(featuredItem.getSubTitle());
        featuredItemRealm.setTag(featuredItem.getTag());
        featuredItemRealm.setTitle(featuredItem.getTitle());
        featuredItemRealm.setContents(featuredItem.getContents());
        featuredItemRealm.setStatus(featuredItem.getStatus().ordinal());

        return featuredItemRealm;
    }

    public static FeaturedItem fromRealm(FeaturedItemRealm featuredItemRealm) {
        if (featuredItemRealm == null) {
            return null;
        }

        // Rebuilds the status by indexing FEATURED_STATUS.values with the stored ordinal, e.g. a
        // stored 1 gives the constant declared second, so reordering that enum changes how saved
        // rows read back.
        return new FeaturedItem(featuredItemRealm.getTitle(), featuredItemRealm.getSubTitle(), featuredItemRealm.getTag(), featuredItemRealm.getAction(), featuredItemRealm.getImageUrl(),
                featuredItemRealm.getParameters(), featuredItemRealm.getContents(), FEATURED_STATUS.values[featuredItemRealm.getStatus()]);
    }

    public static RealmList<FeaturedItemRealm> toRealmList(List<FeaturedItem> featuredList) {
        RealmList<FeaturedItemRealm> featuredRealmList = new RealmList<>();

        if (featuredList != null) {
            // Null elements are not filtered: toRealm returns null for them and that null is
            // added.
            for (FeaturedItem featured : featuredList) {
                featuredRealmList.add(toRealm(featured));
            }
        }

        return featuredRealmList;
    }

    public static List<FeaturedItem> fromRealmList(List<FeaturedItemRealm> featuredList) {
        List<FeaturedItem> items = new ArrayList<>();
        if (featuredList != null) {
            // Same here: a null Realm entry comes back from fromRealm as null and is kept in the
            // result.
            for (FeaturedItemRealm featured : featuredList) {
                items.add(fromRealm(featured));
            }
        }

        return items;
    }
}
