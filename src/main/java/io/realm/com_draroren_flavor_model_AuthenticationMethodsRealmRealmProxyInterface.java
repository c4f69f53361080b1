/*
 * Declares realmGet$ and realmSet$ accessor pairs for a sign-in method stored in Realm. It holds
 * an int id, an action string and its parameter, a display order, a root flag, a name, an image
 * and a sign-up-required flag.
 */
package io.realm;

public interface com_draroren_flavor_model_AuthenticationMethodsRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$actionParam();
    public void realmSet$actionParam(String value);
    /**
     * Order and the two flags are primitives, so each stored method always has a value for them.
     */
    public int realmGet$order();
    public void realmSet$order(int value);
    public boolean realmGet$root();
    public void realmSet$root(boolean value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public boolean realmGet$signUpRequired();
    public void realmSet$signUpRequired(boolean value);
}
