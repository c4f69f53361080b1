/*
 * Request body sent to check an account, serialized by Gson. The JSON keys differ from the Java
 * names in places: flavor goes out as "flavour" and vehicleIdentifier as "chassi".
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

public class CheckPayload {

    @SerializedName("role")
    private final String role;
    @SerializedName("flavour")
    private final int flavor;
    @SerializedName("email")
    private final String email;
    @SerializedName("token")
    private final String token;
    @SerializedName("document")
    private final String document;
    @SerializedName("msisdn")
    private final String msisdn;
    @SerializedName("chassi")
    private final String vehicleIdentifier;

    /**
     * The constructor argument names differ from the field names: cpf fills document, phoneNumber
     * fills msisdn and device_token fills token.
     */
    public CheckPayload(int flavor, String email, String cpf, String phoneNumber, String device_token, String vehicleIdentifier) {
        // The role is fixed at "1" for every check request and cannot be set by the caller.
        this.role = "1";
        this.flavor = flavor;
        this.email = email;
        this.document = cpf;
        this.msisdn = phoneNumber;
        this.token = device_token;
        this.vehicleIdentifier = vehicleIdentifier;
    }

    public String getRole() {
        return role;
    }

    public int getFlavor() {
        return flavor;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getDocument() {
        return document;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getVehicleIdentifier() {
        return vehicleIdentifier;
    }
}
