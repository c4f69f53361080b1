/*
 * Stores app sections in Realm and serves them as Section objects converted through
 * SectionRealmConverter. One Realm obtained at construction is shared by every method, so all
 * calls must come from the thread that created the manager, because Realm instances are
 * thread-confined. setSections reconciles a received list with what is stored, reads return lists
 * sorted by the order field, and getSectionsObservable pushes a fresh list on each change.
 * Failures are caught and reported with printStackTrace, and the methods return null, false or 0
 * instead.
 */
package com.draroren.flavor;

import android.os.Handler;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.SectionInterface;
import com.draroren.flavor.model.Section;
import com.draroren.flavor.model.SectionRealm;
import com.draroren.flavor.model.converter.SectionRealmConverter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SectionManager implements SectionInterface {

    /**
     * Shared by every method and handed out by getRealm. If it is closed elsewhere, later calls
     * here throw, and the catches turn that into null, false or 0 results.
     */
    private Realm realm;

    public SectionManager() {
        this.realm = Realm.getDefaultInstance();
    }

    @Override
    public boolean deleteSection(int sectionId) {
        try {
            // A missing id makes findFirst return null, so the next call throws. deleteFromRealm
            // also needs a write transaction already open on this Realm. Either failure is caught
            // and reported as false.
            SectionRealm sectionRealm = realm.where(SectionRealm.class).equalTo("id", sectionId).findFirst();
            sectionRealm.deleteFromRealm();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Section getSection(int sectionId) {
        try {
            return SectionRealmConverter.fromRealm(realm.where(SectionRealm.class).equalTo("id", sectionId).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setSections(final List sections) {
        // A null list is ignored. An empty one leaves nothing to write, but during the sync pass
        // it still deletes every stored section, since none of them is found in it.
        if (sections == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    List<Section> storedSections = getSections();
                    // With nothing stored, the whole received list is written in one call; a null
                    // from getSections after a failed read is treated the same way.
                    if (storedSections == null || storedSections.isEmpty()) {
                        realm.copyToRealmOrUpdate(SectionRealmConverter.toRealmList(sections));
                    } else { // sync stored sections with the received ones
                        // indexOf compares with Section.equals, so which stored and received
                        // sections count as the same depends on how that method is defined.
                        for (Section section : storedSections) {
                            // validate if there is a section that was removed, then remove it
                            if (sections.indexOf(section) == -1) {
                                // Deletion is routed through the section manager held by
                                // ContextInfo rather than through this instance.
                                ContextInfo.getInstance().getSectionManager().deleteSection(section.getId());
                            } else {
                                Section receivedSection = (Section) sections.get(sections.indexOf(section));
                                realm.copyToRealmOrUpdate(SectionRealmConverter.toRealm(receivedSection));
                                // When the stored copy had subsections, the parent's list is
                                // rebuilt from those stored subsection ids that still have a
                                // record, and ids without one are dropped. Otherwise the received
                                // section is taken out of the list, so the bulk write below does
                                // not write it again.
                                if (section.getSubSections() != null) {
                                    SectionRealm parentRealm = realm.where(SectionRealm.class).equalTo("id", section.getId()).findFirst();
                                    RealmList<SectionRealm> realmList = new RealmList<>();
                                    for (Section subSection : (List<Section>) section.getSubSections()) {
                                        SectionRealm subSectionRealm = realm.where(SectionRealm.class).equalTo("id", subSection.getId()).findFirst();
                                        if (subSectionRealm != null) {
                                            realmList.add(subSectionRealm);
                                        }
                                    }
                                    parentRealm.setSectionList(realmList);
                                    realm.insertOrUpdate(parentRealm);
                                } else {
                                    sections.remove(section);
                                }
                            }
                        }
                        // Writes the received sections that remain, including new ones that
                        // matched nothing stored.
                        if (sections != null && !sections.isEmpty())
                            realm.copyToRealmOrUpdate(SectionRealmConverter.toRealmList(sections));
                    }
                    // Linking runs only after every section is written, so a subsection that
                    // arrives in the same list is found by id. For example, section 1 with
                    // subSectionsIds [2, 3], where only 2 exists, ends with a list holding just
                    // section 2.
                    if (sections != null && !sections.isEmpty()) {
                        for (Section section : (List<Section>) sections) {
                            if (section.getSubSectionsIds() != null) {
                                SectionRealm parentRealm = realm.where(SectionRealm.class).equalTo("id", section.getId()).findFirst();
                                RealmList<SectionRealm> realmList = new RealmList<>();
                                for (Integer subSectionId : (List<Integer>) section.getSubSectionsIds()) {
                                    SectionRealm subSectionRealm = realm.where(SectionRealm.class).equalTo("id", subSectionId).findFirst();
                                    if (subSectionRealm != null) {
                                        realmList.add(subSectionRealm);
                                    }
                                }
                                parentRealm.setSectionList(realmList);
                                realm.insertOrUpdate(parentRealm);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Section> getSections() {
        try {
            RealmQuery<SectionRealm> sectionRealmRealmQuery = realm.where(SectionRealm.class);
            RealmResults<SectionRealm> realmList = sectionRealmRealmQuery.findAll();
            // Sorted ascending by the order field; null on failure, which callers must tell apart
            // from an empty list.
            return SectionRealmConverter.fromRealmList(realmList.sort("order"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Section> getSectionsByAction(String action) {
        try {
            RealmQuery<SectionRealm> sectionRealmRealmQuery = realm.where(SectionRealm.class);
            RealmResults<SectionRealm> realmList = sectionRealmRealmQuery.equalTo("action", action).findAll();
            return SectionRealmConverter.fromRealmList(realmList.sort("order"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<List<Section>> getSectionsObservable() {
        // A PublishSubject delivers only to current subscribers, so the first snapshot is posted
        // and emitted after this method returns, giving the caller time to subscribe. The change
        // listener then emits a new list, in query order rather than sorted, on every Realm change
        // to these results.
        final PublishSubject<List<Section>> subject = PublishSubject.create();
        try {
            RealmQuery<SectionRealm> sectionRealmRealmQuery = realm.where(SectionRealm.class);
            final RealmResults<SectionRealm> sectionResults = sectionRealmRealmQuery.findAll();
            sectionResults.addChangeListener(new RealmChangeListener<RealmResults<SectionRealm>>() {
                @Override
                public void onChange(RealmResults<SectionRealm> sectionRealms) {
                    subject.onNext(SectionRealmConverter.fromRealmList(sectionRealms));
                }
            });

            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; the catch then signals onError on the subject.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    subject.onNext(SectionRealmConverter.fromRealmList(sectionResults));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    @Override
    public List<Section> getRootSections() {
        try {
            RealmQuery<SectionRealm> sectionRealmRealmQuery = realm.where(SectionRealm.class);
            RealmResults<SectionRealm> realmList = sectionRealmRealmQuery.equalTo("root", true).findAll();
            return SectionRealmConverter.fromRealmList(realmList.sort("order"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void updateBadgeCounter(final int sectionId, final int quantity) {
        try{
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A missing id is ignored. The quantity is added, so a negative value
                    // decrements: a counter of 3 with quantity -1 becomes 2.
                    SectionRealm sectionRealm = realm.where(SectionRealm.class).equalTo("id", sectionId).findFirst();
                    if (sectionRealm != null) {
                        sectionRealm.setBadgeCounter(sectionRealm.getBadgeCounter() + quantity);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getBadgeCounter() {
        try{
            // Sums badgeCounter over every section, so counters of 2 and 5 give 7; 0 is returned
            // when the sum is null or the query throws.
            Number number = realm.where(SectionRealm.class).sum("badgeCounter");
            if(number != null){
                return number.intValue();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public Realm getRealm() {
        return realm;
    }
}
