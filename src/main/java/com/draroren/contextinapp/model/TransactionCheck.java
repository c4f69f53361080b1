package com.draroren.contextinapp.model;

/**
 * The operator subscription status of a phone number: "SUBSCRIBED", "VOUCHER", "SUBSCRIBED-FAKE"
 * or anything else for none (MobileOperatorBilling and LoginByPhoneFragment read it).
 */
public class TransactionCheck {
    private final String status;

    public TransactionCheck(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
