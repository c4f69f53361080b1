/*
 * Shows one group's categories as a checkable list, lets the user choose which ones stay
 * scheduled, and saves that choice. onCreateView finds the views and reads groupId. init then
 * calls renderList, which shows loading and starts the repository fetch through a background task
 * that switches back to the UI thread. onSubscribe passes the result to showContents, which builds
 * or refreshes the adapter. saveFilter submits the selected ids; on success onSave logs an event
 * and starts a sync, and onSync shows a dialog. The host must be a
 * CategoriesSelectionListActivity, because the fragment casts to it for loading, error and
 * save-button state.
 */
package br.com.gardelin.authenticated.sections.listing.categoriesselection;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.authenticated.sections.listing.content.filter.MultiFilterAdapter;
import br.com.gardelin.authenticated.sections.listing.scheduledcontentslist.ScheduledContentsListActivity;
import br.com.gardelin.utils.AppUtils;
import br.com.gardelin.utils.TaskExecutor;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

public class CategoriesSelectionListFragment extends Fragment {

    /**
     * Argument key for the group id; it is also the intent extra key when
     * ScheduledContentsListActivity is opened.
     */
    public static final String TARGET_GROUP_ID = "groupId";
    private int groupId;
    private RecyclerView recyclerView;
    /**
     * Every category from the first load, in the order received; getEventParams walks it to flag
     * each one as selected or not.
     */
    private Object[] items;
    /**
     * Selection handed to the adapter: a subset of items, the items array itself, or an empty
     * array.
     */
    private Object[] actualSelectedItems;
    private TextView selectAllTextView;
    private TextView unSelectAllTextView;

    public CategoriesSelectionListFragment() {
    }

