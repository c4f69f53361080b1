/*
 * Runs the mobile operator subscription, restore and cancel flows against the in-app repository
 * and reports outcomes to a MobileOperatorBillingListener. A subscribe or restore usually starts
 * with a status check on the phone number, then a PIN request, then PIN submission; a success
 * stores the returned tokens, runs a sync and only then tells the listener. Every network step
 * reports through rx Action1 callbacks, and failures go through one onError that picks a localized
 * message and tracks a failed result event. The class implements the listener interface itself so
 * each outcome is tracked before being forwarded, and the web-page path needs the host to pass its
 * onActivityResult here.
 */
package com.draroren.contextinapp.mobileoperatorbilling;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.R;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.RestoreCheck;
import com.draroren.contextinapp.model.SubscriptionCheck;
import com.draroren.contextinapp.model.TransactionCheck;
import com.draroren.contextinapp.repository.Repository;
import com.draroren.contextinapp.storebilling.ACTION_TYPE;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class MobileOperatorBilling implements MobileOperatorBillingListener {
  /**
   * Request code used when starting the web subscription screen; onActivityResult ignores any
   * other code.
   */
  public static final int REQUEST_EXTERNAL_SUBSCRIPTION = 21233;
  private final MobileOperatorBillingListener listener;
  /**
   * Used for every string lookup and for launching; with the Fragment constructor it comes from
   * getActivity, so the fragment must already be attached when this object is built.
   */
  private final Activity activity;
  /**
   * Null when built from an Activity; subscribeOnExternalPage uses it to decide who starts the web
   * screen.
   */
  private final Fragment fragment;

  public MobileOperatorBilling(Activity activity, MobileOperatorBillingListener listener) {
    this.activity = activity;
    this.listener = listener;
    this.fragment = null;
  }

  public MobileOperatorBilling(Fragment fragment, MobileOperatorBillingListener listener) {
    this.fragment = fragment;
    this.listener = listener;
    this.activity = fragment.getActivity();
  }

  /**
   * <p>
   * Starts restoring a mobile operator subscription.
   * @param msisdn             phone number
   * @param store              subscription store
   */
  public void checkAndRequestPinCodeForRestore(String msisdn, String store) {
    try {
      JSONObject eventInfo = new JSONObject().put("store", store);
      // A JSONException only drops the tracking event; the restore check below still runs.
      ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_START", eventInfo);
    } catch (JSONException ignored) {}
    // A null product code marks this as a restore, which selects RESTORE errors and the
    // no-subscription branch in onTransactionCheck.
    checkTransaction(null, msisdn, ContextInfo.getInstance().getUserManager().getUser().getToken());
  }

  /**
   * <p>
   * Requests PIN code for subscription restoration.
   * @param msisdn             phone number
   * @param customToken        token of the user
   */
  public void requestPinCodeForRestore(String msisdn, String customToken) {
    ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_REQUEST");
    // The customToken comes from the status check, so this runs after
    // checkAndRequestPinCodeForRestore or its subscription counterpart.
    Repository.with().forInApp().sendPinCodeForRestore(customToken, msisdn).subscribe(onRestoreServerCheck(), onError(activity.getString(R.string.billing_response_result_restore), ACTION_TYPE.RESTORE));
  }

  private Action1<RestoreCheck> onRestoreServerCheck() {
    return new Action1<RestoreCheck>() {
      @Override
      public void call(RestoreCheck restoreCheck) {
        // The listener receives the PIN code value from the server reply and is expected to call
        // restore later.
        onMobileOperatorRestoreCheckingSuccess(restoreCheck.getPinCode());
      }
    };
  }

  /**
   * <p>
   * Restores a mobile operator subscription.
   * @param msisdn             phone number
   * @param pinCode            password to send
   */
  public void restore(String msisdn, String pinCode) {
    ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_SUBMIT");
    // Unlike the PIN request, this reads the stored user token and also sends the current session
    // ID.
    Repository.with().forInApp().restore(ContextInfo.getInstance().getUserManager().getUser().getToken(), msisdn, pinCode, ContextInfo.getInstance().getSessionManager().getSessionId()).subscribe(onRestoreSuccess(), onError(activity.getString(R.string.billing_response_result_restore), ACTION_TYPE.RESTORE));
  }

  private Action1<BaseUser> onRestoreSuccess() {
    return new Action1<BaseUser>() {
      @Override
      public void call(BaseUser baseUser) {
        // Success is reported only after the new tokens are saved and a sync succeeds, through
        // onTokenUpdate and then onSyncSubscribe.
        ContextInfo.getInstance().getUserManager().setUserToken(baseUser.getToken(), baseUser.getRefreshToken(),
                baseUser.getRefreshExpiration())
                .subscribe(onTokenUpdate(new Runnable() {
                  @Override
                  public void run() {
                    onMobileOperatorRestoreSuccess();
                  }
                }, ACTION_TYPE.RESTORE), onError(activity.getString(R.string.billing_response_result_restore), ACTION_TYPE.RESTORE));
      }
    };
  }

  @Override
  public void onMobileOperatorRestoreCheckingSuccess(String pinCode) {
    if (listener != null) {
      listener.onMobileOperatorRestoreCheckingSuccess(pinCode);
    }
  }

  @Override
  public void onMobileOperatorRestoreSuccess() {
    try {
      JSONObject eventInfo = new JSONObject().put("result", "restored");
      ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESTORE_RESULT", eventInfo);
    } catch (JSONException ignored) {}
    if (listener != null) {
      listener.onMobileOperatorRestoreSuccess();
    }
  }

  /**
   * <p>
   * Subscribes to the mobile operator.
   * @param productCode        code of the product
   * @param msisdn             phone number
   * @param method             subscription method
   * @param redirectUrl        redirect URL
   */
  public void checkAndRequestPinCodeForSubscription(String productCode, String msisdn, InAppItem.METHOD method, String redirectUrl) {
    try {
      JSONObject eventInfo = new JSONObject().put("store", "mobileoperator");
      eventInfo.put("code", productCode);
      ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_START", eventInfo);
    } catch (JSONException ignored) {}
    // The web-page method skips the status check and PIN steps: the server returns a URL that is
    // opened in a web view.
    if (method == InAppItem.METHOD.EXTERNAL_WEB_PAGE) {
      Repository.with().forInApp().requestExternalAuthURL(msisdn, productCode, redirectUrl).subscribe(onRequestUrlSuccess(), onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.BUYING));
    } else {
      // Other methods check the number first, and onTransactionCheck chooses a subscribe or
      // restore PIN request.
      checkTransaction(productCode, msisdn, ContextInfo.getInstance().getUserManager().getUser().getToken());
    }
  }

  /**
   * <p>
   * Requests PIN code for subscribing.
   * @param productCode        code of the product
   * @param msisdn             phone number
   * @param customToken        token of the user
   */
  public void requestPinCodeForSubscription(String productCode, String msisdn, String customToken) {
    ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_REQUEST");
    // On success the listener gets the PIN code through
    // onMobileOperatorSubscriptionCheckingSuccess and is expected to call subscribe next.
    Repository.with().forInApp().sendPinCodeForSubscription(customToken, msisdn, productCode).subscribe(onSubscriptionServerCheck(), onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.BUYING));
  }

  private Action1<String> onRequestUrlSuccess() {
    return new Action1<String>() {
      @Override
      public void call(String url) {
        subscribeOnExternalPage(url);
      }
    };
  }

  private Action1<SubscriptionCheck> onSubscriptionServerCheck() {
    return new Action1<SubscriptionCheck>() {
      @Override
      public void call(SubscriptionCheck subscriptionCheck) {
        onMobileOperatorSubscriptionCheckingSuccess(subscriptionCheck.getPinCode());
      }
    };
  }

  /**
   * <p>
   * Subscribes to a mobile operator.
   * @param productCode        code of the product
   * @param msisdn             phone number
   * @param pinCode            password to send
   */
  public void subscribe(String productCode, String msisdn, String pinCode) {
    ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_SUBMIT");
    // A success hands the returned tokens to onSubscribeSuccess, which saves them and syncs before
    // reporting.
    Repository.with().forInApp().subscribe(ContextInfo.getInstance().getUserManager().getUser().getToken(), productCode, msisdn, pinCode).subscribe(onSubscribeSuccess(), onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.BUYING));
  }

  /**
   * <p>
   * Performs a subscription on an external page.
   */
  public void subscribeOnExternalPage(String url) {
    // Tracked under the same event name as a PIN submission, though no PIN is involved here.
    ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_PINCODE_SUBMIT");
    // Starting from the fragment routes the result to the fragment's onActivityResult; otherwise
    // the activity receives it, and either must call this class's onActivityResult.
    if (fragment != null) {
      Intent intent = new Intent(fragment.getContext(), WebViewSubscribeActivity.class);
      intent.putExtra("title", activity.getString(R.string.app_name));
      intent.putExtra("url", url);
      fragment.startActivityForResult(intent, REQUEST_EXTERNAL_SUBSCRIPTION);
    } else {
      Intent intent = new Intent(activity, WebViewSubscribeActivity.class);
      intent.putExtra("title", activity.getString(R.string.app_name));
      intent.putExtra("url", url);
      activity.startActivityForResult(intent, REQUEST_EXTERNAL_SUBSCRIPTION);
    }
  }

  private Action1<BaseUser> onSubscribeSuccess() {
    return new Action1<BaseUser>() {
      @Override
      public void call(BaseUser baseUser) {
        // Only the token fields of the returned user are used; nothing else from the reply is
        // stored here.
        onSubscribeSuccess(baseUser.getToken(), baseUser.getRefreshToken(), baseUser.getRefreshExpiration());
      }
    };
  }

  @Override
  public void onMobileOperatorSubscriptionSuccess() {
    try {
      JSONObject eventInfo = new JSONObject().put("result", "subscribed");
      ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_RESULT", eventInfo);
    } catch (JSONException ignored) {}
    if (listener != null) {
      listener.onMobileOperatorSubscriptionSuccess();
    }
  }

  @Override
  public void onMobileOperatorSubscriptionCheckingSuccess(String pinCode) {
    if (listener != null) {
      listener.onMobileOperatorSubscriptionCheckingSuccess(pinCode);
    }
  }

  /**
   * <p>
   * Checks if mobile ID is subscribed.
   * @param msisdn             phone number
   */
  public Observable<String> isMsisdnSubscribed(String msisdn) {
    // Only the status string is emitted, with errors forwarded; onCompleted is never sent, and a
    // PublishSubject replays nothing, so only observers subscribed when the reply arrives see it.
    final PublishSubject<String> subject = PublishSubject.create();
    Repository.with().forInApp().checkTransaction(msisdn).subscribe(serverCheck -> {
      subject.onNext(serverCheck.getStatus());
    }, subject::onError);
    return subject;
  }

  private void checkTransaction(String productCode, final String msisdn, final String customToken) {
    // The failure type follows the product code: non-null means BUYING, null means RESTORE.
    Repository.with().forInApp().checkTransaction(msisdn).subscribe(onTransactionCheck(productCode, msisdn, customToken), onError(activity.getString(R.string.billing_response_result_default), productCode != null ? ACTION_TYPE.BUYING : ACTION_TYPE.RESTORE));
  }

  private Action1<TransactionCheck> onTransactionCheck(String productCode, final String msisdn, final String customToken) {
    return new Action1<TransactionCheck>() {
      @Override
      public void call(TransactionCheck serverCheck) {
        // Case-insensitive: e.g. a status of "voucher" or "Subscribed" leads to the restore PIN
        // request even when a product code was given for a new subscription.
        if (serverCheck.getStatus().toUpperCase().equals("SUBSCRIBED") || serverCheck.getStatus().toUpperCase().equals("VOUCHER")) {
          requestPinCodeForRestore(msisdn, customToken);
        } else if (productCode != null) {
          // Not subscribed and a product is known, so a subscription PIN is requested.
          requestPinCodeForSubscription(productCode, msisdn, customToken);
        } else {
          // A restore for a number with no subscription goes through onError so the error detail
          // can choose the message, with the not-user string as the fallback.
          onError(new ServicesErrorException("Subscription.DOES_NOT_EXISTS", "Subscription.DOES_NOT_EXISTS"), activity.getString(R.string.billing_response_result_not_user), ACTION_TYPE.RESTORE);
        }
      }
    };
  }

  /**
   * <p>
   * Cancels a mobile operator subscription.
   * @param productCode        code of the product
   */
  public void cancelSubscription(String productCode) {
    // Both cancel overloads report errors as BUYING, so a failed cancel is tracked as a failed
    // SUBSCRIPTION_RESULT.
    Repository.with().forInApp().cancelSubscription(ContextInfo.getInstance().getUserManager().getUser().getToken(), productCode).subscribe(onSubscriptionCancelled(), onError(activity.getString(R.string.inapp_subscription_cancel_error_default), ACTION_TYPE.BUYING));
  }

  /**
   * <p>
   * Cancels a mobile operator subscription.
   */
  public void cancelSubscription() {
    Repository.with().forInApp().cancelSubscription(ContextInfo.getInstance().getUserManager().getUser().getToken()).subscribe(onSubscriptionCancelled(), onError(activity.getString(R.string.inapp_subscription_cancel_error_default), ACTION_TYPE.BUYING));
  }

  private Action1<Boolean> onSubscriptionCancelled() {
    return new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        // A false reply ends the flow with no listener call, neither success nor error.
        if (aBoolean) {
          ContextInfo.getInstance().getSyncManager().sync().subscribe(onSyncSubscribe(new Runnable() {
            @Override
            public void run() {
              onMobileOperatorCancelledSuccess();
            }
          }), onError(activity.getString(R.string.inapp_subscription_cancel_error_default), ACTION_TYPE.BUYING));
        }
      }
    };
  }

  private Action1<Boolean> onTokenUpdate(final Runnable action, final ACTION_TYPE actionType) {
    return new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        // The token update result is not checked; the sync runs on any emitted value and its own
        // result decides whether the action runs.
        ContextInfo.getInstance().getSyncManager().sync().subscribe(onSyncSubscribe(action), onError(activity.getString(R.string.billing_response_result_default), actionType));
      }
    };
  }

  private Action1<Boolean> onSyncSubscribe(final Runnable action) {
    return new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        // A false sync result skips the action and reports no error, so the listener hears
        // nothing.
        if (aBoolean) {
          if (action != null) {
            action.run();
          }
        }
      }
    };
  }

  /**
   * The caller's message is the default; a known service error detail or a NetworkErrorException
   * replaces it, and a null throwable (the web screen was closed without success) keeps it. Error
   * details not listed in the switch keep the default as well.
   */
  private void onError(Throwable e, String message, ACTION_TYPE actionType) {
    if (e != null) {
      if (e instanceof ServicesErrorException) {
        ServicesErrorException errorException = (ServicesErrorException) e;
        switch (errorException.getErrorDetail()) {
          case SUBSCRIPTION_MOVILE_PIN_CODE_SEND_ERROR:
            message = activity.getString(R.string.subscription_send_pin_code_error);
            break;
          case SUBSCRIPTION_INVALID_PIN_CODE:
            message = activity.getString(R.string.subscription_invalid_pin_code);
            break;
          case SUBSCRIPTION_DOES_NOT_EXISTS:
            message = activity.getString(R.string.subscription_does_not_exist_error);
            break;
          case SUBSCRIPTION_INVALID_CODE:
            message = activity.getString(R.string.subscription_invalid_code);
            break;
          case SUBSCRIPTION_INVALID_PAYMENT_ID:
            message = activity.getString(R.string.subscription_invalid_payment_id);
            break;
          case SUBSCRIPTION_INVALID_RECEIPT:
            message = activity.getString(R.string.subscription_invalid_receipt);
            break;
          case SUBSCRIPTION_STATUS_INACTIVE:
            message = activity.getString(R.string.subscription_status_inactive);
            break;
          case TRANSACTION_SERVER_ERROR:
            // A transaction server error reuses the does-not-exist message.
            message = activity.getString(R.string.subscription_does_not_exist_error);
            break;
          case UNABLE_SEND_MESSAGE:
            message = activity.getString(R.string.subscription_unable_to_send_message);
            break;
        }
      } else if (e instanceof NetworkErrorException) {
        message = activity.getString(R.string.error_no_internet);
      }
    }
    onMobileOperatorError(message, actionType);
  }

  /**
   * Wraps the error handling as an Action1 so each call site fixes its own default message and
   * action type.
   */
  private Action1<Throwable> onError(final String message, final ACTION_TYPE method) {
    return new Action1<Throwable>() {
      @Override
      public void call(Throwable e) {
        onError(e, message, method);
      }
    };
  }

  @Override
  public void onMobileOperatorError(String message, ACTION_TYPE actionType) {
    try {
      JSONObject eventInfo = new JSONObject().put("result", "failed");
      // Any type other than BUYING is tracked as SUBSCRIPTION_RESTORE_RESULT, always with result
      // "failed".
      ContextInfo.getInstance().getEventsManager().trackEvent(actionType.equals(ACTION_TYPE.BUYING) ? "SUBSCRIPTION_RESULT" : "SUBSCRIPTION_RESTORE_RESULT", eventInfo);
    } catch (JSONException ignored) {}
    if (listener != null) {
      listener.onMobileOperatorError(message, actionType);
    }
  }

  @Override
  public void onMobileOperatorCancelledSuccess() {
    if (listener != null) {
      listener.onMobileOperatorCancelledSuccess();
    }
  }

  /**
   * As the restore's success: store the new tokens, then sync, then report the subscription.
   */
  private void onSubscribeSuccess(String token, String refreshToken, Date refreshExpiration) {
    // A token update or save failure is reported as a BUYING error with the subscription message.
    ContextInfo.getInstance().getUserManager().setUserToken(token, refreshToken, refreshExpiration)
            .subscribe(onTokenUpdate(new Runnable() {
              @Override
              public void run() {
                onMobileOperatorSubscriptionSuccess();
              }
            }, ACTION_TYPE.BUYING), onError(activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.BUYING));
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results with other request codes are left for the caller to handle.
    if (requestCode == REQUEST_EXTERNAL_SUBSCRIPTION) {
      if (resultCode == Activity.RESULT_OK) {
        final String token = data.getStringExtra("token");
        // With no token in the result the success is reported at once, with no token save and no
        // sync.
        if (TextUtils.isEmpty(token)) {
          onMobileOperatorSubscriptionSuccess();
        } else {
          // A token from the web screen comes without a refresh token or expiry, so both are
          // passed as null.
          onSubscribeSuccess(token, null, null);
        }
      } else {
        // A cancelled or failed web screen passes no throwable, so the subscription message is
        // what the listener gets.
        onError(null, activity.getString(R.string.billing_response_result_subscription), ACTION_TYPE.BUYING);
      }
    }
  }
}
