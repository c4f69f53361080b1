/*
 * Reads one page of filtered free content from a service response and converts it into FreeItem
 * models. toObject first runs the inherited isOk check, then converts each entry with
 * toFreeItemObject, then uses lastPage to decide whether to add a pagination entry at the end of
 * the list.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

import java.util.ArrayList;
import java.util.List;

public class FreeItemFilterResponsePayload extends BaseResponsePayload<List<FreeItem>> {
    @SerializedName("freeContents")
    private final List<FreeContentItemResponsePayload> freeContentItemResponsePayloadList;
    /**
     * A boxed Boolean, so an absent key stays null; toObject treats null the same as false.
     */
    @SerializedName("lastPage")
    private final Boolean lastPage;

    public FreeItemFilterResponsePayload(boolean ok, String message, String resultCode,
                                         List<FreeContentItemResponsePayload> freeContentItemResponsePayloadList,
                                         Boolean lastPage) {
        super(ok, message, resultCode);
        this.freeContentItemResponsePayloadList = freeContentItemResponsePayloadList;
        this.lastPage = lastPage;
    }

    public List<FreeContentItemResponsePayload> getFreeContentItemResponsePayloadList() {
        return freeContentItemResponsePayloadList;
    }

    public Boolean getLastPage() {
        return lastPage;
    }

    @Override
    public List<FreeItem> toObject(String... params) throws ServicesErrorException {
        isOk();
        List<FreeItem> list = null;

        // A null freeContents list gives null, and an empty one gives an empty list with no
        // placeholder. For three entries and lastPage null or false the result holds four items,
        // the fourth carrying the PAGINATION action value, FULL status, zero counts and an empty
        // section list; with lastPage true it holds three.
        if (freeContentItemResponsePayloadList != null) {
            list = new ArrayList<>();
            for (FreeContentItemResponsePayload p : freeContentItemResponsePayloadList)
                list.add(p.toFreeItemObject());

            // Unless the server marks the last page, append a placeholder item that triggers loading the next page
            if (!list.isEmpty() && (lastPage == null || !lastPage))
                list.add(new FreeItem(null, null, null,
                        FEATURED_ACTION_TYPE.PAGINATION.getValue(),
                        null,
                        null, 0, FEATURED_STATUS.FULL,
                        0, new ArrayList<>()));
        }
        return list;
    }
}
