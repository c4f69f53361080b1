/*
 * Renders the header banner of a featured row from one item of the featured list. On first bind it
 * picks an item at random and stores its index in the view tag, so later rebinds keep showing the
 * same item. When the card layout is gone, the item's image fills the banner width at a 1.2 height
 * ratio. Otherwise a fixed background is shown and the image goes into a card thumbnail that is
 * sized after layout. A subscription button, built from the in-app manager's items, and a
 * title/subtitle label are configured on every bind, and both the banner and the button open the
 * payment wall.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.paymentwall.PaymentWallActivity;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.CustomTypefaceSpan;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.validations.ValidationPolicy;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;

import java.util.Random;

public class BannerHeaderListView extends FeaturedBaseRowView {
    protected ViewGroup root;
    protected ImageView imageView;
    protected ImageView mask;
    protected View clickHandler;
    protected AppCompatTextView swapDateButton;
    protected View cardImageLayout;
    protected ImageView cardImageView;

    private AppCompatButton trialButton;

    private long lastClickTime = 0;

    /**
     * Width in pixels of the full-width banner image; its height is this width times getRatio().
     */
    private int activityWidth;

    /**
     * Colors are set before init() because init() reads getPrimaryColor() when it shapes the
     * buttons.
     */
    public BannerHeaderListView(Context context, int activityWidth, int primaryColor, int secondaryColor, int tertiaryColor) {
        super(context);

        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        this.activityWidth = activityWidth;

        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_banner_header_list, this);

        injectViews(view);

        // The mask covers the top inset plus the tab bar plus an extra margin, so its height is
        // computed from the window's live insets rather than taken from the layout.
        int extraHeight = getResources().getDimensionPixelSize(R.dimen.banner_header_extra_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // On API 28+ with a display cutout, the larger of the system top inset and the
            // cutout's safe top inset is used. For example, a 24px status inset and an 80px safe
            // inset give 80 + tab height + extra.
            if (((Activity) getContext()).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
                ((ViewGroup.MarginLayoutParams) mask.getLayoutParams()).height = Math.max(((Activity) getContext()).getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop(), ((Activity) getContext()).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop()) + tabHeight + extraHeight;
            } else {
                int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
                ((ViewGroup.MarginLayoutParams) mask.getLayoutParams()).height = ((Activity) getContext()).getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop() + tabHeight + extraHeight;
            }
        } else {
            int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
            ((ViewGroup.MarginLayoutParams) mask.getLayoutParams()).height = ((Activity) getContext()).getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop() + tabHeight + extraHeight;
        }

        // Initial shapes only: setItem reshapes trialButton with the flavor manager's primary
        // color whenever the button is shown.
        UiUtils.setCustomButtonShape(trialButton, getPrimaryColor(), AppUtils.getDarkenColor(getPrimaryColor()), getResources().getInteger(R.integer.default_corner));
        UiUtils.setCustomButtonShape(swapDateButton, ContextCompat.getColor(getContext(), R.color.default_header_button_bg_color), AppUtils.getDarkenColor(getPrimaryColor()), getResources().getInteger(R.integer.default_corner));
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is absent, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void injectViews(View view) {
        root = view.findViewById(R.id.root);
        imageView = view.findViewById(R.id.image);
        mask = view.findViewById(R.id.mask);
        clickHandler = view.findViewById(R.id.click_handler);
        trialButton = view.findViewById(R.id.trial_button);
        swapDateButton = view.findViewById(R.id.swap_date_button);
        cardImageLayout = view.findViewById(R.id.card_image_layout);
        cardImageView = view.findViewById(R.id.card_image);
    }

    @Override
    public void setItem(Featured featured) {
        int position = 0;
        // The tag fixes the random choice for this view instance, so rebinding the same Featured
        // shows the same item instead of a new random one.
        if (getTag() == null) {
            Random r = new Random();
            // nextInt takes an exclusive bound, so the index is in 0..size-1; an empty item list
            // makes nextInt throw IllegalArgumentException.
            position = r.nextInt(featured.getFeaturedItemList().size());
            setTag(position);
        } else {
            position = (int) getTag();
        }

        // A gone card layout selects the full-width banner path; any other visibility selects the
        // card-thumbnail path.
        if (cardImageLayout.getVisibility() == View.GONE) {
            // The size is fixed up front so the loader can request the right dimensions; for a
            // width of 1080 the height is (int)(1080 * 1.2) = 1296.
            int height = (int) (activityWidth * getRatio());
            int width = activityWidth;

            imageView.setMinimumHeight(height);
            imageView.setMaxHeight(height);
            imageView.setMinimumWidth(width);
            imageView.setMaxWidth(width);
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader.loadImageAsync(getContext(), featured.getFeaturedItemList().get(position).getImageUrl(), width, height, getDrawable(), getNoImageDrawable(), target);
        } else {
            CONTENT_ITEM_SCALE type = CONTENT_ITEM_SCALE.getEnum(featured.getFeaturedItemList().get(position));

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(UiUtils.drawableToBitmap(ContextCompat.getDrawable(getContext(), R.drawable.bg_vitrine_generico)));

            cardImageLayout.setVisibility(View.VISIBLE);

            // The lambda can only capture an effectively final local, and position is reassigned
            // above.
            int finalPosition = position;
            // Posting defers the work until after layout, so cardImageView.getHeight() returns its
            // measured height instead of 0.
            cardImageLayout.post(() -> {
                // The thumbnail keeps the laid-out height and derives its width from the item's
                // scale; for example, a height of 300 with a scale of 0.7 gives 210.
                int thumbWidth = (int) (cardImageView.getHeight() * type.getHorizontalScale());

                cardImageView.setMinimumHeight(cardImageView.getHeight());
                cardImageView.setMaxHeight(cardImageView.getHeight());
                cardImageView.getLayoutParams().height = cardImageView.getHeight();

                cardImageView.setMinimumWidth(thumbWidth);
                cardImageView.setMaxWidth(thumbWidth);
                cardImageView.getLayoutParams().width = thumbWidth;

                ImageLoader.loadImageAsync(getContext(), featured.getFeaturedItemList().get(finalPosition).getImageUrl(), thumbWidth, cardImageView.getHeight(), getDrawable(), getNoImageDrawable(), targetCard);
            });
        }
        clickHandler.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PaymentWallActivity.class);
            // Both the banner and the trial button start the same payment wall with the same extra
            // and request code, so the result is delivered to MainActivity's onActivityResult.
            intent.putExtra("free_consume", false);
            ((MainActivity) getContext()).startActivityForResult(intent, 55889);
        });

        // Defaults to the trial item, then replaces it with the first active item whose store
        // name, lowercased, equals "google". If neither exists, inAppItem stays null and the
        // button is hidden.
        InAppItem inAppItem = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppTrial();
        for (InAppItem inApp : ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppActiveList()) {
            if (inApp.getStore().toLowerCase().equals("google")) {
                inAppItem = inApp;
                break;
            }
        }
        if (inAppItem!=null && ValidationPolicy.showSubscriptionButton()) {
            // The trial wording needs the trial preference enabled and a positive trial period;
            // otherwise the button shows the item's price.
            if(new AppPreferences(getContext()).isTrialEnabled().get() && inAppItem != null && inAppItem.getTrialPeriod() > 0){
                SpannableStringBuilder builder = new SpannableStringBuilder();

                SpannableString part1 = new SpannableString(getContext().getString(R.string.trial_text_enabled_start));
                // The second AbsoluteSizeSpan argument true makes the sizes dp, so the three parts
                // render at 15, 16 and 14 dp.
                part1.setSpan(new AbsoluteSizeSpan(15, true), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The middle string resource is formatted with the trial period, then uppercased
                // before the bold span is applied.
                SpannableString part2 = new SpannableString(getContext().getString(R.string.trial_text_enabled_middle, inAppItem.getTrialPeriod()).toUpperCase());
                part2.setSpan(new AbsoluteSizeSpan(16, true), 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                part2.setSpan(new StyleSpan(Typeface.BOLD), 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString part3 = new SpannableString(getContext().getString(R.string.trial_text_enabled_end));
                part3.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.light)), 0, part3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                part3.setSpan(new AbsoluteSizeSpan(14, true), 0, part3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(part1);
                builder.append(part2);
                builder.append(part3);

                trialButton.setText(builder);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();

                SpannableString part1 = new SpannableString(getContext().getString(R.string.trial_text_disabled_start));
                part1.setSpan(new AbsoluteSizeSpan(15, true), 0, part1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The price text comes from the in-app manager for the chosen item and fills the
                // disabled-trial middle string.
                SpannableString part2 = new SpannableString(getContext().getString(R.string.trial_text_disabled_middle, ((InAppManager)ContextInfo.getInstance().getInAppManager()).getPriceAsString(inAppItem)).toUpperCase());
                part2.setSpan(new AbsoluteSizeSpan(16, true), 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                part2.setSpan(new StyleSpan(Typeface.BOLD), 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString part3 = new SpannableString(getContext().getString(R.string.trial_text_disabled_end));
                part3.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.light)), 0, part3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                part3.setSpan(new AbsoluteSizeSpan(14, true), 0, part3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(part1);
                builder.append(part2);
                builder.append(part3);

                trialButton.setText(builder);
            }

            // This replaces the shape set in init(): the fill uses the flavor manager's primary
            // color, not the row's primary color.
            UiUtils.setCustomButtonShape(trialButton, ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()), AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext())), getResources().getInteger(R.integer.default_corner));

            trialButton.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), PaymentWallActivity.class);
                intent.putExtra("free_consume", false);
                ((MainActivity) getContext()).startActivityForResult(intent, 55889);
            });
        } else {
            // Hidden when there is no purchasable item or ValidationPolicy disallows the
            // subscription button.
            trialButton.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so a missing title hides the label entirely
        // and the subtitle is never shown.
        if(TextUtils.isEmpty(featured.getFeaturedItemList().get(position).getTitle())) {
            swapDateButton.setVisibility(View.GONE);
        } else {
            swapDateButton.setVisibility(View.VISIBLE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(featured.getFeaturedItemList().get(position).getTitle());

            if (!TextUtils.isEmpty(featured.getFeaturedItemList().get(position).getSubTitle())) {
                // The subtitle goes on its own line in a light 11dp font under the title, which
                // keeps the label's default style.
                builder.append("\n");

                SpannableString part2 = new SpannableString(featured.getFeaturedItemList().get(position).getSubTitle());
                part2.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.light)), 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                part2.setSpan(new AbsoluteSizeSpan(11, true), 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append(part2);
            }

            swapDateButton.setText(builder);
        }
    }

    /**
     * All three callbacks put the given drawable into the banner image, so the loading, loaded and
     * failure drawables replace each other in turn.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable bitmap) {
            imageView.setImageDrawable(bitmap);
        }

        @Override
        protected void onLoadStart(Drawable bitmap) {
            imageView.setImageDrawable(bitmap);
        }

        @Override
        protected void onLoadFail(Drawable bitmap) {
            imageView.setImageDrawable(bitmap);
        }
    };

    /**
     * Same as target, but it feeds the card thumbnail used when the card layout is visible.
     */
    GardeLinTarget targetCard = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable bitmap) {
            cardImageView.setImageDrawable(bitmap);
        }

        @Override
        protected void onLoadStart(Drawable bitmap) {
            cardImageView.setImageDrawable(bitmap);
        }

        @Override
        protected void onLoadFail(Drawable bitmap) {
            cardImageView.setImageDrawable(bitmap);
        }
    };

    private int getDrawable() {
        return R.drawable.placeholder_banner;
    }

    private int getNoImageDrawable() {
        return R.drawable.placeholder_generico;
    }

    /**
     * Height-to-width factor for the full-width banner: height = activityWidth * 1.2.
     */
    private double getRatio() {
        return 1.2;
    }
}
