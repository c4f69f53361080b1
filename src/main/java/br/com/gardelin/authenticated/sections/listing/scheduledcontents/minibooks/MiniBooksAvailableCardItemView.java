/*
 * Card view for one scheduled content item in the mini-books listing. setItem first sizes the
 * cover image and loads it through the shared target callback. On a landscape tablet the size
 * comes from the card's laid-out height; otherwise it comes from 64% of the screen width. It then
 * looks up the linked ContentTask, reads EPUB and audio counts from the task's metadata, and arms
 * one button per EPUB or audio content to open it. Finally the user's access plan decides the
 * bottom area: no plan or a freemium plan turns the card into a subscription offer that opens the
 * payment wall, while a paid plan shows its name, description and payment-operator badge.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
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
import br.com.gardelin.utils.ContentUtils;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Recharge;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;
import com.draroren.epublib.ContentEpub;

public class MiniBooksAvailableCardItemView extends ScheduledContentBaseItemView {

    protected View root;
    protected ImageView image;
    protected MaterialButton epubButton;
    protected View epubExtraInfoLayout;
    protected AppCompatTextView epubExtraInfo;
    protected AppCompatTextView epubExtraInfoLabel;
    protected ConstraintLayout cardLayout;
    protected MaterialButton audioButton;
    protected View audioExtraInfoLayout;
    protected AppCompatTextView audioExtraInfo;
    protected AppCompatTextView name;
    protected AppCompatTextView nameExtraInfo;
    protected AppCompatTextView partners;
    protected MaterialButton trialButton;
    protected View subLayout;
    protected View buttonSeparator;

    protected View userPlanLayout;
    /**
     * The layout's original maximum image height, read once in init. The phone branch of setItem
     * caps the cover at this value; it is kept here because that branch overwrites the view's own
     * max height on every bind.
     */
    private int imageMaxHeight;
    protected AppCompatTextView userPlanTitle;
    protected AppCompatTextView userPlanDescription;
    protected ImageView userPlanBadge;

    public MiniBooksAvailableCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_minibooks_available_scheduled_content_item, this);
        injectViews(view);
        imageMaxHeight = image.getMaxHeight();
        // The padding is an integer resource in dp, converted to pixels. All three buttons share
        // it, along with the default primary color, a darkened variant of that color, and the
        // default corner radius.
        int textPadding = (int) UiUtils.convertDpToPixel(getContext().getResources().getInteger(R.integer.available_scheduled_content_button_padding), getContext());
        UiUtils.setCustomButtonShape(trialButton, ContextCompat.getColor(getContext(), R.color.default_primary_color), AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)), getResources().getInteger(R.integer.default_corner), textPadding);
        UiUtils.setCustomButtonShape(epubButton, ContextCompat.getColor(getContext(), R.color.default_primary_color), AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)), getResources().getInteger(R.integer.default_corner), textPadding);
        UiUtils.setCustomButtonShape(audioButton, ContextCompat.getColor(getContext(), R.color.default_primary_color), AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)), getResources().getInteger(R.integer.default_corner), textPadding);
    }

    private void injectViews(View view) {
        root = view.findViewById(R.id.root);
        image = view.findViewById(R.id.image);
        cardLayout = view.findViewById(R.id.card_layout);
        epubButton = view.findViewById(R.id.epub_btn);
        audioButton = view.findViewById(R.id.audio_btn);
        subLayout = view.findViewById(R.id.sub_layout);
        epubExtraInfo = view.findViewById(R.id.available_scheduled_epub_extra_info);
        epubExtraInfoLabel = view.findViewById(R.id.available_scheduled_epub_extra_info_label);
        audioExtraInfo = view.findViewById(R.id.available_scheduled_audio_extra_info);
        epubExtraInfoLayout = view.findViewById(R.id.available_scheduled_epub_extra_info_layout);
        audioExtraInfoLayout = view.findViewById(R.id.available_scheduled_audio_extra_info_layout);
        nameExtraInfo = view.findViewById(R.id.available_scheduled_name_extra_info);
        buttonSeparator = view.findViewById(R.id.button_separator);
        // name and partners are only looked up for landscape tablets and stay null otherwise. Any
        // use of them must sit behind the same tablet-landscape check, as it does in setItem.
        if (UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext())) {
            name = view.findViewById(R.id.name);
            partners = view.findViewById(R.id.partners);
        }

        trialButton = view.findViewById(R.id.trial_btn);
        userPlanLayout = view.findViewById(R.id.user_plan_layout);
        userPlanTitle = view.findViewById(R.id.user_plan_title);
        userPlanDescription = view.findViewById(R.id.user_plan_description);
        userPlanBadge = view.findViewById(R.id.plan_item_payment_operator);
    }

    @Override
    public void setItem(ScheduledContent scheduledContent) {
        double horizontalScale, verticalScale;
        CONTENT_ITEM_SCALE scaleEnum;
        // The scale entry chosen for this content supplies the width and height ratios and both
        // placeholders used by the two sizing branches below.
        scaleEnum = CONTENT_ITEM_SCALE.getEnum(scheduledContent);
        horizontalScale = scaleEnum.getHorizontalScale();
        verticalScale = scaleEnum.getVerticalScale();
        if (UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext())) {
            name.setText(scheduledContent.getName());
            // Posted so it runs after the card has been laid out; before that,
            // cardLayout.getHeight() returns 0. Width follows from height: a 600 px card with a
            // horizontalScale of 0.7 gives a 420 px wide image.
            image.post(() -> {
                int height = cardLayout.getHeight();
                int width = (int) (height * horizontalScale);
                image.setMinimumHeight(height);
                image.setMaxHeight(height);
                image.setMinimumWidth(width);
                image.setMaxWidth(width);
                image.getLayoutParams().width = width;
                image.getLayoutParams().height = height;

                ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(),
                        width, height, scaleEnum.getPlaceholderLoading(),
                        scaleEnum.getPlaceholderNoImage(), target);
            });
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width is 64% of the display width, and height follows from it. On a 1080 px screen
            // the width is 691, and a verticalScale of 1.5 would make the height 1036. If that
            // exceeds imageMaxHeight, height is clamped to it and width is recomputed from
            // horizontalScale.
            int width = (int) (displayMetrics.widthPixels * 0.64);
            int height = (int) (width * verticalScale);
            if (height > imageMaxHeight) {
                height = imageMaxHeight;
                width = (int) (height * horizontalScale);
            }
            cardLayout.setMinimumWidth(width);
            cardLayout.setMaxWidth(width);
            cardLayout.getLayoutParams().width = width;
            image.setMinimumHeight(height);
            image.setMaxHeight(height);
            image.setMinimumWidth(width);
            image.setMaxWidth(width);
            image.getLayoutParams().width = width;
            image.getLayoutParams().height = height;

            ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(),
                    width, height, scaleEnum.getPlaceholderLoading(),
                    scaleEnum.getPlaceholderNoImage(), target);
        }

        // Looked up by the item's task reference id and cast to ContentTask. A null result hides
        // the whole button area.
        ContentTask contentTask = (ContentTask) ContextInfo.getInstance().getContentManager()
                .getContentByTaskId(scheduledContent.getIdTaskReference());
        if (contentTask == null) {
            subLayout.setVisibility(View.GONE);
        } else {
            subLayout.setVisibility(View.VISIBLE);
            boolean hasButton, audioBtn, epubBtn;
            hasButton = false;
            audioBtn = false;
            epubBtn = false;

            int qtAudio = 0;
            int qtEpub = 0;

            // Metadata holds up to two "TYPE:value" entries; the second one is the other type
            try {
                if (contentTask.getMetadata() != null) {
                    String[] stringSplit = contentTask.getMetadata().split("\\|");

                    if (stringSplit[0].contains("AUDIO")) {
                        // The audio value is divided by 60 and rounded up, so "AUDIO:125" gives
                        // ceil(125 / 60f) = 3. The second entry is optional; if it fails to parse,
                        // the failure is swallowed and qtEpub stays 0.
                        qtAudio = (int) Math.ceil((float) Integer.parseInt(stringSplit[0].substring(stringSplit[0].indexOf(":") + 1)) / 60);
                        try {
                            qtEpub = (int) Math.ceil((float) Integer.parseInt(stringSplit[1].substring(stringSplit[1].indexOf(":") + 1)));
                        } catch (Exception ignored) {
                        }
                    } else {
                        // A first entry without AUDIO is read as the EPUB count, taken as is. If
                        // this parse throws, the outer catch leaves both counts at 0.
                        qtEpub = (int) Math.ceil((float) Integer.parseInt(stringSplit[0].substring(stringSplit[0].indexOf(":") + 1)));
                        try {
                            qtAudio = (int) Math.ceil((float) Integer.parseInt(stringSplit[1].substring(stringSplit[1].indexOf(":") + 1)) / 60);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // Each EPUB or audio item in the task arms its button to open that item. A count above
            // zero is shown beside the button; otherwise that info layout is hidden. If the task
            // holds several items of one kind, the last one owns the click.
            for(Content content : contentTask.getContentList()) {
                if (content instanceof ContentEpub) {
                    epubBtn = true;
                    epubButton.setOnClickListener(view -> startUserContent(contentTask, content));
                    if (qtEpub > 0) {
                        epubExtraInfo.setText(String.valueOf(qtEpub));
                        hasButton = true;
                    } else {
                        epubExtraInfoLayout.setVisibility(View.GONE);
                    }
                } else if (content instanceof ContentAudio) {
                    audioBtn = true;
                    audioButton.setOnClickListener(view -> startUserContent(contentTask, content));
                    if (qtAudio > 0) {
                        audioExtraInfo.setText(String.valueOf(qtAudio));
                        hasButton = true;
                    } else {
                        audioExtraInfoLayout.setVisibility(View.GONE);
                    }
                }
            }

            // A missing type hides its button and count, and the separator is hidden whenever
            // either button is absent.
            if (!epubBtn) {
                epubButton.setVisibility(View.GONE);
                epubExtraInfo.setVisibility(View.GONE);
                epubExtraInfoLayout.setVisibility(View.GONE);
                buttonSeparator.setVisibility(View.GONE);
            }

            if (!audioBtn) {
                audioButton.setVisibility(View.GONE);
                audioExtraInfo.setVisibility(View.GONE);
                audioExtraInfoLayout.setVisibility(View.GONE);
                buttonSeparator.setVisibility(View.GONE);
            }

            // When no count was shown for either type, the task name is shown in their place.
            if (!hasButton) {
                nameExtraInfo.setVisibility(View.VISIBLE);
                nameExtraInfo.setText(contentTask.getName());
            }
        }

        //Set Subscription button
        root.setOnClickListener(null);
        // Reset before the plan check, so only the freemium branch that finds an offer makes the
        // whole card clickable again.
        root.setClickable(false);
        AccessPlan accessPlan = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlan(scheduledContent.getAccessPlan());
        // With no plan or a freemium plan, the card becomes a subscription offer. It reuses the
        // EPUB info layout for the subscribe texts and hides both content buttons and the
        // separator, whatever the task loop set. subLayout is shown even when no task was found.
        if (accessPlan == null || accessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)) {
            userPlanLayout.setVisibility(View.GONE);
            trialButton.setVisibility(View.VISIBLE);
            subLayout.setVisibility(View.VISIBLE);
            epubExtraInfoLayout.setVisibility(View.VISIBLE);
            epubExtraInfo.setText(R.string.subscribe_text_extra_info);
            epubExtraInfoLabel.setText(R.string.subscribe_text_extra_info_label);
            audioExtraInfoLayout.setVisibility(View.GONE);
            epubButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
            buttonSeparator.setVisibility(View.GONE);
            // The trial item is the fallback; the first active item whose store, lowercased,
            // equals "google" replaces it.
            InAppItem inApp = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppTrial();
            for(InAppItem i : ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppActiveList()) {
                if (i.getStore().toLowerCase().equals("google")) {
                    inApp = i;
                    break;
                }
            }
            // If there is no offer item or ValidationPolicy says no, the trial button is hidden
            // and the card stays unclickable.
            if (inApp != null && ValidationPolicy.showSubscriptionButton()) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int fontSizeStart = 12;
                // The leading text is 12 dp, dropping to 11 dp on displays at most 800 px tall.
                // The uppercased bold second part is always 13 dp.
                if (displayMetrics.heightPixels <= 800) {
                    fontSizeStart = 11;
                }
                AppPreferences preferences = new AppPreferences(getContext());
                // Trial wording needs both the isTrialEnabled preference and a trial period above
                // zero on the item. Otherwise the button shows the item's price as formatted by
                // InAppManager.getPriceAsString.
                if (preferences.isTrialEnabled().get() && inApp != null && inApp.getTrialPeriod() > 0) {
                    SpannableStringBuilder strButtonFirst = new SpannableStringBuilder();
                    SpannableString trialGetStr = new SpannableString(getContext().getString(R.string.trial_text_enabled_start));
                    trialGetStr.setSpan(new AbsoluteSizeSpan(fontSizeStart, true), 0, trialGetStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString trialPeriodStr = new SpannableString(getContext().getString(R.string.trial_text_enabled_middle, inApp.getTrialPeriod()).toUpperCase());
                    trialPeriodStr.setSpan(new AbsoluteSizeSpan(13, true), 0, trialPeriodStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    trialPeriodStr.setSpan(new StyleSpan(Typeface.BOLD), 0, trialPeriodStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strButtonFirst.append(trialGetStr);
                    strButtonFirst.append(trialPeriodStr);
                    trialButton.setText(strButtonFirst);
                } else {
                    SpannableStringBuilder strButtonFirst = new SpannableStringBuilder();
                    SpannableString trialGetStr = new SpannableString(getContext().getString(R.string.trial_text_disabled_start));
                    trialGetStr.setSpan(new AbsoluteSizeSpan(fontSizeStart, true), 0, trialGetStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString trialPriceStr = new SpannableString(getContext().getString(R.string.trial_text_disabled_middle, ((InAppManager) ContextInfo.getInstance().getInAppManager()).getPriceAsString(inApp)).toUpperCase());
                    trialPriceStr.setSpan(new AbsoluteSizeSpan(13, true), 0, trialPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    trialPriceStr.setSpan(new StyleSpan(Typeface.BOLD), 0, trialPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    strButtonFirst.append(trialGetStr);
                    strButtonFirst.append(trialPriceStr);
                    trialButton.setText(strButtonFirst);
                }

                // The button and, just below, the whole card launch the same payment wall for a
                // result with free_consume set to false. Each first shows MainActivity's progress
                // bar, so the context must be a MainActivity.
                trialButton.setOnClickListener(v -> {
                    ((MainActivity) getContext()).showProgressBar();
                    Intent intent = InAppModel.getPaymentWallActivity(getContext(), null);
                    intent.putExtra("free_consume", false);
                    ((Activity) getContext()).startActivityForResult(intent, 55889);
                });

                root.setOnClickListener(v -> {
                    ((MainActivity) getContext()).showProgressBar();
                    Intent intent = InAppModel.getPaymentWallActivity(getContext(), null);
                    intent.putExtra("free_consume", false);
                    ((Activity) getContext()).startActivityForResult(intent, 55889);
                });
            } else {
                trialButton.setVisibility(View.GONE);
            }
        } else if (accessPlan != null && !accessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)) {
            trialButton.setVisibility(View.GONE);
            userPlanLayout.setVisibility(View.VISIBLE);
            userPlanTitle.setText(Html.fromHtml(getContext().getString(R.string.available_card_item_plan_tittle, accessPlan.getDisplayName())));
            // Additional info, when present, takes the place of the description.
            userPlanDescription.setText(accessPlan.getAdditionalInfo() != null ? accessPlan.getAdditionalInfo() : accessPlan.getDescription());

            // Only these three plan kinds carry a payment operator; any other kind leaves the
            // badge image unchanged.
            if (accessPlan instanceof Subscription) {
                setPaymentOperatorBadge(((Subscription) accessPlan).getPaymentOperator(), userPlanBadge);
            } else if (accessPlan instanceof Bundle) {
                setPaymentOperatorBadge(((Bundle) accessPlan).getPaymentOperator(), userPlanBadge);
            } else if (accessPlan instanceof Recharge) {
                setPaymentOperatorBadge(((Recharge) accessPlan).getPaymentOperator(), userPlanBadge);
            }
        } else {
            userPlanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the operator name to a badge drawable, ignoring case; any name not listed gets the
     * default badge.
     */
    private void setPaymentOperatorBadge(String paymentMethod, ImageView badge) {
        switch (paymentMethod.toLowerCase()) {
            case "apple":
                badge.setImageResource(R.drawable.badge_apple);
                break;
            case "google":
                badge.setImageResource(R.drawable.badge_google);
                break;
            case "google-play":
                badge.setImageResource(R.drawable.badge_google_play);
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
     * Does nothing for a null content; otherwise ContentUtils opens the content with its task and
     * basic activity options.
     */
    private void startUserContent(ContentTask contentTask, Content content) {
        if (content != null) {
            ContentUtils.onContentClick(
                    getContext(),
                    content,
                    contentTask,
                    null,
                    null,
                    ActivityOptionsCompat.makeBasic());
        }
    }

    /**
     * One callback object used by both image-loading branches. It puts the placeholder in the
     * cover when loading starts, then the loaded or error drawable.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            image.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);
        }

        @Override
        protected void onLoadFail(Drawable errorDrawable) {
            image.setImageDrawable(errorDrawable);
        }
    };
}
