package com.draroren.contextinapp.billing;

import com.draroren.contextinapp.model.InAppItem;

/**
 * A store's billing as the screens drive it: connect, buy one item, restore what the account
 * already owns, disconnect. Results come back through the store's listener.
 */
public interface Billing {
    void onStart();

    void buyItem(InAppItem inAppItem);

    void restore(IN_APP_TYPE billingType);

    void onDestroy();
}
