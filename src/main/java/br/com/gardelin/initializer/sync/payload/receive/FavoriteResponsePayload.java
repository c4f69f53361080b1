/*
 * Carries one favorite entry from the sync response, with its JSON keys bound by Gson, and turns
 * it into a Favorite model in a single conversion step.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import br.com.gardelin.authenticated.favorite.Favorite;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.google.gson.annotations.SerializedName;

class FavoriteResponsePayload {
    @SerializedName("type")
    private final String type;
    @SerializedName("title")
    private final String title;
    @SerializedName("subTitle")
    private final String subtitle;
    /**
     * Kept as a number and used as an ordinal into FEATURED_STATUS during conversion.
     */
    @SerializedName("status")
    private final int status;
    @SerializedName("image")
    private final String image;
    @SerializedName("order")
    private final int order;
    @SerializedName("action")
    private final String action;
    @SerializedName("parameters")
    private final String parameters;

    public FavoriteResponsePayload(String type, String title, String subtitle, int status, String image, int order, String action, String parameters) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
        this.image = image;
        this.order = order;
        this.action = action;
        this.parameters = parameters;
    }

    /**
     * Passes the fields to Favorite in declaration order, replacing the status number with
     * FEATURED_STATUS.values()[status]: 0 picks the first constant, and a negative value or one at
     * or past the constant count throws ArrayIndexOutOfBoundsException.
     */
    public Favorite toObject() {
        return new Favorite(type, title, subtitle, FEATURED_STATUS.values()[status], image,
                order, action, parameters);
    }
}
