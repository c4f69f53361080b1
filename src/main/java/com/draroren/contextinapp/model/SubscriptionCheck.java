package com.draroren.contextinapp.model;

/**
 * The server's answer to a subscription PIN request: the PIN sent by SMS, as its SHA-256 in hex
 * (null when the server checks it alone).
 */
public class SubscriptionCheck {
    private final String pinCode;

    public SubscriptionCheck(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPinCode() {
        return pinCode;
    }
}
