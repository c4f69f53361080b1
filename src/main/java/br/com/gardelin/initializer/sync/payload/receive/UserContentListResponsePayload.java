/*
 * Converts a paged user-contents response into ContentTaskMiniBooks entries for a listing.
 * toObject first calls isOk() and then delegates to getContentList. getContentList converts each
 * item through UserContentResponsePayload.toObject and casts the result, drops items that fail to
 * convert, and appends a PAGINATION placeholder when more pages may follow.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import android.util.Log;

import br.com.gardelin.initializer.content.ContentTaskMiniBooks;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.values.CONTENT_STATUS;

import java.util.ArrayList;
import java.util.List;

public class UserContentListResponsePayload extends BaseResponsePayload<List<ContentTaskMiniBooks>> {

    @SerializedName("userContents")
    private final List<UserContentResponsePayload> userContentResponsePayloadList;

    /**
     * Boxed, so a null value is possible; getContentList treats null the same as false, meaning
     * another page may follow.
     */
    @SerializedName("lastPage")
    private final Boolean lastPage;

    public UserContentListResponsePayload(boolean ok, String message, String code,
                                          List<UserContentResponsePayload> userContentResponsePayloadList,
                                          boolean isLastPage) {
        super(ok, message, code);
        this.userContentResponsePayloadList = userContentResponsePayloadList;
        this.lastPage = isLastPage;
    }

    public List<UserContentResponsePayload> getUserContentResponsePayloadList() {
        return userContentResponsePayloadList;
    }

    public List<ContentTaskMiniBooks> getContentList() {
        List<ContentTaskMiniBooks> contentList = null;

        if (userContentResponsePayloadList != null) {
            contentList = new ArrayList<>();
            for (UserContentResponsePayload payload : userContentResponsePayloadList) {
                // The cast requires the converter to return a ContentTaskMiniBooks; any other
                // Content subtype throws ClassCastException here. A null result is only logged
                // with the item's id and type, then skipped.
                ContentTaskMiniBooks content = (ContentTaskMiniBooks) payload.toObject();
                if (content == null) {
                    Log.e("TAG", "OPS, PROBLEM FOUND -> " + payload.getId() + ": " + payload.getType());
                } else {
                    contentList.add(content);
                }
            }

            // The placeholder is added only when at least one item converted and lastPage is not
            // true. Three converted items with lastPage false give four entries, the last named
            // PAGINATION with status UNKNOWN. An empty page or the last page gets no placeholder.
            if (!contentList.isEmpty() && (this.lastPage == null || !this.lastPage)) {
                contentList.add(new ContentTaskMiniBooks("PAGINATION", CONTENT_STATUS.UNKNOWN));
            }
        }

        return contentList;
    }

    @Override
    public List<ContentTaskMiniBooks> toObject(String... params) throws ServicesErrorException {
        // The result of isOk() is ignored, and a null userContents list yields null instead of an
        // empty list.
        isOk();

        if (this.userContentResponsePayloadList == null) {
            return null;
        }

        return getContentList();
    }
}
