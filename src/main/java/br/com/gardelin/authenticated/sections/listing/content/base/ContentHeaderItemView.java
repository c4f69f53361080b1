/*
 * Full-row header item that shows a title and, for some headers, a link to a fuller list. setTitle
 * decides the link. The free-items header string, the same resource BaseContentListFragment
 * inserts, opens FreeItemListActivity. Any other title in the minibooks section opens
 * UserContentListActivity, and all remaining headers hide the link. Both targets receive the title
 * and the section id under TARGET_SECTION_ID.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.navigation.values.SectionEnum;
import br.com.gardelin.authenticated.sections.listing.freeitemlist.FreeItemListActivity;
import br.com.gardelin.usercontent.UserContentListActivity;

public class ContentHeaderItemView extends RelativeLayout {
    protected TextView text;
    protected AppCompatTextView link;

    public ContentHeaderItemView(Context context) {
        super(context);
        init();
    }

    public ContentHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContentHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View rootView = inflate(getContext(), R.layout.layout_content_header_item, this);
        injectViews(rootView);

        // Press feedback only: the link dims to 0.4 alpha while pressed and returns to 0.7 on
        // release or cancel. Returning false leaves the touch to the click listener.
        link.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    link.setAlpha(0.7f);
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    link.setAlpha(0.4f);
                    invalidate();
                    break;
                }
            }
            return false;
        });
    }

    private void injectViews(View rootView) {
        text = rootView.findViewById(R.id.text);
        link = rootView.findViewById(R.id.link);
    }

    public void setTitle(String title, int sectionId) {
        text.setText(title);
        // Matched by exact text, so only a header built from this same string opens the free-item
        // list.
        if(title.equals(getContext().getString(R.string.user_available_content_header_free_items))) {
            link.setVisibility(VISIBLE);
            link.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), FreeItemListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra(BaseContentListFragment.TARGET_SECTION_ID, sectionId);
                getContext().startActivity(intent);
            });
        } else if(sectionId == SectionEnum.MINIBOOKS.getIdSection()) {
            link.setVisibility(VISIBLE);
            link.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), UserContentListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra(BaseContentListFragment.TARGET_SECTION_ID, sectionId);
                getContext().startActivity(intent);
            });
        } else
            link.setVisibility(GONE);
    }

}
