/*
 * Row for blocked contents that reuses BlockedListView unchanged and only supplies its own layout
 * resource through getLayout.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.content.Context;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BlockedListView;

public class MiniBooksBlockedListView extends BlockedListView {

    public MiniBooksBlockedListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int sectionId) {
        super(context, primaryColor, secondaryColor, tertiaryColor, sectionId);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_minibooks_blocked_scheduled_content_list;
    }
}
