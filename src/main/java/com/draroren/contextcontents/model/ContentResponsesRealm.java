package com.draroren.contextcontents.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Stored form of ContentResponses: the options chosen for one question of a quiz attempt.
 */
public class ContentResponsesRealm extends RealmObject {
	private int idQuestion;

	private RealmList<ContentOptionsRealm> contentOptionsList;

	/**
	 * Realm requires this public no-argument constructor.
	 */
	public ContentResponsesRealm(){}

	public int getIdQuestion() {
		return idQuestion;
	}

	public void setIdQuestion(int idQuestion) {
		this.idQuestion = idQuestion;
	}

	public RealmList<ContentOptionsRealm> getContentOptionsList() {
		return contentOptionsList;
	}

	public void setContentOptionsList(RealmList<ContentOptionsRealm> contentOptionsList) {
		this.contentOptionsList = contentOptionsList;
	}
}
