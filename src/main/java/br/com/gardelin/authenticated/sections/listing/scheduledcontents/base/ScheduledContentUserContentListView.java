/*
 * Builds a titled, horizontally scrolling row of scheduled-content cards for one section. The
 * constructor stores the colors and then calls init, which inflates the layout, finds the views
 * and attaches an empty card adapter. setItem passes the list to that adapter and sets the title,
 * which getTitle builds from the section's name resource.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.navigation.values.SectionEnum;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.utils.UiUtils;

import java.util.List;

public class ScheduledContentUserContentListView extends ScheduledContentBaseRowView {

    protected AppCompatTextView name;
    protected RecyclerView recyclerView;
    protected ViewGroup root;
    protected int sectionId;

    public ScheduledContentUserContentListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int sectionId) {
        super(context);
        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        init(sectionId);
    }

    /**
     * init runs from the constructor, so a subclass override of getLayout or injectViews runs
     * before the subclass's own field initializers and constructor body.
     */
    protected void init(int sectionId) {
        this.sectionId = sectionId;
        injectViews(inflate(getContext(), getLayout(), this));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On every scroll state change the overscroll edge is recolored with the current
                // primary color.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty, and setItem relies on it being this exact type when it casts
        // it.
        recyclerView.setAdapter(new ScheduledContentUserCardRecyclerAdapter(getContext(), sectionId));
    }

    protected void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.name = root.findViewById(R.id.name);
    }

    public void setItem(List<ScheduledContent> scheduledContentList) {
        ((ScheduledContentUserCardRecyclerAdapter) recyclerView.getAdapter()).refresh(scheduledContentList);
        name.setText(getTitle());
    }

    public String getTitle() {
        // A result of 0 means no name resource was found for this section, so the generic content
        // label is used.
        int resId = SectionEnum.getNameById(sectionId);
        if (resId == 0)
            resId = R.string.generic_content_label;

        // Both format strings take the section name as their argument; only the audiobooks section
        // uses the "to listen" wording.
        if (sectionId == SectionEnum.AUDIOBOOKS.getIdSection())
            return getContext().getString(R.string.user_content_scheduled_content_name_to_listen, getContext().getString(resId));
        else
            return getContext().getString(R.string.user_content_scheduled_content_name, getContext().getString(resId));
    }

    protected int getLayout() {
        return R.layout.layout_scheduled_content_user_list;
    }

}
