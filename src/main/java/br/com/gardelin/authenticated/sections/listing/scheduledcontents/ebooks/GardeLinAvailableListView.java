/*
 * Builds a titled horizontal row of available scheduled-content cards in which each card spans the
 * full row width. init inflates the layout and installs a layout manager that forces every child's
 * width to the RecyclerView's width, then attaches an empty card adapter. setItem titles the row
 * with the month and year of the first item's date and passes the list to the adapter.
 * getMonthFormatAsString formats that date in the app locale.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseRowView;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class GardeLinAvailableListView extends ScheduledContentBaseRowView {

    protected AppCompatTextView name;
    protected RecyclerView recyclerView;
    protected ViewGroup root;

    public GardeLinAvailableListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int sectionId) {
        super(context);
        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        init(sectionId);
    }

    /**
     * Colors are set by the constructor before this runs; the scroll listener reads the primary
     * color on each scroll state change.
     */
    private void init(int sectionId) {
        injectViews(inflate(getContext(), R.layout.layout_aya_books_available_scheduled_content_list, this));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });

        recyclerView.setHasFixedSize(true);
        // Rewrites each child's layout width to the layout manager's width, which is the
        // RecyclerView's width. Returning true accepts the params as they are, so every card fills
        // the row and one card is visible at a time.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                lp.width = getWidth();
                return true;
            }
        });
        recyclerView.setAdapter(new GardeLinAvailableCardRecyclerAdapter(getContext(), sectionId));
    }

    private void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.name = root.findViewById(R.id.name);
    }

    public void setItem(List<ScheduledContent> scheduledContentDetails) {
        // The list must hold at least one element, because the title is read from element 0 before
        // the adapter is refreshed.
        final String sectionName = getMonthFormatAsString(scheduledContentDetails.get(0).getDate());
        name.setText(getContext().getString(R.string.aya_books_available_swappable_scheduled_content_name, sectionName));
        // With a single item, a new layout manager of the same full-width kind is installed before
        // the adapter is refreshed.
        if (scheduledContentDetails.size() == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                    lp.width = getWidth();
                    return true;
                }
            });
        }
        ((GardeLinAvailableCardRecyclerAdapter) recyclerView.getAdapter()).refresh(scheduledContentDetails);
    }

    /**
     * Formats a full month name and a four-digit year in the app locale's language and country.
     * The first character is uppercased because some locales write month names in lowercase. Any
     * exception while formatting yields null.
     */
    public static String  getMonthFormatAsString(Date date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy",
                    new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(), ContextInfo.getInstance().getAppLocale().getCountry()));
            return StringUtils.capitalize(format.format(date));
        } catch (Exception e) {
            return null;
        }
    }
}
