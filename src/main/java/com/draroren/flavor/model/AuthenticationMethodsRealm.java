/*
 * Realm-stored record of one authentication method, holding a display name and image, an action
 * with its parameter, a sign-up flag, a sort order and a root flag, reached through plain getters
 * and setters. AuthenticationMethodsRealmConverter fills it from an AuthenticationMethods value
 * and reads it back.
 */
package com.draroren.flavor.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AuthenticationMethodsRealm extends RealmObject {
    /**
     * Realm primary key, so at most one stored record exists per id; the converter copies it
     * unchanged from AuthenticationMethods in both directions.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String image;
    private String action;
    private String actionParam;
    private boolean signUpRequired;
    private int order;
    private boolean root;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setSignUpRequired(boolean signUpRequired) {
        this.signUpRequired = signUpRequired;
    }

    public boolean isSignUpRequired() {
        return signUpRequired;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }
}
