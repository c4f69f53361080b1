/*
 * Declares the accessor pairs for the FreeItemRealm fields: strings for the text and link data,
 * ints for status, brand and contents, and a list of IntRealm elements. Proxies read and write
 * each field only through these realmGet$ and realmSet$ methods.
 */
package io.realm;

import com.draroren.content.base.database.IntRealm;

public interface br_com_gardelin_authenticated_freecontent_FreeItemRealmRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subTitle();
    public void realmSet$subTitle(String value);
    public String realmGet$tag();
    public void realmSet$tag(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$brand();
    public void realmSet$brand(int value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public int realmGet$contents();
    public void realmSet$contents(int value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$parameters();
    public void realmSet$parameters(String value);
    /**
     * The section list is a RealmList of IntRealm objects rather than a list of plain ints, so
     * each entry is a model object of its own.
     */
    public RealmList<IntRealm> realmGet$sectionList();
    public void realmSet$sectionList(RealmList<IntRealm> value);
}
