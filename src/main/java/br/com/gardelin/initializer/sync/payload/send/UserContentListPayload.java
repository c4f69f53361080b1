/*
 * Requests one page of the user's content list, optionally filtered by category ids, by favorites
 * only and by a progress status.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserContentListPayload {
    @SerializedName("categories")
    private final List<Integer> categoryList;
    @SerializedName("favorites")
    private final Boolean favorites;
    @SerializedName("page")
    private final int page;
    @SerializedName("progressStatus")
    private final Integer progressStatus;

    public UserContentListPayload(int page, List<Integer> categoryList, Boolean favorites, Integer progressStatus) {
        this.page = page;
        this.categoryList = categoryList;
        this.favorites = favorites;
        this.progressStatus = progressStatus;
    }

    public int getPage() {
        return this.page;
    }

    public List<Integer> getCategoryList() {
        return this.categoryList;
    }

    /**
     * Only an explicit TRUE counts, so null reads as false. The field keeps null, so a default
     * Gson can leave "favorites" out of the JSON.
     */
    public boolean isFavorites() {
        return Boolean.TRUE.equals(this.favorites);
    }

    public int getProgressStatus() {
        return this.progressStatus;
    }
}
