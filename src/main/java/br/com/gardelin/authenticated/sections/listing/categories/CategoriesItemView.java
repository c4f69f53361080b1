/*
 * Row view for one category: it inflates layout_categories_item into itself and shows the category
 * name.
 */
package br.com.gardelin.authenticated.sections.listing.categories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardelin.R;
import br.com.draroren.contextcategories.model.Category;

public class CategoriesItemView extends RelativeLayout {

    protected ViewGroup root;
    protected TextView name;

    public CategoriesItemView(Context context) {
        super(context);
        init();
    }

    public CategoriesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CategoriesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this view and the lookups search the inflated children.
        View view = inflate(getContext(), R.layout.layout_categories_item, this);
        injectViews(view);
    }

    private void injectViews(View view) {
        root = (ViewGroup) view.findViewById(R.id.root);
        name = (TextView) view.findViewById(R.id.name);
    }

    /**
     * Relies on init having found R.id.name, and on category not being null.
     */
    public void setCategory(Category category) {
        name.setText(category.getName());
    }
}
