/*
 * Holds one filter chip's state: a display name, the current selection as an object array, a
 * selected flag, an icon and an optional background resource, the values to choose from, and a
 * FilterListener that does the work. select and filter each pass the item itself to that listener.
 * The listener can open a picker through the FragmentManager and report back through the Consumer,
 * then trim a content list by whatever selection the item holds. The copy constructor lets a
 * caller change the name, selection or flag on a copy while keeping the icon, values and listener.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FilterItem {
    private String name;
    /**
     * Null means nothing is chosen. The string constructors wrap a single choice in a one-element
     * String array, so a reader gets an Object[] whose elements may be strings or whatever
     * setSelectedItem stored.
     */
    private Object[] selectedItem;
    private boolean isSelected;
    /**
     * Zero means no background resource; FilterItemView applies this value only when it is
     * positive.
     */
    private int backgroundDrawable = 0;
    private final int icon;
    private final Object[] values;
    private final FilterListener filterListener;

    /**
     * The copy points at the same selectedItem and values arrays as the source, so changing an
     * element inside them shows in both; only replacing a field through a setter separates them.
     */
    public FilterItem(FilterItem item) {
        this.name = item.getName();
        this.selectedItem = item.getSelectedItem();
        this.isSelected = item.isSelected;
        this.icon = item.getIcon();
        this.backgroundDrawable = item.getBackgroundDrawable();
        this.values = item.getValues();
        this.filterListener = item.getFilterListener();
    }
    public FilterItem(String name, String selectedItem, boolean isSelected, int icon, Object[] values, FilterListener filterListener) {
        this.name = name;
        if (selectedItem != null)
            this.selectedItem = new String[]{ selectedItem };
        else
            this.selectedItem = null;
        this.isSelected = isSelected;
        this.icon = icon;
        this.values = values;
        this.filterListener = filterListener;
    }
    public FilterItem(String name, String selectedItem, boolean isSelected, int icon, int backgroundDrawable, Object[] values, FilterListener filterListener) {
        this.name = name;
        if (selectedItem != null)
            this.selectedItem = new String[]{ selectedItem };
        else
            this.selectedItem = null;
        this.isSelected = isSelected;
        this.icon = icon;
        this.backgroundDrawable = backgroundDrawable;
        this.values = values;
        this.filterListener = filterListener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object[] getSelectedItem() {
        return selectedItem;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelectedItem(Object[] selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackgroundDrawable() { return backgroundDrawable; }

    public Object[] getValues() {
        return values;
    }

    public FilterListener getFilterListener() {
        return filterListener;
    }

    public void select(@NonNull FragmentManager fragmentManager, @NonNull Consumer<FilterItem> consumer) {
        getFilterListener().select(this, fragmentManager, consumer);
    }

    public List<Object> filter(@Nullable List<Object> content) { return getFilterListener().filter(this, content); }

    interface FilterListener {
        void select(@NonNull FilterItem filterItem, @NonNull FragmentManager fragmentManager, @NonNull Consumer<FilterItem> consumer);
        List<Object> filter(@NonNull FilterItem filterItem, @Nullable List<Object> content);
    }
}
