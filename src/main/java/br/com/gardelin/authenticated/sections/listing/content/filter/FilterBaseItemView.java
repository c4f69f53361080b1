/*
 * Base view for one filter chip: a subclass draws its FilterItem in setItem with the primary,
 * secondary and tertiary colours held here, which are 0 until set.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A chip of the content filters, in the colours of the flavour, set before its item.
 */
public abstract class FilterBaseItemView extends RelativeLayout {

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    public FilterBaseItemView(Context context) {
        super(context);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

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

    /**
     * The setters do not push the colours to the view; the subclass reads them, so they must be in
     * place when this runs.
     */
    public abstract void setItem(FilterItem item);
}
