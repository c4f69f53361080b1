/*
 * Converts the answers of a quiz attempt both ways, one row per question in list order, and hands
 * each answer's chosen options to ContentOptionsRealmConverter in the same direction.
 */
package com.draroren.contextcontents.model.converter;

import com.draroren.contentquiz.model.ContentResponses;
import com.draroren.contextcontents.model.ContentResponsesRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the answers of a quiz attempt between the model and its realm form.
 */
public class ContentResponsesRealmConverter {

	/**
	 * A null list gives an empty RealmList. The rows are built with new, so they stay unmanaged
	 * until a caller copies them into a Realm.
	 */
	public static RealmList<ContentResponsesRealm> toRealmListContentResponses(List<ContentResponses> responses) {
		RealmList<ContentResponsesRealm> listResponses = new RealmList<>();
		if (responses != null) {
			for (ContentResponses tmp : responses) {
				ContentResponsesRealm responsesRealm = new ContentResponsesRealm();
				responsesRealm.setIdQuestion(tmp.getIdQuestion());
				// The nested options are converted per question, so each row owns its own option
				// list.
				responsesRealm.setContentOptionsList(ContentOptionsRealmConverter.toRealmListContentOptions(tmp.getContentOptionsList()));
				listResponses.add(responsesRealm);
			}
		}
		return listResponses;
	}

	/**
	 * A null list yields an empty list.
	 */
	public static List<ContentResponses> fromRealmListContentResponses(List<ContentResponsesRealm> listResponsesRealm) {
		List<ContentResponses> listResponses = new ArrayList<>();
		if (listResponsesRealm != null) {
			for (ContentResponsesRealm tmp : listResponsesRealm) {
				// A new model object is built from each row's fields and its converted options.
				listResponses.add(new ContentResponses(tmp.getIdQuestion(),
						ContentOptionsRealmConverter.fromRealmListContentOptions(tmp.getContentOptionsList())));
			}
		}
		return listResponses;
	}
}
