/*
 * Feeds a RecyclerView from a mixed list in which each element's type picks its row: a
 * UserAvailableContent becomes a content row, a List becomes a filter strip, an Integer becomes an
 * empty-state message, and a String becomes a header. getItemViewType maps each element to a code,
 * onCreateViewHolder builds the matching view, and the holder's bind casts that view back and
 * pushes the element into it. The adapter keeps the list passed in by the caller, and refresh
 * replaces its contents in place. Colours and the section id are fixed at construction and applied
 * on every content bind.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class UserAvailableContentRecyclerAdapter extends RecyclerView.Adapter<UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder> {

    private final Fragment fragment;

    private final List<Object> userAvailableContentList;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int sectionId;
    private final List<Integer> editItemsList;
    private final BaseContentListFragment.ContentItemListener contentItemListener;
    private final BaseContentListFragment.FilterItemListener contentFilterListener;

    public UserAvailableContentRecyclerAdapter(Fragment fragment, List<Object> userAvailableContentList, int primaryColor, int secondaryColor,
                                               int tertiaryColor, BaseContentListFragment.ContentItemListener contentItemListener,
                                               BaseContentListFragment.FilterItemListener contentFilterListener, int sectionId) {
        this.fragment = fragment;
        this.userAvailableContentList = userAvailableContentList;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.sectionId = sectionId;
        this.editItemsList = new ArrayList<>();
        this.contentItemListener = contentItemListener;
        this.contentFilterListener = contentFilterListener;
        // Stable ids let RecyclerView keep row views across notifyDataSetChanged, so getItemId
        // must return the same id for the same element each time.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The codes mirror getItemViewType: 0 is a content row, 1 a header and 2 the filter strip,
        // and any other code, in practice 3, gets the empty view.
        if (viewType == 0)
            return new UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder(new UserAvailableListItemView(fragment.getContext(), contentItemListener));
        else if (viewType == 1)
            return new UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder(new ContentHeaderItemView(fragment.getContext()));
        else if (viewType == 2)
            return new UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder(new UserAvailableListFilterView(fragment.getContext(), contentFilterListener));

        return new UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder(new ContentEmptyItemView(fragment.getContext()));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Download info is refreshed each time a content row is attached again, not only when it
        // is bound.
        if (holder.itemView instanceof UserAvailableListItemView)
            ((UserAvailableListItemView) holder.itemView).handleDownloadInfo();
    }

    @Override
    public void onBindViewHolder(@NonNull UserAvailableContentRecyclerAdapter.UserAvailableContentViewHolder holder, int position) {
        holder.bind(userAvailableContentList.get(position));
    }

    @Override
    public int getItemCount() {
        return userAvailableContentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order content, list, integer, and everything else, including header
        // Strings, falls through to code 1.
        if (userAvailableContentList.get(position) instanceof UserAvailableContent)
            return 0;
        else if (userAvailableContentList.get(position) instanceof List)
            return 2;
        else if (userAvailableContentList.get(position) instanceof Integer)
            return 3;

        return 1;
    }

    @Override
    public long getItemId(int position) {
        // A content row with a task takes the task's id, and one without a task takes its taskId,
        // so a free-only entry with taskId 42 gets id 42. Every other element uses its hashCode.
        return userAvailableContentList.get(position) instanceof UserAvailableContent ? ((UserAvailableContent) userAvailableContentList.get(position)).
                getContentTask() != null ? ((UserAvailableContent) userAvailableContentList.get(position)).getContentTask().getId() : ((UserAvailableContent) userAvailableContentList.get(position)).getTaskId() : userAvailableContentList.get(position).hashCode();
    }

    public void refresh(List<Object> userAvailableContentList) {

        // A null list is ignored and the current rows stay.
        if (userAvailableContentList == null)
            return;

        // Copying first keeps the data when the caller passes the adapter's own list from
        // getItems, because clear would otherwise empty the source before addAll reads it.
        List<Object> newItems = new ArrayList<>(userAvailableContentList);
        this.userAvailableContentList.clear();
        this.userAvailableContentList.addAll(newItems);

        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it show only after a
     * notify call.
     */
    public List<Object> getItems() {
        return userAvailableContentList;
    }

    class UserAvailableContentViewHolder extends RecyclerView.ViewHolder {

        public UserAvailableContentViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The casts rely on onCreateViewHolder having built the view for the type that
         * getItemViewType chose for the same element. A List element is taken to hold FilterItem
         * values.
         */
        public void bind(Object item) {
            if (item instanceof UserAvailableContent) {
                ((UserAvailableListItemView) itemView).setPrimaryColor(primaryColor);
                ((UserAvailableListItemView) itemView).setSecondaryColor(secondaryColor);
                ((UserAvailableListItemView) itemView).setTertiaryColor(tertiaryColor);
                ((UserAvailableListItemView) itemView).setSectionId(sectionId);
                ((UserAvailableListItemView) itemView).setContent((UserAvailableContent) item);
            } else if (item instanceof List) {
                ((UserAvailableListFilterView) itemView).setItem((List<FilterItem>) item);
            } else if (item instanceof String) {
                ((ContentHeaderItemView) itemView).setTitle((String) item, sectionId);
            } else if (item instanceof Integer) {
                ((ContentEmptyItemView) itemView).setText((Integer) item);
            }
        }
    }
}
