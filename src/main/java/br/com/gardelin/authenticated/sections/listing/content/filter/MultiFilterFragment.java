/*
 * Bottom sheet for choosing several filter values. newInstance stores the current selection and
 * all values as serializable arrays. onCreateView inflates the list and the button and reads the
 * arrays back, then onViewCreated builds a MultiFilterAdapter from them, so the read has to come
 * first. A tap on the filter button reports the adapter's selection as an analytics event, hands
 * it to the callback listener as an Object array and closes the sheet. The analytics step casts
 * each value to Category, so it expects a list of categories.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.draroren.contextcategories.model.Category;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiFilterFragment<T> extends BottomSheetDialogFragment {
    private View root;
    private T[] actualSelectedItems;
    private T[] items;
    private OnChangeMultiFilterListener callbackListener;
    private RecyclerView recyclerView;

    public static final String TARGET_MULTI_FILTER_ITEM = "multifilteritem";
    public static final String TARGET_MULTI_FILTER_ITEMS = "multifilteritems";

    private MaterialButton filterBtn;

    public interface OnChangeMultiFilterListener {
        void onChangeMultiFilterItem(Object[] selectedItem);
    }

    public static <T> MultiFilterFragment newInstance(@NonNull T[] actualSelectedItem, @NonNull T[] items) {
        MultiFilterFragment<T> fragment = new MultiFilterFragment<>();
        Bundle arguments = new Bundle();
        // Arrays are Serializable, so both go into the arguments as they are; their elements must
        // be serializable too when the bundle is written out.
        arguments.putSerializable(TARGET_MULTI_FILTER_ITEM, actualSelectedItem);
        arguments.putSerializable(TARGET_MULTI_FILTER_ITEMS, items);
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

        root = inflater.inflate(R.layout.fragment_multi_filter, container);
        recyclerView = root.findViewById(R.id.list);
        filterBtn = root.findViewById(R.id.filter_btn);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        injectExtras();
        UiUtils.setCustomButtonShape(filterBtn, ContextCompat.getColor(getContext(), R.color.default_primary_color), AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)), getResources().getInteger(R.integer.default_corner));
        filterBtn.setOnClickListener(v -> {
            // Runs first, on the adapter's live selection; its failures are caught inside, so the
            // callback and the dismiss still happen.
            sendAnalyticsEvent(((MultiFilterAdapter) Objects.requireNonNull(recyclerView.getAdapter())).getLastSelectedItems());
            // toArray yields the Object[] the listener expects. callbackListener is not kept when
            // the sheet is recreated.
            if (callbackListener != null)
                callbackListener.onChangeMultiFilterItem(((MultiFilterAdapter) recyclerView.getAdapter()).getLastSelectedItems().toArray());
            this.dismiss();
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully expanded instead of at its peek height; the parent of root must
        // carry a BottomSheetBehavior, or from throws.
        BottomSheetBehavior.from(((View) root.getParent())).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void injectExtras() {
        final Bundle extras = getArguments();

        if (extras != null) {
            if (extras.containsKey(TARGET_MULTI_FILTER_ITEM))
                actualSelectedItems = (T[]) extras.getSerializable(TARGET_MULTI_FILTER_ITEM);

            if (extras.containsKey(TARGET_MULTI_FILTER_ITEMS))
                items = (T[]) extras.getSerializable(TARGET_MULTI_FILTER_ITEMS);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // No listener is passed, so every tap toggles directly.
        MultiFilterAdapter<T> adapter = new MultiFilterAdapter<>(getContext(), items, actualSelectedItems);
        recyclerView.setAdapter(adapter);
    }

    public void setCallbackListener(OnChangeMultiFilterListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Any exception while building or tracking the event, including a value that is not a
     * Category, is caught and dropped, so analytics never blocks applying the filter.
     */
    private void sendAnalyticsEvent(@NonNull List<Category> categories) {
        try {
            JSONObject eventParams = getEventParams(categories);
            ContextInfo.getInstance().getEventsManager().trackEvent(getString(R.string.filter_category_param_name_event_label), eventParams);
        } catch(Exception e) {}
    }

    /**
     * Writes one key per available value: "1" if it is among the chosen categories and "0"
     * otherwise. Example: values A, B and C with B chosen give A→"0", B→"1", C→"0", each key
     * derived from the category name by the app helper. If two names map to the same key, only the
     * later value remains.
     */
    private JSONObject getEventParams(@NonNull List<Category> categories) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        for (T object_ : items) {
            Category category = (Category) object_;
            if (categories.contains(category))
                jsonObject.put(br.com.gardelin.utils.AppUtils.getParamValueCategoryText(category.getName(), getContext()), "1");
            else
                jsonObject.put(br.com.gardelin.utils.AppUtils.getParamValueCategoryText(category.getName(), getContext()), "0");
        }

        return jsonObject;
    }
}
