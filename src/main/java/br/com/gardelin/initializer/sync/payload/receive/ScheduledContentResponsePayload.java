/*
 * Holds one scheduled content entry decoded from a response and turns it into a ScheduledContent.
 * The group-level values it lacks, the group id, the section ids and an optional action override,
 * come from the caller; in the shown code that is ScheduledContentsResponsePayload passing its own
 * fields for every entry.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.DateUtils;

import java.util.List;

public class ScheduledContentResponsePayload {
    @SerializedName("name")
    private final String name;
    @SerializedName("image")
    private final String image;
    /**
     * Raw date text; toObject parses it with DateUtils.getDateFromString.
     */
    @SerializedName("date")
    private final String date;
    @SerializedName("authors")
    private final List<String> authorList;
    @SerializedName("publishers")
    private final List<String> publisherList;
    @SerializedName("description")
    private final String description;
    /**
     * This entry's own action name, used only when the caller passes a null action.
     */
    @SerializedName("action")
    private final String action;
    @SerializedName("status")
    private final String status;
    @SerializedName("idTaskReference")
    private final int idTaskReference;
    @SerializedName("additionalImage")
    private final String additionalImage;
    @SerializedName("accessPlan")
    private final int accessPlan;
    @SerializedName("listId")
    private final int listId;

    public ScheduledContentResponsePayload(String name, String image, String date, List<String> authorList, List<String> publisherList, String description, String action, String status, int idTaskReference, String additionalImage, int accessPlan, int listId) {
        this.name = name;
        this.image = image;
        this.date = date;
        this.authorList = authorList;
        this.publisherList = publisherList;
        this.description = description;
        this.action = action;
        this.status = status;
        this.idTaskReference = idTaskReference;
        this.additionalImage = additionalImage;
        this.accessPlan = accessPlan;
        this.listId = listId;
    }

    /**
     * A non-null action argument wins over this entry's own action: a group action "X" replaces an
     * entry action "Y", while a null group action keeps "Y". The chosen action and the status go
     * through getEnum lookups, and an empty string fills the last constructor argument.
     */
    public ScheduledContent toObject(int groupId, String action, List<Integer> sections) {
        return new ScheduledContent(name, image, DateUtils.getDateFromString(date),authorList, publisherList, description, FEATURED_ACTION_TYPE.getEnum(action != null ? action : this.action), SCHEDULED_CONTENT_STATUS.getEnum(status), idTaskReference, additionalImage, accessPlan, listId, sections, groupId, "");
    }
}
