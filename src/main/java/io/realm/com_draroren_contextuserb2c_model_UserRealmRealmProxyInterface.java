/*
 * Declares a realmGet$ and realmSet$ method for each stored field of a user record held in Realm,
 * so code can read or write one field at a time. The record holds text fields for identity and
 * contact details, a token and a refresh token with a Date expiry, boolean flags, integer points
 * and ranking, and two RealmList links to AccessPlanRealm and BadgeRealm objects.
 */
package io.realm;

import com.draroren.contextuserb2c.model.AccessPlanRealm;
import com.draroren.contextuserb2c.model.BadgeRealm;

import java.util.Date;

public interface com_draroren_contextuserb2c_model_UserRealmRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$login();
    public void realmSet$login(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$document();
    public void realmSet$document(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$profileImage();
    public void realmSet$profileImage(String value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public String realmGet$refreshToken();
    public void realmSet$refreshToken(String value);
    /**
     * The expiry is a java.util.Date, separate from the token strings; nothing in this interface
     * ties the two together.
     */
    public Date realmGet$refreshExpiration();
    public void realmSet$refreshExpiration(Date value);
    /**
     * Boolean and int accessors use primitives, so these fields can never be null, unlike the
     * String and Date fields.
     */
    public boolean realmGet$changePassword();
    public void realmSet$changePassword(boolean value);
    public boolean realmGet$firstAccess();
    public void realmSet$firstAccess(boolean value);
    /**
     * The getter returns a RealmList of linked AccessPlanRealm objects, and the setter takes a
     * whole list.
     */
    public RealmList<AccessPlanRealm> realmGet$accessPlanRealmList();
    public void realmSet$accessPlanRealmList(RealmList<AccessPlanRealm> value);
    public RealmList<BadgeRealm> realmGet$badgeRealmList();
    public void realmSet$badgeRealmList(RealmList<BadgeRealm> value);
    public String realmGet$additionalAttribute1();
    public void realmSet$additionalAttribute1(String value);
    public String realmGet$additionalAttribute2();
    public void realmSet$additionalAttribute2(String value);
    public String realmGet$phoneDDD();
    public void realmSet$phoneDDD(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public int realmGet$points();
    public void realmSet$points(int value);
    public int realmGet$rankingPosition();
    public void realmSet$rankingPosition(int value);
}
