/*
 * Lists the reader's bookmarks, or shows a placeholder view when there are none. The layout is
 * inflated, its two views are looked up, and an adapter is installed before anything is observed.
 * An activity-scoped view model supplies the bookmark list, which is shared with other fragments
 * in the same activity. Each update is passed to the adapter together with the current
 * content-model and chapter lists.
 */
package com.draroren.epublib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.epublib.R;
import com.draroren.epublib.adapters.BookmarkListAdapter;
import com.draroren.epublib.view.DividerItemDecoration;
import com.draroren.epublib.viewmodel.TabLayoutViewModel;

public class BookmarkFragment extends Fragment {

    private TabLayoutViewModel viewModel;
    private RecyclerView recyclerView;
    private View emptyView;

    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }

    public BookmarkFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_epub_bookmark, container, false);

        // Using the activity as owner means bookmarks changed elsewhere in the activity reach this
        // fragment.
        viewModel = ViewModelProviders.of(getActivity()).get(TabLayoutViewModel.class);

        initializeViews(view);

        setupRecycler();

        // Observing with the view's lifecycle detaches the callback when the view is destroyed,
        // even if the fragment itself lives on.
        viewModel.getBookmarkList().observe(getViewLifecycleOwner(), list -> {

            if (list == null || list.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }

            // This cast only holds because setupRecycler installed a BookmarkListAdapter before
            // this observer was registered.
            BookmarkListAdapter adapter = (BookmarkListAdapter) recyclerView.getAdapter();
            // Content models and chapters are snapshots read here; only a new bookmark list
            // triggers a refresh.
            adapter.refresh(list, viewModel.getContentModelList().getValue(), viewModel.getChapterList().getValue());

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        });


        return view;
    }

    private void initializeViews(View view) {

        recyclerView = view.findViewById(R.id.bookmark_list_recycler);
        emptyView = view.findViewById(R.id.bookmark_empty_view);
    }


    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new BookmarkListAdapter(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
    }
}
