/*
 * Converts scheduled content between the in-memory ScheduledContent model and its
 * ScheduledContentRealm database record, for single objects and whole lists. The two enum fields,
 * action and status, are stored as plain ints. String and integer lists are wrapped element by
 * element in StringRealm and IntRealm holders and unwrapped again on the way back. A null list on
 * one side becomes a null list on the other, so "no list" and "empty list" stay distinct across a
 * round trip.
 */
package br.com.gardelin.authenticated.scheduledcontent.converter;

import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContentRealm;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.database.StringRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ScheduledContentRealmConverter {

    /**
     * Builds a fresh record by copying each scalar field and rewrapping the three lists; a null
     * input yields null rather than an empty record.
     */
    public static ScheduledContentRealm toRealm(ScheduledContent scheduledContent) {
        if (scheduledContent == null) {
            return null;
        }

        ScheduledContentRealm realm = new ScheduledContentRealm();
        // The action is kept as its ordinal, so the stored number depends on the declaration order
        // of FEATURED_ACTION_TYPE; fromRealm reads it back by index.
        realm.setAction(scheduledContent.getAction().ordinal());
        realm.setDate(scheduledContent.getDate());
        realm.setDescription(scheduledContent.getDescription());
        realm.setIdTaskReference(scheduledContent.getIdTaskReference());
        realm.setImage(scheduledContent.getImage());
        realm.setName(scheduledContent.getName());

        realm.setBannerImage(scheduledContent.getBannerImage());

        // When the model has no author list the record's list setter is never called, which is
        // what lets fromRealm later return null for it.
        if (scheduledContent.getAuthorList() != null) {
            RealmList<StringRealm> authorList = new RealmList<>();

            for (String name : scheduledContent.getAuthorList()) {
                authorList.add(new StringRealm(name));
            }
            realm.setAuthorList(authorList);
        }

        if (scheduledContent.getPublisherList() != null) {
            RealmList<StringRealm> publisherList = new RealmList<>();


            for (String name : scheduledContent.getPublisherList()) {
                publisherList.add(new StringRealm(name));
            }
            realm.setPublisherList(publisherList);
        }
        // Status is stored by ordinal, just like the action, and is read back the same way by
        // fromRealm.
        realm.setStatus(scheduledContent.getStatus().ordinal());
        realm.setAccessPlan(scheduledContent.getAccessPlan());
        realm.setListId(scheduledContent.getListId());

        realm.setGroupId(scheduledContent.getGroupId());

        // Each Integer section becomes one IntRealm entry, in the same order as the model list.
        if (scheduledContent.getSectionList() != null) {
            RealmList<IntRealm> sectionList = new RealmList<>();
            for (Integer section : scheduledContent.getSectionList()) {
                sectionList.add(new IntRealm(section));
            }
            realm.setSectionList(sectionList);
        }

        return realm;
    }

    /**
     * Unwraps each list into a new ArrayList and passes every field into the ScheduledContent
     * constructor; the argument order there must match that constructor's parameters.
     */
    public static ScheduledContent fromRealm(ScheduledContentRealm realm) {
        if (realm == null) {
            return null;
        }

        List<String> authorList = null;
        if (realm.getAuthorList() != null) {
            authorList = new ArrayList<>();
            // Indexed access walks the RealmList in stored order, so authors come back in the
            // order toRealm wrote them.
            for (int i = 0; i < realm.getAuthorList().size(); i++) {
                authorList.add(realm.getAuthorList().get(i).getValue());
            }
        }
        List<String> publisherList = null;
        if (realm.getPublisherList() != null) {
            publisherList = new ArrayList<>();
            for (int i = 0; i < realm.getPublisherList().size(); i++) {
                publisherList.add(realm.getPublisherList().get(i).getValue());
            }
        }

        List<Integer> sectionList = null;
        if(realm.getSectionList() != null){
            sectionList = new ArrayList<>();
            for(int i = 0; i< realm.getSectionList().size(); i++){
                sectionList.add(realm.getSectionList().get(i).getValue());
            }
        }

        // The stored action and status ints are used as indexes into each enum's values array, so
        // they must be ordinals written by toRealm with the same constant order.
        return new ScheduledContent(
                realm.getName(),
                realm.getImage(),
                realm.getDate(),
                authorList,
                publisherList,
                realm.getDescription(),
                FEATURED_ACTION_TYPE.values[realm.getAction()],
                SCHEDULED_CONTENT_STATUS.values[realm.getStatus()],
                realm.getIdTaskReference(),
                realm.getBannerImage(),
                realm.getAccessPlan(),
                realm.getListId(),
                sectionList,
                realm.getGroupId());

    }

    /**
     * Always returns a list: a null model list gives an empty RealmList, and a null element
     * becomes a null entry because toRealm returns null for it.
     */
    public static RealmList<ScheduledContentRealm> toRealmList(List<ScheduledContent> modelList) {
        RealmList<ScheduledContentRealm> realmList = new RealmList<>();

        if (modelList != null) {
            for (ScheduledContent scheduledContent : modelList) {
                realmList.add(toRealm(scheduledContent));
            }
        }
        return realmList;
    }

    /**
     * A null input gives an empty ArrayList; each record is converted in order, and a null record
     * becomes a null entry.
     */
    public static List<ScheduledContent> fromRealmList(List<ScheduledContentRealm> realmList) {
        List<ScheduledContent> modelList = new ArrayList<>();

        if (realmList != null) {
            for (ScheduledContentRealm scheduledContentRealm : realmList) {
                modelList.add(fromRealm(scheduledContentRealm));
            }
        }
        return modelList;
    }
}
