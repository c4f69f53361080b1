/*
 * Reads a shop item's details through Gson and builds a ContentShop model from them. toObject
 * converts the related items, takes the ISBN from the optional metadata, picks a size from either
 * the explicit field or the metadata length, and maps the action string to CONTENT_ACTION_TYPE.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.shop.CONTENT_ACTION_TYPE;
import br.com.gardelin.authenticated.shop.ContentShop;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContentShopPayload {
    @SerializedName("idTaskReference") private final int idTaskReference;
    @SerializedName("name") private final String name;
    @SerializedName("description") private final String description;
    @SerializedName("image") private final String image;
    @SerializedName("categories") private final List<Integer> categoryList;
    @SerializedName("contents") private final int contents;
    @SerializedName("action") private final String action;
    @SerializedName("actionParams") private final String actionParams;
    @SerializedName("related") private final List<FeaturedItemResponsePayload> relatedList;
    @SerializedName("authors") private final List<String> authorsList;
    @SerializedName("publishers") private final List<String> publishersList;
    /**
     * Boxed so that a missing size can be told apart from zero. toObject relies on this to fall
     * back to the metadata length.
     */
    @SerializedName("size") private final Integer size;
    @SerializedName("metadata") private final MetadataResponsePayload metadata;
    @SerializedName("free") private final boolean free;

    /**
     * Package-private, so only classes in this package can build one directly.
     */
    ContentShopPayload(int idTaskReference, String name, String description, String image, List<Integer> categoryList, int contents, String action, String actionParams, List<FeaturedItemResponsePayload> relatedList, List<String> authorsList, List<String> publishersList, Integer size, MetadataResponsePayload metadata, boolean free) {
        this.idTaskReference = idTaskReference;
        this.name = name;
        this.description = description;
        this.image = image;
        this.categoryList = categoryList;
        this.contents = contents;
        this.action = action;
        this.actionParams = actionParams;
        this.relatedList = relatedList;
        this.authorsList = authorsList;
        this.publishersList = publishersList;
        this.size = size;
        this.metadata = metadata;
        this.free = free;
    }

    public int getIdTaskReference() {
        return idTaskReference;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<Integer> getCategoryList() {
        return categoryList;
    }

    public int getContents() {
        return contents;
    }

    public String getAction() {
        return action;
    }

    public String getActionParams() {
        return actionParams;
    }

    public List<FeaturedItemResponsePayload> getRelatedList() {
        return relatedList;
    }

    public Integer getSize() {
        return size;
    }

    public List<String> getAuthorsList() {
        return authorsList;
    }

    public List<String> getPublishersList() {
        return publishersList;
    }

    public MetadataResponsePayload getMetadata() {
        return metadata;
    }

    public boolean isFree() {
        return free;
    }

    public ContentShop toObject() {
        // A null related list stays null, and a present list becomes a new list of converted
        // FeaturedItems in the same order.
        List<FeaturedItem> relatedList = null;
        if (this.relatedList != null) {
            relatedList = new ArrayList<>();
            for (FeaturedItemResponsePayload itemResponsePayload : this.relatedList)
                relatedList.add(itemResponsePayload.toObject());
        }

        String isbn = null;
        if (metadata != null && metadata.getIsbn() != null) {
            isbn = metadata.getIsbn();
        }

        // The explicit size wins. Otherwise the metadata length is parsed as an int, and failing
        // that the size is 0. For example, a null size with length "250" gives 250. A non-numeric
        // length throws NumberFormatException out of toObject.
        int sizeValue = 0;
        if (size != null) {
            sizeValue = size;
        } else if (metadata != null && metadata.getLength() != null) {
            sizeValue = Integer.parseInt(metadata.getLength());
        }

        return new ContentShop(
                idTaskReference,
                name,
                description,
                image,
                categoryList,
                contents,
                CONTENT_ACTION_TYPE.getEnum(action),
                actionParams,
                relatedList,
                authorsList,
                publishersList,
                sizeValue,
                free,
                isbn
        );
    }
}
