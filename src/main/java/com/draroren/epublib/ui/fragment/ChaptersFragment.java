/*
 * Shows the book's chapter list, or a placeholder view when it is empty. The chapter list comes
 * from a view model shared across the host activity and is observed while this fragment's view
 * exists. Each non-empty update replaces the adapter's items. Setting up the views and the adapter
 * must finish before observing, because the callback uses both.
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
import com.draroren.epublib.adapters.ChapterListAdapter;
import com.draroren.epublib.view.DividerItemDecoration;
import com.draroren.epublib.viewmodel.TabLayoutViewModel;

public class ChaptersFragment extends Fragment {

    private TabLayoutViewModel viewModel;
    private RecyclerView recyclerView;
    private View emptyView;

    public static ChaptersFragment newInstance() {
        return new ChaptersFragment();
    }

    public ChaptersFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_epub_chapter, container, false);

        // Activity scope lets this fragment share the chapter list that the annotation and
        // bookmark fragments also read.
        viewModel = ViewModelProviders.of(getActivity()).get(TabLayoutViewModel.class);

        initializeViews(view);

        setupRecycler();

        viewModel.getChapterList().observe(getViewLifecycleOwner(), list -> {

            // On null or empty the adapter is not refreshed; it is only hidden, and the
            // placeholder is shown.
            if (list == null || list.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }

            ChapterListAdapter adapter = (ChapterListAdapter) recyclerView.getAdapter();
            // Unlike the annotation and bookmark lists, chapters need no other lists to be
            // rendered.
            adapter.refresh(list);

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        });
        return view;
    }


    private void initializeViews(View view) {

        recyclerView = view.findViewById(R.id.chapter_list_recycler);
        emptyView = view.findViewById(R.id.chapter_empty_view);
    }

    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares that adapter changes do not alter the RecyclerView's own size, letting it skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new ChapterListAdapter(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
    }
}
