package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the operator transaction check: the phone number whose subscription is looked up.
 */
public class TransactionPayload {
    @SerializedName("msisdn")
    private final String msisdn;

    public TransactionPayload(String msisdn) {
        this.msisdn = msisdn;
    }
}
