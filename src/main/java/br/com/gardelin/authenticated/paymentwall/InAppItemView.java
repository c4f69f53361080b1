package br.com.gardelin.authenticated.paymentwall;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;
import br.com.gardelin.initializer.webview.WebViewActivity;
import br.com.gardelin.utils.custom.LoggerPolicy;

import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;

/**
 * Renders one purchasable in-app item on the payment wall: a description, a buy button showing the
 * store price, and privacy policy and terms links. The links are wired once at construction and
 * open WebViewActivity with a title and a policy URL carrying an app=android query. The buy button
 * is rewired on every setItem so its click captures the current item. Each click logs an event,
 * drops taps that come too quickly, and asks the hosting PaymentWallActivity to start the
 * subscription.
 */
public class InAppItemView extends InAppBaseItemView {

    /**
     * Milliseconds required between accepted taps on the buy button, compared against
     * SystemClock.elapsedRealtime.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private AppCompatTextView mPrivacyPolicyTextView;
    private AppCompatTextView mTermsTextView;
    private TextView descriptionTextView;
    private MaterialButton inAppButton;
    /**
     * Time of the last accepted tap; it lives on the view, so it persists when a recycled row is
     * bound to a different item.
     */
    private long lastClickTime = 0L;

    public InAppItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View layoutInflated = inflate(getContext(), R.layout.layout_paymentwall_inapp_item, this);
        // Must run before the listeners below, which dereference the fields it fills.
        injectViews(layoutInflated);
        mPrivacyPolicyTextView.setOnClickListener(v -> {
            LoggerPolicy.sendEventSelectContent(getContext().getString(R.string.settings_item_privacy),
                    getContext().getString(R.string.paymentwall_screen_event_label));
            final Intent intent0 = new Intent(getContext(), WebViewActivity.class);
            intent0.putExtra("EXTRA_TITLE", getContext().getString(R.string.settings_item_privacy));
            intent0.putExtra("EXTRA_URL", (ContextInfo.getInstance().getFlavorManager().getPrivacyPolicy() + "?app=android"));
            getContext().startActivity(intent0);
        });
        mTermsTextView.setOnClickListener(v -> {
            LoggerPolicy.sendEventSelectContent(getContext().getString(R.string.settings_item_use_terms),
                    getContext().getString(R.string.paymentwall_screen_event_label));
            final Intent intent0 = new Intent(getContext(), WebViewActivity.class);
            intent0.putExtra("EXTRA_TITLE", getContext().getString(R.string.settings_item_use_terms));
            intent0.putExtra("EXTRA_URL", (ContextInfo.getInstance().getFlavorManager().getTermsOfUse() + "?app=android"));
            getContext().startActivity(intent0);
        });
    }

    private void injectViews(View itemView) {
        inAppButton = itemView.findViewById(R.id.inapp_button);
        descriptionTextView = itemView.findViewById(R.id.description_text_view);
        mPrivacyPolicyTextView = itemView.findViewById(R.id.privacy_policy);
        mTermsTextView = itemView.findViewById(R.id.terms);
    }

    @Override
    public void setItem(InAppItem inAppItem) {
        InAppManager inAppManager = (InAppManager) ContextInfo.getInstance().getInAppManager();
        descriptionTextView.setText(inAppItem.getDesc());
        // The formatted resource string is parsed as HTML, so markup around the price becomes
        // styling on the button label.
        inAppButton.setText(Html.fromHtml(getContext().getString(R.string.paymentwall_store_title, inAppManager.getPriceAsString(inAppItem))));

        inAppButton.setOnClickListener(v -> {
            // Tracked before the double-tap check, so suppressed taps are still counted.
            ContextInfo.getInstance().getEventsManager()
                    .trackEvent(getContext().getString(R.string.paymentwall_event_label));
            // Example: an accepted tap at 1000 ms and a next tap at 1300 ms gives 300 < 500, so it
            // is ignored; a tap at 1600 ms gives 600 and is accepted, because lastClickTime only
            // moves on accepted taps.
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // Outside a PaymentWallActivity the tap is logged and throttled but starts no
            // purchase.
            if(getContext() instanceof PaymentWallActivity) {
                ((PaymentWallActivity) getContext()).subscribe(inAppItem);
            }
        });
    }
}
