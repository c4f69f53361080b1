/*
 * Lists swappable scheduled contents as cards and opens the matching detail screen when one is
 * tapped. refresh replaces the adapter's own list and redraws everything. onBindViewHolder hands
 * each item to its holder, which binds the card and installs a click listener for that item. A
 * click becomes a featured item whose intent the featured manager builds, and the swap date, group
 * id and access-plan id are added as extras before the activity starts.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

/**
 * Adapter for swappable cards; every row is an GardeLinSwappableCardItemView bound to one
 * ScheduledContent.
 */
public class GardeLinSwappableCardRecyclerAdapter extends RecyclerView.Adapter<GardeLinSwappableCardRecyclerAdapter.SwappableViewHolder> {

    private final Context context;
    private final int sectionId;

    private List<ScheduledContent> scheduledContentList;

    /**
     * Taps closer together than this many milliseconds are ignored.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    /**
     * Shared by all holders, so a tap on any card blocks taps on every other card for the same
     * window.
     */
    private long lastClickTime = 0;

    public GardeLinSwappableCardRecyclerAdapter(int sectionId, Context context) {
        this.context = context;
        this.scheduledContentList = new ArrayList<>();
        this.sectionId = sectionId;
    }

    @NonNull
    @Override
    public SwappableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each card is created with the adapter's context, which the card casts to Activity and
        // MainActivity.
        return new SwappableViewHolder(
                new GardeLinSwappableCardItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull SwappableViewHolder holder, int position) {
        holder.bind(scheduledContentList.get(position));
    }

    @Override
    public int getItemCount() {
        return scheduledContentList.size();
    }

    public Context getContext(){
        return context;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list only show after the next refresh.
     */
    public void refresh(List<ScheduledContent> scheduledContents){
        if(scheduledContents == null)
            return;
        this.scheduledContentList.clear();
        this.scheduledContentList.addAll(scheduledContents);
        // The whole list is redrawn, since no per-item change is computed.
        notifyDataSetChanged();
    }

    class SwappableViewHolder extends RecyclerView.ViewHolder{

        public SwappableViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(@NonNull ScheduledContent scheduledContent){
            ((ScheduledContentBaseItemView)itemView).setItem(scheduledContent);
            // Replaced on each bind so that a recycled view opens the content it now shows, not
            // the one it held before.
            itemView.setOnClickListener(view -> onClick(scheduledContent));
        }

        public void onClick(@NonNull ScheduledContent scheduledContent){
            // elapsedRealtime is monotonic, so the check is unaffected by wall-clock changes. For
            // example, taps at 10,000 ms and 10,300 ms are 300 ms apart, so the second is dropped,
            // while a tap at 10,600 ms goes through.
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK)
                return;
            else
                lastClickTime = SystemClock.elapsedRealtime();

            // The featured item carries the content's action value and its task reference id as a
            // string, with status FULL; the featured manager resolves it into the intent for this
            // section.
            FeaturedItem featuredItem = new FeaturedItem("", null, null, scheduledContent.getAction().getValue(), null, String.valueOf(scheduledContent.getIdTaskReference()), 0, FEATURED_STATUS.FULL);
            Intent intent = ((FeaturedModel)ContextInfo.getInstance().getFeaturedManager()).getIntent(context, featuredItem, sectionId);
            // The same day-before date as the card's swap button, so the detail screen receives
            // the date the card displayed.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(scheduledContent.getDate());
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String swapDate = DateUtils.getDateFormatAsString(calendar.getTime());
            if(!TextUtils.isEmpty(swapDate)) {
                intent.putExtra("extraInfo", swapDate);
                // The SWAPPABLE ordinal is sent only together with a swap date, while the group
                // and access-plan ids below are always added.
                intent.putExtra("extraScheduledContent", SCHEDULED_CONTENT_STATUS.SWAPPABLE.ordinal());
            }
            intent.putExtra("scheduledContentGroupId", scheduledContent.getGroupId());
            intent.putExtra("accessPlanId", scheduledContent.getAccessPlan());
            context.startActivity(intent);
        }
    }
}
