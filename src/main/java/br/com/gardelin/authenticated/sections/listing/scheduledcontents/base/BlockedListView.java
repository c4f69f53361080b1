/*
 * Row showing a horizontal list of cards for a section's scheduled contents, a title built from a
 * section name and a link to the full list. The constructor stores the colors and section id and
 * reads the section name. It then inflates the subclass layout and wires up the list and the
 * link's touch feedback. setItem refreshes the title from the first item's section, shows the link
 * only when that item has an action, and hands all items to the cards adapter.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontentslist.ScheduledContentsListActivity;
import br.com.gardelin.utils.UiUtils;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.draroren.content.base.ContextInfo;

import java.util.List;

public abstract class BlockedListView extends ScheduledContentBaseRowView {

    protected ViewGroup root;
    protected TextView name;

    protected RecyclerView recyclerView;
    protected View linkLayout;
    protected AppCompatTextView link;
    protected AppCompatImageView linkImage;

    private String sectionName;
    private int sectionId;

    public BlockedListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int sectionId) {
        super(context);
        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        this.sectionId = sectionId;
        // The section looked up by the constructor's id gives the initial title, which stays until
        // setItem finds another section.
        this.sectionName = ContextInfo.getInstance().getSectionManager().getSection(sectionId).getName();
        init();
    }

    private void init() {
        // Colors and section name are set before this runs, so the inflated layout and the title
        // can use them.
        View mView = inflate(getContext(), getLayout(), this);

        injectViews(mView);

        name.setText(getContext().getString(R.string.blocked_scheduled_content_name, sectionName));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recolors the edge glow with the row's primary color whenever the scroll state
                // changes.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Turns off nested scrolling, so this horizontal list does not share its scroll with its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(new BlockedCardRecyclerAdapter(getContext()));

        // Dims the link to 0.4 alpha while pressed and restores 0.7 on release or cancel;
        // returning false lets the click listener still receive the touch.
        linkLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    linkLayout.setAlpha(.4f);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    linkLayout.setAlpha(.7f);
                    invalidate();
                    break;
            }
            return false;
        });
    }

    private void injectViews(View mView) {
        root = mView.findViewById(R.id.root);
        name = mView.findViewById(R.id.name);
        recyclerView = mView.findViewById(R.id.recycler_view);
        linkLayout = mView.findViewById(R.id.link_layout);
        link = mView.findViewById(R.id.link);
        linkImage = mView.findViewById(R.id.link_image);
    }

    @Override
    public void setItem(List<ScheduledContent> scheduledContentList) {
        // Any failure in this lookup, such as an item with no sections, leaves the previous title
        // in place.
        try {
            sectionName = ContextInfo.getInstance().getSectionManager().getSection(scheduledContentList.get(0).getSectionList().get(0)).getName();
            name.setText(getContext().getString(R.string.blocked_scheduled_content_name, sectionName));
        } catch (Exception ignore) {
        }

        // The first item decides for the whole row; an empty list throws here, so callers must
        // pass at least one item.
        if(scheduledContentList.get(0).getAction() == null){
            linkLayout.setVisibility(View.GONE);
        }else {
            linkLayout.setVisibility(View.VISIBLE);
            linkLayout.setOnClickListener(v -> {
                // Builds a list-type featured item whose parameters carry the first item's group
                // id as text; that text is parsed back into the groupId extra below.
                FeaturedItem featuredItem = new FeaturedItem(getContext().getString(R.string.scheduled_content_list_title, sectionName), null, null, FEATURED_ACTION_TYPE.SCHEDULED_CONTENT_LIST.getValue(), null, String.valueOf(scheduledContentList.get(0).getGroupId()), 0, FEATURED_STATUS.FULL);
                Intent intent = new Intent(getContext(), ScheduledContentsListActivity.class);
                intent.putExtra("title", featuredItem.getTitle());
                intent.putExtra("featuredItem", featuredItem);
                intent.putExtra("groupId", Integer.parseInt(featuredItem.getParameters()));

                getContext().startActivity(intent);
            });
        }
        ((BlockedCardRecyclerAdapter)recyclerView.getAdapter()).refresh(scheduledContentList);
    }

    /**
     * Subclasses choose the layout, which must contain every id read by injectViews.
     */
    public abstract int getLayout();

}
