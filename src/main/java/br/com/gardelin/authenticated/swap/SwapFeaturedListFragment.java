/*
 * Featured listing for the swap screen. newInstance stores the section id as an argument, and
 * fetchContents loads featured groups and drops the ones that should not appear before the
 * inherited list code shows them. Sync events are passed on to the inherited handler.
 */
package br.com.gardelin.authenticated.swap;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.sections.listing.featured.FeaturedListFragment;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SwapFeaturedListFragment extends FeaturedListFragment {

    private RecyclerView list;

    public static SwapFeaturedListFragment newInstance(final int sectionId) {
        SwapFeaturedListFragment fragment = new SwapFeaturedListFragment();

        Bundle bundle = new Bundle();

        // Stored under the "sectionId" key; fetchContents reads the inherited sectionId field.
        bundle.putInt("sectionId", sectionId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected Observable<List<Featured>> fetchContents() {
        // Section 0 uses the global featured list, and the manager must then be a FeaturedModel or
        // the cast throws ClassCastException; any other id uses that section's own list.
        if (sectionId == 0) {
            return ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager())
                    .getFeaturedListObservable()
                    .map(new Func1<List<Featured>, List<Featured>>() {
                        @Override
                        public List<Featured> call(List<Featured> list) {
                            Iterator<Featured> iterator = list.iterator();
                            Featured featured;

                            while (iterator.hasNext()) {
                                featured = iterator.next();
                                // Groups with a null or empty item list are removed in place and
                                // the same list is returned, so the source list must support
                                // removal.
                                if (featured.getFeaturedItemList() == null || featured.getFeaturedItemList().isEmpty()) {
                                    iterator.remove();
                                }
                            }

                            return list;
                        }
                    });
        } else {
            return ContextInfo.getInstance().getFeaturedManager().getFeaturedListObservableFromSection(sectionId)
                    .map(new rx.functions.Func1<List<Featured>, List<Featured>>() {
                        @Override
                        public List<Featured> call(List<Featured> list) {
                            Iterator<Featured> iterator = list.iterator();
                            Featured featured;

                            // Besides empty groups, a section list also drops BANNER and
                            // BANNER_HEADER groups. Example: [A with 3 items, B empty, C BANNER]
                            // gives [A] here, but [A, C] for section 0.
                            while (iterator.hasNext()) {
                                featured = iterator.next();
                                if (featured.getFeaturedItemList() == null || featured.getFeaturedItemList().isEmpty()) {
                                    iterator.remove();
                                }
                                else if (featured.getType().equals(FEATURED_CASE_TYPE.BANNER))
                                    iterator.remove();
                                else if (featured.getType().equals(FEATURED_CASE_TYPE.BANNER_HEADER))
                                    iterator.remove();
                            }

                            return list;
                        }
                    });
        }
    }

    @Override
    @Subscribe
    public void onSyncCompleted(final SyncEvent event) {
        // Declared again with @Subscribe so the event bus finds a subscriber method on this class;
        // the work is left to the inherited handleSyncCompleted.
        handleSyncCompleted(event);
    }
}
