/*
 * A list row for free scheduled content that adds a link to the user content list, opening the
 * full free item list. injectViews adds the link views, init adds press feedback to the link, and
 * setItem shows the link only when the first item carries an action. The link starts
 * FreeItemListActivity with the row's title and a section id.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.navigation.values.SectionEnum;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.freeitemlist.FreeItemListActivity;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentUserContentListView;

import java.util.List;

public class GardeLinFreeListView extends ScheduledContentUserContentListView {

    protected View linkLayout;
    protected AppCompatTextView link;
    protected AppCompatImageView linkImage;
    /**
     * Copy of the section id for the link's click; it is assigned after the super constructor
     * returns, and the click handler reads it at tap time.
     */
    private int sectionId;

    public GardeLinFreeListView(Context context, int primarycolor, int secondaryColor, int tertiaryColor, int sectionId) {
        super(context, primarycolor, secondaryColor, tertiaryColor, sectionId);
        this.sectionId = sectionId;
    }

    @Override
    protected void init(int sectionId) {
        super.init(sectionId);

        // Dims the link while it is pressed and restores it on release or cancel; returning false
        // lets the touch reach the click listener.
        this.linkLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.linkLayout.setAlpha(.4f);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.linkLayout.setAlpha(0.7f);
                    invalidate();
                    break;
            }
            return false;
        });

    }

    @Override
    protected void injectViews(View root) {
        super.injectViews(root);
        this.linkLayout = root.findViewById(R.id.link_layout);
        this.link = root.findViewById(R.id.link);
        this.linkImage = root.findViewById(R.id.link_image);
    }

    @Override
    public void setItem(List<ScheduledContent> scheduledContentList) {
        super.setItem(scheduledContentList);

        // Only the first item's action decides whether the link is shown, so the list must not be
        // empty.
        if (scheduledContentList.get(0).getAction() == null){
            this.linkLayout.setVisibility(GONE);
        } else {
            this.linkLayout.setVisibility(VISIBLE);
            this.linkLayout.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), FreeItemListActivity.class);
                intent.putExtra("title", getTitle());
                // The main ebooks section sends the plain ebooks section id to the free list;
                // every other section passes its own id.
                if (sectionId == SectionEnum.EBOOKS_MAIN.getIdSection()){
                    intent.putExtra("sectionId", SectionEnum.EBOOKS.getIdSection());
                } else {
                    intent.putExtra("sectionId", sectionId);
                }
                getContext().startActivity(intent);
            });
        }
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.free_scheduled_content_name);
    }

    @Override
    public int getLayout() {
        // Uses the blocked list layout, which must contain the link ids that injectViews looks up.
        return R.layout.layout_aya_books_blocked_scheduled_content_list;
    }
}
