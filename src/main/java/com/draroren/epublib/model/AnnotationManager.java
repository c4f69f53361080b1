package com.draroren.epublib.model;

import com.draroren.epublib.model.converter.AnnotationRealmConverter;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Stores the reader's annotations as AnnotationRealm rows. The Realm is opened on the thread that
 * builds this object and may only be used there.
 */
public class AnnotationManager {

    private final Realm realm = Realm.getDefaultInstance();

    /**
     * An annotation without an id (0) gets the next free one, so it never replaces another.
     */
    public void addAnnotation(final Annotation annotation) {
        realm.executeTransaction(realm -> {
            AnnotationRealm annotationRealm = AnnotationRealmConverter.toRealm(annotation);
            if (annotationRealm.getId() == 0) {
                int maxId = 0;
                for (AnnotationRealm stored : realm.where(AnnotationRealm.class).findAll()) {
                    maxId = Math.max(maxId, stored.getId());
                }
                annotationRealm.setId(maxId + 1);
            }
            realm.copyToRealmOrUpdate(annotationRealm);
        });
    }

    /**
     * Replaces the stored annotation of the same id.
     */
    public void updateAnnotation(final Annotation annotation) {
        realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(AnnotationRealmConverter.toRealm(annotation)));
    }

    public void removeAnnotation(final Annotation annotation) {
        realm.executeTransaction(realm -> realm.where(AnnotationRealm.class)
                .equalTo("id", annotation.getId()).findAll().deleteAllFromRealm());
    }

    /**
     * Null when no annotation has this id.
     */
    public Annotation getAnnotation(int id) {
        return AnnotationRealmConverter.fromRealm(realm.where(AnnotationRealm.class).equalTo("id", id).findFirst());
    }

    /**
     * The annotations of one spine item of a book, in the order they were made.
     */
    public List<Annotation> getAnnotationListFromSpineIndex(int contentId, int spineIndex) {
        return AnnotationRealmConverter.fromRealmList(realm.where(AnnotationRealm.class)
                .equalTo("contentId", contentId)
                .equalTo("spineIndex", spineIndex)
                .findAll().sort("id"));
    }

    /**
     * All the annotations of a book, by spine item and then in the order they were made.
     */
    public List<Annotation> getAnnotationList(int contentId) {
        RealmResults<AnnotationRealm> results = realm.where(AnnotationRealm.class)
                .equalTo("contentId", contentId).findAll();
        return AnnotationRealmConverter.fromRealmList(results.sort(new String[]{"spineIndex", "id"},
                new Sort[]{Sort.ASCENDING, Sort.ASCENDING}));
    }
}
