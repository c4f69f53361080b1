package com.draroren.contextinapp.storebilling;

import com.draroren.contextinapp.model.InAppItem;

/**
 * Outcomes of the store's billing, for the screen that started it.
 */
public interface StoreBillingListener {
    void onStoreServiceInitialized();

    void onStoreServiceDisconnected();

    void onStoreBillingSuccess(InAppItem inAppItem);

    void onStoreBillingError(String message);

    void onStoreRestoreSuccess(InAppItem inAppItem);

    void onStoreRestoreError(String message);

    /**
     * True when the store account has never had a subscription, so a trial may be offered.
     */
    void isTrialModeAvailable(boolean available);
}
