/*
 * Shows scheduled-content cards in a RecyclerView and turns taps on them into navigation. Each
 * item's status ordinal is its view type, so onCreateViewHolder picks the card view class from the
 * status, and onBindViewHolder hands the item to that view. A tap goes by status to one of three
 * handlers. They share the adapter's lastClickTime to drop taps within 500 ms of the last accepted
 * one. Each builds a FeaturedItem from the item's action and task reference, then either starts an
 * intent carrying a date and group extras or opens the item through the featured manager. refresh
 * replaces the whole list and redraws.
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

public class GardeLinHighlightCardRecyclerAdapter extends RecyclerView.Adapter<GardeLinHighlightCardRecyclerAdapter.HighlightViewHolder> {
    /**
     * Milliseconds that must pass between accepted taps, compared against
     * SystemClock.elapsedRealtime, which ignores changes to the wall clock.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private final Context context;
    private List<ScheduledContent> scheduledContentList;
    private final int sectionId;

    /**
     * Time of the last accepted tap on any card. It lives on the adapter, so a tap on one card
     * also blocks taps on every other card for the next 500 ms.
     */
    private long lastClickTime = 0;

    public GardeLinHighlightCardRecyclerAdapter(int sectionId, Context context) {
        this.context = context;
        this.scheduledContentList = new ArrayList<>();
        this.sectionId = sectionId;
    }

    @Override
    public HighlightViewHolder onCreateViewHolder(final ViewGroup parent, final int itemViewType) {
        // Reverses getItemViewType: the view type is the status ordinal, so indexing the status
        // values with it gives the status back.
        SCHEDULED_CONTENT_STATUS status = SCHEDULED_CONTENT_STATUS.values[itemViewType];

        switch (status) {
            case AVAILABLE:
                return new HighlightViewHolder(new GardeLinAvailableCardItemView(context));
            case AVAILABLE_SWAPPABLE:
                return new HighlightViewHolder(new GardeLinAvailableSwappableCardItemView(context));
            case SWAPPABLE:
            // SWAPPABLE and SUBSCRIPTION share the swappable card view.
            case SUBSCRIPTION:
                return new HighlightViewHolder(new GardeLinSwappableCardItemView(context));
        }

        // Any other status, such as BANNER or BLOCKED, also falls back to the swappable card view.
        return new HighlightViewHolder(new GardeLinSwappableCardItemView(context));
    }

    @Override
    public int getItemViewType(int position) {
        // Using the status ordinal as view type keeps cards of different statuses from being
        // recycled into each other's view classes.
        return scheduledContentList.get(position).getStatus().ordinal();
    }

    @Override
    public void onBindViewHolder(HighlightViewHolder holder, int position) {
        holder.bind(scheduledContentList.get(position));
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return scheduledContentList.size();
    }

    /**
     * Copies the given items into the adapter's own list and redraws every row. A null list leaves
     * the current items on screen, while an empty list clears them.
     */
    public void refresh(List<ScheduledContent> scheduledContentList) {
        if (scheduledContentList == null)
            return;
        this.scheduledContentList.clear();
        this.scheduledContentList.addAll(scheduledContentList);
        this.notifyDataSetChanged();
    }

    class HighlightViewHolder extends RecyclerView.ViewHolder {

        public HighlightViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Casts the card to ScheduledContentBaseItemView, which each view made in
         * onCreateViewHolder must be. A new listener is set on each bind so a recycled view acts
         * on its current item.
         */
        public void bind(ScheduledContent item) {
            ((ScheduledContentBaseItemView) itemView).setItem(item);
            itemView.setOnClickListener(v -> {
                // SUBSCRIPTION and any other status have no case here, so tapping those cards does
                // nothing.
                switch (item.getStatus()) {
                    case AVAILABLE:
                        onClickAvailable(item);
                        break;
                    case AVAILABLE_SWAPPABLE:
                        onClickAvailableSwappable(item);
                        break;
                    case SWAPPABLE:
                        onClickSwappable(item);
                        break;
                }
            });
        }

        /**
         * Opens the item through an intent built by the featured manager and adds a display date
         * one day before the item's date. For example, an item dated day 40 of the year yields the
         * formatted day 39.
         */
        public void onClickSwappable(ScheduledContent item) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Only the action value and the task reference id come from the item; the status FULL
            // is fixed for every card.
            FeaturedItem featuredItem = new FeaturedItem(
                    "", null, null, item.getAction().getValue(), null,
                    String.valueOf(item.getIdTaskReference()), 0, FEATURED_STATUS.FULL);
            Intent intent = ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).getIntent(getContext(), featuredItem, sectionId, item.getGroupId());

            Calendar c = Calendar.getInstance();
            c.setTime(item.getDate());
            c.add(Calendar.DAY_OF_YEAR, -1);
            String txtActiveTo = DateUtils.getDateFormatAsString(c.getTime());
            // The status extra is sent only together with a non-empty formatted date, so the
            // target gets both or neither.
            if (!TextUtils.isEmpty(txtActiveTo)) {
                intent.putExtra("extraInfo", txtActiveTo);
                intent.putExtra("extraScheduledContent", SCHEDULED_CONTENT_STATUS.SWAPPABLE.ordinal());
            }
            intent.putExtra("scheduledContentGroupId", item.getGroupId());
            // Of the three handlers, only this one sends the access plan.
            intent.putExtra("accessPlanId", item.getAccessPlan());
            context.startActivity(intent);
        }

        /**
         * Same flow as onClickSwappable, with three differences: the date is seven days after the
         * item's date (day 40 gives day 47), the status extra is AVAILABLE_SWAPPABLE, and no
         * access plan is added.
         */
        public void onClickAvailableSwappable(ScheduledContent item) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            FeaturedItem featuredItem = new FeaturedItem(
                    "", null, null, item.getAction().getValue(), null,
                    String.valueOf(item.getIdTaskReference()), 0, FEATURED_STATUS.FULL);
            Intent intent = ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).getIntent(getContext(), featuredItem, sectionId, item.getGroupId());

            Calendar c = Calendar.getInstance();
            c.setTime(item.getDate());
            c.add(Calendar.DAY_OF_YEAR, 7);
            String txtActiveTo = DateUtils.getDateFormatAsString(c.getTime());
            if (!TextUtils.isEmpty(txtActiveTo)) {
                intent.putExtra("extraInfo", txtActiveTo);
                intent.putExtra("extraScheduledContent", SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE.ordinal());
            }
            intent.putExtra("scheduledContentGroupId", item.getGroupId());
            context.startActivity(intent);
        }

        /**
         * Available items skip the intent and its extras; the featured manager opens the item
         * directly with the section and group ids.
         */
        public void onClickAvailable(ScheduledContent item) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            FeaturedItem featuredItem = new FeaturedItem(
                    "", null, null, item.getAction().getValue(), null,
                    String.valueOf(item.getIdTaskReference()), 0, FEATURED_STATUS.FULL);
            ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).openItem(getContext(), featuredItem, sectionId, item.getGroupId());
        }
    }
}
