/*
 * Wraps the Play Billing client so the app can buy and restore subscriptions, reporting each
 * outcome to the events manager and then to a StoreBillingListener. The constructor calls onStart,
 * which builds the client and connects; once the connection is ready, onStoreServiceInitialized
 * notifies the listener and checks purchase history to decide trial availability. buyItem queries
 * the product details and launches the purchase flow, whose result arrives in onPurchasesUpdated,
 * while restore queries owned subscriptions directly. Both paths end in handlePurchase, which
 * sends each matched purchase to the server, refreshes the user tokens, syncs, and acknowledges
 * the purchase if needed. The shared actionType field decides whether successes and errors go to
 * the billing callbacks or the restore callbacks.
 */
package com.draroren.contextinapp.storebilling;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contextinapp.R;
import com.draroren.contextinapp.billing.Billing;
import com.draroren.contextinapp.billing.IN_APP_TYPE;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.repository.Repository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class StoreBilling implements Billing, StoreBillingListener, PurchasesUpdatedListener, BillingClientStateListener {

    private Activity activity;
    private StoreBillingListener listener;
    /**
     * Created once in onStart and reused afterwards; this object is registered as both its
     * purchase listener and its connection listener.
     */
    private BillingClient billingClient;
    /**
     * Item of the current buy; startBilling and its product-details callback read its code.
     */
    private InAppItem inAppItem;
    /**
     * Known items used by handlePurchase to match purchase product ids; refreshed by buyItem and
     * restore and may still be null, which handlePurchase handles with a fallback list.
     */
    private List<InAppItem> inAppItemList;

    /**
     * Set by buyItem or restore and read by every error and success switch, so a late callback is
     * routed by whichever action started last.
     */
    private ACTION_TYPE actionType;

    /**
     * Construction starts the billing connection right away through onStart.
     */
    private StoreBilling(Activity activity, StoreBillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        onStart();
    }

    public static StoreBilling storeBillingFromActivity(Activity activity, StoreBillingListener listener) {
        return new StoreBilling(activity, listener);
    }

    @Override
    public void buyItem(InAppItem inAppItem) {
        // Refreshes the shared item list through UiThreadExecutor so that later purchase callbacks
        // can match product ids against it.
        UiThreadExecutor.runTask("", () -> {
            inAppItemList = ContextInfo.getInstance().getInAppManager().getInAppList();
        }, 0L);
        // A null item is reported as a billing error before actionType or the stored item change.
        if(inAppItem == null){
            onStoreBillingError(activity.getString(R.string.inapp_subscription_not_support));
            return;
        }
        actionType = ACTION_TYPE.BUYING;
        try {
            // The start event carries the product code and a fixed store tag.
            JSONObject json = new JSONObject().put("code", inAppItem.getCode()).put("store","google");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_START", json);
        } catch (JSONException ignored){}
        IN_APP_TYPE type;
        // Object types 2 and 3 count as subscriptions and every other type as a one-time purchase;
        // for example, type 1 selects BILLING_TYPE_PURCHASE.
        if(inAppItem.getObject().getType() == 3 || inAppItem.getObject().getType() == 2){
            type = IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION;
        }
        else{
            type = IN_APP_TYPE.BILLING_TYPE_PURCHASE;
        }
        // Stored before startBilling because the product query and its asynchronous callback read
        // the code from this field.
        this.inAppItem = inAppItem;
        startBilling(type);
    }

    @Override
    public void restore(IN_APP_TYPE billingType) {
        UiThreadExecutor.runTask("", () -> {
            inAppItemList = ContextInfo.getInstance().getInAppManager().getInAppList();
        }, 0L);
        actionType = ACTION_TYPE.RESTORE;
        // Asks the client only for subscription purchases the user currently owns.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        // A non-empty result sends each purchase through handlePurchase; an empty one becomes the
        // invalid-user restore error, which onStoreRestoreError does not track as a failed event.
        billingClient.queryPurchasesAsync(queryPurchasesParams, (result, list) -> {
            if (!list.isEmpty()) {
                try {
                    JSONObject json = new JSONObject().put("store","google");
                    ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_START", json);
                } catch (JSONException ignored){}
                for (Purchase item : list) {
                    handlePurchase(item, inAppItemList);
                }
            } else {
                onStoreRestoreError(activity.getString(R.string.inapp_purchase_invalid_user));
            }
        });
    }

    /**
     * Builds a one-product subscription query for the stored item's code, checks feature support,
     * and launches the purchase flow for the first matching product.
     */
    private void startBilling(IN_APP_TYPE billingType) {
        final List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .setProductId(inAppItem.getCode())
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        // Only an OK response lets the product-details query run; any other response reports the
        // details-not-supported error.
        BillingResult billingResult = billingClient.isFeatureSupported("fff");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, list) -> {
                boolean productFound = false;
                if (!list.isEmpty()) {
                    try {
                        for (ProductDetails productDetails : list) {
                            // Ids are compared ignoring case, and the break statements mean only
                            // the first matching product is handled.
                            if (productDetails.getProductId().equalsIgnoreCase(inAppItem.getCode())) {
                                productFound = true;
                                if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Uses the offer token of the first subscription offer the
                                    // product reports.
                                    BillingFlowParams.ProductDetailsParams detailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(productDetails.getSubscriptionOfferDetails()
                                                    .get(0)
                                                    .getOfferToken())
                                            .build();
                                    ArrayList<BillingFlowParams.ProductDetailsParams> paramsArrayList = new ArrayList<>();
                                    paramsArrayList.add(detailsParams);
                                    // The developer payload from the base manager is passed as the
                                    // account id of the purchase.
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsArrayList).setObfuscatedAccountId(ContextInfo.getInstance().getBaseManager().getDeveloperPayload()).build();
                                    // The purchase result comes back later through
                                    // onPurchasesUpdated.
                                    billingClient.launchBillingFlow(activity, billingFlowParams);
                                    break;
                                } else {
                                    onStoreBillingError(activity.getString(R.string.inapp_subscription_not_support));
                                    break;
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Reached when the list is empty or no returned id matched the item's code.
                if (!productFound) {
                    onStoreBillingError(activity.getString(R.string.inapp_subscription_error_not_found));
                }
            });
        } else {
            onStoreBillingError(activity.getString(R.string.inapp_subscription_product_details_not_supported));
        }
    }

    @Override
    public void onStart() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this).build();
        }
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        } else {
            onStoreServiceInitialized();
        }
    }

    /**
     * Sends the user token, product code, purchase token, order id and session id to the server,
     * then chains token update and sync before running the given step; a failure at any stage goes
     * to onError.
     */
    private void sendDataToServer(String code, String purchaseToken, String orderId, Runnable runnable) {
        Repository.with()
                .forInApp()
                .subscribeOnPlayStore(ContextInfo.getInstance().getUserManager().getUser().getToken(), "", code, purchaseToken, null, orderId, ContextInfo.getInstance().getSessionManager().getSessionId())
                .subscribe(onServerSentSubscribe(runnable), onError());
    }

    /**
     * Saves the access token, refresh token and refresh expiration returned by the server, then
     * continues to the token-update step.
     */
    private Action1<BaseUser> onServerSentSubscribe(Runnable runnable) {
        return response ->
                ContextInfo.getInstance().getUserManager().setUserToken(response.getToken(), response.getRefreshToken(), response.getRefreshExpiration()).subscribe(onTokenUpdate(runnable), onError());
    }

    /**
     * The boolean result is not inspected; a completed token update always triggers a sync.
     */
    private Action1<Boolean> onTokenUpdate(Runnable runnable) {
        return aBoolean ->
                ContextInfo.getInstance().getSyncManager().sync().subscribe(onSyncSubscribe(runnable), onError());
    }

    /**
     * The final step runs only when the sync reports true; a false result ends the chain without
     * any callback.
     */
    private Action1<Boolean> onSyncSubscribe(Runnable runnable) {
        return response ->
        {
            if (response && runnable != null) {
                runnable.run();
            }
        };
    }

    /**
     * Turns any failure in the server chain into the default error message, routed by actionType.
     */
    private Action1<Throwable> onError() {
        return throwable -> {
            switch (actionType) {
                case RESTORE:
                    onStoreRestoreError(activity.getString(R.string.inapp_subscription_error_default));
                    break;
                default:
                    onStoreBillingError(activity.getString(R.string.inapp_subscription_error_default));
                    break;
            }
        };
    }

    @Override
    public void onDestroy() {
        // Ends the connection only when the client exists and is ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }


    @Override
    public void onStoreBillingSuccess(InAppItem inAppItem) {
        try {
            JSONObject json = new JSONObject().put("result", "subscribed");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESULT", json);
        } catch (JSONException ignored){}
        if (listener != null) {
            UiThreadExecutor.runTask("", () -> {
                listener.onStoreBillingSuccess(inAppItem);
            }, 0L);
        }
    }

    @Override
    public void onStoreRestoreSuccess(InAppItem inAppItem) {
        try {
            JSONObject json = new JSONObject().put("result", "restored");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_RESULT", json);
        } catch (JSONException ignored){}
        if (listener != null) {
            UiThreadExecutor.runTask("", () -> {
                listener.onStoreRestoreSuccess(inAppItem);
            }, 0L);
        }
    }

    @Override
    public void onStoreRestoreError(String message) {
        // The invalid-user message, sent when restore finds nothing, is forwarded without a failed
        // restore event.
        if(!message.equals(activity.getString(R.string.inapp_purchase_invalid_user))) {
            try {
                JSONObject json = new JSONObject().put("result", "failed");
                ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_RESULT", json);
            } catch (JSONException ignored) {
            }
        }
        if (listener != null) {
            UiThreadExecutor.runTask("", () -> {
                listener.onStoreRestoreError(message);
            }, 0L);
        }
    }

    @Override
    public void onStoreBillingError(String message) {
        try {
            JSONObject json = new JSONObject().put("result", "failed");
            ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESULT", json);
        } catch (JSONException ignored){}
        if (listener != null) {
            listener.onStoreBillingError(message);
        }
    }

    @Override
    public void onStoreServiceInitialized() {
        if (listener != null) {
            UiThreadExecutor.runTask("", () -> {
                listener.onStoreServiceInitialized();
            }, 0L);
        }
        checkTrialModeAvailable();
    }

    @Override
    public void onStoreServiceDisconnected() {
        if (listener != null) {
            UiThreadExecutor.runTask("", () -> {
                listener.onStoreServiceDisconnected();
            }, 0L);
        }
    }

    @Override
    public void isTrialModeAvailable(boolean available) {
        if (listener != null) {
            listener.isTrialModeAvailable(available);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase, inAppItemList);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            onStoreRestoreError(activity.getString(R.string.billing_response_result_user_canceled));
        } else {
            switch (actionType) {
                case RESTORE:
                    onStoreRestoreError(activity.getString(R.string.inapp_restore_error));
                    break;
                default:
                    onStoreBillingError(activity.getString(R.string.inapp_subscription_error));
                    break;
            }
        }
    }

    /**
     * Matches a purchase against known items and finishes each match through the server chain;
     * every failure branch reports not-found through the restore or billing error, chosen by
     * actionType.
     */
    void handlePurchase(Purchase purchase, List<InAppItem> inAppItems) {
        if (purchase != null && purchase.getProducts() != null) {
            boolean found = false;
            // With no item list, a one-item list is built from the purchase's first product id, so
            // that product always matches below.
            if (inAppItems == null || inAppItems.isEmpty()) {
                inAppItems = new ArrayList<>();
                inAppItems.add(new InAppItem(purchase.getProducts().get(0)));
            }
            for (final InAppItem inAppItem : inAppItems) {
                // An item matches when its code is one of the purchase's product ids; with
                // products ["a"] and items "a" and "b", only "a" is sent to the server.
                if (purchase.getProducts().indexOf(inAppItem.getCode()) != -1) {
                    found = true;
                    // Each matched item starts its own server chain, so a purchase covering two
                    // known codes reports two results.
                    sendDataToServer(inAppItem.getCode(), purchase.getPurchaseToken(), purchase.getOrderId(), () -> {
                        // Runs only after the server sync succeeds: a purchased, unacknowledged
                        // purchase is acknowledged first, an acknowledged one succeeds at once,
                        // and any other state reports not-found.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        switch (actionType) {
                                            case RESTORE:
                                                onStoreRestoreSuccess(inAppItem);
                                                break;
                                            default:
                                                onStoreBillingSuccess(inAppItem);
                                                break;
                                        }
                                    } else {
                                        switch (actionType) {
                                            case RESTORE:
                                                onStoreRestoreError(activity.getString(R.string.inapp_restore_error_acknowledge));
                                                break;
                                            default:
                                                onStoreBillingError(activity.getString(R.string.inapp_subscription_error_acknowledge));
                                                break;
                                        }
                                    }
                                });
                            } else {
                                switch (actionType) {
                                    case RESTORE:
                                        onStoreRestoreSuccess(inAppItem);
                                        break;
                                    default:
                                        onStoreBillingSuccess(inAppItem);
                                        break;
                                }
                            }
                        } else {
                            switch (actionType) {
                                case RESTORE:
                                    onStoreRestoreError(activity.getString(R.string.inapp_subscription_error_not_found));
                                    break;
                                default:
                                    onStoreBillingError(activity.getString(R.string.inapp_subscription_error_not_found));
                                    break;
                            }
                        }
                    });
                }
            }
            // No known item matched any product id of the purchase.
            if (!found) {
                switch (actionType) {
                    case RESTORE:
                        onStoreRestoreError(activity.getString(R.string.inapp_subscription_error_not_found));
                        break;
                    default:
                        onStoreBillingError(activity.getString(R.string.inapp_subscription_error_not_found));
                        break;
                }
            }
        } else {
            // Reached when the purchase or its product list is null.
            switch (actionType) {
                case RESTORE:
                    onStoreRestoreError(activity.getString(R.string.inapp_subscription_error_not_found));
                    break;
                default:
                    onStoreBillingError(activity.getString(R.string.inapp_subscription_error_not_found));
                    break;
            }
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            onStoreServiceInitialized();
        } else {
            onStoreRestoreError(activity.getString(R.string.inapp_setup_error));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (listener != null) {
            listener.onStoreServiceDisconnected();
        }
    }

   /**
    * Trial is available when the subscription history is null or empty, and also whenever the
    * history query itself fails.
    */
   public void checkTrialModeAvailable() {
       QueryPurchaseHistoryParams queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
               .setProductType(BillingClient.ProductType.SUBS).build();
        billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                isTrialModeAvailable(list == null || list.size() == 0);
            } else {
                isTrialModeAvailable(true);
            }
        });
    }
}
