package com.draroren.contextcontents.model;

import io.realm.RealmObject;

/**
 * Stored form of ContentOptions: one option chosen in a quiz answer, and the option it was
 * related to (null when the question relates none).
 */
public class ContentOptionsRealm extends RealmObject {
	private Integer idOption;

	private Integer idRelation;

	/**
	 * Realm requires this public no-argument constructor.
	 */
	public ContentOptionsRealm(){}

	public Integer getIdOption() {
		return idOption;
	}

	public void setIdOption(Integer idOption) {
		this.idOption = idOption;
	}

	public Integer getIdRelation() {
		return idRelation;
	}

	public void setIdRelation(Integer idRelation) {
		this.idRelation = idRelation;
	}
}
