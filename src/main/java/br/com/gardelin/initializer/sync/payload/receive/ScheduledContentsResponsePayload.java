/*
 * Represents one scheduled content group: its id, section ids, a shared action and one page of
 * entries. Each entry is converted with the group's id, action and sections, either as a plain
 * list or, in the pagination variant, with an extra marker item when more pages may follow.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScheduledContentsResponsePayload {
    @SerializedName("scheduledContentGroupId")
    private final int groupId;
    @SerializedName("sections")
    private final List<Integer> sections;
    @SerializedName("action")
    private final String action;
    @SerializedName("contents")
    private final List<ScheduledContentResponsePayload> scheduledContentResponsePayloadList;
    @SerializedName("lastPage")
    private final Boolean lastPage;

    public ScheduledContentsResponsePayload(int groupId, List<Integer> sections, String action, List<ScheduledContentResponsePayload> scheduledContentResponsePayloadList, boolean lastPage) {
        this.groupId = groupId;
        this.sections = sections;
        this.action = action;
        this.scheduledContentResponsePayloadList = scheduledContentResponsePayloadList;
        this.lastPage = lastPage;
    }

    public int getGroupId() {
        return groupId;
    }

    public List<Integer> getSections() {
        return sections;
    }

    public String getAction() {
        return action;
    }

    public List<ScheduledContentResponsePayload> getScheduledContentResponsePayloadList() {
        return scheduledContentResponsePayloadList;
    }

    /**
     * Returns null when "contents" is absent; otherwise one ScheduledContent per entry in the same
     * order, with no pagination marker.
     */
    public List<ScheduledContent> toObjectList() {
        if (getScheduledContentResponsePayloadList() == null)
            return null;
        else {
            List<ScheduledContent> scheduledContentList = new ArrayList<>();
            for (ScheduledContentResponsePayload scheduledContentResponsePayload : getScheduledContentResponsePayloadList())
                    scheduledContentList.add(scheduledContentResponsePayload.toObject(groupId, action, sections));
            return scheduledContentList;
        }
    }

    /**
     * Same conversion as toObjectList, then an optional marker carrying only the PAGINATION
     * action, this group's sections and its id, with the other values null or zero.
     */
    public List<ScheduledContent> toObjectListWithPagination() {
        if (getScheduledContentResponsePayloadList() == null)
            return null;
        else {
            List<ScheduledContent> scheduledContentList = new ArrayList<>();
            for (ScheduledContentResponsePayload scheduledContentResponsePayload : getScheduledContentResponsePayloadList())
                scheduledContentList.add(scheduledContentResponsePayload.toObject(groupId, action, sections));

            // The marker is added only when some entry was converted and lastPage is null or
            // false: 3 entries with lastPage false give 4 items, 3 with lastPage true give 3, and
            // 0 entries give an empty list.
            if (!scheduledContentList.isEmpty() && (lastPage == null || !lastPage))
                scheduledContentList.add(new ScheduledContent(null, null, null, null, null, null, FEATURED_ACTION_TYPE.PAGINATION, null, 0, null, 0, 0, sections, groupId));

            return scheduledContentList;
        }
    }

    public boolean isLastPage() {
        // a missing "lastPage" value means more pages follow
        return lastPage != null && lastPage;
    }
}
