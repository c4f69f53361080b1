package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;

import br.com.gardelin.R;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import java.util.Comparator;

/**
 * A class that contains all the values for ordering the list
 */
public enum SHOP_LIST_SORT {
    /**
     * sortId starts at 1, and FreeItemListFragment sends sortId - 1 as the order parameter. RECENT
     * goes out as 0 and NAME as 1.
     */
    RECENT(R.string.sort_option_more_recents, (o1, o2) -> 1, 1),
    /**
     * Items with a null title are placed after items that have one, and compare equal to each other. Any
     * exception while comparing normalized titles also returns 1.
     */
    NAME(R.string.sort_option_name, (o1, o2) -> {
        try {
            if (o1.getTitle() == null) return o2.getTitle() == null ? 0 : 1;
            if (o2.getTitle() == null) return -1;
            return o1.getNormalizedTitle().compareTo(o2.getNormalizedTitle());
        } catch (final Exception e) {
            return 1;
        }
    }, 2);

    private final int nameResource;
    private final Comparator<FeaturedItem> featuredItemComparator;
    private final int sortId;

    SHOP_LIST_SORT(final int nameResource, final Comparator<FeaturedItem> compareTo, final int sortId) {
        this.nameResource = nameResource;
        this.featuredItemComparator = compareTo;
        this.sortId = sortId;
    }

    public String toString(final Context context) { return context.getString(nameResource); }

    public int getSortId() { return sortId; }

    public Comparator<FeaturedItem> getFeaturedItemComparator() { return featuredItemComparator; }
}
