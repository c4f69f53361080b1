/*
 * Declares realmGet$ and realmSet$ accessor pairs for a reading mark in Realm, with an id, a
 * content id, a spine index, and a float progress within that spine.
 */
package io.realm;

public interface com_draroren_epublib_model_MarkRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$contentId();
    public void realmSet$contentId(int value);
    public int realmGet$spineIndex();
    public void realmSet$spineIndex(int value);
    public float realmGet$spineProgress();
    public void realmSet$spineProgress(float value);
}
