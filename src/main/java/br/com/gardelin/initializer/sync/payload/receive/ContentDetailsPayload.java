/*
 * Wraps one shop content in a base response and converts it on demand into a ContentShop.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.shop.ContentShop;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class ContentDetailsPayload extends BaseResponsePayload<ContentShop> {
    @SerializedName("content") private final ContentShopPayload contentShopPayload;

    public ContentDetailsPayload(boolean ok, String message, String description, ContentShopPayload contentShopPayload) {
        super(ok, message, description);
        this.contentShopPayload = contentShopPayload;
    }

    public ContentShopPayload getContentShopPayload() {
        return contentShopPayload;
    }

    @Override
    public ContentShop toObject(String... param) throws ServicesErrorException {
        // Unlike the other responses here, this does not call isOk(). A missing content yields
        // null, and otherwise the conversion is left to ContentShopPayload.
        return contentShopPayload == null ? null : contentShopPayload.toObject();
    }
}
