/*
 * Sends a search text together with the id of the section to search, the id going out under the
 * JSON key "idSection".
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class SearchQueryPayload {
    @SerializedName("query")
    private final String query;
    @SerializedName("idSection")
    private final int sectionId;

    public SearchQueryPayload(String query, int sectionId) {
        this.query = query;
        this.sectionId = sectionId;
    }

    public String getQuery() {
        return this.query;
    }

    public int getSectionId() {
        return this.sectionId;
    }
}
