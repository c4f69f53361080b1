/*
 * Shows one filtered subset of a shared list in a RecyclerView, swapping in an empty-state
 * placeholder when the filter leaves nothing. The pager adapter configures each instance through
 * the package-private save* chain (supplier, render, filter, decoration) right after newInstance.
 * When the view is created, onCreateView reads the arguments, binds views, resets the decoration
 * flag and calls init, which fills the placeholder from the filter and runs showList. showList
 * pulls the full list from the supplier, narrows it with the filter, toggles the empty view,
 * attaches the decoration once per view and hands the result to the render callback. updateList
 * reruns that same path when contents change.
 */
package br.com.gardelin.authenticated.sections;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.functions.Render;
import br.com.gardelin.utils.functions.Supplier;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public class ContentListingWithFilterFragment<T> extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in injectExtras.
     */
    public static final String TARGET_EMPTY_IMAGE = "emptyImage";
    public static final String TARGET_EMPTY_MESSAGE = "emptyMessage";
    public RecyclerView list;
    public View empty;
    public ImageView placeholder;
    public TextView emptyText;
    public RelativeLayout root;
    protected int emptyImage;
    protected String emptyMessage;
    private Supplier<T> contentsSupplier;
    private Render<T> contentsRender;
    private FilteredPage<T> filter;
    private RecyclerView.ItemDecoration decoration;
    private boolean isDecorationInserted = false;

    /**
     * Returns a raw-typed instance, and the caller's chained save* calls supply the type. The
     * values go in the arguments bundle, which the framework keeps when it recreates the fragment.
     */
    public static ContentListingWithFilterFragment newInstance(int emptyImage, String emptyMessage) {
        ContentListingWithFilterFragment page = new ContentListingWithFilterFragment();

        Bundle args = new Bundle();
        args.putInt(TARGET_EMPTY_IMAGE, emptyImage);
        args.putString(TARGET_EMPTY_MESSAGE, emptyMessage);
        page.setArguments(args);

        return page;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_filtered_list, container, false);
        // Views must be bound before init, because setupEmptyView and showList write to
        // placeholder, emptyText, empty and list.
        injectExtras();
        injectViews(view);
        // A new view brings a new RecyclerView with no decoration or scroll listener, so the flag
        // is cleared to let showList attach them again.
        isDecorationInserted = false;
        init();
        return view;
    }

    private void injectExtras() {
        Bundle extras = getArguments();
        if (extras != null) {
            // The containsKey checks leave the field defaults (0 and null) in place when an
            // argument is absent.
            if (extras.containsKey(TARGET_EMPTY_IMAGE)) {
                emptyImage = extras.getInt(TARGET_EMPTY_IMAGE);
            }

            if (extras.containsKey(TARGET_EMPTY_MESSAGE)) {
                emptyMessage = extras.getString(TARGET_EMPTY_MESSAGE);
            }
        }
    }

    private void injectViews(View view) {
        list = view.findViewById(R.id.list);
        empty = view.findViewById(R.id.empty);
        placeholder = view.findViewById(R.id.placeholder);
        emptyText = view.findViewById(R.id.empty_text);
        root = view.findViewById(R.id.root);
    }

    public void init() {
        setupEmptyView();
        this.showList();
    }

    protected void showList() {
        // Before onCreateView the list is null, so an updateList call from the adapter for a page
        // not yet shown returns here. That page renders later through init.
        if (list == null || contentsSupplier == null) return;

        // A null result means there are no contents yet, and the current list is left as it is.
        // The supplier is queried a second time on the next line.
        if(contentsSupplier.get() == null) return;

        // Example: the supplier yields 10 items and the predicate keeps 3, so contents holds 3 and
        // the empty view is hidden.
        List<T> contents = filter.filter(contentsSupplier.get());

        // Even when contents is empty, it is still passed on to the render callback below, so the
        // list can be cleared.
        empty.setVisibility(contents == null || contents.isEmpty() ? View.VISIBLE : View.GONE);

        // The flag makes the decoration and scroll listener be added once per created view. Without
        // it, each refresh would stack another decoration and listener.
        if(decoration!=null && !isDecorationInserted){

            list.addItemDecoration(decoration);

            isDecorationInserted = true;

            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // On each scroll state change, the overscroll edge tint is reapplied with the
                    // flavor's primary color taken from ContextInfo.
                    UiUtils.setEdgeColor(list, ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()));
                }
            });

            // The fade-in from 0 to 1 over 500 ms sits inside the once-only branch, so it runs
            // only on the first fill after the view is created.
            ObjectAnimator.ofFloat(list, View.ALPHA, 0, 1)
                    .setDuration(500)
                    .start();

        }

        // The callback gets the filtered list, the RecyclerView and the page, and it decides how
        // items are bound.
        contentsRender.doIt(contents,list,filter);

    }

    /**
     * Overload that takes explicit values instead of the filter's.
     */
    protected void setupEmptyView(int emptyImage, String emptyMessage) {
        placeholder.setImageResource(emptyImage);
        emptyText.setText(Html.fromHtml(emptyMessage));
    }

    /**
     * Each tab gets its own empty image and message from its filter. With no filter, the layout's
     * defaults remain. The message is parsed as HTML, so it may contain markup.
     */
    protected void setupEmptyView() {
        if(filter!=null) {
            placeholder.setImageResource(filter.emptyImage);
            emptyText.setText(Html.fromHtml(filter.emptyMsg));
        }
    }

    /**
     * The save* methods store references only and trigger no refresh. They return this so they can
     * be chained after newInstance.
     */
    ContentListingWithFilterFragment<T> saveSupplier(Supplier<T> supplier) {
        contentsSupplier = supplier;

        return this;
    }

    ContentListingWithFilterFragment<T> saveRender(Render<T> render) {
        contentsRender = render;

        return this;
    }

    ContentListingWithFilterFragment<T> saveFilter(FilteredPage<T> filter) {
        this.filter = filter;

        return this;
    }

    ContentListingWithFilterFragment<T> saveDecoration(RecyclerView.ItemDecoration decoration) {
        this.decoration = decoration;

        return this;
    }

    /**
     * Gives null when no filter has been set.
     */
    public String getFilterName() {
        if(filter!=null){
            return filter.name;
        }else{
            return null;
        }
    }

    /**
     * Public entry point that the pager adapter calls on every page after the shared contents
     * change.
     */
    public void updateList() {
        showList();
    }
}
