/*
 * Holds an access plan identifier as a string pair whose field names differ from the keys:
 * identifierKey reads "type" and identifierValue reads "id". Both are returned unchanged by their
 * getters.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserAccessPlanIdentifierResponsePayload {
    @SerializedName("type")
    private final String identifierKey;
    @SerializedName("id")
    private final String identifierValue;

    public UserAccessPlanIdentifierResponsePayload(String identifierKey, String identifierValue) {
        this.identifierKey = identifierKey;
        this.identifierValue = identifierValue;
    }

    public String getIdentifierKey() {
        return identifierKey;
    }

    public String getIdentifierValue() {
        return identifierValue;
    }
}
