/*
 * A blocked-content list row that keeps all of BlockedListView's behaviour and constructor
 * arguments, overriding only getLayout to return its own layout resource.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BlockedListView;

public class GardeLinBlockedListView extends BlockedListView {

    public GardeLinBlockedListView(Context context, int sectionId, int primarycolor, int secondaryColor, int tertiaryColor) {
        super(context, sectionId, primarycolor, secondaryColor, tertiaryColor);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_aya_books_blocked_scheduled_content_list;
    }
}
