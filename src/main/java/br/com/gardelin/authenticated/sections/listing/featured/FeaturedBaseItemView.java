/*
 * Base view for one item of a featured row: a subclass draws a FeaturedItem in setItem using the
 * three int colours stored here, each 0 until set.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.widget.RelativeLayout;

import br.com.melrario.contextfeatured.model.FeaturedItem;

/**
 * One item (card, banner, shop entry) of a featured row, in the colours of the flavour, set
 * before its item.
 */
public abstract class FeaturedBaseItemView extends RelativeLayout {

    /**
     * Unlike FeaturedBaseRowView, this item keeps no section id, only colours, and its setters
     * store values without redrawing.
     */
    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    public FeaturedBaseItemView(Context context) {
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

    public abstract void setItem(FeaturedItem item);
}
