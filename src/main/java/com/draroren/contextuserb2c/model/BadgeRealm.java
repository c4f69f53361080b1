/*
 * Realm-persisted badge record: display text and images, a point value, assignment and recovery
 * times, two progress counters and a sync flag. Realm needs the public no-argument constructor. On
 * a managed instance, setters must run inside a write transaction. With no primary key, Realm does
 * not enforce unique ids.
 */
package com.draroren.contextuserb2c.model;

import io.realm.RealmObject;

import java.util.Date;

public class BadgeRealm extends RealmObject {

	private long id;
	private int status;
	private String name;
	private String description;
	private String image;
	private String inactiveImage;
	private int points;
	private Date assignedAt;
	/**
	 * Nothing in this class ties recoveredAt to assignedAt or requires either to be set.
	 */
	private Date recoveredAt;
	/**
	 * done and goal are stored independently; this class keeps no bound between them.
	 */
	private int done;
	private int goal;
	/**
	 * false on a newly constructed unmanaged instance until set.
	 */
	private boolean synced;

	public BadgeRealm() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getInactiveImage() {
		return inactiveImage;
	}

	public void setInactiveImage(String inactiveImage) {
		this.inactiveImage = inactiveImage;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public Date getAssignedAt() {
		return assignedAt;
	}

	public void setAssignedAt(Date assignedAt) {
		this.assignedAt = assignedAt;
	}

	public Date getRecoveredAt() {
		return recoveredAt;
	}

	public void setRecoveredAt(Date recoveredAt) {
		this.recoveredAt = recoveredAt;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public int getGoal() {
		return goal;
	}

	public void setGoal(int goal) {
		this.goal = goal;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}
}
