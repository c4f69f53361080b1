/*
 * Holds one section as decoded from a response and builds a Section model with toObject, which
 * passes every field through unchanged in declaration order.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.flavor.model.Section;

import java.util.List;

public class SectionResponsePayload {
    @SerializedName("id")
    private final int id;
    @SerializedName("name")
    private final String name;
    @SerializedName("icon")
    private final String icon;
    @SerializedName("action")
    private final String action;
    /**
     * Its key is hyphenated as "action-params", unlike the camel-case keys around it, so the
     * annotation must keep the hyphen to match the response.
     */
    @SerializedName("action-params")
    private final String actionParam;
    @SerializedName("order")
    private final int order;
    @SerializedName("badgeCounter")
    private final int badgeCounter;
    @SerializedName("root")
    private final boolean root;
    /**
     * Ids of subsections as plain integers rather than nested section objects; toObject hands
     * Section this same list reference.
     */
    @SerializedName("subSections")
    private final List<Integer> subSectionsList;
    @SerializedName("description")
    private final String description;
    @SerializedName("image")
    private final String image;


    public SectionResponsePayload(int id, String name, String icon, String action, String actionParam, int order, int badgeCounter, boolean root, List<Integer> subSectionsList, String description, String image) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.action = action;
        this.actionParam = actionParam;
        this.order = order;
        this.badgeCounter = badgeCounter;
        this.root = root;
        this.subSectionsList = subSectionsList;
        this.description = description;
        this.image = image;
    }

    public Section toObject() {
        return new Section(id, name, icon, action, actionParam, order, badgeCounter, root, subSectionsList, description, image);
    }
}
