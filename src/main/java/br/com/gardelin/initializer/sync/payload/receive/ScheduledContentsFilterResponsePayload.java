/*
 * Decodes a response carrying several scheduled content groups under "scheduledContents" and
 * flattens them into one list of ScheduledContent, keeping group order. Each group is converted
 * with its pagination variant, so a group that is not on its last page adds a pagination marker
 * after its own items.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

import java.util.ArrayList;
import java.util.List;

public class ScheduledContentsFilterResponsePayload extends BaseResponsePayload<List<ScheduledContent>> {
    @SerializedName("scheduledContents")
    private final List<ScheduledContentsResponsePayload> scheduledContentsResponsePayloadList;

    public ScheduledContentsFilterResponsePayload(boolean result, String message, String messageAdmin, List<ScheduledContentsResponsePayload> scheduledContentsResponsePayloadList) {
        super(result, message, messageAdmin);
        this.scheduledContentsResponsePayloadList = scheduledContentsResponsePayloadList;
    }

    public List<ScheduledContentsResponsePayload> getScheduledContentsResponsePayloadList() {
        return scheduledContentsResponsePayloadList;
    }

    @Override
    public List<ScheduledContent> toObject(String... params) throws ServicesErrorException {
        // The returned value is discarded; any ServicesErrorException it throws reaches the
        // caller.
        isOk();

        // A missing list gives null, whereas a present but empty list gives an empty list.
        if (getScheduledContentsResponsePayloadList() == null)
            return null;
        else {
            List<ScheduledContent> scheduledContentList = new ArrayList<>();
            for (ScheduledContentsResponsePayload scheduledContentsResponsePayload : getScheduledContentsResponsePayloadList()) {
                List<ScheduledContent> groupContents = scheduledContentsResponsePayload.toObjectListWithPagination();
                // A group without a "contents" list returns null and is skipped rather than
                // stopping the merge.
                if (groupContents != null)
                    scheduledContentList.addAll(groupContents);
            }
            return scheduledContentList;
        }
    }
}
