package com.draroren.content.base.model;

/**
 * The content password the server returns for this device's public key, still encrypted with
 * that key (Base64).
 */
public class DrmPassword {
    private final String password;

    public DrmPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
