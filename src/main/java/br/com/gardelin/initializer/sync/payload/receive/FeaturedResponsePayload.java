/*
 * Represents one featured block of the sync response with its nested sub-items and section ids,
 * and converts it into a Featured model. Conversion runs through a private static toObject that
 * builds the sub-item list by calling toObject on each FeaturedItemResponsePayload, then resolves
 * the type string to a FEATURED_CASE_TYPE.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class FeaturedResponsePayload {
    @SerializedName("id")
    private final int id;
    @SerializedName("title")
    private final String title;
    @SerializedName("type")
    private final String type;
    @SerializedName("subItems")
    private final List<FeaturedItemResponsePayload> featuredItemResponsePayloadList;
    /**
     * Section ids reach Featured as this same list, with no conversion.
     */
    @SerializedName("sections")
    private final List<Integer> sectionList;
    @SerializedName("action")
    private final String action;

    FeaturedResponsePayload(int id, String title, String type, List<FeaturedItemResponsePayload> featuredItemResponsePayloadList,
                            List<Integer> sectionList, String action) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.featuredItemResponsePayloadList = featuredItemResponsePayloadList;
        this.sectionList = sectionList;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public String getAction() {
        return action;
    }

    public List<FeaturedItemResponsePayload> getFeaturedItemResponsePayloadList() {
        return featuredItemResponsePayloadList;
    }

    /**
     * The null check only matters for direct static calls, because the instance toObject passes
     * this, which is never null. A null subItems list stays null in the Featured, while an empty
     * one becomes an empty list. Any sub-item with an out-of-range status throws and fails the
     * whole block.
     */
    private static Featured toObject(FeaturedResponsePayload payload) {
        if (payload == null) {
            return null;
        }
        List<FeaturedItem> list = null;

        if (payload.getFeaturedItemResponsePayloadList() != null) {
            list = new ArrayList<>();

            for (FeaturedItemResponsePayload p : payload.getFeaturedItemResponsePayloadList())
                list.add(p.toObject());
        }
        // The type text is mapped through FEATURED_CASE_TYPE.getEnum, and what an unknown string
        // yields is decided there.
        return new Featured(payload.getId(), payload.getTitle(), FEATURED_CASE_TYPE.getEnum(payload.getType()), list,
                payload.getSectionList(), payload.getAction());
    }

    public Featured toObject() {
        return toObject(this);
    }
}
