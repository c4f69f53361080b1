/*
 * Defines the sort choices for the scheduled content list. Each constant holds a string resource
 * for its label, a comparator over ScheduledContent and a numeric sort id. The sort sheet lists
 * these values and identifies the chosen one by its ordinal.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.content.Context;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;

import java.util.Comparator;

public enum SCHEDULED_CONTENT_LIST_SORT {
    /**
     * Ascending by date. Null dates sort last (two null dates compare equal), and any
     * exception from getDate or compareTo returns 1.
     */
    RECENT(R.string.sort_option_recents, (o1,o2) -> {
        try {
            if(o1.getDate() == null)
                return   o2.getDate() == null ? 0 : 1;
            if(o2.getDate() == null)
                return -1;
            return o1.getDate().compareTo(o2.getDate());
        }catch(Exception ex) {
            return  1;
        }
    }, 1), NAME(R.string.sort_option_name, (o1,o2) ->  {
        // Same rules as RECENT, applied to names: null names sort after non-null ones, and
        // non-null names use String.compareTo, which is case-sensitive, so "Zoo" sorts before
        // "apple".
        try {
            if(o1.getName() == null)
                return   o2.getName() == null ? 0 : 1;
            if(o2.getName() == null)
                return -1;
            return o1.getName().compareTo(o2.getName());
        }catch(Exception ex) {
            return 1;
        }
    }, 2);

    private final int nameResource;
    private final Comparator<ScheduledContent> scheduledContentComparator;
    /**
     * Kept apart from the ordinal, so it does not change if constants are reordered; RECENT is 1
     * and NAME is 2.
     */
    private final int sortId;

    SCHEDULED_CONTENT_LIST_SORT(int nameResource, Comparator<ScheduledContent> sc, int sortId) {
        this.nameResource = nameResource;
        this.scheduledContentComparator = sc;
        this.sortId = sortId;
    }

    /**
     * Overload rather than Object.toString, because a Context is needed to resolve the localized
     * label resource.
     */
    public String toString(Context context) {
        return context.getString(nameResource);
    }

    public int getSortId() {
        return this.sortId;
    }

    public Comparator<ScheduledContent> getScheduledContentItemComparator() {
        return this.scheduledContentComparator;
    }
}
