/*
 * A section row that heads a group of swappable items with their month and shows them as cards in
 * a horizontal RecyclerView. init inflates the layout, adds a scroll listener and a full-width
 * layout manager, and installs a GardeLinAvailableSwappableCardRecyclerAdapter for the section.
 * setItem then sets the heading and hands the list to that adapter. The constructor stores the
 * colours on the base row, and the scroll listener reads the primary colour whenever the scroll
 * state changes.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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

public class GardeLinAvailableSwappableListView extends ScheduledContentBaseRowView {

    protected ViewGroup root;
    protected RecyclerView recyclerView;
    protected AppCompatTextView name;

    public GardeLinAvailableSwappableListView(Context context, int sectionId, int primarycolor, int secondaryColor, int tertiaryColor) {
        super(context);
        setPrimaryColor(primarycolor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        init(sectionId);
    }

    private void init(int sectionId) {
        injectViews(inflate(getContext(), R.layout.layout_aya_books_available_swappable_scheduled_content_list, this));

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recolours the scroll edge effect with the primary colour each time the scroll
                // state changes.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });
        this.recyclerView.setHasFixedSize(true);
        // Each child's width is forced to the layout manager's width, so each item view spans the
        // full row.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams layoutParams) {
                layoutParams.width = getWidth();
                // Returning true accepts the params as they stand after the width change.
                return true;
            }
        });

        GardeLinAvailableSwappableCardRecyclerAdapter adapter = new GardeLinAvailableSwappableCardRecyclerAdapter(sectionId, getContext());
        this.recyclerView.setAdapter(adapter);
    }

    private void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.name = root.findViewById(R.id.name);
    }

    @Override
    public void setItem(List<ScheduledContent> scheduledContentList) {
        // The list must hold at least one item; the first item's date sets the month for the whole
        // heading.
        String month = getMonthFormatAsString(scheduledContentList.get(0).getDate());
        this.name.setText(getContext().getString(R.string.aya_books_available_swappable_scheduled_content_name, month));

        // A single-item list gets a fresh layout manager with the same full-width rule before the
        // adapter is refreshed.
        if (scheduledContentList.size() == 1) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean checkLayoutParams(RecyclerView.LayoutParams layoutParams) {
                    layoutParams.width = getWidth();
                    return true;
                }
            });
        }

        ((GardeLinAvailableSwappableCardRecyclerAdapter) this.recyclerView.getAdapter()).refresh(scheduledContentList);
    }

    /**
     * Formats a date as the full month name and the year separated by a space, in the app locale
     * and capitalised; it returns null if formatting throws, for example on a null date.
     */
    public static String getMonthFormatAsString(Date mContentDate) {
        String mContentDateString;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(), ContextInfo.getInstance().getAppLocale().getCountry()));
            mContentDateString = StringUtils.capitalize(formatter.format(mContentDate));
        } catch (Exception ignored) {
            return null;
        }
        return mContentDateString;
    }
}
