package br.com.melrario.contextfeatured;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.FeaturedItemRealm;
import br.com.melrario.contextfeatured.model.FeaturedRealm;
import br.com.melrario.contextfeatured.model.converter.FeaturedRealmConverter;

import com.draroren.content.base.interfaces.FeaturedInterface;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Realm-backed store of the featured rows a sync brings. The rows keep the order the server sent
 * them in, which is the order the home shows them. The Realm is opened in the constructor, so
 * the manager must be used on the thread that created it.
 */
public abstract class FeaturedManager implements FeaturedInterface<Featured> {

    private Realm realm;

    public FeaturedManager() {
        realm = Realm.getDefaultInstance();
    }

    public Realm getRealm() {
        return realm;
    }

    public abstract void openItem(Context context, Featured featured, View itemView, View progressBar);

    public abstract void openItem(Context context, FeaturedItem item, View itemView, View progressBar);

    /**
     * A sync's list replaces the stored one, row by row in its order; a null list (no featured
     * rows in the answer) keeps it. Rows with id 0 are not stored.
     */
    @Override
    public void setFeaturedList(final List<Featured> featuredList) {
        if (featuredList == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(FeaturedItemRealm.class);
                    realm.delete(FeaturedRealm.class);
                    for (FeaturedRealm featuredRealm : FeaturedRealmConverter.toRealmList(featuredList)) {
                        realm.copyToRealm(featuredRealm);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every stored row, in the stored order, posted to the calling thread's Looper so a
     * subscriber added right after the call gets it.
     */
    public Observable<List<Featured>> getFeaturedListObservable() {
        PublishSubject<List<Featured>> subject = PublishSubject.create();
        try {
            List<Featured> featuredList = FeaturedRealmConverter.fromRealmList(realm.where(FeaturedRealm.class).findAll());
            new Handler().post(() -> subject.onNext(featuredList));
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    /**
     * The rows of one section, in the stored order; an empty list when the read fails.
     */
    @Override
    public List<Featured> getFeaturedListFromSection(int sectionId) {
        try {
            return FeaturedRealmConverter.fromRealmList(realm.where(FeaturedRealm.class)
                    .equalTo("sectionList.value", sectionId)
                    .findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public void clearDatabase() {
        realm.beginTransaction();
        realm.delete(FeaturedItemRealm.class);
        realm.delete(FeaturedRealm.class);
        realm.commitTransaction();
    }
}
