/*
 * Shows a horizontal strip of filter chips as one row of the content list. init inflates the
 * layout, finds its RecyclerView and installs a FilterRecyclerAdapter coloured from the hosting
 * activity, so the view's context must be a BaseActivity or the casts fail. setItem hands a new
 * filter list to that adapter, and the listener given at construction goes to the adapter to
 * receive chip interactions.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem;
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterRecyclerAdapter;
import br.com.gardelin.utils.UiUtils;

import java.util.List;
import java.util.Objects;

public class UserAvailableListFilterView extends RelativeLayout {

    private RecyclerView filterRecyclerView;
    private BaseContentListFragment.FilterItemListener filterItemListener;

    public UserAvailableListFilterView(Context context, BaseContentListFragment.FilterItemListener filterItemListener) {
        super(context);
        this.filterItemListener = filterItemListener;
        init();
    }

    public UserAvailableListFilterView(Context context, AttributeSet attrs, int defStyleAttr, BaseContentListFragment.FilterItemListener filterItemListener) {
        super(context, attrs, defStyleAttr);
        this.filterItemListener = filterItemListener;
        init();
    }

    public UserAvailableListFilterView(Context context, AttributeSet attrs, BaseContentListFragment.FilterItemListener filterItemListener) {
        super(context, attrs);
        this.filterItemListener = filterItemListener;
        init();
    }

    private void init() {

        // This has to run first, because filterRecyclerView stays null until injectViews finds it
        // in the inflated layout.
        this.injectViews(inflate(getContext(), R.layout.layout_content_filter, this));

        this.filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The edge colour is applied again on every scroll state change, using the
                // activity's primary colour.
                UiUtils.setEdgeColor(recyclerView, ((BaseActivity) getContext()).getPrimaryColor());
            }
        });

        filterRecyclerView.setHasFixedSize(true);

        // Horizontal and not reversed, so chips read left to right in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(linearLayoutManager);

        filterRecyclerView.setAdapter(new FilterRecyclerAdapter(getContext(), ((BaseActivity) getContext()).getPrimaryColor(),
                ((BaseActivity) getContext()).getSecondaryColor(), ((BaseActivity) getContext()).getTertiaryColor(), filterItemListener));
    }

    private void injectViews(View inflate) {
        this.filterRecyclerView = inflate.findViewById(R.id.filter_recycler_view);
    }

    /**
     * This needs the adapter that init installed, and requireNonNull throws NullPointerException
     * if none is set.
     */
    public void setItem(List<FilterItem> filterItems) {
        ((FilterRecyclerAdapter) Objects.requireNonNull(filterRecyclerView.getAdapter())).refresh(filterItems);
    }
}
