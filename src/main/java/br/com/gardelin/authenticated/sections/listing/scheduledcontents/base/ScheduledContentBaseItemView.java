/*
 * Base for views that display a single scheduled content, so adapters can bind any card through
 * setItem without knowing its concrete type.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.widget.RelativeLayout;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;

public abstract class ScheduledContentBaseItemView extends RelativeLayout {

    public ScheduledContentBaseItemView(Context context) {
        super(context);
    }

    public abstract void setItem(ScheduledContent scheduledContent);
}
