/*
 * Adapter for the horizontal list of swappable cards: each row is a new
 * GardeLinAvailableSwappableCardItemView bound to one ScheduledContent from an internal list that
 * refresh replaces. A tap on a card is guarded against double taps. It then builds a FeaturedItem
 * from the item, asks the featured manager for an Intent for this section, and starts that Intent
 * with the swap deadline and the group id as extras.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseItemView;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GardeLinAvailableSwappableCardRecyclerAdapter extends RecyclerView.Adapter<GardeLinAvailableSwappableCardRecyclerAdapter.AvailableSwappableViewHolder> {
    /**
     * Shared by every view holder of this adapter, so a tap on any card within 500 ms of the last
     * accepted tap is ignored.
     */
    private long mLastClickTime = 0;
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    private final Context context;
    private final int sectionId;
    private List<ScheduledContent> scheduledContentList;

    public GardeLinAvailableSwappableCardRecyclerAdapter(int sectionId, Context context) {
        this.sectionId = sectionId;
        this.context = context;
        this.scheduledContentList = new ArrayList<>();
    }

    @Override
    public AvailableSwappableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Views are created in code rather than inflated, so viewType and the parent are not used.
        return new AvailableSwappableViewHolder(new GardeLinAvailableSwappableCardItemView(this.context));
    }

    @Override
    public void onBindViewHolder(AvailableSwappableViewHolder holder, int position) {
        holder.bind(scheduledContentList.get(position));
    }

    @Override
    public int getItemCount() {
        return this.scheduledContentList.size();
    }

    class AvailableSwappableViewHolder extends RecyclerView.ViewHolder {

        public AvailableSwappableViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called on every bind; the click listener is replaced each time, so it captures the item
         * now shown.
         */
        public void bind(ScheduledContent scheduledContent) {
            ((ScheduledContentBaseItemView) itemView).setItem(scheduledContent);
            itemView.setOnClickListener(view -> {
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect the
                // check.
                if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Only the action value, the task reference id as a string and the FULL status
                // carry data here; the other arguments are empty, null or zero.
                FeaturedItem featuredItem = new FeaturedItem("",null, null,
                        scheduledContent.getAction().getValue(),
                        null, String.valueOf(scheduledContent.getIdTaskReference()),
                        0, FEATURED_STATUS.FULL);

                Intent intent = ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).getIntent(context, featuredItem, sectionId);

                Calendar date = Calendar.getInstance();
                date.setTime(scheduledContent.getDate());
                // Same seven-day deadline as the card's title, formatted the same way, so the next
                // screen receives the date the card showed.
                date.add(Calendar.DAY_OF_YEAR, 7);
                String dateFormatted = DateUtils.getDateFormatAsString(date.getTime());
                // The deadline and the status ordinal are added only when the date formats to
                // non-empty text; the group id is always sent.
                if (!TextUtils.isEmpty(dateFormatted)) {
                    intent.putExtra("extraInfo", dateFormatted);
                    intent.putExtra("extraScheduledContent", SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE.ordinal());
                }
                intent.putExtra("scheduledContentGroupId", scheduledContent.getGroupId());
                context.startActivity(intent);
            });
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the elements are copied into
     * the adapter's own list, so later changes to the caller's list do not reach the adapter until
     * the next refresh.
     */
    public void refresh(List<ScheduledContent> objects) {
        if (objects == null) {
            return;
        }
        this.scheduledContentList.clear();
        this.scheduledContentList.addAll(objects);
        notifyDataSetChanged();
    }
}
