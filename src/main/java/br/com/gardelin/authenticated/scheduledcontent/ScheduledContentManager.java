/*
 * Reads and writes scheduled content through a Realm instance opened when the manager is built and
 * used by every method except clearDatabase. setScheduledContentList replaces the whole stored
 * set. The lookup methods query by status ordinal, task reference, access plan or section and
 * convert results back to plain ScheduledContent. Failures are printed and turned into null, -1 or
 * an error on the returned stream. The observable method emits the current list for a section,
 * then emits again on each change to the matching records.
 */
package br.com.gardelin.authenticated.scheduledcontent;

import android.os.Handler;

import br.com.gardelin.authenticated.scheduledcontent.converter.ScheduledContentRealmConverter;

import com.draroren.content.base.ContextInfo;
import com.draroren.flavor.model.Section;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ScheduledContentManager {
    /**
     * Default Realm instance from the constructing thread; methods using it are expected to run on
     * that thread.
     */
    private Realm realm;

    public ScheduledContentManager() {
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * Deletes and inserts in one transaction, so readers see either the old set or the new set. A
     * null list leaves the store untouched, and exceptions are printed and swallowed.
     */
    public void setScheduledContentList(final List scheduledContentList) {
        if(scheduledContentList == null) return;

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(ScheduledContentRealm.class);
                    realm.copyToRealmOrUpdate(ScheduledContentRealmConverter.toRealmList(scheduledContentList));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the query or conversion throws.
     */
    public List getScheduledContentList() {
        try {
            return ScheduledContentRealmConverter.fromRealmList(realm.where(ScheduledContentRealm.class).findAll());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Status is compared by ordinal because the Realm record stores it as an int; when several
     * records share a status, only the first found is returned.
     */
    public ScheduledContent getScheduledContentByStatus(SCHEDULED_CONTENT_STATUS status) {
        try {
            return ScheduledContentRealmConverter.fromRealm(realm.where(ScheduledContentRealm.class).equalTo("status", status.ordinal()).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Needs both conditions: the task reference must match and the status must be
     * AVAILABLE_SWAPPABLE, whose ordinal is 2.
     */
    public ScheduledContent getScheduledAvailableSwappableContentByIdTaskReference(int idTaskReference) {
        try {
            return ScheduledContentRealmConverter.fromRealm(realm.where(ScheduledContentRealm.class)
                    .equalTo("idTaskReference", idTaskReference)
                    .equalTo("status", SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE.ordinal())
                    .findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup as the swappable variant but requires status AVAILABLE, ordinal 3.
     */
    public ScheduledContent getScheduledAvailableContentByIdTaskReference(int idTaskReference) {
        try {
            return ScheduledContentRealmConverter.fromRealm(realm.where(ScheduledContentRealm.class)
                    .equalTo("idTaskReference", idTaskReference)
                    .equalTo("status", SCHEDULED_CONTENT_STATUS.AVAILABLE.ordinal())
                    .findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public ScheduledContent getScheduledContentByStatusAndAccessPlan(SCHEDULED_CONTENT_STATUS status, int accessPlanId) {
        try {
            return ScheduledContentRealmConverter.fromRealm(realm.where(ScheduledContentRealm.class).equalTo("status", status.ordinal()).equalTo("accessPlan", accessPlanId).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * If the section has subsections, records in any of them match; otherwise records in the
     * section itself match. For section 10 with subsections 11 and 12, the query is
     * sectionList.value in [11, 12], and records tagged only 10 are left out. Any exception,
     * including a missing section, goes to the subject's error path.
     */
    public Observable<List<ScheduledContent>> getScheduledContentListObservable(int sectionId) {
        PublishSubject subject = PublishSubject.create();
        try {
            Section parentSection = (Section) ContextInfo.getInstance().getSectionManager().getSection(sectionId);

            if (parentSection.getSubSections() != null && !parentSection.getSubSections().isEmpty()) {
                List<Integer> sectionList = new ArrayList<>();
                // Collects the ids of the direct subsections only; deeper levels are not walked.
                for (int i = 0; i < parentSection.getSubSections().size(); i++) sectionList.add(((Section)parentSection.getSubSections().get(i)).getId());

                Integer[] sectionArray = new Integer[sectionList.size()];
                sectionArray = sectionList.toArray(sectionArray);

                final RealmResults<ScheduledContentRealm> scheduledContentRealms = realm.where(ScheduledContentRealm.class)
                        .in("sectionList.value", sectionArray)
                        .findAll();

                // Emits a freshly converted list each time Realm reports a change to these
                // results.
                scheduledContentRealms.addChangeListener(new RealmChangeListener<RealmResults<ScheduledContentRealm>>() {
                    @Override
                    public void onChange(RealmResults<ScheduledContentRealm> scheduledContentRealms) {
                        subject.onNext(ScheduledContentRealmConverter.fromRealmList(scheduledContentRealms));
                    }
                });

                // The first snapshot is posted rather than emitted at once because a
                // PublishSubject does not replay, so a value sent before the caller subscribes
                // would be lost. new Handler() needs a Looper on the calling thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        subject.onNext(ScheduledContentRealmConverter.fromRealmList(scheduledContentRealms));
                    }
                });
            }else{
                // Leaf section: the same listen-then-post pattern, but matching on the single
                // section id.
                final RealmResults<ScheduledContentRealm> scheduledContentRealms = realm.where(ScheduledContentRealm.class)
                        .equalTo("sectionList.value", sectionId)
                        .findAll();

                scheduledContentRealms.addChangeListener(new RealmChangeListener<RealmResults<ScheduledContentRealm>>() {
                    @Override
                    public void onChange(RealmResults<ScheduledContentRealm> scheduledContentRealms) {
                        subject.onNext(ScheduledContentRealmConverter.fromRealmList(scheduledContentRealms));
                    }
                });

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        subject.onNext(ScheduledContentRealmConverter.fromRealmList(scheduledContentRealms));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }

        return subject;
    }

    /**
     * Uses the first record tagged with this section; if none is found or conversion fails,
     * requireNonNull or the query throws, and -1 is returned.
     */
    public int getScheduledContentGroupIdBySection(int sectionId) {
        try {
            return Objects.requireNonNull(ScheduledContentRealmConverter.fromRealm(realm.where(ScheduledContentRealm.class)
                    .equalTo("sectionList.value", sectionId)
                    .findFirst())).getGroupId();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Opens and closes its own default instance instead of using the field, so it can run on a
     * thread other than the one that built the manager.
     */
    public void clearDatabase() {
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        realmInstance.delete(ScheduledContentRealm.class);
        realmInstance.commitTransaction();
        realmInstance.close();
    }
}
