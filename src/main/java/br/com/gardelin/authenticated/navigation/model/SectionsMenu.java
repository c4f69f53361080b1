/*
 * Immutable menu entry for one section, built by SectionConverter from a Section. It holds the
 * section id, name, icon resource, badge count and three layout flags, plus a supplier that
 * creates the section's screen on demand rather than a ready Fragment.
 */
package br.com.gardelin.authenticated.navigation.model;

import androidx.fragment.app.Fragment;

import br.com.gardelin.utils.functions.SimpleSupplier;

public class SectionsMenu {
    private final int sectionId;
    private final String name;
    private final int icon;
    /**
     * Null when the section action has no screen; a non-null supplier may still return null, as it
     * does for UNKNOWN actions in SectionConverter.
     */
    private final SimpleSupplier<Fragment> fragment;
    private final int badgeCounter;
    private final boolean hasToolbar;
    private final boolean hasImage;
    private final boolean hasSubTitle;

    public SectionsMenu(int sectionId, String name, int icon, SimpleSupplier<Fragment> fragment, int badgeCounter, boolean hasToolbar, boolean hasImage, boolean hasSubTitle) {
        this.sectionId = sectionId;
        this.name = name;
        this.icon = icon;
        this.fragment = fragment;
        this.badgeCounter = badgeCounter;
        this.hasToolbar = hasToolbar;
        this.hasImage = hasImage;
        this.hasSubTitle = hasSubTitle;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Calls the supplier on every call, so with SectionConverter's suppliers each call builds a
     * new Fragment instance.
     */
    public Fragment getFragment() {
        return fragment != null ? fragment.get() : null;
    }

    /**
     * Tests the supplier, not its result: it is true for UNKNOWN sections even though getFragment
     * then returns null.
     */
    public boolean hasFragment() {return fragment != null;}

    public int getBadgeCounter() {
        return badgeCounter;
    }

    public boolean hasToolbar() {
        return hasToolbar;
    }

    public boolean hasImage() {
        return hasImage;
    }

    public boolean hasSubTitle() {
        return hasSubTitle;
    }
}
