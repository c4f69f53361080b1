package br.com.gardelin.authenticated.sections.listing.categories;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.gardelin.initializer.category.CategoryModel;
import br.com.draroren.contextcategories.model.Category;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CategoriesListFragment extends AbstractListingFragment<Category> {

    private RecyclerView list;

    /**
     * The section id is stored under the "sectionId" argument key.
     */
    public static CategoriesListFragment newInstance(int sectionId) {
        CategoriesListFragment fragment = new CategoriesListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("sectionId", sectionId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        list.setAdapter(null);
        renderList();
    }

    @Override
    protected void showContents(List<Category> contextInfoList, RecyclerView list, FilteredPage currentFilteredPage) {
        this.list = list;
        // The first call creates the adapter with the given list; later calls refresh the existing
        // adapter's contents in place.
        if (list.getAdapter() == null) {
            list.setLayoutManager(new LinearLayoutManager(fragmentListener.getActivity()));
            list.setHasFixedSize(true);
            list.setAdapter(new CategoriesRecyclerAdapter(this, contextInfoList, sectionId));
        } else {
            ((CategoriesRecyclerAdapter) list.getAdapter()).refresh(contextInfoList);
        }
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected List<FilteredPage<Category>> filters() {
        List<FilteredPage<Category>> list = new ArrayList<>();
        // The predicate accepts every category, so this one page shows the full fetched list,
        // using the base class's empty image and this class's empty message.
        FilteredPage<Category> filteredPage = new FilteredPage<>("Todos", "", category -> true, emptyImageResource(), emptyMessage());
        list.add(filteredPage);
        return list;
    }

    @Override
    protected Observable<List<Category>> fetchContents() {
        // The category manager is cast to CategoryModel to reach the section-scoped query.
        return ((CategoryModel) ContextInfo.getInstance().getCategoryManager()).getRootCategoriesBySection(sectionId);
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_no_category_found_error);
    }

    @Override
    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        handleSyncCompleted(event);
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return false;
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }
}
