/*
 * Builds the signed-in settings screen: it inflates the layout, binds its rows to fields, and
 * wires each row to an activity, a web page, a dialog or a theme toggle. Creation runs
 * injectViews, then applyTheme, then init, which sets up the rows that do not change, starts a
 * fade-in and subscribes to an activity-scoped view model. Each resume refreshes the account and
 * profile rows from the shared user manager. Logout goes from a confirm dialog to the view model,
 * whose result observer runs doLogout, which syncs pending content before ending the session. The
 * avatar spinner is shared with the photo dialog callbacks, and two activity-result launchers
 * react to category selection and to payment.
 */
package br.com.gardelin.authenticated.settings;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.animation.AnimateContent;
import br.com.gardelin.authenticated.animation.AnimateContentBase;
import br.com.gardelin.authenticated.animation.AnimationManager;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.cleardata.ClearDataActivity;
import br.com.gardelin.authenticated.paymentwall.PaymentWallActivity;
import br.com.gardelin.authenticated.sections.listing.home.HomeFragment;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.initializer.webview.WebViewActivity;
import br.com.gardelin.initializer.webview.WebViewChatBotActivity;
import br.com.gardelin.settings.presentation.HistoricConsumeActivity;
import br.com.gardelin.utils.CustomTypefaceSpan;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.ApplicationPolicy;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.gardelin.utils.custom.RestoreActivity;
import br.com.gardelin.utils.custom.TitleUtils;
import br.com.gardelin.utils.masks.CpfCnpjMask;
import br.com.gardelin.utils.masks.PhoneMask;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.UserManager;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Implements the photo dialog's listener so that upload results and the request to show progress
 * come back to this fragment. The dialog gets this instance through profileDialogListener, which
 * configAvatar sets.
 */
public class SettingsFragment extends Fragment implements AddProfilePhotoDialogFragment.ProfileDialogListener {

    private AppCompatTextView mTextViewLogout;
    private AppCompatTextView mTextViewProfileEdit;
    private AppCompatTextView mTextViewProfileRestore;
    private AppCompatTextView mTextViewHistoricConsume;
    private AppCompatTextView mTextViewContactUs;
    private AppCompatTextView mTextViewContactInfo;
    private AppCompatTextView mTextViewHelp;
    private AppCompatTextView mTextViewTerms;
    private AppCompatTextView mTextViewPrivacy;
    private AppCompatTextView mTextViewName;
    private AppCompatTextView mTextViewEmail;
    private AppCompatTextView mTextViewCategoriesSelection;
    private AppCompatTextView mTextViewInstagram;
    private AppCompatTextView mTextViewTheme;

    private Button mTrialButton;

    private View mViewLayoutName;
    private View mViewLayoutPhone;
    private View mViewLayoutDocument;
    private View mViewLayoutEmail;
    private View mTextViewProfileAccessPlanLayout;
    private View mViewRooLayout;
    private View mTrialLayout;
    private View mTextViewClearData;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. doLogout uses it to run the session end as a posted message instead of
     * inline.
     */
    private Handler mHandlerSettings = new Handler();
    private SettingsViewModel mViewModel;
    /**
     * Holds the logout progress dialog only while a logout is running. It stays null until
     * doLogout shows the dialog, and onResume, onDestroy and a failed sync each dismiss it.
     */
    private ProgressDialog mProgressDialog = null;

    private ShapeableImageView mAvatarImageView;
    private AppCompatImageButton mAvatarPictureButton;
    private AppCompatTextView mTextViewPhone;
    private AppCompatTextView mTextViewDocument;
    private LinearLayout mSocialMediaLayoutTitle;
    private LinearLayout mSocialMediaLayoutItems;
    /**
     * Drawable resource used both as Glide's placeholder and as its error image for the avatar.
     * applyTheme sets it, so it must run before loadAvatarImage.
     */
    private int mPlaceholderImagemPerfil;
    /**
     * Spinner shown in the avatar while a photo upload runs. It is started in
     * showProgressOnAvatarView and stopped when Glide delivers an image or when an upload error is
     * reported.
     */
    private CircularProgressDrawable circularProgressDrawable;

    /**
     * Receiver passed to the photo dialog. It is always this fragment, assigned in configAvatar
     * before any click can open the dialog.
     */
    private AddProfilePhotoDialogFragment.ProfileDialogListener profileDialogListener;

