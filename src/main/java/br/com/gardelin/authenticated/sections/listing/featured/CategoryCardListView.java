/*
 * Shows a featured row whose cards are the app's root categories rather than the row's own items.
 * setItem sets the title and subscribes to the category manager's root categories. The first
 * non-null list builds the horizontal list, its CategoryCardRecyclerAdapter and the edge-colour
 * scroll listener. Later lists only refresh that adapter.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.ContextInfo;

import java.util.List;

import rx.functions.Action1;

public class CategoryCardListView extends FeaturedBaseRowView {
    protected ViewGroup root;
    protected TextView name;
    protected RecyclerView recyclerView;

    public CategoryCardListView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        injectViews(inflate(getContext(), R.layout.layout_card_list, this));
    }

    private void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.name = root.findViewById(R.id.name);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    @Override
    public void setItem(Featured item) {
        this.name.setText(item.getTitle());

        // Each call subscribes again and the cards are filled from the callback, so the title can
        // show before any categories arrive.
        ContextInfo.getInstance().getCategoryManager().getRootCategories().subscribe(onSubscribe(item));
    }

    private Action1<List<Category>> onSubscribe(Featured item) {
        return categories -> {
            // A null emission leaves the row as it is.
            if(categories == null) {
                return;
            }

            // The adapter doubles as the built-once flag. The type and colours from this first
            // call stay with it, so later calls change only the categories shown.
            if(recyclerView.getAdapter() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(new CategoryCardRecyclerAdapter(
                        getContext(),
                        item.getType(),
                        categories,
                        getPrimaryColor(),
                        getSecondaryColor(),
                        getTertiaryColor()));

                // Added in the same branch as the adapter, so it is attached only once.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
                    }
                });
            } else {
                ((CategoryCardRecyclerAdapter)recyclerView.getAdapter()).refresh(categories);
            }
        };
    }
}
