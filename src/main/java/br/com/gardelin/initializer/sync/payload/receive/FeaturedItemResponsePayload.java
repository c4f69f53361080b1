/*
 * Represents one sub-item of a featured block as Gson reads it, exposes every field through
 * getters and converts it to a FeaturedItem. The instance toObject delegates to a private static
 * toObject that reads only through the getters. FreeContentItemResponsePayload extends this class
 * and reuses its fields and getters for its own conversion.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.google.gson.annotations.SerializedName;

class FeaturedItemResponsePayload {
    @SerializedName("title")
    private final String title;
    @SerializedName("subTitle")
    private final String subTitle;
    @SerializedName("tag")
    private final String tag;
    @SerializedName("image")
    private final String image;
    @SerializedName("action")
    private final String action;
    @SerializedName("parameters")
    private final String parameters;
    @SerializedName("contents")
    private final int contents;
    @SerializedName("status")
    private final int status;

    FeaturedItemResponsePayload(String title, String subTitle, String tag, String image, String action, String parameters, int contents, int status) {
        this.title = title;
        this.subTitle = subTitle;
        this.tag = tag;
        this.image = image;
        this.action = action;
        this.parameters = parameters;
        this.contents = contents;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }

    public String getParameters() {
        return parameters;
    }

    public int getContents() {
        return contents;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The FeaturedItem arguments put action before image, the reverse of this class's constructor,
     * so reordering either list means keeping them matched. The status number indexes the
     * FEATURED_STATUS.values array, so it must lie between zero and the array length minus one, or
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    private static FeaturedItem toObject(FeaturedItemResponsePayload payload) {
        return new FeaturedItem(payload.getTitle(),
                payload.getSubTitle(),
                payload.getTag(), payload.getAction(), payload.getImage(),
                payload.getParameters(), payload.getContents(),
                FEATURED_STATUS.values[payload.getStatus()]);
    }

    public FeaturedItem toObject() {
        return toObject(this);
    }
}
