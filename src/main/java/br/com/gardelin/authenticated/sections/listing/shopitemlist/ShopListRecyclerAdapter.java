/*
 * Shows one mixed list in which each element's runtime type picks its row: a sort header, a
 * category tab header, shop items or a pagination footer. getItemViewType maps each element to a
 * view type, onCreateViewHolder builds the matching custom view, and the one holder class's bind
 * casts that view back and fills it. The colors, section id and error flag belong to the adapter
 * and are read at bind time, so a change to the error flag shows only after the row is rebound.
 * refresh swaps the contents in place and redraws everything.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.sections.listing.featured.FeaturedBaseItemView;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class ShopListRecyclerAdapter<T> extends RecyclerView.Adapter {

    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;

    /**
     * Kept by reference: refresh clears and refills this same instance, so the list the caller
     * passed in changes too.
     */
    private final List<T> itemList;
    private final FragmentManager fragmentManager;
    private final ShopListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener;
    private final TabListHeaderItemView.OnChangeTabListener onChangeTabListener;
    private final Context context;


    private int sectionId;
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    /**
     * Shared by every item row of this adapter, so the debounce spans rows: after an accepted tap
     * at 10,000 ms, any tap on any item before 10,500 ms is ignored.
     */
    private long lastClickTime = 0;

    private boolean hasError = false;


    public ShopListRecyclerAdapter(Context context, List<T> itemList, int primaryColor, int secondaryColor, int tertiaryColor, FragmentManager fragmentManager, ShopListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener, TabListHeaderItemView.OnChangeTabListener onChangeTabListener, int sectionId) {
        this.context = context;
        this.itemList = itemList;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.fragmentManager = fragmentManager;
        this.onChangeSortOrderListener = onChangeSortOrderListener;
        this.onChangeTabListener = onChangeTabListener;
        this.sectionId = sectionId;
    }

    @Override
    public FeaturedItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must mirror the numbering in getItemViewType; any type other than 0, 1 or 2 falls
        // through to the tab header.
        if (viewType == 2)
            return new FeaturedItemHolder<>(new PaginationItemView(context));
        if (viewType == 0)
            return new FeaturedItemHolder<>(new ShopListItemView(context));
        if (viewType == 1) {
            return new FeaturedItemHolder<>(new SortListHeaderItemView(context, fragmentManager, onChangeSortOrderListener));
        } else {
            return new FeaturedItemHolder<>(new TabListHeaderItemView(context, onChangeTabListener));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeaturedItemHolder) {
            ((FeaturedItemHolder) holder).bind(itemList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // 0: shop item, 1: sort header, 2: pagination footer, 3: tab header
    @Override
    public int getItemViewType(int position) {
        // The PAGINATION check has to come before the plain FeaturedItem test, or the footer would
        // be typed 0 and bound as a shop item. Anything that is neither a FeaturedItem nor a
        // SHOP_LIST_SORT becomes the tab header, whose bind expects a list of categories.
        if (itemList.get(position) instanceof FeaturedItem && ((FeaturedItem) itemList.get(position)).getAction().equals("PAGINATION"))
            return 2;
        else if (itemList.get(position) instanceof FeaturedItem)
            return 0;
        else if (itemList.get(position) instanceof SHOP_LIST_SORT)
            return 1;
        else
            return 3;
    }

    class FeaturedItemHolder<T> extends RecyclerView.ViewHolder {
        public FeaturedItemHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Branches on the element itself rather than on the view type, using the same rules as
         * getItemViewType, so each cast matches the view built for that type.
         */
        public void bind(T data) {
            if (data instanceof FeaturedItem) {
                FeaturedItem item = (FeaturedItem) data;
                if (!item.getAction().equals("PAGINATION")) {
                    ((FeaturedBaseItemView) itemView).setPrimaryColor(primaryColor);
                    ((FeaturedBaseItemView) itemView).setSecondaryColor(secondaryColor);
                    ((FeaturedBaseItemView) itemView).setTertiaryColor(tertiaryColor);
                    ((FeaturedBaseItemView) itemView).setItem(item);
                    // Needs 500 ms on the elapsed-realtime clock since the last accepted tap, then
                    // opens the item through the featured manager with this adapter's section id.
                    itemView.setOnClickListener((v) -> {
                        if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).openItem(context, (FeaturedItem) data, sectionId);
                    });
                } else {
                    ((PaginationItemView) itemView).setItem(hasError);
                }
            } else if (data instanceof SHOP_LIST_SORT) {
                ((SortListHeaderItemView) itemView).setItem((SHOP_LIST_SORT) data);
            } else {
                ((TabListHeaderItemView) itemView).setItem((List<Category>) data);
            }
        }
    }

    public void refresh(List<T> items) {
        itemList.clear();
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
        // Rebinds only the last row, which updates the pagination footer when the footer is the
        // final element; other rows keep what they showed.
        notifyItemChanged(getItemCount() - 1);
    }

    public boolean hasError() {
        return hasError;
    }

}
