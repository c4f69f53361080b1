/*
 * Stores and queries free content items in the default Realm, converting rows with
 * FreeItemRealmConverter. The constructor opens one Realm that all of the instance's queries use.
 * The list getters print the exception and return null if the query or conversion throws. The two
 * observable getters each emit the current full list once through a Handler, and again whenever
 * the results change. setFreeItemList replaces every stored row in one transaction.
 */
package br.com.gardelin.authenticated.freecontent;

import android.os.Handler;

import br.com.gardelin.authenticated.freecontent.converter.FreeItemRealmConverter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class FreeItemManager {

    private Realm realm;

    public FreeItemManager() {
        this.realm = Realm.getDefaultInstance();
    }

    public void setFreeItemList(final List<FreeItem> freeItemList) {
        // A null list leaves the stored rows untouched, while an empty list empties the table.
        if (freeItemList == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Deleting before inserting within one transaction makes the stored rows
                    // exactly the given list. If the insert throws, executeTransaction cancels it
                    // and the earlier rows remain.
                    realm.delete(FreeItemRealm.class);
                    realm.copyToRealmOrUpdate(FreeItemRealmConverter.toRealmList(freeItemList));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<FreeItem> getFreeItemList() {
        try {
            RealmResults<FreeItemRealm> list = realm.where(FreeItemRealm.class).findAll();
            return FreeItemRealmConverter.fromRealmList(list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<FreeItem> getFreeItemListByBrand(int brand) {
        try {
            RealmResults<FreeItemRealm> list = realm.where(FreeItemRealm.class)
                    .equalTo("brand", brand)
                    .findAll();
            return FreeItemRealmConverter.fromRealmList(list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<FreeItem> getFreeItemListBySectionId(int sectionId) {
        try {
            RealmResults<FreeItemRealm> list = realm.where(FreeItemRealm.class)
                    .equalTo("sectionList.value", sectionId)
                    .findAll();
            return FreeItemRealmConverter.fromRealmList(list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Queries every FreeItemRealm row with no section filter and emits in the same way as
     * getFreeItemListObservable.
     */
    public Observable<List<FreeItem>> getFreeItemListObservableBySectionId () {
        final PublishSubject<List<FreeItem>> subject = PublishSubject.create();
        try {
            final RealmResults<FreeItemRealm> result = realm.where(FreeItemRealm.class)
                    .findAll();
            // Re-emits the whole converted list each time the query results change, for example
            // after setFreeItemList commits.
            result.addChangeListener(new RealmChangeListener<RealmResults<FreeItemRealm>>() {
                @Override
                public void onChange(RealmResults<FreeItemRealm> freeItemRealms) {
                    subject.onNext(FreeItemRealmConverter.fromRealmList(freeItemRealms));
                }
            });
            // Posting the first emission to the current thread's Handler lets a subscriber that
            // attaches after this method returns still receive it. A PublishSubject drops values
            // sent before anyone subscribes. new Handler() needs a Looper on the calling thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(FreeItemRealmConverter.fromRealmList(result));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }
        return subject;
    }

    public Observable<List<FreeItem>> getFreeItemListObservable() {
        final PublishSubject<List<FreeItem>> subject = PublishSubject.create();
        try {
            final RealmResults<FreeItemRealm> result = realm.where(FreeItemRealm.class)
                    .findAll();
            result.addChangeListener(new RealmChangeListener<RealmResults<FreeItemRealm>>() {
                @Override
                public void onChange(RealmResults<FreeItemRealm> freeItemRealms) {
                    subject.onNext(FreeItemRealmConverter.fromRealmList(freeItemRealms));
                }
            });
            // Like the posted emission in the section variant, this delays the first list until
            // the caller has had a chance to subscribe.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(FreeItemRealmConverter.fromRealmList(result));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }
        return subject;
    }

    public void clearDatabase() {
        // Opens and closes its own Realm instance, separate from the one held in the field.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(FreeItemRealm.class);
        realm.commitTransaction();
        realm.close();
    }
}
