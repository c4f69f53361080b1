/*
 * Realm-persisted form of an access plan. It holds the fields of AccessPlan and Bundle plus
 * subscription details: expiration, price, renewal period, status and cancellability. Realm needs
 * the public no-argument constructor and plain getter/setter pairs. When an instance is managed by
 * a Realm, its setters must run inside a write transaction and its getters read from the database.
 * No field is marked as primary key, so Realm does not enforce unique ids.
 */
package com.draroren.contextuserb2c.model;

import com.draroren.content.base.database.IntRealm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

public class AccessPlanRealm extends RealmObject {

	private int id;
	/**
	 * Kept as a String rather than the ACCESS_TYPE enum used by AccessPlan, so callers convert
	 * between the two forms themselves.
	 */
	private String accessType;
	private String displayName;
	private boolean cancellable;
	private String description;
	private String paymentOperator;
	private Date expiration;
	private int status;
	private String cancellableDesc;
	private double price;
	private int renewPeriod;
	private boolean active;
	/**
	 * Section ids are wrapped in IntRealm objects inside a RealmList, unlike AccessPlan's
	 * List<Integer>. On an unmanaged instance this stays null until a list is set.
	 */
	private RealmList<IntRealm> sectionList;
	private String accessLevel;
	private String additionalInfo;
	/**
	 * identifierKey and identifierValue form a pair that mirrors the same-named fields of Bundle
	 * and Recharge.
	 */
	private String identifierKey;
	private String identifierValue;
	private String image;

	public AccessPlanRealm() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isCancellable() {
		return cancellable;
	}

	public void setCancellable(boolean cancellable) {
		this.cancellable = cancellable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPaymentOperator() {
		return paymentOperator;
	}

	public void setPaymentOperator(String paymentOperator) {
		this.paymentOperator = paymentOperator;
	}

	public Date getExpiration() {
		return expiration;
	}

	public void setExpiration(Date expiration) {
		this.expiration = expiration;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCancellableDesc() {
		return cancellableDesc;
	}

	public void setCancellableDesc(String cancellableDesc) {
		this.cancellableDesc = cancellableDesc;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getRenewPeriod() {
		return renewPeriod;
	}

	public void setRenewPeriod(int renewPeriod) {
		this.renewPeriod = renewPeriod;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public RealmList<IntRealm> getSectionList() {
		return sectionList;
	}

	public void setSectionList(RealmList<IntRealm> sectionList) {
		this.sectionList = sectionList;
	}

	public String getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(String accessLevel) {
		this.accessLevel = accessLevel;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public String getIdentifierKey() {
		return identifierKey;
	}


	public void setIdentifierKey(String identifierKey) {
		this.identifierKey = identifierKey;
	}

	public String getIdentifierValue() {
		return identifierValue;
	}

	public void setIdentifierValue(String identifierValue) {
		this.identifierValue = identifierValue;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
