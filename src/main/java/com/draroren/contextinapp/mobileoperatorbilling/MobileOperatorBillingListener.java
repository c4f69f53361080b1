package com.draroren.contextinapp.mobileoperatorbilling;

import com.draroren.contextinapp.storebilling.ACTION_TYPE;

/**
 * Outcomes of the mobile operator's billing. The checking callbacks carry the PIN code the server
 * answered (its SHA-256 in hex), against which the typed PIN is checked.
 */
public interface MobileOperatorBillingListener {
    void onMobileOperatorRestoreCheckingSuccess(String pinCode);

    void onMobileOperatorRestoreSuccess();

    void onMobileOperatorSubscriptionCheckingSuccess(String pinCode);

    void onMobileOperatorSubscriptionSuccess();

    void onMobileOperatorCancelledSuccess();

    void onMobileOperatorError(String message, ACTION_TYPE actionType);
}
