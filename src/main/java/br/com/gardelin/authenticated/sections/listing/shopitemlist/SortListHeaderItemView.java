/*
 * List header that shows the current sort order and opens the sort picker on tap. setItem records
 * the order and shows its label. A tap, debounced by 500 ms per view, opens ShopListSortFragment
 * with that order selected and wires the sheet to the listener given at construction.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;

public class SortListHeaderItemView extends RelativeLayout {

    protected View sortLayout;
    protected TextView sortText;
    protected ImageView arrowIcon;
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private long lastClickTime = 0;
    /**
     * Order handed to the picker on tap; it stays RECENT until setItem supplies one.
     */
    private SHOP_LIST_SORT shopListSort = SHOP_LIST_SORT.RECENT;


    public SortListHeaderItemView(Context context, FragmentManager fragmentManager, ShopListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener) {
        super(context);
        init(fragmentManager, onChangeSortOrderListener);
    }

    private void init(FragmentManager fragmentManager, ShopListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener) {
        View root = inflate(getContext(), R.layout.layout_filter_item, this);
        injectViews(root);
        sortLayout.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            ShopListSortFragment shopListSortFragment = ShopListSortFragment.newInstance(shopListSort);
            shopListSortFragment.setCallbackListener(onChangeSortOrderListener);
            // showNow adds the sheet synchronously, tagged with the app's package name.
            shopListSortFragment.showNow(fragmentManager, getContext().getPackageName());
        });

    }

    private void injectViews(View root) {
        sortLayout = root.findViewById(R.id.root);
        sortText = root.findViewById(R.id.name);
        arrowIcon = root.findViewById(R.id.icon);
        // The text and arrow are always tinted with the selected-tab color, whatever the item.
        sortText.setTextColor(getContext().getColor(R.color.draroren_custom_tab_selected));
        arrowIcon.setColorFilter(getContext().getColor(R.color.draroren_custom_tab_selected));
    }

    public void setItem(SHOP_LIST_SORT shopListSort) {
        this.shopListSort = shopListSort;
        // A null order is stored but leaves the label and selected state as they were.
        if (shopListSort != null) {
            sortText.setText(shopListSort.toString(getContext()));
            setSelected(true);
        }
    }


}
