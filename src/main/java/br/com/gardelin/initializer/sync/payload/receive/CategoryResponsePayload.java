/*
 * Gson fills the final fields from the JSON keys named in the annotations. Because the class has
 * no no-argument constructor, Gson allocates it without running the constructor. A missing key
 * therefore leaves an int at 0, a boolean at false and a list at null.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.draroren.contextcategories.model.Category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category of the sync as read by Gson; sub-categories and the sections it is shown in come as ids.
 */
public class CategoryResponsePayload {
    @SerializedName("id")
    private final int id;
    @SerializedName("name")
    private final String name;
    @SerializedName("image")
    private final String image;
    @SerializedName("description")
    private final String description;
    @SerializedName("order")
    private final int order;
    @SerializedName("root")
    private final boolean root;
    @SerializedName("subcategories")
    private final List<Integer> subcategories;
    @SerializedName("sections")
    private final List<Integer> sections;

    public CategoryResponsePayload(int id, String name, String image, String description, int order,
                                   boolean root, List<Integer> subcategories, List<Integer> sections) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.description = description;
        this.order = order;
        this.root = root;
        this.subcategories = subcategories;
        this.sections = sections;
    }

    /**
     * Arguments are passed in the constructor's order. A payload without "sections" reaches
     * Category with null sections.
     */
    public Category toObject() {
        return new Category(id, name, image, description, order, root, subcategories, sections);
    }
}
