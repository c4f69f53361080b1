/*
 * Bottom-sheet dialog that lists all sort orders and opens with one of them selected. newInstance
 * stores the order's ordinal in the arguments, and onCreateView inflates the list and reads that
 * value back into sortIndex. onViewCreated, which the framework calls afterwards, builds the
 * adapter with that index highlighted. Picking a row records the new ordinal, reports the order to
 * the listener and closes the sheet.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShopListSortFragment extends BottomSheetDialogFragment {
    private View root;
    /**
     * Used when the arguments carry no order, so the list then opens with RECENT highlighted.
     */
    private int sortIndex = SHOP_LIST_SORT.RECENT.ordinal();

    // Argument key holding the ordinal of the initially selected sort order
    public final static String TARGET_SHOP_ORDER = "shoporder";

    private RecyclerView recyclerView;
    private OnChangeSortOrderListener callbackListener;

    public interface OnChangeSortOrderListener {
        void onChangeSortOrder(SHOP_LIST_SORT order);
    }

    public ShopListSortFragment() {
        // Required empty public constructor
    }

    public static ShopListSortFragment newInstance(SHOP_LIST_SORT order) {
        ShopListSortFragment fragment = new ShopListSortFragment();
        Bundle args = new Bundle();
        // Stores the ordinal, which also serves as the row index because the list shows
        // SHOP_LIST_SORT.values() in declaration order: ordinal 2 highlights the third row.
        args.putInt(TARGET_SHOP_ORDER, order.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.fragment_single_filter, container);
        recyclerView = root.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        injectExtras();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands the sheet fully; the bottom-sheet behavior is looked up on the parent of the
        // inflated root.
        BottomSheetBehavior.from((View) root.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void injectExtras() {
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey(TARGET_SHOP_ORDER)) {
                sortIndex = extras.getInt(TARGET_SHOP_ORDER);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        ShopListSortAdapter adapter = new ShopListSortAdapter(getContext(), SHOP_LIST_SORT.values(), getActualSelectedPosition(), item -> {
            sortIndex = item.ordinal();
            // A listener given through setCallbackListener wins; only when none was set is the
            // parent fragment used, and only if it implements the interface. With neither, the
            // choice is kept in sortIndex but reported to no one.
            if (callbackListener == null && getParentFragment() instanceof OnChangeSortOrderListener) {
                callbackListener = (OnChangeSortOrderListener) getParentFragment();
            }
            if (callbackListener != null) {
                callbackListener.onChangeSortOrder(item);
            }
            // Closes the sheet after every pick, whether it was reported or not.
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    private int getActualSelectedPosition() {
        return sortIndex;
    }

    public void setCallbackListener(OnChangeSortOrderListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}
