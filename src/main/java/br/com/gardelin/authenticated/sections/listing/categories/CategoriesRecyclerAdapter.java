/*
 * Adapter that shows categories as CategoriesItemView rows and, on tap, opens the tapped category
 * through the CategoryModel for the section it was built with.
 */
package br.com.gardelin.authenticated.sections.listing.categories;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.initializer.category.CategoryModel;
import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoriesRecyclerAdapter.CategoryViewHolder> {

    private final Fragment fragment;
    private final List<Category> categoryList;
    private final int sectionId;

    public CategoriesRecyclerAdapter(final Fragment fragment, final List<Category> categoryList, int sectionId) {
        this.fragment = fragment;
        // The list is kept by reference, not copied.
        this.categoryList = categoryList;
        this.sectionId = sectionId;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a new CategoriesItemView built with the fragment's context.
        return new CategoryViewHolder(new CategoriesItemView(fragment.getContext()));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(categoryList.get(position));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * refresh clears and refills the list passed to the constructor, so the caller's list changes
     * as well, and then redraws every row.
     */
    public void refresh(List<Category> categories) {
        categoryList.clear();
        categoryList.addAll(categories);
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Category item) {
            ((CategoriesItemView)itemView).setCategory(item);
            // The click listener is set again on every bind, so a recycled holder always opens the
            // category it currently shows.
            itemView.findViewById(R.id.root).setOnClickListener(view -> {
                ((CategoryModel)ContextInfo.getInstance().getCategoryManager()).openItem(fragment.getContext(), item, sectionId);
            });
        }
    }
}
