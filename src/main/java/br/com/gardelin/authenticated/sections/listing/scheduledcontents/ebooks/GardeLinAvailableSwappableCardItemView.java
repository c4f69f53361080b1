/*
 * Renders one card for a scheduled content item that can be swapped, sizing its cover image for
 * the device and loading it asynchronously through the target field. init inflates the layout,
 * caches the child views and reads the image's layout max height once; setItem then runs on every
 * bind. setItem sizes the image in one of two ways: on tablets in landscape it waits for layout
 * and uses the card's measured height, and otherwise it uses the screen width. It then sets the
 * title from the item's date, the button label, and a banner for the user's access plan with a
 * payment operator badge.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseItemView;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.UiUtils;

import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DateUtils;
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

public class GardeLinAvailableSwappableCardItemView extends ScheduledContentBaseItemView {

    protected View root;
    protected ImageView image;
    protected ConstraintLayout cardLayout;
    protected View subLayout;
    protected AppCompatTextView titleText;
    protected AppCompatTextView name;
    protected MaterialButton continueButton;
    protected ImageView tag;
    protected View userPlanLayout;
    protected AppCompatTextView userPlanTitle;
    protected AppCompatTextView userPlanDescription;
    protected ImageView userPlanBadge;
    /**
     * Captured in init and never updated afterwards; only the phone branch of setItem reads it.
     */
    private int imageLayoutMaxHeight;

    public GardeLinAvailableSwappableCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this view as parent attaches the layout to it, so injectViews looks the
        // children up from the returned root.
        injectViews(inflate(getContext(), R.layout.layout_aya_books_available_scheduled_content_item, this));
        // Must run after injectViews, because image is null until then, and before any setItem,
        // which overwrites the max height.
        this.imageLayoutMaxHeight = this.image.getMaxHeight();
        // The padding is kept as an integer dp value in resources and converted to pixels for the
        // current density.
        int buttonPadding = (int) UiUtils.convertDpToPixel(getContext().getResources().getInteger(R.integer.available_scheduled_content_button_padding), getContext());
        // Styles the continue button with the primary colour, a darkened variant of that colour,
        // the default corner radius and the computed padding.
        UiUtils.setCustomButtonShape(
                this.continueButton,
                ContextCompat.getColor(getContext(), R.color.default_primary_color),
                AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)),
                getResources().getInteger(R.integer.default_corner), buttonPadding);

    }

    /**
     * Caches references to the inflated children; an id absent from the layout leaves its field
     * null, and later calls on it fail.
     */
    private void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.image = root.findViewById(R.id.image);
        this.cardLayout = root.findViewById(R.id.card_layout);
        this.subLayout = root.findViewById(R.id.sub_layout);
        this.titleText = root.findViewById(R.id.title_text);
        this.continueButton = root.findViewById(R.id.continue_btn);
        this.tag = root.findViewById(R.id.tag);
        this.userPlanLayout = root.findViewById(R.id.user_plan_layout);
        this.userPlanTitle = root.findViewById(R.id.user_plan_title);
        this.userPlanDescription = root.findViewById(R.id.user_plan_description);
        this.userPlanBadge = root.findViewById(R.id.plan_item_payment_operator);
        this.name = root.findViewById(R.id.name);
    }

    /**
     * Binds one item in three steps: it sizes and loads the image and sets the access plan tag,
     * then sets the title and button texts, then shows or hides the user plan banner.
     * CONTENT_ITEM_SCALE.getEnum supplies the aspect ratios and placeholders used by both sizing
     * branches.
     */
    @Override
    public void setItem(ScheduledContent scheduledContent) {
        //IMAGE
        final CONTENT_ITEM_SCALE contentItemScale = CONTENT_ITEM_SCALE.getEnum(scheduledContent);

        // A tablet in landscape sizes the image from the card's measured height; every other case
        // sizes it from the screen width.
        if (UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext())){
            // The name text is set only on this path.
            name.setText(scheduledContent.getName());
            // Posting defers the sizing until after layout, when cardLayout has a real height;
            // read directly on a fresh view, the height could still be zero.
            image.post(() -> {
                int imageHeight = cardLayout.getHeight();
                // Width follows the item's horizontal scale; for example, a measured height of 400
                // px with a scale of 0.75 gives 300 px.
                int imageWidth = (int) (imageHeight * contentItemScale.getHorizontalScale());

                // Fixes the card height at the measured value through the minimum, the maximum and
                // the layout params alike.
                this.cardLayout.setMinimumHeight(imageHeight);
                this.cardLayout.setMaxHeight(imageHeight);
                this.cardLayout.getLayoutParams().height = imageHeight;

                this.image.setMinimumHeight(imageHeight);
                this.image.setMaxHeight(imageHeight);
                this.image.setMinimumWidth(imageWidth);
                this.image.setMaxWidth(imageWidth);

                this.image.getLayoutParams().width = imageWidth;
                this.image.getLayoutParams().height = imageHeight;
                // Loads without cropping at the computed size; both placeholders come from the
                // item's scale, and target puts each stage into the image.
                ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(), imageWidth, imageHeight, contentItemScale.getPlaceholderLoading(), contentItemScale.getPlaceholderNoImage(), target);
            });

            // Tablets use their own access plan drawable; a null result hides the tag, so a reused
            // card does not keep the previous item's tag.
            Drawable drawable = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlanDrawableTablet(scheduledContent.getAccessPlan());
            if (drawable != null) {
                this.tag.setVisibility(VISIBLE);
                this.tag.setImageDrawable(drawable);
            } else {
                this.tag.setVisibility(GONE);
            }
        } else {
            // Phone or portrait path: sizing is synchronous and comes from display metrics. The
            // context must be an Activity here, as the cast requires.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Image width is 64% of the screen width, e.g. 1080 px gives 691 px; the height
            // follows the vertical scale, so a scale of 1.5 gives 1036 px.
            int imageWidth = (int) (displayMetrics.widthPixels * .64);
            int imageHeight = (int) (imageWidth * contentItemScale.getVerticalScale());

            // The cap is the image's max height from the layout, read once at init, because
            // setMaxHeight below overwrites it on every bind.
            if (imageHeight > this.imageLayoutMaxHeight) {
                // Example: a max height of 800 px with a horizontal scale of 0.67 gives a width of
                // 536 px, which keeps the image's aspect ratio instead of using the 64% width.
                imageHeight = this.imageLayoutMaxHeight;
                imageWidth = (int) (imageHeight * contentItemScale.getHorizontalScale());
            }

            // Only the card's width is constrained on this path; its height is left to the layout.
            this.cardLayout.setMinimumWidth(imageWidth);
            this.cardLayout.setMaxWidth(imageWidth);
            this.cardLayout.getLayoutParams().width = imageWidth;

            this.image.setMinimumHeight(imageHeight);
            this.image.setMaxHeight(imageHeight);
            this.image.setMinimumWidth(imageWidth);
            this.image.setMaxWidth(imageWidth);

            this.image.getLayoutParams().width = imageWidth;
            this.image.getLayoutParams().height = imageHeight;
            ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(), imageWidth, imageHeight, contentItemScale.getPlaceholderLoading(), contentItemScale.getPlaceholderNoImage(), target);

            Drawable drawable = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlanDrawable(scheduledContent.getAccessPlan());
            if (drawable != null) {
                this.tag.setVisibility(VISIBLE);
                this.tag.setImageDrawable(drawable);
            } else {
                this.tag.setVisibility(GONE);
            }
        }

        //TEXTS
        if (TextUtils.isEmpty(getMonthFormatAsString(scheduledContent.getDate()))) {
            this.titleText.setText(scheduledContent.getName());
        } else {
            Calendar date = Calendar.getInstance();
            date.setTime(scheduledContent.getDate());
            // The deadline shown is seven days after the item's date, e.g. day 10 of a month
            // becomes day 17, rolling into the next month or year as Calendar handles it.
            date.add(Calendar.DAY_OF_YEAR, 7);
            // Audio items get the audiobook wording and all other scales get the book wording,
            // both filled in with the formatted deadline.
            if(contentItemScale.equals(CONTENT_ITEM_SCALE.AUDIO_SCALE)) {
                this.titleText.setText(getContext().getString(R.string.aya_audiobooks_available_swap_text_until_date, DateUtils.getDateFormatAsString(date.getTime())));
            } else {
                this.titleText.setText(getContext().getString(R.string.aya_books_available_swap_text_until_date, DateUtils.getDateFormatAsString(date.getTime())));
            }
            this.titleText.setVisibility(VISIBLE);
        }
        this.continueButton.setText(R.string.aya_books_available_swappable_btn);

        //User Plan Card Banner
        AccessPlan userAccessPlan = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlan(scheduledContent.getAccessPlan());
        // The banner shows only when the user has a plan matching the item's access plan and that
        // plan is not freemium; otherwise it is hidden.
        if (userAccessPlan != null && !userAccessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)) {
            this.userPlanLayout.setVisibility(VISIBLE);
            // The plan name is inserted into an HTML string resource, so markup in that resource
            // is rendered.
            this.userPlanTitle.setText(Html.fromHtml(getContext().getString(R.string.available_card_item_plan_tittle, userAccessPlan.getDisplayName())));
            // Additional info is preferred; the plan description is used only when it is null.
            this.userPlanDescription.setText(userAccessPlan.getAdditionalInfo() != null ? userAccessPlan.getAdditionalInfo() : userAccessPlan.getDescription());
            // Subscription, Bundle and Recharge each expose their own payment operator; for any
            // other AccessPlan type the badge image is not set here.
            if (userAccessPlan instanceof Subscription) {
                Subscription subscription = (Subscription) userAccessPlan;
                setPaymentOperatorBadge(subscription.getPaymentOperator(), userPlanBadge);
            } else if (userAccessPlan instanceof Bundle){
                Bundle bundle = (Bundle) userAccessPlan;
                setPaymentOperatorBadge(bundle.getPaymentOperator(), userPlanBadge);
            } else if (userAccessPlan instanceof Recharge){
                Recharge recharge = (Recharge) userAccessPlan;
                setPaymentOperatorBadge(recharge.getPaymentOperator(), userPlanBadge);
            }

        } else {
            this.userPlanLayout.setVisibility(GONE);
        }
    }


    /**
     * One target per card, created with the view; the loading placeholder, the loaded image and
     * the failure placeholder all go straight into image, so the latest callback wins.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            image.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable drawable) {
            image.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            image.setImageDrawable(drawable);
        }
    };

    /**
     * Formats a date as the full month name, a slash and the four-digit year in the app locale,
     * and capitalises the first letter. Any exception, such as one from a null date, yields null
     * instead. In this file it serves only as the check in setItem.
     */
    public static String getMonthFormatAsString(Date mContentDate) {
        String mContentDateString;
        try {
            // A new formatter is built on each call, with the language and country copied from the
            // app locale.
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM/yyyy", new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(), ContextInfo.getInstance().getAppLocale().getCountry()));
            mContentDateString = StringUtils.capitalize(formatter.format(mContentDate));
        } catch (Exception ignored) {
            return null;
        }
        return mContentDateString;
    }

    /**
     * Maps a payment operator name to its badge, ignoring case, e.g. "Google-Play" matches the
     * google-play badge; unknown names get the default badge. The name must be non-null, because
     * toLowerCase is called on it.
     */
    private void setPaymentOperatorBadge(String paymentPartner, ImageView operatorImage) {
        switch (paymentPartner.toLowerCase()) {
            case "google-play":
                operatorImage.setImageResource(R.drawable.badge_google_play);
                break;
            case "apple":
                operatorImage.setImageResource(R.drawable.badge_apple);
                break;
            case "google":
                operatorImage.setImageResource(R.drawable.badge_google);
                break;
            case "tim":
                operatorImage.setImageResource(R.drawable.badge_tim);
                break;
            default:
                operatorImage.setImageResource(R.drawable.badge_default);
                break;
        }
    }
}
