/*
 * Wraps the categories array of a service response and turns it into UserCategory objects through
 * the BaseResponsePayload contract of ok, message and code plus toObject.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.sections.listing.categoriesselection.UserCategory;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

import java.util.ArrayList;
import java.util.List;

public class UserCategoryListResponsePayload extends BaseResponsePayload<List<UserCategory>> {

    @SerializedName("categories")
    private final List<UserCategoryResponsePayload> userCategoryResponsePayloadList;

    public UserCategoryListResponsePayload(boolean ok, String message, String code,
                                           List<UserCategoryResponsePayload> userCategoryResponsePayloadList) {
        super(ok, message, code);
        this.userCategoryResponsePayloadList = userCategoryResponsePayloadList;
    }

    public List<UserCategoryResponsePayload> getUserCategoryResponsePayloadList() {
        return userCategoryResponsePayloadList;
    }

    @Override
    public List<UserCategory> toObject(String... params) throws ServicesErrorException {
        // isOk() runs before any category is read and its boolean result is dropped, so any
        // exception it raises ends conversion here. A null categories list then yields null;
        // otherwise each entry's own toObject() result is added in order.
        isOk();
        if (userCategoryResponsePayloadList == null) {
            return null;
        }

        List<UserCategory> userCategoryList = new ArrayList<>();
        for (UserCategoryResponsePayload payload : userCategoryResponsePayloadList) {
            userCategoryList.add(payload.toObject());
        }

        return userCategoryList;
    }
}
