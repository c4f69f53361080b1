/*
 * Converts reading-position marks (id, content id, spine index and progress within that spine
 * item) between the plain model and the Realm-persisted model. Single-object methods map null to
 * null. The list methods keep the input order, convert each element and return an empty list for a
 * null input.
 */
package com.draroren.epublib.model.converter;

import com.draroren.epublib.model.Mark;
import com.draroren.epublib.model.MarkRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class MarkRealmConverter {

    public static MarkRealm toRealm(final Mark mark) {
        if (mark == null) {
            return null;
        }

        final MarkRealm markRealm = new MarkRealm();
        markRealm.setId(mark.getId());
        markRealm.setContentId(mark.getContentId());
        markRealm.setSpineIndex(mark.getSpineIndex());
        markRealm.setSpineProgress(mark.getSpineProgress());

        return markRealm;
    }

    public static Mark fromRealm(final MarkRealm markRealm) {
        if (markRealm == null) {
            return null;
        }

        final Mark mark = new Mark(
                markRealm.getId(),
                markRealm.getContentId(),
                markRealm.getSpineIndex(),
                markRealm.getSpineProgress()
        );

        return mark;
    }

    /**
     * Never returns null: a null list gives an empty RealmList.
     */
    public static RealmList<MarkRealm> toRealmList(final List<Mark> markList) {
        final RealmList<MarkRealm> markRealmList = new RealmList<>();

        if (markList != null) {
            for (final Mark m : markList) {
                markRealmList.add(MarkRealmConverter.toRealm(m));
            }
        }

        return markRealmList;
    }

    /**
     * A null element becomes a null entry in the result, because fromRealm returns null for it.
     */
    public static List<Mark> fromRealmList(final List<MarkRealm> markRealmList) {
        final List<Mark> markList = new ArrayList<>();

        if (markRealmList != null) {
            for (final MarkRealm m : markRealmList) {
                markList.add(MarkRealmConverter.fromRealm(m));
            }
        }

        return markList;
    }
}
