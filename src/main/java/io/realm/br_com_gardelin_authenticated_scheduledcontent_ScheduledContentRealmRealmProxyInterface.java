/*
 * Declares the accessor pairs for the ScheduledContentRealm fields: strings, one Date, several int
 * fields and three RealmList fields. A proxy implementing this interface reads and writes each
 * stored field through the matching realmGet$ or realmSet$ method.
 */
package io.realm;

import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.database.StringRealm;

import java.util.Date;

public interface br_com_gardelin_authenticated_scheduledcontent_ScheduledContentRealmRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$bannerImage();
    public void realmSet$bannerImage(String value);
    /**
     * The date field is typed java.util.Date, unlike the int and String fields around it.
     */
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public int realmGet$accessPlan();
    public void realmSet$accessPlan(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    /**
     * action is an int here, while the favorite and free-item interfaces declare action as a
     * String.
     */
    public int realmGet$action();
    public void realmSet$action(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public int realmGet$listId();
    public void realmSet$listId(int value);
    public int realmGet$idTaskReference();
    public void realmSet$idTaskReference(int value);
    public int realmGet$groupId();
    public void realmSet$groupId(int value);
    /**
     * The publisher and author lists hold StringRealm elements and the section list holds IntRealm
     * elements, so each value in these lists is a model object, not a bare String or int.
     */
    public RealmList<StringRealm> realmGet$publisherList();
    public void realmSet$publisherList(RealmList<StringRealm> value);
    public RealmList<StringRealm> realmGet$authorList();
    public void realmSet$authorList(RealmList<StringRealm> value);
    public RealmList<IntRealm> realmGet$sectionList();
    public void realmSet$sectionList(RealmList<IntRealm> value);
}
