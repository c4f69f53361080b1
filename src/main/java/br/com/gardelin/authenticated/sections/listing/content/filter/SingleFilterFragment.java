/*
 * Bottom sheet for choosing one filter value. newInstance stores the current value and the choices
 * as bundle strings. onCreateView inflates the list and reads them back, and onViewCreated builds
 * a SingleFilterAdapter from them, so the read has to come first. Picking a row passes the value
 * to the callback listener, if one is set, and closes the sheet right away.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SingleFilterFragment extends BottomSheetDialogFragment {
    private View root;
    private String actualSelectedItem;
    private String[] items;
    private OnChangeSingleFilterListener callbackListener;
    private RecyclerView recyclerView;

    public static final String TARGET_SINGLE_FILTER_ITEM = "singlefilteritem";
    public static final String TARGET_SINGLE_FILTER_ITEMS = "singlefilteritems";

    public interface OnChangeSingleFilterListener {
        void onChangeSingleFilterItem(String selectedItem);
    }

    public static SingleFilterFragment newInstance(@NonNull String actualSelectedItem, @NonNull String[] items) {
        SingleFilterFragment fragment = new SingleFilterFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TARGET_SINGLE_FILTER_ITEM, actualSelectedItem);
        arguments.putStringArray(TARGET_SINGLE_FILTER_ITEMS, items);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        root = inflater.inflate(R.layout.fragment_single_filter, container);
        recyclerView = root.findViewById(R.id.list);
        // The layout manager set here is replaced by the one onViewCreated sets; the list shows
        // nothing until that method attaches the adapter.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        injectExtras();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully expanded instead of at its peek height; the parent of root must
        // carry a BottomSheetBehavior.
        BottomSheetBehavior.from(((View) root.getParent())).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void injectExtras() {
        final Bundle extras = getArguments();

        if (extras != null) {
            // Both keys are written by newInstance; a fragment built another way keeps null
            // fields.
            if (extras.containsKey(TARGET_SINGLE_FILTER_ITEM))
                actualSelectedItem = extras.getString(TARGET_SINGLE_FILTER_ITEM);

            if (extras.containsKey(TARGET_SINGLE_FILTER_ITEMS))
                items = extras.getStringArray(TARGET_SINGLE_FILTER_ITEMS);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // actualSelectedItem must be non-null, since the adapter calls equals on it.
        // callbackListener is not kept when the sheet is recreated.
        SingleFilterAdapter adapter = new SingleFilterAdapter(getContext(), items, actualSelectedItem, selectedItem -> {
            if (callbackListener != null)
                callbackListener.onChangeSingleFilterItem(selectedItem);
            // Closes even when no listener is set, so every pick ends the sheet.
            this.dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    public void setCallbackListener(OnChangeSingleFilterListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}
