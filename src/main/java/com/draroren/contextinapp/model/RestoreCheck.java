package com.draroren.contextinapp.model;

/**
 * The server's answer to a restore PIN request: the PIN sent by SMS, as the SHA-256 in hex that
 * PinCodeValidator checks the typed PIN against (null when the server checks it alone).
 */
public class RestoreCheck {
    private final String pinCode;

    public RestoreCheck(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPinCode() {
        return pinCode;
    }
}
