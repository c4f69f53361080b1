/*
 * Requests one page of content from a scheduled content group, filtered by category ids; the group
 * id goes out under "idScheduledContentGroup".
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduledContentListPayload {
    @SerializedName("categories")
    private final List<Integer> categoryList;
    @SerializedName("idScheduledContentGroup")
    private final int groupId;
    @SerializedName("page")
    private final int page;

    /**
     * page and groupId are both int, so the compiler cannot catch them passed in the wrong order.
     */
    public ScheduledContentListPayload(int page, List<Integer> categoryList, int groupId) {
        this.page = page;
        this.categoryList = categoryList;
        this.groupId = groupId;
    }

    public int getPage() {
        return this.page;
    }

    public List<Integer> getCategoryList() {
        return this.categoryList;
    }

    public int getGroupId() {
        return this.groupId;
    }
}
