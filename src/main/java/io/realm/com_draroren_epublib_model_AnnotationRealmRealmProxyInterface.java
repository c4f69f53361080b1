/*
 * Declares realmGet$ and realmSet$ accessor pairs for an annotation stored in Realm, with int ids,
 * a message string, spine and title indexes, and a title.
 */
package io.realm;

public interface com_draroren_epublib_model_AnnotationRealmRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$contentId();
    public void realmSet$contentId(int value);
    public String realmGet$msg();
    public void realmSet$msg(String value);
    public int realmGet$spineIndex();
    public void realmSet$spineIndex(int value);
    public int realmGet$titleIndex();
    public void realmSet$titleIndex(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
}
