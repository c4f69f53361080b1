/*
 * Converts Featured sections to and from FeaturedRealm, and hands each section's items to
 * FeaturedItemRealmConverter. The case type is stored as its string value and parsed back with
 * FEATURED_CASE_TYPE.getEnum, so a stored string that matches no constant reads back as UNKNOWN.
 */
package br.com.melrario.contextfeatured.model.converter;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedRealm;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FeaturedRealmConverter {

    public static FeaturedRealm toRealm(Featured featured) {
        // An id of 0 yields null, the same as a null input; toRealmList drops both.
        if (featured == null || featured.getId() == 0) {
            return null;
        }

        FeaturedRealm featuredRealm = new FeaturedRealm();
        featuredRealm.setId(featured.getId());
        featuredRealm.setTitle(featured.getTitle());
        // Stores the value string, e.g. CARD is saved as "CONTENT_LIST"; getType() must be
        // non-null.
        featuredRealm.setType(featured.getType().getValue());
        featuredRealm.setAction(featured.getAction());
        featuredRealm.setItemList(FeaturedItemRealmConverter.toRealmList(featured.getFeaturedItemList()));

        // A null section list leaves the Realm field unset, while a null item list still becomes
        // an empty RealmList.
        if (featured.getSectionList() != null) {
            RealmList<IntRealm> contentCategories = new RealmList<>();
            for (Integer i : featured.getSectionList()) {
                contentCategories.add(new IntRealm(i));
            }
            featuredRealm.setSectionList(contentCategories);
        }

        return featuredRealm;
    }

    public static Featured fromRealm(FeaturedRealm featuredRealm) {
        if (featuredRealm == null) {
            return null;
        }

        // Stays null when no section list was stored, so callers see null rather than an empty
        // list.
        List<Integer> sectionList = null;
        if (featuredRealm.getSectionList() != null) {
            sectionList = new ArrayList<>();

            for (int i = 0; i < featuredRealm.getSectionList().size(); i++) {
                sectionList.add(featuredRealm.getSectionList().get(i).getValue());
            }
        }

        return new Featured(featuredRealm.getId(), featuredRealm.getTitle(), FEATURED_CASE_TYPE.getEnum(featuredRealm.getType()), FeaturedItemRealmConverter.fromRealmList(featuredRealm.getItemList()), sectionList, featuredRealm.getAction());
    }

    public static RealmList<FeaturedRealm> toRealmList(List<Featured> categoryList) {
        RealmList<FeaturedRealm> featuredRealmList = new RealmList<>();

        if (categoryList != null) {
            for (Featured category : categoryList) {
                FeaturedRealm featuredRealm = toRealm(category);
                // Skips sections that toRealm rejected (null or id 0).
                if (featuredRealm != null) {
                    featuredRealmList.add(featuredRealm);
                }
            }
        }

        return featuredRealmList;
    }

    public static List<Featured> fromRealmList(List<FeaturedRealm> categoryList) {
        List<Featured> featureds = new ArrayList<>();

        if (categoryList != null) {
            // Unlike toRealmList, nothing is filtered here; a null entry yields a null Featured.
            for (FeaturedRealm featuredRealm : categoryList) {
                featureds.add(FeaturedRealmConverter.fromRealm(featuredRealm));
            }
        }

        return featureds;
    }
}
