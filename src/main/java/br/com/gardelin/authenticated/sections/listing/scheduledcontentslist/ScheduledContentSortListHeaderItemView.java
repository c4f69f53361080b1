/*
 * List header that shows the label of the current sort option. Tapping it opens
 * ScheduledContentListSortFragment for that option and wires the given listener into the sheet.
 * The owner keeps the shown option in step by calling setItem after a change; until then the
 * header assumes RECENT.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import br.com.gardelin.R;

public class ScheduledContentSortListHeaderItemView extends RelativeLayout {
    protected View root;
    protected TextView nameText;
    /**
     * Milliseconds within which a second tap is ignored, so one double tap cannot open two sheets.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private long lastClickTime = 0;
    private SCHEDULED_CONTENT_LIST_SORT scheduledContentListSort;

    public ScheduledContentSortListHeaderItemView(Context context, FragmentManager fragmentManager, ScheduledContentListSortFragment.OnChangeSortOrderListener callbackListener) {
        super(context);
        this.scheduledContentListSort = SCHEDULED_CONTENT_LIST_SORT.RECENT;
        init(fragmentManager, callbackListener);
    }

    private void init(FragmentManager fragmentManager, ScheduledContentListSortFragment.OnChangeSortOrderListener callbackListener) {
        View view = inflate(getContext(), R.layout.layout_scheduled_content_list_header_item, this);
        injectViews(view);
        root.setOnClickListener((v) -> {
            onClick(callbackListener, fragmentManager);
        });
        root.setSelected(true);
    }

    private void onClick(ScheduledContentListSortFragment.OnChangeSortOrderListener callbackListener, FragmentManager fragmentManager) {
        // elapsedRealtime is monotonic, unaffected by wall clock changes; taps at 1000 ms and 1300
        // ms differ by 300, which is under 500, so the second returns early.
        if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        ScheduledContentListSortFragment bottomSheetFragment = ScheduledContentListSortFragment.newInstance(scheduledContentListSort);
        bottomSheetFragment.setCallbackListener(callbackListener);
        // showNow commits synchronously, using the package name as the fragment tag.
        bottomSheetFragment.showNow(fragmentManager, getContext().getPackageName());
    }

    private void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.nameText = root.findViewById(R.id.name);
    }


    /**
     * The field is always updated, but the label changes only for a non-null option, so a null
     * keeps the old text on screen.
     */
    public void setItem(SCHEDULED_CONTENT_LIST_SORT scheduledContentListSort) {
        this.scheduledContentListSort = scheduledContentListSort;
        if(scheduledContentListSort != null)
            nameText.setText(scheduledContentListSort.toString(getContext()));
    }

}
