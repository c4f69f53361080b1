package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.widget.RelativeLayout;

import br.com.melrario.contextfeatured.model.Featured;

/**
 * A featured row of a section (banners, cards, categories), in the colours of the flavour; it
 * knows the section it is shown in, to open its items there.
 */
public abstract class FeaturedBaseRowView extends RelativeLayout {

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    private int sectionId;

    public FeaturedBaseRowView(Context context) {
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

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public abstract void setItem(Featured item);
}
