/*
 * Base view for one payment-wall offer: subclasses draw an InAppItem in setItem using three int
 * colours that stay 0 until their setters run.
 */
package br.com.gardelin.authenticated.paymentwall;

import android.content.Context;
import android.widget.RelativeLayout;

import com.draroren.contextinapp.model.InAppItem;

/**
 * One offer of the payment wall, in the colours of the flavour, set before its item.
 */
public abstract class InAppBaseItemView extends RelativeLayout {

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    public InAppBaseItemView(Context context) {
        super(context);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * The setters only store the value and do not redraw the view, so colours take effect when a
     * subclass next reads them.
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

    public abstract void setItem(InAppItem item);
}
