/*
 * Builds intents that open the content details screen for a featured item, and supplies a live
 * feed of featured lists for one section. getFeaturedListObservableFromSection queries stored
 * FeaturedRealm records for the section and converts them to Featured lists. It pushes those lists
 * through a PublishSubject: once from a task posted to a Handler, and again on every Realm change
 * to the results. The openItem overloads that take a section id get an intent from the matching
 * getIntent and start it from the given context.
 */
package br.com.gardelin.initializer.featured;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.FeaturedRealm;
import br.com.melrario.contextfeatured.model.converter.FeaturedRealmConverter;

import com.draroren.content.base.ContextInfo;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class FeaturedModel extends FeaturedManager {

    /**
     * Puts the item under "featuredItem" and the section under "sectionId". The four-argument
     * getIntent reuses both keys and adds "scheduledContentGroupId", so renaming a key means
     * changing both methods.
     */
    public Intent getIntent(Context context, FeaturedItem featuredItem, int sectionId) {
        Intent i = new Intent(context, ContentDetailsActivity.class);
        i.putExtra("featuredItem", featuredItem);
        i.putExtra("sectionId", sectionId);
        return i;
    }

    public void openItem(Context context, FeaturedItem featuredItem, int sectionId) {

        Intent intent = getIntent(context, featuredItem, sectionId);

        if (intent == null)
            return;

        context.startActivity(intent);
    }

    @Override
    public Observable<List<Featured>> getFeaturedListObservableFromSection(int sectionId) {
        // PublishSubject only delivers to subscribers present at emission time. That is why the
        // first list is posted rather than emitted here: a caller that subscribes right after this
        // returns, on the same thread, still gets it.
        final PublishSubject<List<Featured>> subject = PublishSubject.create();

        try {

            // Keeps records whose sectionList contains sectionId and whose itemList has entries,
            // and drops any whose type equals the banner_type_to_exclude string resource. findAll
            // returns live results, which the listener below relies on.
            RealmResults<FeaturedRealm> featuredRealmList = getRealm().where(FeaturedRealm.class).
                    equalTo("sectionList.value", sectionId).
                    isNotEmpty("itemList").
                    notEqualTo("type", ContextInfo.getInstance().getContext().getString(br.com.gardelin.R.string.banner_type_to_exclude)).
                    findAll();

            // Each change converts the whole result set again, so subscribers always get a full
            // list rather than a delta.
            featuredRealmList.addChangeListener(new RealmChangeListener<RealmResults<FeaturedRealm>>() {
                @Override
                public void onChange(RealmResults<FeaturedRealm> featuredRealms) {
                    subject.onNext(FeaturedRealmConverter.fromRealmList(featuredRealms));
                }
            });
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one.
            Handler mainHandler = new Handler();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(FeaturedRealmConverter.fromRealmList(featuredRealmList));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }

        return subject;
    }

    @Override
    public void openItem(Context context, Featured featured, View itemView, View progressBar) {
    }

    @Override
    public void openItem(Context context, FeaturedItem item, View itemView, View progressBar) {
    }

    /**
     * Opens the content details of a featured item, also passing the scheduled content group.
     *
     * @param context
     * @param featured
     * @param sectionId
     * @param scheduledContentGroupId
     */
    public void openItem(Context context, FeaturedItem featured, int sectionId, int scheduledContentGroupId) {


        Intent intent = getIntent(context, featured, sectionId, scheduledContentGroupId);

        if (intent == null)
            return;

        context.startActivity(intent);
    }

    /**
     * The scheduled group id rides along with the same item and section extras used by the
     * three-argument overload.
     */
    public Intent getIntent(Context context, FeaturedItem featured, int sectionId, int scheduledContentGroupId) {
        Intent intent;

        intent = new Intent(context, ContentDetailsActivity.class);
        intent.putExtra("featuredItem", featured);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("scheduledContentGroupId", scheduledContentGroupId);

        return intent;
    }
}
