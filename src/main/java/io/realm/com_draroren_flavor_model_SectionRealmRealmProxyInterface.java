/*
 * Declares realmGet$ and realmSet$ accessor pairs for a section record stored in Realm. It holds
 * an id, an order, a root flag, a name and description, an action with its parameter, image and
 * thumb strings, a badge counter and a list of further sections.
 */
package io.realm;

import com.draroren.flavor.model.SectionRealm;

public interface com_draroren_flavor_model_SectionRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
    public boolean realmGet$root();
    public void realmSet$root(boolean value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$actionParam();
    public void realmSet$actionParam(String value);
    /**
     * Links a section to a RealmList of SectionRealm objects, allowing sections to nest.
     */
    public RealmList<SectionRealm> realmGet$sectionList();
    public void realmSet$sectionList(RealmList<SectionRealm> value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$thumb();
    public void realmSet$thumb(String value);
    /**
     * The badge counter is a primitive int, so it holds a number and never null.
     */
    public int realmGet$badgeCounter();
    public void realmSet$badgeCounter(int value);
}
