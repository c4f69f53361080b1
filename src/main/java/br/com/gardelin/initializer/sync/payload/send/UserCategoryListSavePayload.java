/*
 * Saves the category ids chosen for one scheduled content group; it uses the same "categories" and
 * "idScheduledContentGroup" keys as ScheduledContentListPayload but has no page.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCategoryListSavePayload {
    @SerializedName("categories")
    private final List<Integer> categoryList;
    @SerializedName("idScheduledContentGroup")
    private final int groupId;

    public UserCategoryListSavePayload(List<Integer> categoryList, int groupId) {
        this.categoryList = categoryList;
        this.groupId = groupId;
    }

    public List<Integer> getCategoryList() {
        return this.categoryList;
    }

    public int getGroupId() {
        return this.groupId;
    }
}
