/*
 * Realm-stored record of a point count for a type id, with an integer type description and a
 * synced flag, read and written only through plain getters and setters.
 */
package com.draroren.contextcontents.model;

import io.realm.RealmObject;

public class UserPointsRealm extends RealmObject {
	private int typeId;

	private int points;

	private int typeDescription;
	
	/**
	 * Starts false, so a new record counts as unsynced until setSynced(true) is called.
	 */
	private boolean synced = false;
	
	/**
	 * Realm needs a public no-argument constructor to create instances.
	 */
	public UserPointsRealm(){}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(int typeDescription) {
		this.typeDescription = typeDescription;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}
}
