/*
 * Extends the featured sub-item payload with a brand number and a list of section ids, and
 * converts into a FreeItem rather than a FeaturedItem.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class FreeContentItemResponsePayload extends FeaturedItemResponsePayload {
    @SerializedName("brand")
    private final int brand;
    @SerializedName("sections")
    private final List<Integer> sectionList;

    FreeContentItemResponsePayload(String title, String subTitle, String tag,
                                   String image, String action, String parameters,
                                   int contents, int status,
                                   int brand, List<Integer> sectionList) {
        super(title, subTitle, tag, image, action, parameters, contents, status);
        this.brand = brand;
        this.sectionList = sectionList;
    }

    public int getBrand() {
        return brand;
    }

    /**
     * Reuses the parent getters for the shared fields, with action before image as in
     * FeaturedItem, and appends brand and sectionList read directly from this class's private
     * fields. The status number indexes FEATURED_STATUS.values as in the parent, with the same
     * bounds.
     */
    private static FreeItem toObject(FreeContentItemResponsePayload payload) {
        return new FreeItem(payload.getTitle(),
                payload.getSubTitle(),
                payload.getTag(), payload.getAction(), payload.getImage(),
                payload.getParameters(), payload.getContents(),
                FEATURED_STATUS.values[payload.getStatus()],
                payload.brand,
                payload.sectionList);
    }

    /**
     * Named differently from the inherited toObject, which still returns a plain FeaturedItem
     * without brand and sections.
     */
    public FreeItem toFreeItemObject() {
        return toObject(this);
    }
}
