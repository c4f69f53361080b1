/*
 * Carries three string values, read from the "multiLength", "isbn" and "length" keys, and returns
 * them unchanged through getters.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class MetadataResponsePayload {
    @SerializedName("multiLength")
    private final String multiLength;
    @SerializedName("isbn")
    private final String isbn;
    /**
     * Kept as a String like the other two fields, so no numeric parsing happens here.
     */
    @SerializedName("length")
    private final String length;

    public MetadataResponsePayload(String multiLength, String isbn, String length) {
        this.multiLength = multiLength;
        this.isbn = isbn;
        this.length = length;
    }

    public String getMultiLength() {
        return multiLength;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getLength() {
        return length;
    }
}
