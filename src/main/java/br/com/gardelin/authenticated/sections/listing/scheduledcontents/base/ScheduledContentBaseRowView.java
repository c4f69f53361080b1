/*
 * Base view for a row of the home's scheduled contents: a subclass receives the row's whole list
 * of ScheduledContent in one setItem call and draws it with three int colours, each 0 until its
 * setter runs.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.widget.RelativeLayout;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;

import java.util.List;

/**
 * A row of the home's scheduled contents (those of one status), in the colours of the flavour,
 * set before its items.
 */
public abstract class ScheduledContentBaseRowView extends RelativeLayout {

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    public ScheduledContentBaseRowView(Context context) {
        super(context);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * The setters only store values and never redraw, so a subclass sees whatever colours are set
     * at the time setItem runs.
     */
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public void setTertiaryColor(int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    public abstract void setItem(List<ScheduledContent> item);
}
