/*
 * Binds one scheduled content to a card showing its cover, access tag, reading progress and the
 * user's plan. init inflates the layout, records the image's layout max height and styles the
 * continue button. setItem takes an aspect scale from the content and sizes the card in one of two
 * ways. On a landscape tablet it sizes the card from the card's own measured height; otherwise it
 * uses a share of the screen width. It then loads the cover through the shared target, looks up
 * stored progress by task id to choose the texts, and shows the plan box only for a non-freemium
 * plan.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
import com.draroren.content.base.model.Content;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Recharge;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

public class GardeLinAvailableCardItemView extends ScheduledContentBaseItemView {

    protected View root;
    protected AppCompatTextView titleText, userPlanTitle, userPlanDescription, name;
    protected ImageView image, tag, userPlanBadge;
    protected ConstraintLayout cardLayout;
    protected View subLayout;
    protected MaterialButton continueButton;
    protected ProgressBar progressBar;
    protected View userPlanLayout;
    /**
     * The image's max height as set by the layout, read once in init; the phone branch uses it as
     * an upper bound for the card height.
     */
    private int layoutImageMaxHeight;

    public GardeLinAvailableCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        injectViews(inflate(getContext(), R.layout.layout_aya_books_available_scheduled_content_item, this));
        // Read before setItem changes the image's max height, so it keeps the layout value.
        layoutImageMaxHeight = image.getMaxHeight();
        // The padding integer resource is in dp and is converted to pixels before being passed to
        // setCustomButtonShape together with the primary color and a darkened variant of it.
        int btnBottomPadding = (int) UiUtils.convertDpToPixel(getContext().getResources().getInteger(R.integer.available_scheduled_content_button_padding), getContext());
        UiUtils.setCustomButtonShape(continueButton,
                                    ContextCompat.getColor(getContext(), R.color.default_primary_color),
                                    AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)),
                                    getResources().getInteger(R.integer.default_corner), btnBottomPadding);
    }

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
        this.progressBar = root.findViewById(R.id.progress_bar);
        this.name = root.findViewById(R.id.name);
    }

    public void setItem(ScheduledContent scheduledContent) {

        // The scale supplies the horizontal and vertical ratios and the loading and no-image
        // placeholders used below.
        final CONTENT_ITEM_SCALE scale = CONTENT_ITEM_SCALE.getEnum(scheduledContent);

        if (UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext())){

            name.setText(scheduledContent.getName());

            // Deferred with post so that cardLayout has a measured height when it is read. Width
            // follows from height, for example 400 px × a horizontal scale of 0.7 gives 280 px.
            // Card and image are then locked to that size before loading.
            image.post(() -> {

                final int height = (int) cardLayout.getHeight();
                final int width = (int) (height * scale.getHorizontalScale());

                cardLayout.setMinimumHeight(height);
                cardLayout.setMaxHeight(height);
                cardLayout.getLayoutParams().height = height;

                image.setMinimumHeight(height);
                image.setMaxHeight(height);
                image.setMinimumWidth(width);
                image.setMaxWidth(width);
                image.getLayoutParams().width = width;
                image.getLayoutParams().height = height;

                ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(), width, height,
                        scale.getPlaceholderLoading(), scale.getPlaceholderNoImage(), target);

            });

            // The tablet variant of the access-plan drawable; a null result hides the tag.
            Drawable tagDrawable = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlanDrawableTablet(scheduledContent.getAccessPlan());

            if (tagDrawable != null) {
                tag.setVisibility(View.VISIBLE);
                tag.setImageDrawable(tagDrawable);
            } else {
                tag.setVisibility(View.GONE);
            }
        }else{

            // The cast requires the view's context to be an Activity, since the screen metrics
            // come from its window manager.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            //Width is 64% of the screen width.
            int width = (int) ((double) displayMetrics.widthPixels * 0.64d);
            // For example, a 1080 px wide screen gives a width of 691 px (691.2 truncated), and a
            // vertical scale of 1.5 gives a height of 1036 px.
            int height = (int) (width * scale.getVerticalScale());

            // The height is capped at the image's max height from the layout and the width is recomputed to keep
            // the ratio. For example, a cap of 600 px with a horizontal scale of 0.5 gives 300 px.
            if (height > layoutImageMaxHeight){
                height = layoutImageMaxHeight;
                width = (int) (height * scale.getHorizontalScale());
            }

            // Only the card's width is fixed here; its height is left to the layout.
            cardLayout.setMinimumWidth(width);
            cardLayout.setMaxWidth(width);
            cardLayout.getLayoutParams().width = width;

            image.setMinimumHeight(height);
            image.setMaxHeight(height);
            image.setMinimumWidth(width);
            image.setMaxWidth(width);
            image.getLayoutParams().width = width;
            image.getLayoutParams().height = height;

            ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(), width, height,
                    scale.getPlaceholderLoading(), scale.getPlaceholderNoImage(), target);

            Drawable tagDrawable = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlanDrawable(scheduledContent.getAccessPlan());

            if (tagDrawable != null) {
                tag.setVisibility(View.VISIBLE);
                tag.setImageDrawable(tagDrawable);
            } else {
                tag.setVisibility(View.GONE);
            }
        }

        // Progress comes from the content manager's record for the same task id; a missing record
        // or a progress of 0 both fall into the not-started branch.
        final Content content = ContextInfo.getInstance().getContentManager().getContentByTaskId(scheduledContent.getIdTaskReference());

        if (content != null && content.getProgress() > 0) {

            if (scale.equals(CONTENT_ITEM_SCALE.AUDIO_SCALE))
                continueButton.setText(R.string.aya_audiobooks_available_scheduled_content_name_started);
            else
                continueButton.setText(R.string.aya_books_available_scheduled_content_name_started);

            // For example, a progress of 42 shows "42%" as the title in place of the content name.
            titleText.setText(content.getProgress() + "%");

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(content.getProgress());

        } else {

            titleText.setText(scheduledContent.getName());

            progressBar.setVisibility(View.GONE);

            if (scale.equals(CONTENT_ITEM_SCALE.AUDIO_SCALE))
                continueButton.setText(R.string.aya_audiobooks_available_scheduled_content_name_start);
            else
                continueButton.setText(R.string.aya_books_available_scheduled_content_name_start);

        }

        // The plan box is shown only when the user has a plan for this content and it is not
        // FREEMIUM; otherwise it is hidden.
        final AccessPlan userAccessPlan = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlan(scheduledContent.getAccessPlan());

        if (userAccessPlan != null && !userAccessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)){
            userPlanLayout.setVisibility(VISIBLE);

            userPlanTitle.setText(Html.fromHtml(getContext().getString(R.string.available_card_item_plan_tittle
                                                                        , userAccessPlan.getDisplayName())));

            // Additional info is preferred, with the plan description used when it is null.
            userPlanDescription.setText(userAccessPlan.getAdditionalInfo() != null ? userAccessPlan.getAdditionalInfo() : userAccessPlan.getDescription());

            // The badge is set only for Subscription, Bundle and Recharge plans, each read through
            // its own getPaymentOperator.
            if (userAccessPlan instanceof Subscription) {
                setPaymentOperatorBadge(((Subscription) userAccessPlan).getPaymentOperator(), userPlanBadge);
            } else if (userAccessPlan instanceof Bundle){
                setPaymentOperatorBadge(((Bundle) userAccessPlan).getPaymentOperator(), userPlanBadge);
            } else if (userAccessPlan instanceof Recharge){
                setPaymentOperatorBadge(((Recharge) userAccessPlan).getPaymentOperator(), userPlanBadge);
            }

        }else{
            userPlanLayout.setVisibility(GONE);
        }

    }

    private void setPaymentOperatorBadge(String paymentOperator, ImageView badge){
        // Matching ignores case, so "Google-Play" picks the same badge as "google-play"; any value
        // not listed gets the default badge.
        switch (paymentOperator.toLowerCase()){
            case "google":
                badge.setImageResource(R.drawable.badge_google);
                break;
            case "google-play":
                badge.setImageResource(R.drawable.badge_google_play);
                break;
            case "apple":
                badge.setImageResource(R.drawable.badge_apple);
                break;
            case "tim":
                badge.setImageResource(R.drawable.badge_tim);
                break;
            default:
                badge.setImageResource(R.drawable.badge_default);
                break;
        }
    }

    /**
     * One target per card view; every callback sets its drawable into the image, so the loading
     * placeholder, the loaded cover and the failure placeholder each replace the previous picture.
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

}
