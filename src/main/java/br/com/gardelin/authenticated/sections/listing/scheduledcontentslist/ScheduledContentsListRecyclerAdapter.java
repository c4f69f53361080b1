/*
 * Backs the scheduled-content grid with one list of mixed rows: ScheduledContent cards, a
 * SCHEDULED_CONTENT_LIST_SORT header and an optional loading footer. getItemViewType maps each row
 * to a type, onCreateViewHolder builds the matching view, and the holder's bind passes the row to
 * that view. The list is the one the caller passed in, so changes made through add, addAll,
 * refresh or the footer methods are shared with the caller. The footer is a placeholder
 * ScheduledContent with a PAGINATION action, and isLoadingAdded records whether one has been
 * added.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseItemView;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import java.util.ArrayList;
import java.util.List;

public class ScheduledContentsListRecyclerAdapter<T> extends RecyclerView.Adapter {
    private final List<T> itemList;
    private final Context context;
    /**
     * This is the footer's view type. The sort header uses 1, cards use 0 and any other row uses
     * 3.
     */
    public static final Integer LOADING = 4;
    private boolean isLoadingAdded = false;
    private boolean hasError = false;

    private final ScheduledContentListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener;
    private final FragmentManager fragmentManager;

    public ScheduledContentsListRecyclerAdapter(final Context context, final List<T> itemList, final FragmentManager fragmentManager, final ScheduledContentListSortFragment.OnChangeSortOrderListener onChangeSortOrderListener) {
        this.context = context;
        // The list is kept by reference, not copied.
        this.itemList = itemList;
        this.fragmentManager = fragmentManager;
        this.onChangeSortOrderListener = onChangeSortOrderListener;
    }

    class ScheduledContentItemHolder<T> extends RecyclerView.ViewHolder {
        public ScheduledContentItemHolder(View view) {
            super(view);
        }

        public void bind(T item) {
            if (item instanceof ScheduledContent) {
                ScheduledContent content = (ScheduledContent) item;
                // Footer and marker rows are skipped, which also keeps the progress view from
                // being cast to a card view.
                if (content.getAction() == null || !content.getAction().getValue().equals("PAGINATION"))
                    ((ScheduledContentBaseItemView) itemView).setItem(content);
            } else if (item instanceof SCHEDULED_CONTENT_LIST_SORT) {
                ((ScheduledContentSortListHeaderItemView) itemView).setItem((SCHEDULED_CONTENT_LIST_SORT) item);
            }
        }
    }

    @Override
    public ScheduledContentItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Types 0 and 3 both fall through to a card view.
        if (viewType == 1) {
            return new ScheduledContentItemHolder(new ScheduledContentSortListHeaderItemView(context, fragmentManager, onChangeSortOrderListener));
        } else if (viewType == LOADING) {
            View v2 = LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false);
            return new ScheduledContentItemHolder(v2);
        }

        return new ScheduledContentItemHolder(new ScheduledContentCardItemView(context));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ScheduledContentsListRecyclerAdapter.ScheduledContentItemHolder) {
            ScheduledContentItemHolder headerHolder = (ScheduledContentItemHolder) holder;
            headerHolder.bind(itemList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A PAGINATION row counts as the footer only while isLoadingAdded is set. Once the flag is
        // cleared, such a row is type 0, and bind leaves its card empty.
        if (itemList.get(position) instanceof ScheduledContent && FEATURED_ACTION_TYPE.PAGINATION.equals(((ScheduledContent) itemList.get(position)).getAction()) && isLoadingAdded) {
            return LOADING;
        } else if (itemList.get(position) instanceof ScheduledContent) {
            return 0;
        } else if (itemList.get(position) instanceof SCHEDULED_CONTENT_LIST_SORT) {
            return 1;
        }
        return 3;
    }

    /**
     * Refresh the data showed on the page with new content.
     *
     * @param contents the new contents.
     */
    public void refresh(final List<T> contents) {
        this.itemList.clear();
        this.itemList.addAll(contents);
        this.notifyDataSetChanged();
    }

    private void add(final T item) {
        itemList.add(item);
        notifyItemInserted(itemList.size() - 1);
    }

    public void addAll(final List<T> contents) {
        for (final T each : contents) {
            add(each);
        }
    }

    public void setHasError(final boolean hasError) {
        this.hasError = hasError;
        // Rebinds the last row, which is the footer when one is present.
        this.notifyItemChanged(this.getItemCount() - 1);
    }

    public boolean hasError() {
        return this.hasError;
    }

    public List<T> getItems() {
        return this.itemList;
    }

    public void addLoadingFooter() {
        List<Integer> list = new ArrayList<>();
        list.add(0);
        isLoadingAdded = true;
        // The placeholder is appended as the last row, and the insertion is reported at that
        // position.
        itemList.add((T) new ScheduledContent(null, null, null, null, null, null, FEATURED_ACTION_TYPE.PAGINATION, null, 0, null, 0, 0, list, 0));
        notifyItemInserted(itemList.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removes whichever row is last, so callers should call this only while the footer is
        // last. An empty list is left alone.
        int position = itemList.size() - 1;
        if (position >= 0 && getItem(position) != null) {
            itemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private T getItem(int position) {
        return itemList.get(position);
    }
}
