/*
 * Maps favorites between three shapes: the Parcelable Favorite, the stored FavoriteRealm row and
 * the FeaturedItem model. The single-item methods return null for null input. The list methods
 * return an empty list for null input and otherwise convert element by element, keeping the order.
 * Status crosses into the stored row as an enum ordinal and is turned back into the enum on the
 * way out.
 */
package br.com.gardelin.authenticated.favorite.converter;

import android.text.TextUtils;

import br.com.gardelin.authenticated.favorite.Favorite;
import br.com.gardelin.authenticated.favorite.FavoriteRealm;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRealmConverter {

    public static FavoriteRealm toRealm(Favorite favorite) {
        if (favorite == null) {
            return null;
        }
        FavoriteRealm mFavoriteRealm = new FavoriteRealm();
        mFavoriteRealm.setAction(favorite.getAction());
        mFavoriteRealm.setImage(favorite.getImage());
        mFavoriteRealm.setOrder(favorite.getOrder());
        mFavoriteRealm.setParameters(favorite.getParameters());
        // favorite.getStatus() must be non-null, because ordinal() is called on it.
        mFavoriteRealm.setStatus(favorite.getStatus().ordinal());
        mFavoriteRealm.setTitle(favorite.getTitle());
        mFavoriteRealm.setSubtitle(favorite.getSubtitle());
        mFavoriteRealm.setType(favorite.getType());
        return mFavoriteRealm;
    }

    public static Favorite fromRealm(FavoriteRealm favoriteRealm) {
        if (favoriteRealm == null) {
            return null;
        }
        // The stored int indexes FEATURED_STATUS.values(), so 1 becomes the second constant. An
        // out-of-range value throws ArrayIndexOutOfBoundsException, which the try blocks in
        // FavoriteManager catch.
        return new Favorite(favoriteRealm.getType(), favoriteRealm.getTitle(), favoriteRealm.getSubtitle(), FEATURED_STATUS.values()[favoriteRealm.getStatus()], favoriteRealm.getImage(), favoriteRealm.getOrder(), favoriteRealm.getAction(), favoriteRealm.getParameters());
    }

    public static RealmList<FavoriteRealm> toRealmList(List<Favorite> list) {
        RealmList<FavoriteRealm> realmList = new RealmList<>();
        if (list == null) {
            return realmList;
        }
        for (Favorite mFavorite : list) {
            // A null element in the input becomes a null entry here, because toRealm returns null
            // for it.
            realmList.add(toRealm(mFavorite));
        }
        return realmList;
    }

    public static List<Favorite> fromRealmList(List<FavoriteRealm> list) {
        List<Favorite> mList = new ArrayList<>();
        if (list == null) {
            return mList;
        }
        for (FavoriteRealm mFavoriteRealm : list) {
            mList.add(fromRealm(mFavoriteRealm));
        }
        return mList;
    }

    public static FeaturedItem toFeaturedItem(Favorite mFavorite) {
        if (mFavorite == null) {
            return null;
        }

        // Title and subtitle are joined with " - ", so title "A" and subtitle "B" give "A - B". A
        // null or empty subtitle leaves just "A".
        FeaturedItem model = new FeaturedItem(mFavorite.getTitle() + (TextUtils.isEmpty(mFavorite.getSubtitle()) ? "" : " - " + mFavorite.getSubtitle()),
                null,
                null,
                mFavorite.getAction(),
                mFavorite.getImage(),
                mFavorite.getParameters(),
                0,
                mFavorite.getStatus());
        return model;
    }

    /**
     * Converts in two passes: rows become Favorites through fromRealmList, and each Favorite then
     * becomes a FeaturedItem through toFeaturedItem.
     */
    public static List<FeaturedItem> fromRealmListToFeaturedItem(List<FavoriteRealm> favoriteRealmList) {
        List<Favorite> list = fromRealmList(favoriteRealmList);
        List<FeaturedItem> finalList = new ArrayList<>();
        if (list == null) {
            return finalList;
        }
        for (Favorite favorite : list) {
            finalList.add(toFeaturedItem(favorite));
        }
        return finalList;
    }
}
