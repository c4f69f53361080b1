/*
 * Stores, reads and updates content records in the local Realm database, converting between the
 * shared Content model and MiniBooksContentRealm through MiniBooksContentRealmConverter. Every
 * query and write goes through one Realm instance opened at construction, and each write runs
 * inside executeTransaction so that a failure is caught and printed instead of thrown. Incoming
 * content lists are merged with stored ones so that entries with disk data are kept. Progress,
 * checkpoint and spine updates clear the synced flag, and setSynced sets it again once all pending
 * changes have been sent. Observable getters emit their result through a posted Handler runnable,
 * and helpers flatten group trees and build status-headed section lists.
 */
package br.com.gardelin.initializer.content;

import android.os.Handler;

import com.draroren.content.base.base.BaseAttempts;
import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contentheader.model.ContentHeader;
import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentPointsRealm;
import com.draroren.contextcontents.model.ContentResponsesRealm;
import com.draroren.contextcontents.model.UserPointsRealm;
import com.draroren.contextcontents.model.converter.UserPointsConverter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class MiniBooksContentModel implements ContentInterface {

    /**
     * Opened once in the constructor and shared by every method except clearDatabase. Realm
     * instances are bound to the thread that opened them, so this model has to be used on that
     * same thread.
     */
    private Realm realm;

    public MiniBooksContentModel() {
        realm = Realm.getDefaultInstance();
    }


    @Override
    public Content getContentById( int id) {
        return getContent("id", id);
    }

    @Override
    public Content getContentByTaskId( int id) {
        return getContent("taskId", id);
    }

    /**
     * Merges an incoming list into the store. Incoming entries whose stored copy has disk data are
     * dropped, so that copy is kept. Stored entries with zero disk size are replaced by the
     * incoming version, or deleted when none arrives. All other incoming entries are inserted or
     * updated. The caller's list is changed in place by the remove calls.
     */
    @Override
    public void setContents( final List contentList) {
        if (contentList == null) {
            return;
        }
        try {
            realm.executeTransaction( new Realm.Transaction() {
                @Override
                public void execute( Realm realm) {
                    // Only TASK, PERIODICAL and NOTIFICATION records are returned here, so stored
                    // records of other types are never matched or replaced by this loop.
                    List<Content> contentRealmList = getContents();

                    if (contentRealmList != null && !contentRealmList.isEmpty()) {
                        for (Content item : contentRealmList) {
                            // Contents without disk data are replaced by the incoming version, or dropped
                            if ( item.getDiskSize() == 0L) {
                                boolean contains = contentList.contains(item);
                                // A stored record with no disk data is always deleted, its
                                // children with it; an incoming version is copied in whole.
                                deleteContent( item, !contains);
                                if ( contains) {
                                    // Plain copyToRealm is enough here because the record with
                                    // this id was deleted just above, so no primary-key clash is
                                    // expected.
                                    MiniBooksContentRealm content = MiniBooksContentRealmConverter.toRealm( (Content) contentList.get( contentList.indexOf( item)));
                                    realm.copyToRealm( content);
                                }
                                // Removing the entry keeps it out of the bulk copy below, so it is
                                // not written a second time.
                                contentList.remove( item);
                            } else if ( hasContent( item.getId())) {
                                contentList.remove( item);
                            }
                        }

                        if (contentList != null && !contentList.isEmpty()) {
                            RealmList<MiniBooksContentRealm> contentsToAdd = MiniBooksContentRealmConverter.toRealmList( contentList);
                            realm.copyToRealmOrUpdate(contentsToAdd);
                        }
                    } else {
                        // With nothing stored yet, the whole incoming list is converted and
                        // written in one call.
                        RealmList<MiniBooksContentRealm> contents = MiniBooksContentRealmConverter.toRealmList( contentList);
                        realm.copyToRealmOrUpdate( contents);
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasContent( int id) {
        MiniBooksContentRealm content = realm.where( MiniBooksContentRealm.class).equalTo( "id", id).findFirst();
        return content != null;
    }

    /**
     * Finds the first record whose field equals the value and converts it. Any exception,
     * including one raised while converting, is printed and returns null.
     */
    public Content getContent( String fieldName, int value) {
        try {
            MiniBooksContentRealm content = realm.where( MiniBooksContentRealm.class).equalTo( fieldName, value).findFirst();
            return MiniBooksContentRealmConverter.fromRealm( content);
        } catch ( Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The three type conditions are ORed and the results are sorted by the order field. On failure
     * the method returns null, not an empty list.
     */
    public List<Content> getContents() {
        try {

            RealmResults<MiniBooksContentRealm> contents = realm.where( MiniBooksContentRealm.class)
                    .equalTo( "type", "TASK")
                    .or()
                    .equalTo( "type", "PERIODICAL")
                    .or()
                    .equalTo( "type", "NOTIFICATION")
                    .findAll().sort( "order");
            return MiniBooksContentRealmConverter.fromRealmList( contents);
        } catch ( Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Content getContentTaskByContentId( int contentId) {
        try {
            MiniBooksContentRealm content = realm.where( MiniBooksContentRealm.class)
                    .beginGroup()
                    .equalTo( "type", "TASK")
                    .or()
                    .equalTo( "type", "PERIODICAL")
                    .endGroup()
                    .equalTo( "contentList.id", contentId)
                    .findFirst();
            return MiniBooksContentRealmConverter.fromRealm( content);
        } catch ( Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Content> getContentsToSync() {
        try {
            RealmResults<MiniBooksContentRealm> contents = realm.where( MiniBooksContentRealm.class)
                    .equalTo( "synced", false)
                    .findAll().sort( "order");
            return MiniBooksContentRealmConverter.fromRealmList( contents, false);
        } catch ( Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Content> getContentsFromSection( int contentSectionValue) {
        try {
            RealmResults<MiniBooksContentRealm> contents = realm.where( MiniBooksContentRealm.class)
                    .equalTo( "sectionList.value", contentSectionValue)
                    .findAll();
            return MiniBooksContentRealmConverter.fromRealmList( contents);
        } catch ( Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Content> getContentsFromCategory( int contentCategoryValue) {
        try {
            RealmResults<MiniBooksContentRealm> contents = realm.where( MiniBooksContentRealm.class)
                    .equalTo( "category.value", contentCategoryValue)
                    .findAll();
            return MiniBooksContentRealmConverter.fromRealmList( contents);
        } catch ( Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<Content> getContentObservable( final int contentId) {
        final PublishSubject<Content> subject = PublishSubject.create();
        try {

            final MiniBooksContentRealm contentResult = realm.where( MiniBooksContentRealm.class).equalTo("id", contentId).findFirst();

             new Handler().post( new Runnable() {
                @Override
                public void run() {
                    subject.onNext( MiniBooksContentRealmConverter.fromRealm( contentResult));
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
            subject.onError( null);
        }
        return subject;
    }

    /**
     * Loads the group by id, casts it to ContentGroup and emits its whole subtree as one flat
     * list. The emission is posted in the same way as getContentObservable. If the record is not a
     * group, the cast throws and the error path is taken.
     */
    public Observable<List<Content>> getContentsObservableFlatten(int contentGroupId) {
        final PublishSubject<List<Content>> subject = PublishSubject.create();
        try {
            MiniBooksContentRealm contenGroupRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", contentGroupId).findFirst();
            ContentGroup contentGroup = (ContentGroup) MiniBooksContentRealmConverter.fromRealm( contenGroupRealm);
            final List<Content> contentList = contentGroup.getContentList();

            new Handler().post( new Runnable() {
                @Override
                public void run() {
                    subject.onNext( getFlattenList( contentList));
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
            subject.onError( null);
        }
        return subject;
    }

    private List<Content> getFlattenList( List<Content> contentList) {
        final List<Content> tempList = new LinkedList<Content>();
        toFlattenList( contentList, tempList);
        return tempList;
    }

    /**
     * Depth first, with each parent added before its children. For example, [A, G(B, C), D]
     * becomes [A, G, B, C, D]. A null child list ends that branch.
     */
    private void toFlattenList( final List<Content> contentList, List<Content> returnList) {
        if ( contentList == null) {
            return;
        }
        for ( Content content : contentList) {
            returnList.add(content);
            if ( content instanceof ContentGroup) {
                toFlattenList( ((ContentGroup) content).getContentList(), returnList);
            }
        }
    }

    public <T extends ContentTask> List<T> toSectionsList( List<? extends ContentTask> contentList) {
        return toSectionsList( contentList, null);
    }

    /**
     * Builds a list in which each run of items that share a status is headed by a ContentHeader
     * holding that status and the run length. Items whose status is not in filterList are skipped.
     * A null or empty input returns null. Runs are found only by adjacent items, so the input must
     * already be grouped by status.
     */
    public <T extends ContentTask> List<T> toSectionsList( List<? extends ContentTask> contentList, List<CONTENT_STATUS> filterList) {
        if ( contentList == null || contentList.isEmpty()) {
            return null;
        }
        List<T> contentListCopy = new LinkedList<T>();
        int statusCount = 0;
        CONTENT_STATUS currentStatus = null;
        for ( int i = 0; i < contentList.size(); i++) {
            if ( filterList != null && !filterList.contains( contentList.get( i).getStatus())) {
                continue;
            }
            if ( currentStatus == null) {
                currentStatus = contentList.get( i).getStatus();
            }
            // Add item to list
            contentListCopy.add( (T) contentList.get( i));

            // Trace for statuses [A, A, B]. After the first two items, statusCount is 2. B is
            // added, making size 3, so the header for A goes at 3 - 1 - 2 = 0. The list becomes
            // [H(A,2), A, A, B], and counting restarts at 1 for B.
            if ( contentList.get( i).getStatus().equals( currentStatus)) {
                statusCount++;
            } else {
                // Insert a header before the group of the previous status
                ContentHeader contentHeader = new ContentHeader( currentStatus, statusCount);
                // The minus one skips the item just added, which already belongs to the new
                // status.
                contentListCopy.add( contentListCopy.size() - 1 - statusCount, (T) contentHeader);
                statusCount = 1;
                currentStatus = contentList.get( i).getStatus();
            }
        }
        // Closes the last run. Continuing the example, size 4 minus count 1 puts H(B,1) at index
        // 3, which gives [H(A,2), A, A, H(B,1), B].
        ContentHeader contentHeader = new ContentHeader( currentStatus, statusCount);
        contentListCopy.add( contentListCopy.size() - statusCount, (T) contentHeader);
        return contentListCopy;
    }

    @Override
    public boolean deleteContent( Content content, boolean deleteChildren) {
        if ( content == null) {
            return false;
        }

        MiniBooksContentRealm contentRealm;
        try {
            contentRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", content.getId()).findFirst();
            // If no record has this id, findFirst returns null and this call throws. The catch
            // then returns false.
            contentRealm.deleteFromRealm();

            if ( content instanceof ContentGroup && ((ContentGroup) content).getContentList() != null) {
                for ( Content contentGroupContent : ((ContentGroup) content).getContentList()) {
                    // The result of each child deletion is ignored, so a missing child still
                    // leaves this call returning true.
                    deleteContent( contentGroupContent, deleteChildren);
                }
            }
        } catch ( Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    @Override
    public void updateProgress( final int contentId, final int progress, final List pointsList) {
        try {
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute( Realm realm) {
                    MiniBooksContentRealm contentRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", contentId).findFirst();
                    if ( contentRealm != null) {
                        updateProgress( contentRealm, progress);
                        if ( pointsList != null) {
                            RealmList<UserPointsRealm> userPointsRealm = UserPointsConverter.fromPointsList( pointsList);
                            RealmList<UserPointsRealm> userPointsList = new RealmList<UserPointsRealm>();
                            for ( UserPointsRealm userPoints : userPointsRealm) {
                                // Each point is marked unsynced before it is copied, and the
                                // managed copy returned by copyToRealm is what goes into the list.
                                userPoints.setSynced( false);
                                userPointsList.add( realm.copyToRealm( userPoints));
                            }
                            contentRealm.setUserPointsList( userPointsList);
                        }
                        contentRealm.setSynced( false);
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateStatus( final int contentId, final int progress) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute( Realm realm) {
                    MiniBooksContentRealm contentRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", contentId).findFirst();
                    if ( contentRealm != null) {
                        updateProgress( contentRealm, progress);
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateAttempts(int contentId, BaseAttempts baseAttempts) {

    }

    @Override
    public void updateCheckpoint( final int contentId, final int checkpoint, final long lastUpdate) {
        try {
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute( Realm realm) {
                    MiniBooksContentRealm contentRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", contentId).findFirst();
                    if ( contentRealm != null) {
                        updateCheckpoint( contentRealm, checkpoint, lastUpdate);
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLastUpdate( final int contentId, final long lastUpdate) {
        try {
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute( Realm realm) {
                    MiniBooksContentRealm contentRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", contentId).findFirst();
                    if ( contentRealm != null) {
                        updateLastUpdate( contentRealm, lastUpdate);
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing synced makes the record show up again in getContentsToSync.
     */
    private void updateLastUpdate( MiniBooksContentRealm contentRealm, long lastUpdate){
        contentRealm.setLastUpdate( lastUpdate);
        contentRealm.setSynced( false);
    }

    /**
     * Status is stored as the enum ordinal. Exactly 100 gives DONE, and any other value, including
     * values over 100, gives IN_PROGRESS.
     */
    private void updateProgress( MiniBooksContentRealm contentRealm, int progress) {
        contentRealm.setProgress(progress);
        if (progress == 100) {
            contentRealm.setStatus(CONTENT_STATUS.DONE.ordinal());
        } else {
            contentRealm.setStatus(CONTENT_STATUS.IN_PROGRESS.ordinal());
        }
    }

    private void updateCheckpoint( MiniBooksContentRealm contentRealm, int checkpoint, long lastUpdate) {
        contentRealm.setCheckpoint( checkpoint);
        contentRealm.setLastUpdate( lastUpdate);
        contentRealm.setSynced( false);
    }

    @Override
    public void setSynced() {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute( Realm realm) {
                    RealmResults<MiniBooksContentRealm> realmResponses = realm.where( MiniBooksContentRealm.class).equalTo( "synced", false).findAll();
                    if ( realmResponses != null) {
                        for ( MiniBooksContentRealm item : realmResponses) {
                            if ( item.getContentAttemptsList() != null) {
                                for ( ContentAttemptsRealm contentResponse : item.getContentAttemptsList()) {
                                    contentResponse.setSynced( true);
                                }
                            }
                            if ( item.getUserPointsList() != null) {
                                for ( UserPointsRealm userPointsRealm : item.getUserPointsList()) {
                                    userPointsRealm.setSynced( true);
                                }
                            }
                            item.setSynced( true);
                        }
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAllExpired( final Date date) {
        try {
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute( Realm realm) {
                    RealmResults<MiniBooksContentRealm> contents = realm.where( MiniBooksContentRealm.class)
                            .notEqualTo( "status", 4)
                            .isNotEmpty( "sectionList")
                            .lessThan( "expirationDate", date).findAll();
                    if ( contents != null) {
                        for ( MiniBooksContentRealm item : contents) {
                            item.setStatus( CONTENT_STATUS.EXPIRED.ordinal());
                        }
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkForExpiredContents() {
        setAllExpired( new Date());
    }

    @Override
    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ContentAttemptsRealm.class);
        realm.delete(ContentPointsRealm.class);
        realm.delete(MiniBooksContentRealm.class);
        realm.delete(ContentResponsesRealm.class);
        realm.delete(IntRealm.class);
        realm.delete(UserPointsRealm.class);
        realm.commitTransaction();
        realm.close();
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public void updateSpineProgress(final int contentId, final int spineIndex, final float spineProgress) {
        try {
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute( Realm realm) {
                    MiniBooksContentRealm contentRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", contentId).findFirst();
                    if ( contentRealm != null) {
                        contentRealm.setSpineIndex( spineIndex);
                        contentRealm.setSpineProgress( spineProgress);
                        contentRealm.setSynced( false);
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateFinishDate(final int contentId, final Date finishDate) {
        try {
            realm.executeTransaction(new Realm.Transaction() {

                @Override
                public void execute( Realm realm) {
                    MiniBooksContentRealm contentRealm = realm.where( MiniBooksContentRealm.class).equalTo("id", contentId).findFirst();
                    if ( contentRealm != null) {
                        contentRealm.setFinishDate( finishDate);
                    }
                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts records of every type, not only the three types that getContents returns. Any failure
     * is reported as false.
     */
    public boolean hasContents() {
        try {
            long count = getRealm().where( MiniBooksContentRealm.class).count();

            return count > 0L;
        } catch ( Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
