/*
 * Declares the getter and setter pair for each persisted FavoriteRealm field: six strings and the
 * integer status and order. A proxy implementing it reads and writes every field through these
 * realmGet$ and realmSet$ methods.
 */
package io.realm;

/**
 * Every field has one realmGet$ and one realmSet$ method of the same type.
 */
public interface br_com_gardelin_authenticated_favorite_FavoriteRealmRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subtitle();
    public void realmSet$subtitle(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$parameters();
    public void realmSet$parameters(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
}