    /**
     * Stores groupId in the arguments bundle so injectExtras can read it back after the fragment
     * is recreated.
     */
    public static CategoriesSelectionListFragment newInstance(int groupId) {
        CategoriesSelectionListFragment fragment = new CategoriesSelectionListFragment();
        Bundle args = new Bundle();
        args.putInt(TARGET_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views must be found before init wires the select buttons, and groupId
        // must be read before init starts the fetch that sends it.
        View view = inflater.inflate(getLayout(), container, false);
        injectViews(view);
        injectExtras();
        init();
        return view;
    }

    /**
     * Saving starts disabled; only a checkbox tap in the adapter listener enables it again.
     */
    private void init() {
        renderList();
        selectAllTextView.setOnClickListener(view -> {
            // Assigns the same array as items, so "select all" means every loaded category.
            actualSelectedItems = items;
            ((MultiFilterAdapter) Objects.requireNonNull(recyclerView.getAdapter())).refresh(actualSelectedItems);
        });
        unSelectAllTextView.setOnClickListener(view -> {
            // An empty array leaves no category checked.
            actualSelectedItems = new Object[]{};
            ((MultiFilterAdapter) Objects.requireNonNull(recyclerView.getAdapter())).refresh(actualSelectedItems);
        });
        ((CategoriesSelectionListActivity) requireActivity()).disableSaving();
    }

    protected void injectViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        selectAllTextView = view.findViewById(R.id.select_all_text_view);
        unSelectAllTextView = view.findViewById(R.id.unselect_all_text_view);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    protected void injectExtras() {
        Bundle extras = getArguments();
        // With no arguments or no groupId key, the host activity is finished and groupId stays 0
        // for the rest of this call.
        if (extras != null) {
            if (extras.containsKey(TARGET_GROUP_ID)) {
                groupId = extras.getInt(TARGET_GROUP_ID);
            } else getActivity().finish();

        } else getActivity().finish();
    }

    protected void showContents(List<UserCategory> categories) {
        // Only the first call builds items and the adapter; later calls keep items and
        // actualSelectedItems and just refresh the adapter with the current selection.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            items = new Object[categories.size()];
            List<UserCategory> selectedCategories = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                items[i] = categories.get(i);
                if (categories.get(i).isUserScheduled())
                    selectedCategories.add(categories.get(i));
            }
            // If the user has nothing scheduled, every category starts checked: with 5 categories
            // and 2 scheduled, those 2 start checked; with 0 scheduled, all 5 do.
            if (!selectedCategories.isEmpty())
                actualSelectedItems = selectedCategories.toArray();
            else actualSelectedItems = items;

            MultiFilterAdapter adapter = new MultiFilterAdapter<>(getContext(),
                    items, actualSelectedItems, new MultiFilterAdapter.MultiFilterListener<UserCategory>() {
                @Override
                public boolean onTextItemClickListener(UserCategory item) {
                    Intent intent = new Intent(getContext(), ScheduledContentsListActivity.class);
                    intent.putExtra("title", item.getName());
                    intent.putExtra(TARGET_GROUP_ID, groupId);
                    intent.putExtra("categoryId", item.getId());
                    startActivity(intent);
                    return true;
                }

                @Override
                public boolean onCheckBoxItemClickListener(UserCategory item) {
                    ((CategoriesSelectionListActivity) requireActivity()).enableSaving();
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            ((MultiFilterAdapter) recyclerView.getAdapter()).refresh(actualSelectedItems);
        }
    }

    /**
     * Shows loading first; it is hidden in onSubscribe, onError or hideLoading once the fetch
     * ends.
     */
    public void renderList() {
        ((CategoriesSelectionListActivity) getActivity()).showLoading();
        TaskExecutor.runInBackground(this::fetchAndTreatContents);
    }

    protected void fetchAndTreatContents() {
        // The fragment may already be detached by the time the background task runs.
        if (getActivity() == null) return;

        // The subscription itself is made on the UI thread; results go to onSubscribe and failures
        // to onError.
        getActivity().runOnUiThread(() ->
                fetchContents().subscribe(onSubscribe(), onError()));
    }

    /**
     * Requests the categories for groupId using the current user's token.
     */
    protected Observable<List<UserCategory>> fetchContents() {
        return Repository.with().forScheduledContents().getUserCategoryList(
                ContextInfo.getInstance().getUserManager().getUser().getToken(), groupId);
    }

    protected Action1<List<UserCategory>> onSubscribe() {
        return this::onSubscribe;
    }

    protected void onSubscribe(List<UserCategory> categories) {
        // Results that arrive after the fragment is detached or while the activity is finishing
        // are dropped.
        if (getActivity() == null) return;
        if (isAdded() && !getActivity().isFinishing()) {
            hideLoading();
            if (categories == null) {
                // A null list is treated as a failure and shows the host's error layout instead of
                // the list.
                UiThreadExecutor.runTask("", () ->
                        ((CategoriesSelectionListActivity) getActivity()).showErrorLayout(), 0L);
                return;
            } else {
                showContents(categories);
            }
        }
    }

    protected Action1<Throwable> onError() {
        return this::onError;
    }

    /**
     * Posted to the UI thread with no delay; hides loading and shows the error layout if the
     * fragment is still attached.
     */
    protected void onError(Throwable error) {
        UiThreadExecutor.runTask("", () -> {
            if (isAdded() && !getActivity().isFinishing()) {
                hideLoading();
                ((CategoriesSelectionListActivity) getActivity()).showErrorLayout();
            }
        }, 0L);
    }

    protected void hideLoading() {
        if (getActivity() == null) return;
        ((CategoriesSelectionListActivity) getActivity()).hideLoading();
    }

    /**
     * Collects the ids of the adapter's last selected items and shows loading. It then submits
     * them for groupId; success continues in onSave and failure in onSaveError.
     */
    public void saveFilter() {
        List<UserCategory> selectedCategory = ((MultiFilterAdapter) Objects.requireNonNull(
                recyclerView.getAdapter())).getLastSelectedItems();
        List<Integer> idList = new ArrayList<>();
        for (UserCategory userCategory : selectedCategory) {
            idList.add(userCategory.getId());
        }
        ((CategoriesSelectionListActivity) getActivity()).showLoading();
        Repository.with().forScheduledContents().saveUserCategoryList(
                ContextInfo.getInstance().getUserManager().getUser().getToken(),
                groupId, idList)
                .subscribe(this::onSave, onSaveError());
    }

    /**
     * Runs after the post-save sync; saving is disabled again because the choice is now stored.
     */
    protected void onSync(Boolean synced) {
        if (getActivity() == null) return;
        if (isAdded() && !getActivity().isFinishing()) {
            ((CategoriesSelectionListActivity) requireActivity()).disableSaving();
            // The dialog has two actions, and both hide loading. "Back to main" sets RESULT_OK and
            // goes back. "Check list" opens ScheduledContentsListActivity for the whole group,
            // with no category id.
            new ExaCustomDialog(getString(R.string.categories_selection_dialog_title),
                    getString(R.string.categories_selection_dialog_description),
                    null, null, null, null,
                    getString(R.string.categories_selection_dialog_back_to_main), () -> {
                        hideLoading();
                        requireActivity().setResult(Activity.RESULT_OK);
                        requireActivity().onBackPressed();
                        return null;
                    }, getString(R.string.categories_selection_dialog_check_list), () -> {
                        Intent intent = new Intent(getContext(), ScheduledContentsListActivity.class);
                        intent.putExtra(TARGET_GROUP_ID, groupId);
                        hideLoading();
                        startActivity(intent);
                        return null;
                    }, false, true, false).show(requireActivity().getSupportFragmentManager(),
                    this.getClass().getName());
            // Any exception while building or tracking the selection event is swallowed, so the
            // dialog flow continues regardless.
            try {
                JSONObject json = getEventParams(((MultiFilterAdapter) Objects.requireNonNull(recyclerView.getAdapter())).getLastSelectedItems());
                ContextInfo.getInstance().getEventsManager().trackEvent(
                        getString(R.string.select_category_param_name_event_label), json);
            } catch (Exception ignore) {
            }
        }
    }

    protected void onSave(Boolean saved) {
        if (getActivity() == null) return;
        if (isAdded() && !getActivity().isFinishing()) {
            // A false result is reported like an error with no cause, which gives the default
            // save-error message.
            if (saved) {
                List<UserCategory> selectedCategory =
                        ((MultiFilterAdapter) Objects.requireNonNull(recyclerView.getAdapter()))
                                .getLastSelectedItems();
                List<Integer> idList = new ArrayList<>();
                for (UserCategory userCategory : selectedCategory) {
                    idList.add(userCategory.getId());
                }

                // The event carries the saved ids under idCategoryList; a JSON failure just skips
                // the event.
                UiThreadExecutor.runTask("", () -> {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("idCategoryList", idList);
                        ContextInfo.getInstance().getEventsManager().trackEvent(
                                "SCHEDULED_CONTENT_SETS_SAVE", json);
                    } catch (JSONException ignore) {
                    }
                }, 0L);

                // Loading stays visible through the sync; it is hidden by a dialog action in
                // onSync or by onSaveError if the sync fails.
                ContextInfo.getInstance().getSyncManager().sync().subscribe(this::onSync, onSaveError());
            } else {
                onSaveError(null);
            }
        }
    }

    /**
     * Picks the toast text in this order: a service minimum-size error gives a message with the
     * required count, a network error gives the no-internet text, and anything else, including
     * null, keeps the default text.
     */
    protected void onSaveError(Throwable error) {
        UiThreadExecutor.runTask("", () -> {
            if (isAdded() && !getActivity().isFinishing()) {
                String message = getString(R.string.categories_selection_dialog_save_list_default_error);
                if (error != null) {
                    if (error instanceof ServicesErrorException) {
                        ServicesErrorException exception
                                = (ServicesErrorException) error;
                        if (exception.getErrorDetailString().
                                contains("ScheduledContentsCategories.MINIMUM_SIZE_")) {
                            // The minimum size is the number at the end of the error detail
                            int numOfCategories = Integer.parseInt(exception.getErrorDetailString().
                                    substring(exception.getErrorDetailString().lastIndexOf("MINIMUM_SIZE_")
                                            + "MINIMUM_SIZE_".length()));
                            // For example, a detail ending in "MINIMUM_SIZE_3" gives 3, and one
                            // ending in "MINIMUM_SIZE_12" gives 12.
                            message = getString(R.string.categories_selection_dialog_save_list_min_error, numOfCategories);
                        }
                    } else if (error instanceof NetworkErrorException) {
                        // NetworkErrorException here is the android.accounts type imported above.
                        message = getString(R.string.error_no_internet);
                    }
                }
                hideLoading();
                // Loading is hidden before the message is shown, so the user can retry the save.
                DrarorenToast.showToast(getContext(), message, Toast.LENGTH_LONG);
            }
        }, 0L);
    }

    protected Action1<Throwable> onSaveError() {
        return this::onSaveError;
    }

    /**
     * Maps every loaded category's formatted name to "1" if List.contains finds it in the
     * selection, or "0" otherwise. For example, items A, B, C with only B selected give A→"0",
     * B→"1", C→"0".
     */
    private JSONObject getEventParams(List<UserCategory> selectedCategories) throws JSONException {
        JSONObject json = new JSONObject();
        for (Object item : items) {
            UserCategory category = (UserCategory) item;
            if (selectedCategories.contains(category)) {
                json.put(AppUtils.getParamValueCategoryText(category.getName(),
                        getContext()), "1");
            } else {
                json.put(AppUtils.getParamValueCategoryText(category.getName(),
                        getContext()), "0");
            }

        }
        return json;
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.fragment_categories_selection_list;
    }

}
