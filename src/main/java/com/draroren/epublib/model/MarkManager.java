package com.draroren.epublib.model;

import com.draroren.epublib.model.converter.MarkRealmConverter;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the reader's bookmarks as MarkRealm rows. A bookmark is found by its book, spine item and
 * percentage within that item. The Realm is opened on the thread that builds this object and may
 * only be used there.
 */
public class MarkManager {

    private final Realm realm = Realm.getDefaultInstance();

    /**
     * A bookmark without an id (0) gets the next free one.
     */
    public void addMark(final Mark mark) {
        realm.executeTransaction(realm -> {
            MarkRealm markRealm = MarkRealmConverter.toRealm(mark);
            if (markRealm.getId() == 0) {
                int maxId = 0;
                for (MarkRealm stored : realm.where(MarkRealm.class).findAll()) {
                    maxId = Math.max(maxId, stored.getId());
                }
                markRealm.setId(maxId + 1);
            }
            realm.copyToRealmOrUpdate(markRealm);
        });
    }

    /**
     * Removes every bookmark at the mark's place in its book; its id does not matter.
     */
    public void removeMark(final Mark mark) {
        realm.executeTransaction(realm -> {
            for (MarkRealm markRealm : find(mark.getContentId(), mark.getSpineIndex(), mark.getSpineProgress())) {
                markRealm.deleteFromRealm();
            }
        });
    }

    public boolean isMarked(int contentId, int spineIndex, float spineProgress) {
        return !find(contentId, spineIndex, spineProgress).isEmpty();
    }

    /**
     * The bookmarks of a book in reading order.
     */
    public List<Mark> getMarkList(int contentId) {
        return MarkRealmConverter.fromRealmList(realm.where(MarkRealm.class).equalTo("contentId", contentId).findAll()
                .sort(new String[]{"spineIndex", "spineProgress"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING}));
    }

    private List<MarkRealm> find(int contentId, int spineIndex, float spineProgress) {
        List<MarkRealm> found = new ArrayList<>();
        for (MarkRealm markRealm : realm.where(MarkRealm.class).equalTo("contentId", contentId)
                .equalTo("spineIndex", spineIndex).findAll()) {
            if (markRealm.getSpineProgress() == spineProgress) {
                found.add(markRealm);
            }
        }
        return found;
    }
}
