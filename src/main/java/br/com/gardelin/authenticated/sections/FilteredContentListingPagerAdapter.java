/*
 * Builds one listing fragment per FilteredPage and serves them to a pager as tabs. All pages share
 * the same supplier, render and decoration, and only the filter differs, so each tab shows a
 * different subset of the same data. Fragments are created eagerly in the constructor and kept in
 * a list, so getItem hands back the same instance for a position. loadContents asks each page to
 * refilter and redraw after the shared source changes.
 */
package br.com.gardelin.authenticated.sections;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.utils.functions.Render;
import br.com.gardelin.utils.functions.Supplier;

import java.util.ArrayList;
import java.util.List;

public class FilteredContentListingPagerAdapter<T> extends FragmentStatePagerAdapter {

    /**
     * Index-aligned with fragments: position i uses filter i's title and fragment i.
     */
    private final List<br.com.gardelin.authenticated.sections.FilteredPage<T>> filters;
    private final Supplier<T> contentsSupplier;
    private final Render<T> contentsRender;
    private final List<br.com.gardelin.authenticated.sections.ContentListingWithFilterFragment<T>> fragments;
    private final int emptyImage;
    private final String emptyMessage;
    private final RecyclerView.ItemDecoration decoration;

    public FilteredContentListingPagerAdapter(@NonNull FragmentManager fm,
                                              @NonNull List<br.com.gardelin.authenticated.sections.FilteredPage<T>> filters,
                                              @NonNull Supplier<T> contentsSupplier,
                                              @NonNull Render<T> contentsRender,
                                              int emptyImage,
                                              String emptyMessage,
                                              RecyclerView.ItemDecoration decoration) {
        // With this behavior, only the visible page is moved to the resumed state, while the
        // others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        this.filters = filters;
        this.contentsSupplier = contentsSupplier;
        this.contentsRender = contentsRender;

        // Copied into every page's arguments. The empty state each page actually draws comes from
        // its filter, through setupEmptyView.
        this.emptyImage = emptyImage;
        this.emptyMessage = emptyMessage;

        this.decoration = decoration;

        // Runs last because createFragments reads the fields assigned above. Moving it earlier
        // would hand every page null supplier, render and decoration.
        fragments = createFragments(filters);
    }

    private List<br.com.gardelin.authenticated.sections.ContentListingWithFilterFragment<T>> createFragments(List<br.com.gardelin.authenticated.sections.FilteredPage<T>> filters) {

        List<br.com.gardelin.authenticated.sections.ContentListingWithFilterFragment<T>> result = new ArrayList<>();

        // Example: three filters give three fragments in the same order, so getCount returns 3.
        for (br.com.gardelin.authenticated.sections.FilteredPage<T> filter : filters) {
            result.add(br.com.gardelin.authenticated.sections.ContentListingWithFilterFragment.newInstance(emptyImage, emptyMessage)
                    .saveSupplier(contentsSupplier)
                    .saveRender(contentsRender)
                    .saveFilter(filter)
                    .saveDecoration(decoration));
        }

        return result;

    }

    protected List<br.com.gardelin.authenticated.sections.ContentListingWithFilterFragment<T>> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab label comes from the filter at the same index as the fragment.
        return filters.get(position).title;
    }

    public void loadContents() {
        // Pages whose view is not created yet return early inside showList.
        for (br.com.gardelin.authenticated.sections.ContentListingWithFilterFragment<T> fragment : fragments) {
            fragment.updateList();
        }
    }
}
