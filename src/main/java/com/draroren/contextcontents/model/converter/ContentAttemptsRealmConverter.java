package com.draroren.contextcontents.model.converter;

import com.draroren.contentquiz.model.ContentAttempts;
import com.draroren.contextcontents.model.ContentAttemptsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * This converter is used to convert between from values with realm
 * context and the normal model. 
 */
public class ContentAttemptsRealmConverter {
	
	/**
	 * This converts a list of {@link ContentAttempts} into a
	 * list of {@link ContentAttemptsRealm}
	 * 
	 * @param attempts
	 * 			The list of {@link ContentAttempts}
	 * @return
	 * 			A list of {@link ContentAttempts} converted to {@link ContentAttemptsRealm}
	 */
	public static RealmList<ContentAttemptsRealm> toRealmListContentAttempts(List<ContentAttempts> attempts) {
		RealmList<ContentAttemptsRealm> listAttempts = new RealmList<ContentAttemptsRealm>();

		// Null or empty input yields an empty RealmList, never null.
		if (attempts != null && !attempts.isEmpty()) {
			for (ContentAttempts tmp : attempts) {
				listAttempts.add(toRealm(tmp));
			}
		}
		return listAttempts;
	}

	/**
	 * This converts an instance of {@link ContentAttempts} into a new instance of
	 * {@link ContentAttemptsRealm}. 
	 * 
	 * @param attempts
	 * 			The {@link ContentAttempts} to convert
	 * 			
	 * @return
	 * 		A new {@link ContentAttemptsRealm} which represents the same data as the
	 * 		 {@link ContentAttempts}
	 */
	public static ContentAttemptsRealm toRealm(ContentAttempts attempts) {
		// The argument must not be null; unlike fromRealm there is no null check here.
		ContentAttemptsRealm attemptRealm = new ContentAttemptsRealm();
		attemptRealm.setAttemptDate(attempts.getAttemptDate());
		attemptRealm.setScore(attempts.getScore());
		attemptRealm.setTotalTime(attempts.getTotalTime());
		// Every attempt converted here is marked synced, so fromRealmListContentAttempts(list,
		// false) will leave it out.
		attemptRealm.setSynced(true);
		attemptRealm.setContentResponsesList(ContentResponsesRealmConverter.toRealmListContentResponses(attempts.getContentResponsesList()));
		return attemptRealm;
	}

	/**
	 * This converts a {@link ContentAttemptsRealm} into a {@link ContentAttempts}
	 * 
	 * @param attemptRealm
	 * 			The {@link ContentAttemptsRealm} to convert
	 * @return
	 * 			A new {@link ContentAttempts} which represents the same data as the {@link ContentAttemptsRealm}
	 */
	public static ContentAttempts fromRealm(ContentAttemptsRealm attemptRealm) {
		if (attemptRealm == null)
			return null;
		// Constructor order is date, score, total time, then the converted responses.
		return new ContentAttempts(attemptRealm.getAttemptDate(), attemptRealm.getScore(), attemptRealm.getTotalTime(),    
				ContentResponsesRealmConverter.fromRealmListContentResponses(attemptRealm.getContentResponsesList()));
	}

	/**
	 * This converts a list of {@link ContentAttemptsRealm} into a list of {@link ContentAttempts}.
	 * 
	 * @param listAttemptRealm
	 * 			The list of {@link ContentAttemptsRealm}.
	 * @return
	 * 			A List of {@link ContentAttempts} that represents the same data.
	 */
	public static List<ContentAttempts> fromRealmListContentAttempts(List<ContentAttemptsRealm> listAttemptRealm) {
		// Defaults includeSynced to true, so every stored attempt is returned.
		return fromRealmListContentAttempts(listAttemptRealm, true);
	}
	
	/**
	 * This converts a list of {@link ContentAttemptsRealm} into a list of {@link ContentAttempts}.
	 * 
	 * @param listAttemptRealm
	 * 			The list of {@link ContentAttemptsRealm}.
	 * @param includeSynced
	 * 			Should it include attempts already marked as synced?
	 * @return
	 * 			A List of {@link ContentAttempts} that represents the same data.
	 */
	public static List<ContentAttempts> fromRealmListContentAttempts(List<ContentAttemptsRealm> listAttemptRealm, boolean includeSynced) {
		// Always a new list; null input gives an empty list.
		List<ContentAttempts> listAttempt = new ArrayList<ContentAttempts>();
		if (listAttemptRealm != null) {
			for(ContentAttemptsRealm tmp: listAttemptRealm){
				// With includeSynced false only unsynced entries pass; for example, three stored
				// attempts with one synced give two results.
				if(includeSynced || !tmp.isSynced())
					listAttempt.add(ContentAttemptsRealmConverter.fromRealm(tmp));
			}
		}
		return listAttempt;
	}
}
