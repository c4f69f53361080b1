/*
 * Declares the accessor pairs for the FeaturedItemRealm fields: six strings plus the integer
 * status and contents. A proxy implementing this interface reads and writes each field through
 * these realmGet$ and realmSet$ methods.
 */
package io.realm;

/**
 * Unlike the free-item interface, this one has no brand field and no list field.
 */
public interface br_com_melrario_contextfeatured_model_FeaturedItemRealmRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subTitle();
    public void realmSet$subTitle(String value);
    public String realmGet$tag();
    public void realmSet$tag(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public int realmGet$contents();
    public void realmSet$contents(int value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$parameters();
    public void realmSet$parameters(String value);
}
