package com.draroren.contextinapp.billing;

/**
 * What a store product is: a one-time purchase or a renewing subscription.
 */
public enum IN_APP_TYPE {
    BILLING_TYPE_PURCHASE,
    BILLING_TYPE_SUBSCRIPTION
}
