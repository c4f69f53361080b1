/*
 * Records that one content item was replaced by another, optionally within a scheduled content
 * group. SyncPayload creates it only when both the old and the new id are non-zero, and the
 * default Gson it uses leaves a null group id out.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class SwappedContentPayload {
    @SerializedName("newContent")
    private final int newContent;
    @SerializedName("oldContent")
    private final int oldContent;
    @SerializedName("scheduledContentGroupId")
    private final Integer scheduledContentGroupId;

    public SwappedContentPayload(int oldContent, int newContent, Integer scheduledContentGroupId) {
        this.oldContent = oldContent;
        this.newContent = newContent;
        this.scheduledContentGroupId = scheduledContentGroupId;
    }

    public int getOldContent() {
        return this.oldContent;
    }

    public int getNewContent() {
        return this.newContent;
    }

    public Integer getScheduledContentGroupId() {
        return this.scheduledContentGroupId;
    }
}
