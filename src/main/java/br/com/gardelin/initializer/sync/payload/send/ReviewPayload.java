/*
 * Holds a review as a numeric rating with title and comment text, which are sent as three flat
 * JSON fields.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class ReviewPayload {
    @SerializedName("comments")
    private final String comments;
    @SerializedName("rating")
    private final int rating;
    @SerializedName("title")
    private final String title;

    /**
     * title and comments are both String, so the compiler cannot catch them passed in the wrong
     * order.
     */
    public ReviewPayload(int rating, String title, String comments) {
        this.rating = rating;
        this.title = title;
        this.comments = comments;
    }

    public int getRating() {
        return this.rating;
    }

    public String getTitle() {
        return this.title;
    }

    public String getComments() {
        return this.comments;
    }
}
