/*
 * Bottom sheet that lists every sort option and reports the one the user taps. The current option
 * travels as an enum ordinal in the fragment arguments. injectExtras reads it in onCreateView so
 * that onViewCreated can build the adapter with that row highlighted. A tap stores the new
 * ordinal, notifies the listener set by the caller (or the parent fragment), and then dismisses
 * the sheet.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ScheduledContentListSortFragment extends BottomSheetDialogFragment {
    private View root;
    private RecyclerView recyclerView;
    private OnChangeSortOrderListener callbackListener;
    private int sortIndex;
    public final static String TARGET_SCHEDULED_CONTENT_ORDER = "scheduledcontentorder";

    /**
     * Default highlight for instances created without arguments.
     */
    public ScheduledContentListSortFragment() {
        sortIndex = SCHEDULED_CONTENT_LIST_SORT.RECENT.ordinal();
    }

    /**
     * The option is stored in the arguments rather than in a field so it is restored when the
     * system recreates the fragment; a null option throws on ordinal().
     */
    public static ScheduledContentListSortFragment newInstance(SCHEDULED_CONTENT_LIST_SORT scheduledContentListSort) {
        ScheduledContentListSortFragment fragment = new ScheduledContentListSortFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TARGET_SCHEDULED_CONTENT_ORDER, scheduledContentListSort.ordinal());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        root = inflater.inflate(R.layout.fragment_scheduled_content_list_sort, container);
        recyclerView = root.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Must run before onViewCreated, which reads sortIndex to choose the highlighted row.
        injectExtras();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sheet container is the parent of the inflated root; forcing STATE_EXPANDED shows
        // every option at once instead of the collapsed peek height.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) (root.getParent()));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void injectExtras() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey(TARGET_SCHEDULED_CONTENT_ORDER)) {
                this.sortIndex = bundle.getInt(TARGET_SCHEDULED_CONTENT_ORDER);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // values() is in ordinal order, so sortIndex doubles as the adapter position of the
        // current option.
        ScheduledContentListSortAdapter adapter = new ScheduledContentListSortAdapter(getContext(),
                SCHEDULED_CONTENT_LIST_SORT.values(), getActualSelectedPosition(), item -> {
            this.sortIndex = item.ordinal();

            // callbackListener is not kept when the fragment is recreated; the list fragment that
            // shows this sheet in its child manager listens then.
            if (callbackListener == null && getParentFragment() instanceof OnChangeSortOrderListener) {
                callbackListener = (OnChangeSortOrderListener) getParentFragment();
            }
            if (callbackListener != null) {
                callbackListener.onChangeSortOrder(item);
            }
            this.dismiss();
        });
        recyclerView.setAdapter(adapter);
    }

    private int getActualSelectedPosition() {
        return this.sortIndex;
    }

    public void setCallbackListener(OnChangeSortOrderListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Raw, generic callback; this fragment always passes a SCHEDULED_CONTENT_LIST_SORT as the
     * argument.
     */
    public interface OnChangeSortOrderListener<T> {
        void onChangeSortOrder(T scheduledContentListSort);
    }
}
