/*
 * Renders a FilterItem as a chip. It inflates the chip layout into itself once and keeps its root,
 * label and icon views; setItem then copies the item's name, icon, background and selected colours
 * onto them. The primary colour for the selected state comes from the base view, so it must be set
 * before setItem is called.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import br.com.gardelin.R;

public class FilterItemView extends FilterBaseItemView {
    protected LinearLayout root;
    protected AppCompatTextView name;
    protected ImageView icon;

    public FilterItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        injectViews(inflate(getContext(), R.layout.layout_filter_item, this));
    }

    private void injectViews(@NonNull View view) {
        root = view.findViewById(R.id.root);
        name = view.findViewById(R.id.name);
        icon = view.findViewById(R.id.icon);
    }

    @Override
    public void setItem(FilterItem item) {
        this.name.setText(item.getName());
        this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), item.getIcon()));

        // Only a positive resource id replaces the background; zero, the FilterItem default,
        // leaves the current one in place.
        if (item.getBackgroundDrawable() > 0)
            this.root.setBackground(ContextCompat.getDrawable(getContext(), item.getBackgroundDrawable()));

        // The selected state sets white text and a white icon tint on the primary colour; an
        // unselected chip (also a view reused from a selected one) gets the layout's text colour,
        // its icon's own colours and its background's.
        if (item.isSelected()) {
            name.setTextColor(ContextCompat.getColor(getContext(), com.draroren.contextcontents.R.color.white));
            icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), com.draroren.contextcontents.R.color.white)));
            root.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));
        } else {
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
            icon.setImageTintList(null);
            root.setBackgroundTintList(null);
        }

        // Also sets the view's own selected state, which state-list drawables and colours in the
        // layout can react to.
        setSelected(item.isSelected());
    }
}
