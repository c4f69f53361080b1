package io.realm;

/**
 * The three int fields of LevelRealm, each with a getter and setter of the same type. Being
 * primitive, an unset value reads 0, never null.
 */
public interface com_draroren_contextgamification_model_LevelRealmRealmProxyInterface {
    public int realmGet$level();
    public void realmSet$level(int value);
    public int realmGet$min();
    public void realmSet$min(int value);
    public int realmGet$max();
    public void realmSet$max(int value);
}
