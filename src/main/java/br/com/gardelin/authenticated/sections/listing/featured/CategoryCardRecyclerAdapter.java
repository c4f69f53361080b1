/*
 * Binds a list of categories to category card views and opens the tapped category through the
 * category manager. It keeps the list it is given rather than a copy, and refresh clears and
 * refills that same list before rebinding everything. Each bind sets the three colours before the
 * item, since the card reads its tertiary colour when it fills in the name.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;
import br.com.draroren.contextcategories.CategoryManager;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class CategoryCardRecyclerAdapter extends RecyclerView.Adapter<CategoryCardRecyclerAdapter.FeaturesViewHolder> {

    // Adapter
    private final Context context;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private List<Category> categoryList;
    /**
     * Fixed at construction and returned for every position, so all cards share one view type.
     */
    private final FEATURED_CASE_TYPE type;

    public CategoryCardRecyclerAdapter(Context context, FEATURED_CASE_TYPE type, List<Category> categoryList, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        this.categoryList = categoryList;

        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.type = type;
    }

    @NonNull
    @Override
    public FeaturesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every holder gets a CategoryCardItemView.
        return new FeaturesViewHolder(new CategoryCardItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturesViewHolder holder, int position) {
        holder.bind(categoryList.get(position));
    }

    @Override
    public int getItemViewType (int position) {
        return type.ordinal();
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * The incoming categories are copied into the held list with clear then addAll, so the adapter
     * keeps the same list object throughout.
     */
    public void refresh(List<Category> categories) {
        this.categoryList.clear();
        this.categoryList.addAll(categories);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return this.context;
    }

    public class FeaturesViewHolder extends RecyclerView.ViewHolder {
        public FeaturesViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Category item) {
            ((CategoryCardItemView)itemView).setPrimaryColor(primaryColor);
            ((CategoryCardItemView)itemView).setSecondaryColor(secondaryColor);
            ((CategoryCardItemView)itemView).setTertiaryColor(tertiaryColor);

            ((CategoryCardItemView)itemView).setItem(item);

            // Replaced on every bind, so it opens the category bound last; the two remaining
            // arguments are passed as null.
            itemView.setOnClickListener(v -> {
                ((CategoryManager)ContextInfo.getInstance().getCategoryManager()).openItem(context, item, null, null);
            });
        }
    }
}
