/*
 * Gson sets these final fields straight from the annotated JSON keys without running the
 * constructor, because there is no no-argument one. toObject hands all nine values to UserCategory
 * in order.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.sections.listing.categoriesselection.UserCategory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of a scheduled group, with whether the user chose it ("userScheduled").
 */
public class UserCategoryResponsePayload {
    @SerializedName("id")
    private final int id;
    @SerializedName("name")
    private final String name;
    @SerializedName("code")
    private final String code;
    @SerializedName("description")
    private final String description;
    @SerializedName("order")
    private final int order;
    @SerializedName("active")
    private final boolean active;
    /**
     * Both id lists stay null when their key is missing, and toObject passes them on as they are.
     */
    @SerializedName("subcategories")
    private final List<Integer> subcategories;
    @SerializedName("parents")
    private final List<Integer> parents;
    /**
     * A payload without this key yields false, both here and in the UserCategory built from it.
     */
    @SerializedName("userScheduled")
    private final boolean userScheduled;

    public UserCategoryResponsePayload(int id, String name, String code, String description, int order,
                                       boolean active, List<Integer> subcategories, List<Integer> parents,
                                       boolean userScheduled) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.description = description;
        this.order = order;
        this.active = active;
        this.subcategories = subcategories;
        this.parents = parents;
        this.userScheduled = userScheduled;
    }

    public UserCategory toObject() {
        return new UserCategory(id, name, code, description, order, active, subcategories, parents, userScheduled);
    }
}
