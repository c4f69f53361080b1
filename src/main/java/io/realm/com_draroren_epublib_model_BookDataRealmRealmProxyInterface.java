/*
 * Declares realmGet$ and realmSet$ accessor pairs for per-content reader state in Realm. It holds
 * a long id, the content id, int display settings such as text size, font family, line height,
 * margin and orientation, a spine index, a total page count and the page texts.
 */
package io.realm;

import com.draroren.content.base.database.StringRealm;

public interface com_draroren_epublib_model_BookDataRealmRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$contentId();
    public void realmSet$contentId(int value);
    public int realmGet$textSize();
    public void realmSet$textSize(int value);
    public int realmGet$fontFamily();
    public void realmSet$fontFamily(int value);
    public int realmGet$lineHeight();
    public void realmSet$lineHeight(int value);
    public int realmGet$margin();
    public void realmSet$margin(int value);
    public int realmGet$orientation();
    public void realmSet$orientation(int value);
    public int realmGet$spineIndex();
    public void realmSet$spineIndex(int value);
    public int realmGet$totalPages();
    public void realmSet$totalPages(int value);
    /**
     * Page text is held as a RealmList of StringRealm objects, not as a list of String.
     */
    public RealmList<StringRealm> realmGet$pageText();
    public void realmSet$pageText(RealmList<StringRealm> value);
}
