package br.com.gardelin.initializer.sync.payload.receive;

import br.com.draroren.contextcategories.model.Category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of the sync as read by Gson; sub-categories and parents come as ids.
 */
public class CategoryResponsePayload {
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
    @SerializedName("subcategories")
    private final List<Integer> subcategories;
    @SerializedName("parents")
    private final List<Integer> parents;

    public CategoryResponsePayload(int id, String name, String code, String description, int order,
                                   boolean active, List<Integer> subcategories, List<Integer> parents) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.description = description;
        this.order = order;
        this.active = active;
        this.subcategories = subcategories;
        this.parents = parents;
    }

    public Category toObject() {
        return new Category(id, name, code, description, order, active, subcategories, parents);
    }
}
