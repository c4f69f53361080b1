package com.draroren.contextcontents.model;

import io.realm.RealmObject;

/**
 * Stored form of ContentPoints: the points a content gives, of a POINT_TYPE kept by ordinal in
 * typeDescription, with the rule's parameter.
 */
public class ContentPointsRealm extends RealmObject {
	private int typeId;

	private int parameter;

	private int points;

	private int typeDescription;

	/**
	 * Realm requires this public no-argument constructor.
	 */
	public ContentPointsRealm(){}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getParameter() {
		return parameter;
	}

	public void setParameter(int parameter) {
		this.parameter = parameter;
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
}
