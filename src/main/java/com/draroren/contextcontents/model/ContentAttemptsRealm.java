package com.draroren.contextcontents.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Stored form of ContentAttempts: one attempt at a quiz, its score, time and answers. synced is
 * false until the attempt has gone to the server.
 */
public class ContentAttemptsRealm extends RealmObject {
	private Date attemptDate;

	private int score;

	private int totalTime;

	private RealmList<ContentResponsesRealm> contentResponsesList;

	private boolean synced;

	/**
	 * Realm requires this public no-argument constructor.
	 */
	public ContentAttemptsRealm(){}

	public Date getAttemptDate() {
		return attemptDate;
	}

	public void setAttemptDate(Date attemptDate) {
		this.attemptDate = attemptDate;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public RealmList<ContentResponsesRealm> getContentResponsesList() {
		return contentResponsesList;
	}

	public void setContentResponsesList(RealmList<ContentResponsesRealm> contentResponsesList) {
		this.contentResponsesList = contentResponsesList;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}
}
