/*
 * Adapter that renders one row per scheduled-content status, each row receiving the whole list of
 * items for that status. The keys fix the row order and the map supplies each row's items; refresh
 * replaces both in place and redraws everything. Subclasses supply onCreateViewHolder and choose a
 * row view from the view type, which is the status ordinal. The holder pushes the three colors
 * into the row before its items.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.view.View;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;

import java.util.List;

public abstract class BaseScheduledContentsRecyclerAdapter extends RecyclerView.Adapter<BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder> {

    private final Context context;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int sectionId;
    /**
     * Held by reference and cleared and refilled by refresh, so the list passed to the constructor
     * must be mutable.
     */
    private List<SCHEDULED_CONTENT_STATUS> keys;
    private SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> scheduledContentMap;

    public BaseScheduledContentsRecyclerAdapter(int sectionId, final Context context, List<SCHEDULED_CONTENT_STATUS> keys, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> scheduledContentMap, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        this.keys = keys;
        this.scheduledContentMap = scheduledContentMap;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.sectionId = sectionId;
    }

    @Override
    public void onBindViewHolder(final ScheduledContentViewHolder holder, int position) {
        // Looks up the status at this position, then its items through indexOfKey and valueAt;
        // each key must be present in the map.
        holder.bind(scheduledContentMap.valueAt(scheduledContentMap.indexOfKey(keys.get(position))));
    }

    @Override
    public int getItemCount() {
        // Counts map entries while positions index the key list, so both must hold the same number
        // of entries. For example, keys [A, B] with a map holding A and B give two rows.
        return scheduledContentMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the ordinal lets onCreateViewHolder build a different row view for each
        // status.
        return keys.get(position).ordinal();
    }

    public void refresh(List<SCHEDULED_CONTENT_STATUS> keys, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> map) {
        // Mutates the existing key list and map rather than replacing the references, so the
        // getters keep returning the same objects.
        this.keys.clear();
        this.keys.addAll(keys);
        this.scheduledContentMap.clear();
        this.scheduledContentMap.putAll(map);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> getScheduledContentMap() {
        return scheduledContentMap;
    }

    public List<SCHEDULED_CONTENT_STATUS> getKeys() {
        return keys;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public int getSectionId() {
        return sectionId;
    }

    public static class ScheduledContentViewHolder extends RecyclerView.ViewHolder {
        private final int primaryColor, secondaryColor, tertiaryColor;

        public ScheduledContentViewHolder(View itemView, int primaryColor, int secondaryColor, int tertiaryColor) {
            super(itemView);
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.tertiaryColor = tertiaryColor;
        }


        public int getPrimaryColor() {
            return primaryColor;
        }

        public int getSecondaryColor() {
            return secondaryColor;
        }

        public int getTertiaryColor() {
            return tertiaryColor;
        }


        /**
         * itemView must be a ScheduledContentBaseRowView; the colors are set before setItem so the
         * row already has them when it renders the items.
         */
        public void bind(List<ScheduledContent> scheduledContentList) {
            ((ScheduledContentBaseRowView) itemView).setPrimaryColor(primaryColor);
            ((ScheduledContentBaseRowView) itemView).setSecondaryColor(secondaryColor);
            ((ScheduledContentBaseRowView) itemView).setTertiaryColor(tertiaryColor);
            ((ScheduledContentBaseRowView) itemView).setItem(scheduledContentList);
        }
    }
}
