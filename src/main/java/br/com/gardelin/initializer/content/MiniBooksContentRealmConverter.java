/*
 * Converts content model objects to and from MiniBooksContentRealm records for Realm storage,
 * recursing through group children in both directions. toRealm copies the common fields and then
 * fills extra fields chosen by the runtime subtype; toRealmList maps it over a list. fromRealm
 * rebuilds a concrete model chosen by the stored type string; fromRealmList maps it over a list
 * and can skip synced records. Enums are stored as ordinal ints and read back by indexing each
 * enum's values array, so the order of enum constants is part of the stored format.
 */
package br.com.gardelin.initializer.content;

import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.content.base.values.TARGET_TYPE;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contentlink.model.ContentLink;
import com.draroren.contentnotification.model.ContentNotification;
import com.draroren.contenttext.model.ContentText;
import com.draroren.contextcontents.model.converter.ContentPointsRealmConverter;
import com.draroren.contextcontents.model.converter.UserPointsRealmConverter;
import com.draroren.epublib.ContentEpub;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class MiniBooksContentRealmConverter {

	/**
	 * Builds a fresh record for one content item; the content argument must be non-null because
	 * its getters are called at once.
	 */
	public static MiniBooksContentRealm toRealm(Content content) {
		MiniBooksContentRealm realmContent = new MiniBooksContentRealm();

		realmContent.setId(content.getId());
		realmContent.setName(content.getName());
		realmContent.setType(content.getType());
		realmContent.setImage(content.getImage());
		realmContent.setProgress(content.getProgress());
		realmContent.setOrder(content.getOrder());
		// Every record written here is marked synced, which makes fromRealmList with fromCache
		// false skip it later.
		realmContent.setSynced(true);
		realmContent.setContentPointsList(ContentPointsRealmConverter.toRealmListContentPoints(content.getContentPointsList()));
		realmContent.setUserPointsList(UserPointsRealmConverter.toRealmListUserPoints(content.getUserPointsList()));
		realmContent.setMandatory(content.isMandatory());
		realmContent.setConsumablePortion(content.getConsumablePortion());
		realmContent.setConsumablePortionType(content.getConsumablePortionType());
		realmContent.setDescription(content.getDescription());
		realmContent.setCheckpoint(content.getCheckpoint());
		realmContent.setLastUpdate(content.getLastUpdate());
		realmContent.setFinishDate(content.getFinishDate());
		realmContent.setMetadata(content.getMetadata());

		// A null prerequisites list leaves the record's field unset rather than storing an empty
		// list, so fromRealm can tell null from empty.
		if (content.getPrerequisitesList() != null) {
			RealmList<IntRealm> prerequisitesList = new RealmList<>();
			for (Integer integer : content.getPrerequisitesList()) {
				prerequisitesList.add(new IntRealm(integer));
			}
			realmContent.setPrerequisites(prerequisitesList);
		}

		// The subtype checks form one else-if chain, so a group never also receives downloadable,
		// text or link fields.
		if (content instanceof ContentGroup) {
			// Children are converted recursively through toRealmList, so a nested group is stored
			// as a tree of records.
			realmContent.setContentList(toRealmList(((ContentGroup) content).getContentList()));
			// The task check sits inside the group branch, so task fields are written only when
			// the object is also a ContentGroup.
			if (content instanceof ContentTask) {
				ContentTask contentTask = ((ContentTask) content);
				// The status is stored as its ordinal, e.g. the third constant becomes 2 and
				// fromRealm reads CONTENT_STATUS.values[2] back.
				realmContent.setStatus(contentTask.getStatus().ordinal());
				realmContent.setExpirationDate(contentTask.getExpirationDate());
				realmContent.setCreatedAt(contentTask.getCreatedAt());
				realmContent.setAssignDate(contentTask.getAssignDate());
				// Same ordinal scheme as the status; fromRealm indexes CONTENT_TASK_TYPE.values
				// with this number.
				realmContent.setTaskTypeId(contentTask.getTaskTypeId().ordinal());
				// Section and category ids are wrapped one by one in IntRealm, skipping the field
				// entirely when the source list is null.
				if (contentTask.getSectionList() != null) {
					RealmList<IntRealm> sectionList = new RealmList<>();
					for (Integer integer : contentTask.getSectionList()) {
						sectionList.add(new IntRealm(integer));
					}
					realmContent.setSectionList(sectionList);
				}
				if (contentTask.getCategoryList() != null) {
					RealmList<IntRealm> categoryList = new RealmList<>();
					for (Integer integer : contentTask.getCategoryList()) {
						categoryList.add(new IntRealm(integer));
					}
					realmContent.setCategoryList(categoryList);
				}
				realmContent.setTaskId(contentTask.getTaskId());
				realmContent.setAccessPlan(contentTask.getAccessPlan());
			}
		} else if (content instanceof ContentDownloadable) {
			realmContent.setFilename(((ContentDownloadable) content).getFilename());
			if (content instanceof ContentEpub) {
				realmContent.setSpineIndex(((ContentEpub) content).getSpineIndex());
				realmContent.setSpineProgress(((ContentEpub) content).getSpineProgress());
			}
		} else if (content instanceof ContentText) {
			// This overwrites the description copied above with the value returned by the
			// ContentText getter.
			realmContent.setDescription(((ContentText) content).getDescription());
		} else if (content instanceof ContentLink) {
			// Stored as an ordinal and decoded by fromRealm through TARGET_TYPE.values.
			realmContent.setTargetType(((ContentLink) content).getTargetType().ordinal());
			realmContent.setDestination(((ContentLink) content).getDestination());
		}
		return realmContent;
	}

	/**
	 * Shortcut that treats the record as read from cache, passing true for fromCache.
	 */
	public static <T extends Content> T fromRealm(MiniBooksContentRealm realmContent) {
		return fromRealm(realmContent, true);
	}
	@SuppressWarnings("unchecked")
	public static <T extends Content> T fromRealm(MiniBooksContentRealm realmContent, boolean fromCache) {
		if (realmContent == null)
			return null;

		List<Integer> prerequisitesList = null;
		List<Integer> sectionList;
		List<Integer> categoryList;

		// Prerequisites are unwrapped from IntRealm into Integers only when present, so a missing
		// list stays null in the model.
		if (realmContent.getPrerequisites() != null) {
			prerequisitesList = new ArrayList<>();
			for (int i = 0; i < realmContent.getPrerequisites().size(); i++) {
				prerequisitesList.add(realmContent.getPrerequisites().get(i).getValue());
			}
		}
		// A switch on a String throws NullPointerException if the stored type is null.
		switch (realmContent.getType()) {
			// Notification records carry task-like data, so their section and category lists are
			// unwrapped the same way as for MINIBOOK and TASK.
			case "NOTIFICATION":
				sectionList = null;
				if (realmContent.getSectionList() != null) {
					sectionList = new ArrayList<>();
					for (int i = 0; i < realmContent.getSectionList().size(); i++) {
						sectionList.add(realmContent.getSectionList().get(i).getValue());
					}
				}
				categoryList = null;
				if (realmContent.getCategoryList() != null) {
					categoryList = new ArrayList<>();
					for (int i = 0; i < realmContent.getCategoryList().size(); i++) {
						categoryList.add(realmContent.getCategoryList().get(i).getValue());
					}
				}
				// The stored status and task type ints index the enum values arrays; an int
				// outside their range throws ArrayIndexOutOfBoundsException.
				return (T) new ContentNotification(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						fromRealmList(realmContent.getContentList()),
						sectionList, CONTENT_STATUS.values[realmContent.getStatus()],
						realmContent.getExpirationDate(), realmContent.getCreatedAt(), realmContent.getAssignDate(), realmContent.getTaskId(),
						realmContent.isMandatory(), categoryList,
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getCheckpoint(), realmContent.getLastUpdate(), realmContent.getFinishDate(),
						realmContent.getMetadata(), realmContent.getAccessPlan(), CONTENT_TASK_TYPE.values[realmContent.getTaskTypeId()]
				);

			case "AUDIO":
				// The literal true is passed to the audio constructor in place of any stored
				// value.
				return (T) new ContentAudio(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						realmContent.getFilename(), realmContent.isMandatory(),
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getCheckpoint(), realmContent.getLastUpdate(),
						true, realmContent.getFinishDate(), realmContent.getMetadata()
				);

			case "EPUB":
				return (T) new ContentEpub(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						realmContent.getFilename(), realmContent.isMandatory(),
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getSpineIndex(), realmContent.getSpineProgress(), realmContent.getCheckpoint(),
						realmContent.getLastUpdate(), realmContent.getFinishDate(), realmContent.getMetadata()
				);

			// GROUP and COURSE records both become a plain ContentGroup, so the type string is
			// kept but the class is the same.
			case "GROUP":
			case "COURSE":
				// Children are rebuilt with the one-argument fromRealmList, so they are always
				// read with fromCache true whatever this call received.
				return (T) new ContentGroup(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						fromRealmList(realmContent.getContentList()),
						realmContent.isMandatory(),
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getCheckpoint(), realmContent.getLastUpdate(), realmContent.getFinishDate(),
						realmContent.getMetadata()
				);

			case "LINK":
				// The target type int is turned back into a TARGET_TYPE by index.
				return (T) new ContentLink(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						TARGET_TYPE.values[realmContent.getTargetType()],
						realmContent.getDestination(), realmContent.isMandatory(),
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getCheckpoint(), realmContent.getLastUpdate(), realmContent.getFinishDate(),
						realmContent.getMetadata()
				);

			// MINIBOOK and TASK records both become ContentTaskMiniBooks, with the same list
			// unwrapping as the notification case.
			case "MINIBOOK":
			case "TASK":
				sectionList = null;
				if (realmContent.getSectionList() != null) {
					sectionList = new ArrayList<>();
					for (int i = 0; i < realmContent.getSectionList().size(); i++) {
						sectionList.add(realmContent.getSectionList().get(i).getValue());
					}
				}
				categoryList = null;
				if (realmContent.getCategoryList() != null) {
					categoryList = new ArrayList<>();
					for (int i = 0; i < realmContent.getCategoryList().size(); i++) {
						categoryList.add(realmContent.getCategoryList().get(i).getValue());
					}
				}
				return (T) new ContentTaskMiniBooks(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						fromRealmList(realmContent.getContentList()),
						sectionList, CONTENT_STATUS.values[realmContent.getStatus()],
						realmContent.getExpirationDate(), realmContent.getCreatedAt(), realmContent.getAssignDate(), realmContent.getTaskId(),
						realmContent.isMandatory(), categoryList,
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getCheckpoint(), realmContent.getLastUpdate(), realmContent.getFinishDate(),
						realmContent.getMetadata(), realmContent.getAccessPlan(), CONTENT_TASK_TYPE.values[realmContent.getTaskTypeId()]
				);

			case "TEXT":
				return (T) new ContentText(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						realmContent.isMandatory(),
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getCheckpoint(), realmContent.getLastUpdate(), realmContent.getFinishDate(),
						realmContent.getMetadata()
				);

			case "UNKNOWN":
				// UNKNOWN still yields a base Content carrying only the common fields.
				return (T) new Content(
						realmContent.getId(), realmContent.getType(), realmContent.getName(), realmContent.getImage(),
						realmContent.getOrder(), realmContent.getProgress(),
						ContentPointsRealmConverter.fromRealmListContentPoints(realmContent.getContentPointsList()),
						UserPointsRealmConverter.fromRealmListUserPoints(realmContent.getUserPointsList(), fromCache), prerequisitesList,
						realmContent.isMandatory(),
						realmContent.getConsumablePortion(), realmContent.getConsumablePortionType(),
						realmContent.getDescription(), realmContent.getCheckpoint(), realmContent.getLastUpdate(), realmContent.getFinishDate(),
						realmContent.getMetadata()
				);

			default:
		}

		// Reached for any type string not matched above, including case differences such as
		// "text".
		return null;
	}

	/**
	 * Returns an empty list rather than null when the input is null, so callers can pass the
	 * result straight to setContentList.
	 */
	public static RealmList<MiniBooksContentRealm> toRealmList(List<Content> contentList) {
		RealmList<MiniBooksContentRealm> realmContentList = new RealmList<>();
		if (contentList != null)
			for (Content content : contentList)
				realmContentList.add(toRealm(content));
		return realmContentList;
	}

	/**
	 * Shortcut that includes every record by passing true for fromCache.
	 */
	public static <T extends Content> List<T> fromRealmList(List<MiniBooksContentRealm> realmContentList) {
		return fromRealmList(realmContentList, true);
	}
	/**
	 * With fromCache true every record is converted; with false only records whose synced flag is
	 * false are kept. A record with an unmatched type still adds a null entry, because fromRealm's
	 * result is added unchecked.
	 */
	public static <T extends Content> List<T> fromRealmList(List<MiniBooksContentRealm> realmContentList, boolean fromCache) {
		List<T> contentList = new ArrayList<>();
		if (realmContentList != null)
			for (MiniBooksContentRealm realmContent : realmContentList){
				// Example: records A (synced) and B (not synced) with fromCache false give a list
				// holding only B, while fromCache true gives both.
				if (fromCache || !realmContent.isSynced())
					contentList.add(fromRealm(realmContent, fromCache));
			}
		return contentList;
	}
}
