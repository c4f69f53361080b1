/*
 * Renders one swappable scheduled-content card: a cover image sized to the screen, an access-plan
 * tag, a swap-date line and button, and either a subscribe or trial offer or a summary of the
 * user's current plan. init inflates the layout, caches view references and the layout's image max
 * height, and styles the two buttons. setItem then rebinds every part for the given content and
 * can run again when the view is recycled. Image loading is asynchronous and reports back through
 * the target field. The context is cast to Activity in setItem and to MainActivity in the click
 * handlers, so the card must live in a MainActivity.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseItemView;
import br.com.gardelin.initializer.inapp.InAppModel;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Recharge;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class GardeLinSwappableCardItemView extends ScheduledContentBaseItemView {

    protected View root;
    protected ImageView image;
    protected ConstraintLayout cardLayout;
    protected View subLayout;
    protected AppCompatTextView swapText;
    protected MaterialButton swapDateButton;
    protected ImageView tag;
    protected AppCompatTextView name;

    protected MaterialButton trialButton;
    protected View userPlanLayout;
    protected AppCompatTextView userPlanTitle;
    protected AppCompatTextView userPlanDescription;
    protected ImageView userPlanBadge;

    /**
     * Copy of the layout's image max height. It must be taken in init because setItem overwrites
     * the image's max height on every bind, so reading it later would return the previous card's
     * value.
     */
    private int imageMaxHeight;

    public GardeLinSwappableCardItemView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        // Inflates into this view itself, so the layout becomes a child of this card.
        View view = inflate(getContext(), R.layout.layout_swappable_scheduled_content_item, this);
        injectViews(view);
        // Must follow injectViews, which is what assigns image.
        imageMaxHeight = image.getMaxHeight();

        // Button horizontal padding is an integer resource read as dp and converted to pixels; for
        // example, 16 dp on a screen with density 2.0 gives 32 px.
        int horizontalPadding = (int) (UiUtils.convertDpToPixel(getContext().getResources().getInteger(R.integer.available_scheduled_content_button_padding), getContext()));

        // Both buttons get the default primary color plus a darkened copy of it as the second
        // color, with the default corner radius.
        UiUtils.setCustomButtonShape(trialButton,
                ContextCompat.getColor(getContext(), R.color.default_primary_color),
                AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)),
                getResources().getInteger(R.integer.default_corner),
                horizontalPadding);
        UiUtils.setCustomButtonShape(swapDateButton,
                ContextCompat.getColor(getContext(), R.color.default_primary_color),
                AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)),
                getResources().getInteger(R.integer.default_corner),
                horizontalPadding);
    }

    private void injectViews(@NonNull View view){
        this.root = view.findViewById(R.id.root);
        this.image = view.findViewById(R.id.image);
        this.cardLayout = view.findViewById(R.id.card_layout);
        this.subLayout = view.findViewById(R.id.sub_layout);
        this.swapText = view.findViewById(R.id.swap_text);
        this.swapDateButton = view.findViewById(R.id.swap_btn);
        this.tag = view.findViewById(R.id.tag);
        // name is looked up only in tablet landscape, and setItem touches name only under the same
        // test, so the two conditions must change together.
        if(UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext()))
            this.name = view.findViewById(R.id.name);

        this.trialButton = view.findViewById(R.id.trial_btn);
        this.userPlanLayout = view.findViewById(R.id.user_plan_layout);

        this.userPlanTitle = view.findViewById(R.id.user_plan_title);
        this.userPlanDescription = view.findViewById(R.id.user_plan_description);
        this.userPlanBadge = view.findViewById(R.id.plan_item_payment_operator);
    }

    @Override
    public void setItem(ScheduledContent scheduledContent) {
        // The content's scale supplies the horizontal and vertical aspect factors and the loading
        // and no-image placeholders used below.
        CONTENT_ITEM_SCALE contentItemScale = CONTENT_ITEM_SCALE.getEnum(scheduledContent);
        if(UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext())){
            name.setText(scheduledContent.getName());
            // Deferred with post so that cardLayout has been laid out and getHeight returns its
            // real height. The width then follows the horizontal factor; for example, a 600 px
            // card with a factor of 0.7 gives a 420 px wide image.
            image.post(() -> {
                int height = cardLayout.getHeight();
                int width = (int)(height * contentItemScale.getHorizontalScale());

                // Pins the card's min, max and layout height to the measured value, and the image
                // to the same height and the derived width.
                cardLayout.setMinimumHeight(height);
                cardLayout.setMaxHeight(height);
                cardLayout.getLayoutParams().height = height;

                image.setMinimumHeight(height);
                image.setMaxHeight(height);
                image.setMinimumWidth(width);
                image.setMaxWidth(width);
                image.getLayoutParams().width = width;
                image.getLayoutParams().height = height;
                ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(), width, height, contentItemScale.getPlaceholderLoading(), contentItemScale.getPlaceholderNoImage(), target);
            });

            // Tablets use the tablet variant of the access-plan drawable. When the user model
            // returns none, the tag is hidden so a recycled card does not keep an earlier tag.
            UserModel userModel = (UserModel) ContextInfo.getInstance().getUserManager();
            Drawable accessPlanDrawableTablet = userModel.getAccessPlanDrawableTablet(scheduledContent.getAccessPlan());
            if(accessPlanDrawableTablet != null) {
                tag.setVisibility(View.VISIBLE);
                tag.setImageDrawable(accessPlanDrawableTablet);
            }
            else
                tag.setVisibility(View.GONE);
        }
        else{
            // On phones, or tablets in portrait, sizes come from the window width instead of from
            // a laid-out view.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            double scale = 0.64d;
            // The image takes 64% of the display width and its height follows the vertical factor.
            // For example, 1080 px wide gives 691 px, and a factor of 1.5 then gives 1036 px
            // before the clamp below.
            int width = (int)(displayMetrics.widthPixels * scale);
            int height = (int)(width * contentItemScale.getVerticalScale());
            // The image's maxHeight from the layout, read once before any bind, is the limit.
            // When clamped, the width is recomputed from the
            // height so the aspect ratio stays the same.
            if(height > imageMaxHeight){
                height = imageMaxHeight;
                width = (int)(height * contentItemScale.getHorizontalScale());
            }

            // Only the card's width is set on this path, while the tablet path sets only its
            // height.
            cardLayout.setMinimumWidth(width);
            cardLayout.setMaxWidth(width);
            cardLayout.getLayoutParams().width = width;

            image.setMinimumHeight(height);
            image.setMaxHeight(height);
            image.setMinimumWidth(width);
            image.setMaxWidth(width);
            image.getLayoutParams().width = width;
            image.getLayoutParams().height = height;
            ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(), width, height, contentItemScale.getPlaceholderLoading(), contentItemScale.getPlaceholderNoImage(), target);

            UserModel userModel = (UserModel) ContextInfo.getInstance().getUserManager();
            Drawable accessPlanDrawable = userModel.getAccessPlanDrawable(scheduledContent.getAccessPlan());
            if(accessPlanDrawable != null) {
                tag.setVisibility(View.VISIBLE);
                tag.setImageDrawable(accessPlanDrawable);
            }
            else
                tag.setVisibility(View.GONE);
        }

        // getMonthFormatAsString returns null when formatting throws, so a missing month hides
        // both the swap text and its button.
        String swapDateAsString = getMonthFormatAsString(scheduledContent.getDate());
        if(TextUtils.isEmpty(swapDateAsString)){
            swapText.setVisibility(View.GONE);
            swapDateButton.setVisibility(View.GONE);
        }
        else{
            swapText.setVisibility(View.VISIBLE);
            String swapText = getContext().getString(R.string.swap_date_text_month, swapDateAsString);
            // This month text may be replaced further down, where users without a paid plan get
            // the subscribe hint instead.
            swapText(swapText);

            // The button shows the day before the content's date; for example, content dated the
            // 10th shows the 9th. Calendar.add on DAY_OF_YEAR rolls back across month and year
            // boundaries.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(scheduledContent.getDate());
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            String swapDate = DateUtils.getDateFormatAsString(calendar.getTime());

            String btnText = getContext().getString(R.string.swap_text_until_date, swapDate);
            swapButton(btnText);
            swapDateButton.setVisibility(View.VISIBLE);
        }

        // Cleared on every bind because cards are recycled and an earlier bind may have made the
        // whole card open the payment wall. The listener is set again below only when the trial
        // button is offered.
        root.setOnClickListener(null);
        root.setClickable(false);
        UserModel userModel = (UserModel) ContextInfo.getInstance().getUserManager();
        AccessPlan userAccessPlan = userModel.getAccessPlan(scheduledContent.getAccessPlan());
        // No plan, or a freemium one, shows the subscribe offer. The plan layout and the swap
        // button are hidden, even if shown just above, and the swap text is overwritten with the
        // subscribe hint.
        if(userAccessPlan == null || userAccessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)){
            userPlanLayout.setVisibility(View.GONE);
            swapDateButton.setVisibility(View.GONE);
            trialButton.setVisibility(View.VISIBLE);
            subLayout.setVisibility(View.VISIBLE);
            String swapText = getContext().getString(R.string.subscribe_text_extra_info_label);
            swapText(swapText);

            InAppManager inAppManager = (InAppManager) ContextInfo.getInstance().getInAppManager();

            // An active Google store item takes precedence over the default trial
            InAppItem trial = inAppManager.getInAppTrial();
            for(InAppItem inAppItem : inAppManager.getInAppActiveList()) {
                // The store is compared in lower case, so any casing of google matches, and the
                // first match ends the search.
                if(inAppItem.getStore().toLowerCase().equals("google")) {
                    trial = inAppItem;
                    break;
                }
            }

            // A trial item and the validation policy are both required; otherwise the trial button
            // is hidden and the card stays not clickable.
            if(trial != null && ValidationPolicy.showSubscriptionButton()){
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int textSizeSmaller;
                // Screens up to 800 px tall get an 11 dp first part, and taller ones get 12 dp;
                // the second, highlighted part is always 13 dp and bold.
                if(displayMetrics.heightPixels<=800)
                    textSizeSmaller=11;
                else
                    textSizeSmaller=12;

                SpannableStringBuilder trialText;
                // With trials enabled in preferences and a positive trial period, the button names
                // the period. Otherwise it falls back to the price text from the in-app manager.
                if(new AppPreferences(getContext()).isTrialEnabled().get() && trial != null && trial.getTrialPeriod() > 0){
                    trialText = new SpannableStringBuilder();

                    SpannableString analysesBody = new SpannableString(getContext().getString(R.string.trial_text_enabled_start));
                    analysesBody.setSpan(new AbsoluteSizeSpan(textSizeSmaller, true), 0, analysesBody.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second part is upper-cased before the spans are applied, so the span
                    // ranges cover the whole upper-cased string.
                    SpannableString analysesValue = new SpannableString(getContext().getString(R.string.trial_text_enabled_middle, trial.getTrialPeriod()).toUpperCase());
                    analysesValue.setSpan(new AbsoluteSizeSpan(13, true), 0, analysesValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    analysesValue.setSpan(new StyleSpan(Typeface.BOLD), 0, analysesValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    trialText.append(analysesBody);
                    trialText.append(analysesValue);

                    trialButton.setText(trialText);
                }
                else{
                    trialText = new SpannableStringBuilder();

                    SpannableString analysesBody = new SpannableString(getContext().getString(R.string.trial_text_disabled_start));
                    analysesBody.setSpan(new AbsoluteSizeSpan(textSizeSmaller, true), 0, analysesBody.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Price-based text for when no trial period applies, built with the same sizes
                    // and weight as the trial text.
                    SpannableString analysesValue = new SpannableString(getContext().getString(R.string.trial_text_disabled_middle, inAppManager.getPriceAsString(trial)).toUpperCase());
                    analysesValue.setSpan(new AbsoluteSizeSpan(13, true), 0, analysesValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    analysesValue.setSpan(new StyleSpan(Typeface.BOLD), 0, analysesValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    trialText.append(analysesBody);
                    trialText.append(analysesValue);

                    trialButton.setText(trialText);
                }

                // Both the button and the whole card show the progress bar, then open the payment
                // wall with free_consume set to false. The result is requested from the hosting
                // activity under the same request code.
                trialButton.setOnClickListener(view -> {
                    ((MainActivity)getContext()).showProgressBar();
                    Intent intent = InAppModel.getPaymentWallActivity(getContext(), null);
                    intent.putExtra("free_consume", false);
                    ((Activity) getContext()).startActivityForResult(intent, 55889);
                });

                // Setting this listener also makes root clickable again after the reset above.
                root.setOnClickListener(view -> {
                    ((MainActivity)getContext()).showProgressBar();
                    Intent intent = InAppModel.getPaymentWallActivity(getContext(), null);
                    intent.putExtra("free_consume", false);
                    ((Activity) getContext()).startActivityForResult(intent, 55889);
                });
            }
            else
                trialButton.setVisibility(View.GONE);
        }
        else if(userAccessPlan != null && !userAccessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)) {
            trialButton.setVisibility(View.GONE);
            userPlanLayout.setVisibility(View.VISIBLE);

            // The title resource is formatted with the plan's display name and then rendered
            // through Html.fromHtml in title.
            String title = getContext().getString(R.string.available_card_item_plan_tittle, userAccessPlan.getDisplayName());
            title(title);

            // Additional info, when not null, replaces the plan's description.
            String description = userAccessPlan.getAdditionalInfo()!=null ? userAccessPlan.getAdditionalInfo() : userAccessPlan.getDescription();
            description(description);

            // Only subscriptions, bundles and recharges supply a payment operator; for any other
            // plan type the badge image is left as it is on this bind.
            if (userAccessPlan instanceof Subscription)
                setPaymentOperatorBadge(((Subscription) userAccessPlan).getPaymentOperator(), userPlanBadge);
            else if (userAccessPlan instanceof Bundle)
                setPaymentOperatorBadge(((Bundle) userAccessPlan).getPaymentOperator(), userPlanBadge);
            else if (userAccessPlan instanceof Recharge)
                setPaymentOperatorBadge(((Recharge) userAccessPlan).getPaymentOperator(), userPlanBadge);
        }
        else
            userPlanLayout.setVisibility(View.GONE);
    }

    /**
     * The title is parsed as HTML, unlike the description, which is set as plain text.
     */
    protected void title(@NonNull String title){
        userPlanTitle.setText(Html.fromHtml(title));
    }

    protected void description(@NonNull String description){
        userPlanDescription.setText(description);
    }

    /**
     * Matching ignores case through toLowerCase, so Google or GOOGLE both give the Google badge.
     * google-play has its own badge, and any other operator falls back to the default badge.
     */
    private void setPaymentOperatorBadge(@NonNull String paymentOperator, @NonNull ImageView paymentOperatorView){
        switch (paymentOperator.toLowerCase()) {
            case "tim": {
                paymentOperatorView.setImageResource(R.drawable.badge_tim);
                break;
            }
            case "apple": {
                paymentOperatorView.setImageResource(R.drawable.badge_apple);
                break;
            }
            case "google": {
                paymentOperatorView.setImageResource(R.drawable.badge_google);
                break;
            }
            case "google-play": {
                paymentOperatorView.setImageResource(R.drawable.badge_google_play);
                break;
            }
            default: {
                paymentOperatorView.setImageResource(R.drawable.badge_default);
            }
        }
    }

    /**
     * Inside this method, this.swapText is the view and swapText is the text passed in.
     */
    protected void swapText(@NonNull String swapText){
        this.swapText.setText(swapText);
    }

    protected void swapButton(@NonNull String swapText){
        this.swapDateButton.setText(swapText);
    }

    /**
     * Formats the full month name and year in the app locale's language and country, then
     * upper-cases the first letter; for example, a Portuguese month written as março becomes
     * Março. Any exception, including one raised for the date passed in, yields null, which
     * callers treat as no date.
     */
    public static @Nullable String getMonthFormatAsString(Date date){
        try{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale(
                    ContextInfo.getInstance().getAppLocale().getLanguage(),
                    ContextInfo.getInstance().getAppLocale().getCountry()));
            return StringUtils.capitalize(simpleDateFormat.format(date));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A single instance is handed to ImageLoader on every bind. Its three callbacks put whatever
     * drawable arrives for loading start, success or failure onto image.
     */
    GardeLinTarget target = new GardeLinTarget() {

        @Override
        protected void onLoad(@NonNull Drawable drawable) {
            image.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(@NonNull Drawable drawable) {
            image.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadFail(@NonNull Drawable drawable) {
            image.setImageDrawable(drawable);
        }

    };

}
