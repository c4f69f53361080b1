/*
 * Converts a page of featured-item payloads into FeaturedItems. When the server reports more
 * pages, it appends one placeholder item at the end of the list.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

import java.util.ArrayList;
import java.util.List;

public class ContentsDetailsPayload extends BaseResponsePayload<List<FeaturedItem>> {
    @SerializedName("contents") private final List<FeaturedItemResponsePayload> featuredItemResponsePayloadList;
    /**
     * Boxed so that a missing key stays null. Gson can build the object without running the
     * constructor.
     */
    @SerializedName("lastPage") private final Boolean lastPage;

    public ContentsDetailsPayload(boolean ok, String message, String description, List<FeaturedItemResponsePayload> featuredItemResponsePayloadList, boolean lastPage) {
        super(ok, message, description);
        this.featuredItemResponsePayloadList = featuredItemResponsePayloadList;
        this.lastPage = lastPage;
    }

    public List<FeaturedItemResponsePayload> getFeaturedItemResponsePayloadList() {
        return featuredItemResponsePayloadList;
    }

    /**
     * Unboxes the field, so call it only when the response carried lastPage.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public List<FeaturedItem> toObject(String... param) throws ServicesErrorException {
        // isOk() is called before any conversion, and a null contents list then yields null.
        isOk();
        if (featuredItemResponsePayloadList == null) return null;

        List<FeaturedItem> featuredItemList = new ArrayList<>();
        for (FeaturedItemResponsePayload featuredItemPayload : featuredItemResponsePayloadList) {
            featuredItemList.add(featuredItemPayload.toObject());
        }

        // The marker is added only for a non-empty page whose lastPage is explicitly false. For
        // example, three items with lastPage false give four entries, the last one holding the
        // "PAGINATION" string and a zero. A null lastPage adds no marker.
        if (!featuredItemList.isEmpty() && lastPage != null && !lastPage) {
            // O último content recebido, sinaliza que existe paginação
            FeaturedItem featuredItem = new FeaturedItem(
                    null,
                    null,
                    null,
                    "PAGINATION",
                    null,
                    null,
                    0,
                    null
            );
            featuredItemList.add(featuredItem);
        }

        return featuredItemList;
    }
}
