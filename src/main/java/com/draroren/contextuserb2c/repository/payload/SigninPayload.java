/*
 * Registration request body for Gson. It carries the account data, device token, vehicle
 * identifier and session id, with the password replaced by its MD5 value before it is stored. Like
 * CheckPayload, it fixes the role at "1" and sends flavor as "flavour" and the vehicle identifier
 * as "chassi".
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.Md5Generator;

public class SigninPayload {
    @SerializedName("role")
    private final String role;
    @SerializedName("flavour")
    private final int flavor;
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;
    @SerializedName("name")
    private final String name;
    @SerializedName("token")
    private final String token;
    @SerializedName("document")
    private final String cpf;
    @SerializedName("msisdn")
    private final String msisdn;
    @SerializedName("chassi")
    private final String vehicleIdentifier;
    @SerializedName("sessionId")
    private final String sessionId;

    /**
     * device_token fills the field sent as "token", and cpf the field sent as "document". The
     * order of the assignments does not matter, since each final field is set exactly once.
     */
    public SigninPayload(int flavor, String email, String password, String name, String cpf, String msisdn, String device_token, String vehicleIdentifier, String sessionId) {
        this.cpf = cpf;
        this.msisdn = msisdn;
        this.token = device_token;
        this.vehicleIdentifier = vehicleIdentifier;
        // Fixed for every registration request.
        role = "1";
        this.flavor = flavor;
        this.email = email;
        // A null password stays null instead of being hashed, so a registration can be sent
        // without one. Unlike LoginPayload, no Base64 copy is added.
        this.password = password!=null?Md5Generator.generate(password):null;
        this.name = name;
        this.sessionId = sessionId;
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

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the value sent under the JSON key "document".
     */
    public String getCpf() {
        return cpf;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getVehicleIdentifier() {
        return vehicleIdentifier;
    }

    public String getSessionId() {
        return sessionId;
    }
}
