/*
 * Binds a task's contents to rows. Row order comes from the key order of the prerequisite map, and
 * each row's view type depends on its content: a header for groups, an item view for mandatory
 * content and a sub-item view otherwise. Binding applies the flavor colors, the content with its
 * pending prerequisites, and the playing state; a click opens the content unless its row is
 * playing. The three refresh overloads update the content list, the download-progress map and the
 * playing index, then notify only the affected rows.
 */
package br.com.gardelin.authenticated.sections.contentdetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.sections.contentdetails.values.CONTENT_DETAIL_TYPE;
import br.com.gardelin.authenticated.sections.listing.BaseListItemView;
import br.com.gardelin.utils.ContentUtils;

import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.MediaEvent;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contentaudio.render.AudioContentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentDetailsRecyclerAdapter extends RecyclerView.Adapter<ContentDetailsRecyclerAdapter.DetailsViewHolder> {

    /**
     * Rebuilt from the prerequisite map's keys; refresh clears and refills it, so it always
     * matches that map.
     */
    private final List<Content> contents;

    private final Map<Content, List<Content>> contentPrerequisitesMap;
    /**
     * True while a download is known to be running for that content; updated by
     * refresh(DownloadEvent).
     */
    private final Map <Content, Boolean> progressMap;
    private final ContentTask contentTask;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;

    private final Context context;
    /**
     * Position of the row whose audio is playing, or -1 when none is.
     */
    private int audioItemPlayingIndex = -1;


    public ContentDetailsRecyclerAdapter(Context context, ContentTask contentTask, Map<Content, List<Content>> contentPrerequisitesMap, Map<Content, Boolean> progressMap, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        // Copies the keys, so the row order follows the map's iteration order.
        this.contents =  new ArrayList<>(contentPrerequisitesMap.keySet());
        this.contentPrerequisitesMap = contentPrerequisitesMap;
        this.progressMap = progressMap;
        this.contentTask = contentTask;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
    }

    class DetailsViewHolder extends RecyclerView.ViewHolder {

        public DetailsViewHolder (View itemView) {
            super(itemView);

        }

        /**
         * Colors are set before setContent because the item views read them while they bind.
         */
        public void bind(Content content, List<Content> prerequisites, boolean isPlaying) {
            ((BaseListItemView) itemView).setPrimaryColor(primaryColor);
            ((BaseListItemView) itemView).setSecondaryColor(secondaryColor);
            ((BaseListItemView) itemView).setTertiaryColor(tertiaryColor);

            ((BaseListItemView) itemView).setContent(contentTask, content, prerequisites);

            // Only audio content on the playing position switches to the animated playing look.
            if (isPlaying && content instanceof ContentAudio) {
                if (itemView instanceof ContentDetailsItemView) {
                    ((ContentDetailsItemView) itemView).setPlaying();
                } else if (itemView instanceof ContentDetailsSubItemView){
                    ((ContentDetailsSubItemView) itemView).setPlaying();
                }
            }

            itemView.setOnClickListener(v -> {
                // Clicking the playing row does nothing; any other row opens its content.
                if (!isPlaying) {
                    ContentUtils.onContentClick(context, content, contentTask, prerequisites, null, null);

                    // Inside the audio player, content with a zero consumable portion also closes
                    // the player once it has been opened.
                    if (context instanceof AudioContentActivity && content.getConsumablePortion() == 0) {
                        UiThreadExecutor.runTask("",
                                                 () -> ((AudioContentActivity) context).finish(),
                                                 0);
                    }
                }
            });

        }
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the ordinal returned by getItemViewType, mapped back to its enum constant.
        CONTENT_DETAIL_TYPE type = CONTENT_DETAIL_TYPE.values[viewType];
        switch (type) {
            case HEADER:
                return new DetailsViewHolder(new ContentDetailsHeaderItemView(context));

            case CONTENT:
                return new DetailsViewHolder(new ContentDetailsItemView(context));

            case OPTIONAL_CONTENT:
                return new DetailsViewHolder(new ContentDetailsSubItemView(context));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(DetailsViewHolder holder, int position) {
        // The third argument is true only for the row at audioItemPlayingIndex.
        holder.bind(contents.get(position), contentPrerequisitesMap.get(contents.get(position)), (audioItemPlayingIndex == position));
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Groups are checked first, so a group that is also mandatory becomes a header.
        if (contents.get(position).isGroup()) {
            return CONTENT_DETAIL_TYPE.HEADER.ordinal();
        } else if (contents.get(position).isMandatory()) {
            return CONTENT_DETAIL_TYPE.CONTENT.ordinal();
        } else {
            return CONTENT_DETAIL_TYPE.OPTIONAL_CONTENT.ordinal();
        }
    }

    /**
     * Replaces both maps' entries and the row list in place, because the fields are final, then
     * rebinds every row.
     */
    public void refresh(Map<Content, List<Content>> contentPrerequisitesMap, Map<Content, Boolean> progressMap) {
        this.contentPrerequisitesMap.clear();
        this.contentPrerequisitesMap.putAll(contentPrerequisitesMap);

        this.progressMap.clear();
        this.progressMap.putAll(progressMap);

        this.contents.clear();
        this.contents.addAll(new ArrayList<>(contentPrerequisitesMap.keySet()));

        notifyDataSetChanged();
    }


    /**
     * For the matching row, a finished or failed download marks it idle; otherwise an idle row
     * with progress above -1 is marked as downloading. Example: an idle row getting progress 0
     * flips to true and is rebound, while a later event with progress 40 changes nothing.
     */
    public void refresh(DownloadEvent downloadEvent) {
        if (contents == null) {
            return;
        }

        for (int i=0; i<contents.size(); i++) {
            if (downloadEvent.getContentId() == contents.get(i).getId()) {
                if (downloadEvent.isFinished() || downloadEvent.isHasError()) {
                    progressMap.put(contents.get(i), false);
                    notifyItemChanged(i);
                } else if (!progressMap.get(contents.get(i)) && downloadEvent.getProgress() > -1) {
                    progressMap.put(contents.get(i), true);
                    notifyItemChanged(i);
                }
            }
        }
    }

    public void refresh(MediaEvent event) {
        if(contents == null) {
            return;
        }

        for(int i=0; i<contents.size(); i++) {
            if(event.getContentId() == contents.get(i).getId()) {
                // Playing a new item moves the index and rebinds both the old and the new row:
                // with 2 playing, a play event for row 5 sets the index to 5 and rebinds rows 2
                // and 5. A stop event rebinds the old row and clears the index; the rebind runs on
                // a later layout pass, so the row then sees -1.
                int lastIndex = audioItemPlayingIndex;
                if (event.isPlaying()) {
                    if (lastIndex != i) {
                        audioItemPlayingIndex = i;
                        notifyItemChanged(lastIndex);
                        notifyItemChanged(audioItemPlayingIndex);
                    }
                } else {
                    notifyItemChanged(lastIndex);
                    audioItemPlayingIndex = -1;
                }

                // Only the first row with a matching id is handled.
                break;
            }
        }
    }
}
