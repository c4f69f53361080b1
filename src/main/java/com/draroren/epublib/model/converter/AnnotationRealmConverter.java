/*
 * Converts reader annotations between the plain model and the Realm-persisted model, one object at
 * a time or as a whole list. Each single-object method maps null to null. Each list method walks
 * its input in order and passes every element to the single-object method, so a null list gives an
 * empty list rather than null.
 */
package com.draroren.epublib.model.converter;

import com.draroren.epublib.model.Annotation;
import com.draroren.epublib.model.AnnotationRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class AnnotationRealmConverter {

    public static AnnotationRealm toRealm(final Annotation annotation) {
        if (annotation == null) {
            return null;
        }

        final AnnotationRealm annotationRealm = new AnnotationRealm();
        annotationRealm.setId(annotation.getId());
        annotationRealm.setContentId(annotation.getContentId());
        annotationRealm.setTitle(annotation.getTitle());
        annotationRealm.setMsg(annotation.getMsg());
        annotationRealm.setTitleIndex(annotation.getTitleIndex());
        annotationRealm.setSpineIndex(annotation.getSpineIndex());

        return annotationRealm;
    }

    public static Annotation fromRealm(final AnnotationRealm annotationRealm) {
        if (annotationRealm == null) {
            return null;
        }

        // The constructor takes the title index before the message, which is the reverse of the
        // setter order in toRealm, so these arguments follow the constructor and not the block
        // above.
        final Annotation annotation = new Annotation(
                annotationRealm.getId(),
                annotationRealm.getContentId(),
                annotationRealm.getTitle(),
                annotationRealm.getTitleIndex(),
                annotationRealm.getMsg(),
                annotationRealm.getSpineIndex()
        );

        return annotation;
    }

    /**
     * Never returns null: a null input gives an empty RealmList, and element order is kept.
     */
    public static RealmList<AnnotationRealm> toRealmList(final List<Annotation> annotationList) {
        final RealmList<AnnotationRealm> bookDataRealmList = new RealmList<>();

        if (annotationList != null) {
            for (final Annotation b : annotationList) {
                bookDataRealmList.add(AnnotationRealmConverter.toRealm(b));
            }
        }

        return bookDataRealmList;
    }

    /**
     * A null element becomes a null entry in the result, because fromRealm returns null for it.
     */
    public static List<Annotation> fromRealmList(final List<AnnotationRealm> bookDataRealmList) {
        final List<Annotation> annotationList = new ArrayList<>();

        if (bookDataRealmList != null) {
            for (final AnnotationRealm b : bookDataRealmList) {
                annotationList.add(AnnotationRealmConverter.fromRealm(b));
            }
        }

        return annotationList;
    }
}
