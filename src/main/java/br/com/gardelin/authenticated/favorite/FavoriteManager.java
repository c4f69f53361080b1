/*
 * Keeps the stored favorites in the default Realm and converts between FavoriteRealm rows and
 * Favorite values through FavoriteRealmConverter. Each instance opens a Realm in its constructor
 * and uses it for all of its queries. The read methods print the exception and return null if the
 * query or conversion throws. setFavoriteList replaces the whole table in one transaction.
 */
package br.com.gardelin.authenticated.favorite;

import android.content.Context;
import android.os.Handler;

import br.com.gardelin.authenticated.favorite.converter.FavoriteRealmConverter;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class FavoriteManager {
    private Context context;
    private Realm realm;

    private FavoriteManager(Context context) {
        this.realm = Realm.getDefaultInstance();
        this.context = context;
    }

    /**
     * Builds a new manager, and so takes a new Realm reference, on every call.
     */
    public static FavoriteManager getInstance_(Context context) {
        return new FavoriteManager(context);
    }

    public boolean deleteFavorite(int position) {
        return false;
    }

    public Favorite getFavorite(String itemId) {
        try {
            // Matches on the parameters column. When no row matches, findFirst yields null, and
            // fromRealm turns that into a null Favorite.
            FavoriteRealm favoriteRealm = realm.where(FavoriteRealm.class).equalTo("parameters", itemId).findFirst();
            return FavoriteRealmConverter.fromRealm(favoriteRealm);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setFavoriteList(final List<Favorite> favoriteList) {
        // A null list leaves the stored rows untouched, while an empty list empties the table.
        if (favoriteList == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Deleting first inside the same transaction makes the stored rows exactly the
                    // given list. If the insert throws, executeTransaction cancels the
                    // transaction, so the earlier rows remain.
                    realm.delete(FavoriteRealm.class);
                    realm.copyToRealmOrUpdate(FavoriteRealmConverter.toRealmList(favoriteList));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Favorite> getFavoriteList() {
        try {
            RealmResults<FavoriteRealm> list = realm.where(FavoriteRealm.class).findAll();
            return FavoriteRealmConverter.fromRealmList(list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Observable<List<Favorite>> getFavoriteListObservable() {
        // A PublishSubject delivers only to subscribers present when it emits. Posting the
        // emission to the current thread's Handler therefore lets a caller subscribe after this
        // method returns and still get the list. new Handler() needs a Looper on the calling
        // thread.
        final PublishSubject<List<Favorite>> subject = PublishSubject.create();
        try {
            // Sorted ascending by the order column, so rows with order 1, 5, 3 come out as 1, 3,
            // 5.
            RealmResults<FavoriteRealm> result = realm.where(FavoriteRealm.class)
                    .findAll().sort("order");
            new Handler().post(() -> {
                subject.onNext(FavoriteRealmConverter.fromRealmList(result));
            });
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }
        return subject;
    }

    public List<Favorite> getFavoriteListByAction(String action) {
        try {
            RealmResults<FavoriteRealm> list = realm.where(FavoriteRealm.class).equalTo("action", action).findAll();
            return FavoriteRealmConverter.fromRealmList(list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearDatabase() {
        // Opens and closes its own Realm instance, separate from the one held in the field.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(FavoriteRealm.class);
        realm.commitTransaction();
        realm.close();
    }
}
