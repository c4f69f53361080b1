package br.com.gardelin.utils.functions;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.sections.FilteredPage;

import java.util.List;

/**
 * Shows a filtered list of contents in a page's RecyclerView.
 */
public interface Render<T> {

    void doIt(List<T> contents, RecyclerView recyclerView, FilteredPage page);
}