    public SettingsFragment() {}

    /**
     * Returns a fragment with an empty argument bundle. Nothing in this class reads the arguments.
     */
    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters. Every later step reads the view fields that injectViews fills,
        // and applyTheme must pick the placeholder before init loads the avatar.
        View root = inflater.inflate(R.layout.fragment_settings, container, false);

        injectViews(root);
        injectExtras();

        // applyTheme
        applyTheme();

        init();

        return root;
    }

    /**
     * Makes the status bar transparent, then picks the avatar placeholder from the stored theme
     * name. Only the exact value "LIGHT" selects the light image; any other value, including an
     * unexpected one, gets the default image.
     */
    private void applyTheme () {
        UiUtils.setStatusBarColor(getActivity().getWindow(), Color.TRANSPARENT, TitleUtils.getStatusBarColor(getContext()));

        AppPreferences appPreferences = new AppPreferences(getActivity().getApplicationContext());

        if (appPreferences.selectedTheme().get().equals("LIGHT")) {
            mPlaceholderImagemPerfil = R.drawable.placeholder_imagem_perfil_light;
        } else {
            mPlaceholderImagemPerfil = R.drawable.placeholder_imagem_perfil;
        }

    }

    /**
     * Wires the rows whose behaviour does not depend on the user state, which is why they run once
     * per view. The account and profile rows that do depend on it are refreshed in onResume
     * instead.
     */
    public void init() {
        configAvatar();
        configProfileEdit();
        configHistoricConsume();
        configAccountPremium();
        configProfileRestore();
        configLogout();
        configHelp();
        configTerms();
        configPrivacy();
        configContactUs();
        configContactInfo();
        configSocialMediaSection();
        configOnlyEvents();
        configChangeTheme();

        // The phone and document rows get formatting text watchers once here, so every later
        // setText in configProfileSection passes through the masks.
        mTextViewPhone.addTextChangedListener(PhoneMask.get(mTextViewPhone));
        mTextViewDocument.addTextChangedListener(CpfCnpjMask.get(mTextViewDocument));

        List<AnimateContent> messages = new ArrayList();
        // The root is hidden before a single 500 ms fade_in entry for it is handed to the
        // animation manager.
        mViewRooLayout.setVisibility(View.INVISIBLE);

        messages.add(new AnimateContentBase(mViewRooLayout) {
            @Override
            public int getAnimation() {
                return R.anim.fade_in;
            }

            @Override
            public int getDuration() {
                return 500;
            }
        });

        new AnimationManager(getContext()).startAnimation(messages);

        initViewModelAndObservers();
    }

    /**
     * The view model is scoped to the activity, so it is shared with other fragments of that
     * activity and outlives this fragment's view. The observers are tied to the view lifecycle, so
     * they stop when the view is destroyed.
     */
    private void initViewModelAndObservers() {
        mViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        mViewModel.getResultLogout().observe(getViewLifecycleOwner(), loggedOut -> {
            if (loggedOut) {
                doLogout();
            }
        });

        // Any emission shows a toast, even a null throwable, and the default text is the logout
        // error message. Only a NetworkErrorException swaps it for the generic error string; other
        // errors keep the logout message and are also logged.
        mViewModel.getThrowable().observe(getViewLifecycleOwner(), throwable -> {
            String mensagem = getString(R.string.logout_error_message);

            if (throwable != null) {
                Log.e(getTag(), "Logout Error: " + throwable.getMessage());

                if (throwable instanceof NetworkErrorException) {
                    mensagem = getString(R.string.error_default);
                }
            }

            DrarorenToast.showToast(getContext(), mensagem, 1);
        });
    }

    /**
     * Sets up the upload spinner's size and the primary colour, and routes taps on the avatar
     * image and on its camera button to the same dialog. It then makes the first image request.
     */
    private void configAvatar () {
        circularProgressDrawable = new CircularProgressDrawable(requireContext());
        circularProgressDrawable.setCenterRadius(65f);
        circularProgressDrawable.setStrokeWidth(10f);

        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.draroren_primary_color));

        mAvatarImageView.setOnClickListener(view -> showPhotoDialog());
        mAvatarPictureButton.setOnClickListener(view -> showPhotoDialog());
        profileDialogListener = this;

        loadAvatarImage();
    }

    /**
     * Loads the user's current profile image URL into the round avatar, showing the theme
     * placeholder while it loads and if it fails. Both listener methods return false, so Glide
     * still sets the image or the error drawable itself; the listener only adds stopping the
     * spinner on success.
     */
    void loadAvatarImage () {
        Glide.with(this)
                .asDrawable()
                .load(((User) ContextInfo.getInstance().getUserManager().getUser()).getProfileImage())
                .placeholder(mPlaceholderImagemPerfil)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        circularProgressDrawable.stop();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .error(mPlaceholderImagemPerfil)
                .optionalCircleCrop()
                .into(mAvatarImageView);
    }

    /**
     * The dialog is shown on the activity's fragment manager and tagged with this class's name. It
     * reports back through the stored listener.
     */
    private void showPhotoDialog () {
        AddProfilePhotoDialogFragment dialog = AddProfilePhotoDialogFragment.Companion.newInstance(profileDialogListener);
        dialog.show(getActivity().getSupportFragmentManager(), (getClass()).getName());

    }

    /**
     * Gives the category-selection row a click that only logs an event with the row's text. When
     * configProfileSection later shows the row, its listener replaces this one, because a view
     * keeps a single click listener.
     */
    private void configOnlyEvents(){
        mTextViewCategoriesSelection.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
        });
    }

    /**
     * Closes a logout dialog that is still showing when the screen returns. The account and
     * profile rows are then rebuilt, so changes made on other screens, such as edits, restores or
     * purchases, are reflected here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        configAccountSection();
        configProfileSection();
    }

    @Override
    public void onDestroy() {
        // Dismissing and clearing the dialog keeps its window from outliving the fragment.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        super.onDestroy();
    }

    protected void injectExtras() {
    }

    private void injectViews(View view) {
        mTextViewLogout = view.findViewById(R.id.settings_textview_logout);
        mTextViewProfileEdit = view.findViewById(R.id.settings_textview_profile_edit);
        mTextViewHistoricConsume = view.findViewById(R.id.settings_textview_historic);
        mTextViewContactUs = view.findViewById(R.id.settings_textview_contact_us);
        mTextViewContactInfo = view.findViewById(R.id.settings_textview_contact_info);
        mTextViewHelp = view.findViewById(R.id.settings_textview_help);
        mTextViewTerms = view.findViewById(R.id.settings_textview_use_terms);
        mTextViewPrivacy = view.findViewById(R.id.settings_textview_privacy);
        mTrialButton = view.findViewById(R.id.trial_btn);
        mTrialLayout = view.findViewById(R.id.trial_layout);
        mTextViewProfileEdit = view.findViewById(R.id.settings_textview_profile_edit);
        mTextViewPhone = view.findViewById(R.id.settings_textview_account_phone);
        mTextViewDocument = view.findViewById(R.id.settings_textview_account_document);
        mTextViewName = view.findViewById(R.id.settings_textview_account_name);
        mViewLayoutName = view.findViewById(R.id.settings_account_name_layout);
        mViewLayoutPhone = view.findViewById(R.id.settings_account_phone_layout);
        mViewLayoutDocument = view.findViewById(R.id.settings_account_document_layout);
        mTextViewEmail = view.findViewById(R.id.settings_textview_account_email);
        mViewLayoutEmail = view.findViewById(R.id.settings_account_email_layout);
        mViewRooLayout = view.findViewById(R.id.root_layout);
        mTextViewProfileRestore = view.findViewById(R.id.settings_textview_profile_restore);
        mTextViewProfileAccessPlanLayout = view.findViewById(R.id.settings_textview_profile_access_plan);
        mTextViewCategoriesSelection = view.findViewById(R.id.settings_textview_categories_selection_list);
        mTextViewClearData = view.findViewById(R.id.settings_textview_clear_data);
        mTextViewInstagram = view.findViewById(R.id.settings_textview_instagram);
        mSocialMediaLayoutTitle = view.findViewById(R.id.socialMediaLayoutTitle);
        mSocialMediaLayoutItems = view.findViewById(R.id.socialMediaLayoutItems);
        mTextViewTheme = view.findViewById(R.id.settings_textview_theme);
        mAvatarImageView = view.findViewById(R.id.avatar_image_view);
        mAvatarPictureButton = view.findViewById(R.id.avatar_picture_button);
    }

    /**
     * Hides both the social media title and its items when the flavor gives no URL, whether null
     * or empty. Otherwise it shows them and attaches the open-link click to the row.
     */
    private void configSocialMediaSection() {
        String instagramUrl = getInstagramUrl();
        if (instagramUrl == null || TextUtils.isEmpty(instagramUrl)) {
            setSocialMediaVisibility(View.GONE);
        } else {
            setSocialMediaVisibility(View.VISIBLE);
            mTextViewInstagram.setOnClickListener(getInstagramOptionClick(instagramUrl));
        }
    }

    private String getInstagramUrl() {
        return ContextInfo.getInstance().getFlavorManager().getInstagramUrl();
    }

    private void setSocialMediaVisibility(int visibility) {
        mSocialMediaLayoutTitle.setVisibility(visibility);
        mSocialMediaLayoutItems.setVisibility(visibility);
    }

    /**
     * On click it logs the row text and first tries a VIEW intent limited to one app package. If
     * that app is not installed, startActivity throws ActivityNotFoundException, and the same URI
     * is opened without the package limit so any handler, usually a browser, can take it.
     */
    @NonNull
    private View.OnClickListener getInstagramOptionClick(String instagramUrl) {
        return (View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
            Uri uri = Uri.parse(instagramUrl);
            Intent likeItent = new Intent(Intent.ACTION_VIEW, uri);
            likeItent.setPackage("com.instagram.android");
            try {
                startActivity(likeItent);
            } catch (ActivityNotFoundException anfe) {
                openInstagramUrlInBrowser(uri);
            }
        };
    }

    private void openInstagramUrlInBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * For each of email, name, phone and document, the row shows only when the stored value is
     * non-empty. The shown text is the decrypted value, or the stored value itself when decryption
     * returns null. For example, a stored name that cannot be decrypted is displayed as stored
     * instead of leaving the row blank.
     */
    private void configProfileSection() {
        if (!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail())) {
            mViewLayoutEmail.setVisibility(View.VISIBLE);

            String decryptedEmail = ContextInfo.getInstance().getSecurityManager().decryptAsymData(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail());
            decryptedEmail = (decryptedEmail == null ? ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail() : decryptedEmail);
            mTextViewEmail.setText(decryptedEmail);
        } else {
            mViewLayoutEmail.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getName())) {
            mViewLayoutName.setVisibility(View.VISIBLE);
            // Clearing first means the field always receives the full new value on an empty view.
            // For phone and document, the mask watchers from init therefore see two changes: one
            // to empty, then one to the complete value.
            mTextViewName.setText("");

            String decryptedName = ContextInfo.getInstance().getSecurityManager().decryptAsymData(((User) ContextInfo.getInstance().getUserManager().getUser()).getName());
            decryptedName = (decryptedName == null ? ((User) ContextInfo.getInstance().getUserManager().getUser()).getName() : decryptedName);
            mTextViewName.setText(decryptedName);
        } else {
            mViewLayoutName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber())) {
            mViewLayoutPhone.setVisibility(View.VISIBLE);
            mTextViewPhone.setText("");

            String decryptedPhone = ContextInfo.getInstance().getSecurityManager().decryptAsymData(((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber());
            decryptedPhone = (decryptedPhone == null ? ((User) ContextInfo.getInstance().getUserManager().getUser()).getPhoneNumber() : decryptedPhone);
            mTextViewPhone.setText(decryptedPhone);
        } else {
            mViewLayoutPhone.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getDocument())) {
            mViewLayoutDocument.setVisibility(View.VISIBLE);
            mTextViewDocument.setText("");

            String decryptedDocument = ContextInfo.getInstance().getSecurityManager().decryptAsymData(((User) ContextInfo.getInstance().getUserManager().getUser()).getDocument());
            decryptedDocument = (decryptedDocument == null ? ((User) ContextInfo.getInstance().getUserManager().getUser()).getDocument() : decryptedDocument);
            mTextViewDocument.setText(decryptedDocument);
        } else {
            mViewLayoutDocument.setVisibility(View.GONE);
        }

        // Decides whether logout and profile edit appear. When profile editing is allowed, logout
        // shows for a subscriber or for anyone with an email, and profile edit shows only when
        // there is an email. When it is not allowed, profile edit is always hidden and logout
        // shows only for subscribers.
        if (ValidationPolicy.isProfileEditVisible()) {
            String userEmail = ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail();

            if (((UserModel) ContextInfo.getInstance().getUserManager()).isSubscribedUser() || !TextUtils.isEmpty(userEmail)) {
                mTextViewLogout.setVisibility(View.VISIBLE);
            } else {
                mTextViewLogout.setVisibility(View.GONE);
            }

            if(TextUtils.isEmpty(userEmail)) {
                mTextViewProfileEdit.setVisibility(View.GONE);
            } else {
                mTextViewProfileEdit.setVisibility(View.VISIBLE);
            }
        } else {
            if (!((UserModel) ContextInfo.getInstance().getUserManager()).isSubscribedUser()) {
                mTextViewProfileEdit.setVisibility(View.GONE);
                mTextViewLogout.setVisibility(View.GONE);
            } else {
                mTextViewLogout.setVisibility(View.VISIBLE);
                mTextViewProfileEdit.setVisibility(View.GONE);
            }
        }

        // The category-selection row appears only when sections exist for the "minibook_list"
        // action and the user is platinum for the id of the first one. Its click launches the
        // selection intent for a result, and a null intent does nothing.
        List<Section> sections = ContextInfo.getInstance().getSectionManager().getSectionsByAction("minibook_list");

        if (sections != null && ((UserModel) ContextInfo.getInstance().getUserManager()).isPlatinumUser(sections.get(0).getId())) {
            mTextViewCategoriesSelection.setVisibility(View.VISIBLE);

            mTextViewCategoriesSelection.setOnClickListener(view -> {
                Intent intent = ApplicationPolicy.getCategoriesSelectionIntent(getContext());

                if (intent != null) {
                    categoriesResultLauncher.launch(intent);
                }
            });
        } else {
            mTextViewCategoriesSelection.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilt on every resume. The access-plan click is attached only if that row is already
     * visible, while clear-data always opens its activity tagged with this class as originator.
     * Subscribers see neither restore nor trial; non-subscribers see restore only without an
     * email, and trial only when the in-app list is non-null and non-empty.
     */
    private void configAccountSection() {
        if (mTextViewProfileAccessPlanLayout.getVisibility() == View.VISIBLE) {
            mTextViewProfileAccessPlanLayout.setOnClickListener((View view) -> {
                LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
                startUserPlanActivity();
            });
        }

        mTextViewClearData.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
            Intent intent = new Intent(getContext(), ClearDataActivity.class);
            intent.putExtra("ACTIVITY_ORIGINATOR", getClass().getName());
            startActivity(intent);
        });

        if (((UserModel) ContextInfo.getInstance().getUserManager()).isSubscribedUser()) {
            mTextViewProfileRestore.setVisibility(View.GONE);
            mTrialLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail())) {
                mTextViewProfileRestore.setVisibility(View.VISIBLE);
            } else {
                mTextViewProfileRestore.setVisibility(View.GONE);
            }

            if (ContextInfo.getInstance().getInAppManager().getInAppList() != null && ContextInfo.getInstance().getInAppManager().getInAppList().size() > 0) {
                mTrialLayout.setVisibility(View.VISIBLE);
            } else {
                mTrialLayout.setVisibility(View.GONE);
            }
        }
    }

    private void startUserPlanActivity() {
        Intent intent = new Intent(getContext(), UserPlanActivity.class);
        intent.putExtra("ACTIVITY_ORIGINATOR", getClass().getName());
        startActivity(intent);
    }

    private void configProfileEdit() {
        mTextViewProfileEdit.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
            startActivity(new Intent(getContext(), ProfileEditActivity.class));
        });
    }

    private void configHistoricConsume() {
        mTextViewHistoricConsume.setOnClickListener((View view) -> {
            startActivity(new Intent(getContext(), HistoricConsumeActivity.class));
        });
    }

    /**
     * Chooses the item that drives the trial button. It starts from the trial item and is replaced
     * by the first active item whose store name, once lowercased, matches the literal, so a store
     * written in capitals still matches. The button is hidden when no item is found or when the
     * subscription button is disabled by policy.
     */
    private void configAccountPremium() {
        InAppItem mainPayment = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppTrial();

        List<InAppItem> paymentList = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppActiveList();

        for (InAppItem p : paymentList) {
            if (p.getStore().toLowerCase().equals("google")) {
                mainPayment = p;
                break;
            }
        }

        boolean subscriptionEnabled = ValidationPolicy.showSubscriptionButton();

        if (mainPayment == null || !subscriptionEnabled) {
            mTrialButton.setVisibility(View.GONE);
        } else {
            // The trial wording is used only when the stored trial flag is on and the item has a
            // positive trial period. Otherwise the wording shows the formatted price. In both
            // cases the text has three parts: a 15 dp start, a bold uppercased 16 dp middle, and a
            // light-font 14 dp end.
            if (new AppPreferences(getContext()).isTrialEnabled().get() && mainPayment != null && mainPayment.getTrialPeriod() > 0) {
                SpannableStringBuilder ssbTitle = new SpannableStringBuilder();

                SpannableString titlePart1 = new SpannableString(getString(R.string.trial_text_enabled_start));
                titlePart1.setSpan(new AbsoluteSizeSpan(15, true), 0, titlePart1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The trial period is formatted into the middle string before it is uppercased.
                // For example, a period of 7 fills the string's placeholder with 7, and the whole
                // result is then set in capitals.
                SpannableString titlePart2 = new SpannableString(getString(R.string.trial_text_enabled_middle, mainPayment.getTrialPeriod()).toUpperCase());
                titlePart2.setSpan(new AbsoluteSizeSpan(16, true), 0, titlePart2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titlePart2.setSpan(new StyleSpan(Typeface.BOLD), 0, titlePart2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString titlePart3 = new SpannableString(getString(R.string.trial_text_enabled_end));
                titlePart3.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.light)), 0, titlePart3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titlePart3.setSpan(new AbsoluteSizeSpan(14, true), 0, titlePart3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssbTitle.append(titlePart1);
                ssbTitle.append(titlePart2);
                ssbTitle.append(titlePart3);

                mTrialButton.setText(ssbTitle);
            } else {
                SpannableStringBuilder ssbTitle = new SpannableStringBuilder();

                SpannableString titlePart1 = new SpannableString(getString(R.string.trial_text_disabled_start));
                titlePart1.setSpan(new AbsoluteSizeSpan(15, true), 0, titlePart1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString titlePart2 = new SpannableString(getString(R.string.trial_text_disabled_middle,((InAppManager) ContextInfo.getInstance().getInAppManager()).getPriceAsString(mainPayment)).toUpperCase());
                titlePart2.setSpan(new AbsoluteSizeSpan(16, true), 0, titlePart2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titlePart2.setSpan(new StyleSpan(Typeface.BOLD), 0, titlePart2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString titlePart3 = new SpannableString(getString(R.string.trial_text_disabled_end));
                titlePart3.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.light)), 0, titlePart3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titlePart3.setSpan(new AbsoluteSizeSpan(14, true), 0, titlePart3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssbTitle.append(titlePart1);
                ssbTitle.append(titlePart2);
                ssbTitle.append(titlePart3);

                mTrialButton.setText(ssbTitle);
            }

            // The button background uses the flavor's primary colour for the normal state and a
            // darkened copy of it for the second state.
            UiUtils.setCustomButtonShape(mTrialButton, ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()), AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext())), 40);

            // The payment wall is opened for a result with free_consume set to false, so that
            // paymentWallResultLauncher can refresh the bottom navigation after a successful
            // purchase.
            mTrialButton.setOnClickListener((View view) -> {
                LoggerPolicy.sendEventSelectContent(getContext().getString(R.string.trial_btn_text_event_label), getContext().getString(R.string.settings_screen_event_label));
                Intent intent = new Intent(getContext(), PaymentWallActivity.class);
                intent.putExtra("free_consume", false);
                paymentWallResultLauncher.launch(intent);
            });
        }
    }

    /**
     * The logout row opens a confirmation dialog that logs the chosen option in lowercase. Only
     * the positive option calls the view model's logout. The actual sign-out waits for
     * getResultLogout to emit true, which then runs doLogout.
     */
    private void configLogout() {
        final Context context = getActivity();

        mTextViewLogout.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));

            ExaCustomDialog dialog =
                    new ExaCustomDialog(getString(R.string.settings_logout_message_title),
                            getString(R.string.settings_logout_message_content),
                            null,
                            null,
                            null,
                            null,
                            getString(R.string.settings_logout_option_positive), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            LoggerPolicy.sendEventSelectContent(getString(R.string.settings_logout_option_positive).toLowerCase(Locale.getDefault()), getContext().getString(R.string.settings_confirm_logout_screen_event_label));
                            mViewModel.logout();
                            return null;
                        }
                    }, getString(R.string.settings_logout_option_negative), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            LoggerPolicy.sendEventSelectContent(getString(R.string.settings_logout_option_negative).toLowerCase(Locale.getDefault()), getContext().getString(R.string.settings_confirm_logout_screen_event_label));
                            return null;
                        }
                    }, false, true, false);

            dialog.show(getChildFragmentManager(), "SETTINGS_LOGOUT");
        });
    }

    /**
     * Tracks the event and shows a progress dialog that cannot be cancelled. If there is no
     * pending content, the session end is posted to the handler right away. Otherwise a sync runs
     * first and the session ends only after it succeeds; if the sync fails, a toast appears, the
     * dialog is dismissed and the user stays logged in.
     */
    private void doLogout() {
        ContextInfo.getInstance().getEventsManager().trackEvent(getContext().getString(R.string.logout_text_event_label));

        mProgressDialog = showProgressDialog(getString(R.string.settings_loading_logout_message));

        List contentsToSync = ContextInfo.getInstance().getContentManager().getContentsToSync();

        if (contentsToSync == null || contentsToSync.isEmpty()) {
            // The zero delay still queues the call as a handler message, so it runs after the
            // current work on that thread instead of inside this method.
            mHandlerSettings.postDelayed(() -> ContextInfo.getInstance().onLogout(true), 0);
        } else {
            // Pending content is synced before logging out
            ContextInfo.getInstance().getSyncManager().sync().subscribe(syncResult ->
                            mHandlerSettings.postDelayed(() -> ContextInfo.getInstance().onLogout(true), 0)
                    , throwable -> {
                        Toast.makeText(getContext(), R.string.settings_logout_dirty_error, Toast.LENGTH_LONG).show();

                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Restore opens the restore activity without extras; the row's visibility is set in
     * configAccountSection.
     */
    private void configProfileRestore() {
        mTextViewProfileRestore.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
            Intent intent = new Intent(getActivity(), RestoreActivity.class);
            startActivity(intent);
        });
    }

    /**
     * The help, terms and privacy rows share one pattern: they log the row text, then open the
     * in-app web view with a localized title and the flavor's URL with "?app=android" added to the
     * end.
     */
    private void configHelp() {
        mTextViewHelp.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));

            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.settings_webview_help_title));
            intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getFAQ() + "?app=android");
            startActivity(intent);
        });
    }

    private void configTerms() {
        mTextViewTerms.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));

            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.webview_use_terms_title));
            intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getTermsOfUse() + "?app=android");
            startActivity(intent);
        });
    }

    private void configPrivacy() {
        mTextViewPrivacy.setOnClickListener((View view) -> {
            LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));

            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("EXTRA_TITLE", getString(R.string.webview_privacy_title));
            intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getPrivacyPolicy() + "?app=android");
            startActivity(intent);
        });
    }

    /**
     * When the flavor's contact text is empty the row is hidden. Otherwise the row shows that
     * text, and a tap only logs an event.
     */
    private void configContactInfo() {
        if (ContextInfo.getInstance().getFlavorManager().getContactInfo().isEmpty()) {
            mTextViewContactInfo.setVisibility(View.GONE);
        } else {
            mTextViewContactInfo.setVisibility(View.VISIBLE);
            mTextViewContactInfo.setText(ContextInfo.getInstance().getFlavorManager().getContactInfo());

            mTextViewContactInfo.setOnClickListener((View view) -> {
                LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
            });
        }
    }

    /**
     * A non-empty chatbot URL wires the row to the chat web view and leaves its visibility as it
     * is. Without one, the row depends on the contact-us intent: it is hidden when that intent is
     * null, and otherwise shown and set to start that same intent on each tap.
     */
    private void configContactUs() {
        if (!TextUtils.isEmpty(ContextInfo.getInstance().getFlavorManager().getChatBotUrl())) {
            mTextViewContactUs.setOnClickListener((View view) -> {
                LoggerPolicy.sendEventSelectContent(getContext().getString(R.string.chatbot_event_label), getContext().getString(R.string.settings_screen_event_label));
                Intent intent = new Intent(getContext(), WebViewChatBotActivity.class);
                intent.putExtra("EXTRA_TITLE", getString(R.string.settings_item_contact_us));
                intent.putExtra("EXTRA_URL", ContextInfo.getInstance().getFlavorManager().getChatBotUrl() + "?app=android");
                startActivity(intent);
            });
        } else {
            Intent intent = ContactUsPolicy.getContactUsIntent(getContext());

            if (intent == null) {
                mTextViewContactUs.setVisibility(View.GONE);
            } else {
                mTextViewContactUs.setVisibility(View.VISIBLE);
                mTextViewContactUs.setOnClickListener((View view) -> {
                    LoggerPolicy.sendEventSelectContent(((AppCompatTextView) view).getText().toString(), getContext().getString(R.string.settings_screen_event_label));
                    startActivity(intent);
                });
            }
        }
    }

    /**
     * Toggles between the two stored theme names. Only the exact value "DARK" switches to light;
     * any other value, including "LIGHT", switches to dark. The night mode is applied through
     * AppCompatDelegate, and the new name is saved so that applyTheme picks the matching
     * placeholder next time.
     */
    private void configChangeTheme() {
        mTextViewTheme.setOnClickListener((View view) -> {
            AppPreferences appPreferences = new AppPreferences(GardeLinApplication.getInstance());
            String currentTheme = appPreferences.selectedTheme().get();
            Log.i("log","theme: " + currentTheme);

            if (currentTheme.equals("DARK")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                appPreferences.edit().selectedTheme().put("LIGHT").apply();
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                appPreferences.edit().selectedTheme().put("DARK").apply();
            }
        });
    }

    /**
     * Builds and shows the indeterminate loading dialog and returns it to the caller. The spinner
     * drawable is mutated before tinting, so the colour filter does not change the shared drawable
     * state of other progress bars.
     */
    private ProgressDialog showProgressDialog(String msg) {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(msg);
        progressDialog.setTitle(getString(R.string.settings_loading_title));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        Drawable icon = new ProgressBar(getContext()).getIndeterminateDrawable().mutate();

        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.default_primary_color), PorterDuff.Mode.SRC_IN);
        progressDialog.setIndeterminateDrawable(icon);

        progressDialog.show();
        return progressDialog;
    }

    /**
     * The URL is stored first, with null stored as an empty string, because loadAvatarImage reads
     * the image from the user manager. The reload then replaces the spinner with the new image or
     * with the placeholder.
     */
    @Override
    public void onImageUploaded(@Nullable String profileImage) {
        ((UserManager) ContextInfo.getInstance().getUserManager()).setUserProfileImage(profileImage == null ? "" : profileImage);

        loadAvatarImage();
    }

    @Override
    public void onImageUploadError(@Nullable Throwable throwable) {
        // Errors are logged, and the avatar goes back to the stored photo or the placeholder.
        if (throwable != null)
            Log.e(getTag(), "Error: " + throwable.getMessage());

        // The spinner was started by showProgressOnAvatarView, so it is stopped here before the
        // stored photo is loaded again.
        circularProgressDrawable.stop();
        loadAvatarImage();
    }

    /**
     * The dialog calls this when an upload begins. The avatar shows the animated spinner until a
     * later reload replaces it.
     */
    @Override
    public void showProgressOnAvatarView() {
        circularProgressDrawable.start();
        mAvatarImageView.setImageDrawable(circularProgressDrawable);
    }

    /**
     * Registered when the fragment is constructed, as activity-result launchers must be registered
     * before the fragment starts. On RESULT_OK it resets the home tab to the first one and makes
     * the host switch to item 0, which requires the host to be a MainActivity; other result codes
     * are ignored.
     */
    ActivityResultLauncher<Intent> categoriesResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        HomeFragment.selectedTab = 0;
                        ((MainActivity) requireActivity()).onForceChangeItem(0);
                    }
                }
            });

    /**
     * Also registered at construction. A successful payment makes the host MainActivity refresh
     * its bottom navigation; a cancelled payment leaves the screen as it is.
     */
    ActivityResultLauncher<Intent> paymentWallResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        ((MainActivity)requireActivity()).updateBottomNavigation();
                    }
                }
            });
}
