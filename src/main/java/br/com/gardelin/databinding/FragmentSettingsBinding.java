/*
 * Binds the views of the fragment_settings layout to typed public final fields: an avatar group,
 * four account rows with their text views, eighteen text views in all, two social media layouts
 * and a trial button with its container. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and hand the root to bind. bind looks up thirty
 * required child views by id, one after another, and passes them with the root cast to
 * RelativeLayout to the private constructor. At the first id it cannot find it throws, naming that
 * id, so a returned instance never holds a null field. The object keeps no state beyond these
 * references.
 */
package br.com.gardelin.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Silences the two named lint checks only; there is no run-time effect.
 */
@SuppressLint("NonConstantResourceId, UseCompatLoadingForDrawables")
public final class FragmentSettingsBinding implements ViewBinding {

  /**
   * The layout's outermost view, returned by getRoot; it is distinct from the rootLayout field
   * below.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ShapeableImageView from the Material Components library, so bind needs the view under
   * avatar_image_view to be of that type, not a plain ImageView.
   */
  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final ConstraintLayout avatarLayout;

  @NonNull
  public final AppCompatImageButton avatarPictureButton;

  /**
   * Despite its name, this is a child found under the root by the id root_layout, not the root
   * itself; bind never searches the root view for an id, so the outermost view is reached only
   * through getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The four account layouts and the four account text views are bound as separate fields; the
   * binding records no link between a layout and the text view it may contain, so both must be
   * handled by their own field.
   */
  @NonNull
  public final LinearLayout settingsAccountDocumentLayout;

  @NonNull
  public final LinearLayout settingsAccountEmailLayout;

  @NonNull
  public final LinearLayout settingsAccountNameLayout;

  @NonNull
  public final LinearLayout settingsAccountPhoneLayout;

  @NonNull
  public final AppCompatTextView settingsTextviewAccountDocument;

  @NonNull
  public final AppCompatTextView settingsTextviewAccountEmail;

  @NonNull
  public final AppCompatTextView settingsTextviewAccountName;

  @NonNull
  public final AppCompatTextView settingsTextviewAccountPhone;

  /**
   * One of eighteen AppCompatTextView fields; since they share one type, the compiler cannot tell
   * them apart, and only their ids decide which view lands in which field.
   */
  @NonNull
  public final AppCompatTextView settingsTextviewCategoriesSelectionList;

  @NonNull
  public final AppCompatTextView settingsTextviewClearData;

  @NonNull
  public final AppCompatTextView settingsTextviewContactInfo;

  @NonNull
  public final AppCompatTextView settingsTextviewContactUs;

  @NonNull
  public final AppCompatTextView settingsTextviewHelp;

  @NonNull
  public final AppCompatTextView settingsTextviewHistoric;

  @NonNull
  public final AppCompatTextView settingsTextviewInstagram;

  @NonNull
  public final AppCompatTextView settingsTextviewLogout;

  @NonNull
  public final AppCompatTextView settingsTextviewPrivacy;

  @NonNull
  public final AppCompatTextView settingsTextviewProfileAccessPlan;

  @NonNull
  public final AppCompatTextView settingsTextviewProfileEdit;

  @NonNull
  public final AppCompatTextView settingsTextviewProfileRestore;

  @NonNull
  public final AppCompatTextView settingsTextviewTheme;

  @NonNull
  public final AppCompatTextView settingsTextviewUseTerms;

  /**
   * Its layout id is spelled in camelCase, as R.id.socialMediaLayoutItems, unlike the snake_case
   * ids of the other fields; the field name is the same either way.
   */
  @NonNull
  public final LinearLayout socialMediaLayoutItems;

  @NonNull
  public final LinearLayout socialMediaLayoutTitle;

  /**
   * An AppCompatButton, distinct from the AppCompatImageButton bound as avatarPictureButton; each
   * lookup must find a view assignable to its declared type.
   */
  @NonNull
  public final AppCompatButton trialBtn;

  @NonNull
  public final RelativeLayout trialLayout;

  /**
   * Private, so the only way in is bind, which has checked every argument for null; the thirty-one
   * views are stored as given.
   */
  private FragmentSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView avatarImageView, @NonNull ConstraintLayout avatarLayout,
      @NonNull AppCompatImageButton avatarPictureButton, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout settingsAccountDocumentLayout,
      @NonNull LinearLayout settingsAccountEmailLayout,
      @NonNull LinearLayout settingsAccountNameLayout,
      @NonNull LinearLayout settingsAccountPhoneLayout,
      @NonNull AppCompatTextView settingsTextviewAccountDocument,
      @NonNull AppCompatTextView settingsTextviewAccountEmail,
      @NonNull AppCompatTextView settingsTextviewAccountName,
      @NonNull AppCompatTextView settingsTextviewAccountPhone,
      @NonNull AppCompatTextView settingsTextviewCategoriesSelectionList,
      @NonNull AppCompatTextView settingsTextviewClearData,
      @NonNull AppCompatTextView settingsTextviewContactInfo,
      @NonNull AppCompatTextView settingsTextviewContactUs,
      @NonNull AppCompatTextView settingsTextviewHelp,
      @NonNull AppCompatTextView settingsTextviewHistoric,
      @NonNull AppCompatTextView settingsTextviewInstagram,
      @NonNull AppCompatTextView settingsTextviewLogout,
      @NonNull AppCompatTextView settingsTextviewPrivacy,
      @NonNull AppCompatTextView settingsTextviewProfileAccessPlan,
      @NonNull AppCompatTextView settingsTextviewProfileEdit,
      @NonNull AppCompatTextView settingsTextviewProfileRestore,
      @NonNull AppCompatTextView settingsTextviewTheme,
      @NonNull AppCompatTextView settingsTextviewUseTerms,
      @NonNull LinearLayout socialMediaLayoutItems, @NonNull LinearLayout socialMediaLayoutTitle,
      @NonNull AppCompatButton trialBtn, @NonNull RelativeLayout trialLayout) {
    // Assignments copy parameters into fields of the same name, so a swap in the argument list at
    // the call in bind would reach the fields unnoticed.
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.avatarLayout = avatarLayout;
    this.avatarPictureButton = avatarPictureButton;
    this.rootLayout = rootLayout;
    this.settingsAccountDocumentLayout = settingsAccountDocumentLayout;
    this.settingsAccountEmailLayout = settingsAccountEmailLayout;
    this.settingsAccountNameLayout = settingsAccountNameLayout;
    this.settingsAccountPhoneLayout = settingsAccountPhoneLayout;
    this.settingsTextviewAccountDocument = settingsTextviewAccountDocument;
    this.settingsTextviewAccountEmail = settingsTextviewAccountEmail;
    this.settingsTextviewAccountName = settingsTextviewAccountName;
    this.settingsTextviewAccountPhone = settingsTextviewAccountPhone;
    this.settingsTextviewCategoriesSelectionList = settingsTextviewCategoriesSelectionList;
    this.settingsTextviewClearData = settingsTextviewClearData;
    this.settingsTextviewContactInfo = settingsTextviewContactInfo;
    this.settingsTextviewContactUs = settingsTextviewContactUs;
    this.settingsTextviewHelp = settingsTextviewHelp;
    this.settingsTextviewHistoric = settingsTextviewHistoric;
    this.settingsTextviewInstagram = settingsTextviewInstagram;
    this.settingsTextviewLogout = settingsTextviewLogout;
    this.settingsTextviewPrivacy = settingsTextviewPrivacy;
    this.settingsTextviewProfileAccessPlan = settingsTextviewProfileAccessPlan;
    this.settingsTextviewProfileEdit = settingsTextviewProfileEdit;
    this.settingsTextviewProfileRestore = settingsTextviewProfileRestore;
    this.settingsTextviewTheme = settingsTextviewTheme;
    this.settingsTextviewUseTerms = settingsTextviewUseTerms;
    this.socialMediaLayoutItems = socialMediaLayoutItems;
    this.socialMediaLayoutTitle = socialMediaLayoutTitle;
    this.trialBtn = trialBtn;
    this.trialLayout = trialLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is inflated without a parent's layout params and
    // left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a given parent only supplies layout params, and
    // attaching is done through addView when the flag asks for it.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Only taken when attachToParent is true, which in turn needs a non-null parent, since
      // addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.avatar_image_view;
      // The thirty lookups run in this order and stop at the first null. With trial_btn and
      // trial_layout both absent, the message names trial_btn, because it is checked first.
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      ConstraintLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_picture_button;
      AppCompatImageButton avatarPictureButton = ViewBindings.findChildViewById(rootView, id);
      if (avatarPictureButton == null) {
        break missingId;
      }

      id = R.id.root_layout;
      // A lookup for root_layout finds the child that carries that id, never the outer root passed
      // in as rootView.
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.settings_account_document_layout;
      LinearLayout settingsAccountDocumentLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountDocumentLayout == null) {
        break missingId;
      }

      id = R.id.settings_account_email_layout;
      LinearLayout settingsAccountEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountEmailLayout == null) {
        break missingId;
      }

      id = R.id.settings_account_name_layout;
      LinearLayout settingsAccountNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountNameLayout == null) {
        break missingId;
      }

      id = R.id.settings_account_phone_layout;
      LinearLayout settingsAccountPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsAccountPhoneLayout == null) {
        break missingId;
      }

      id = R.id.settings_textview_account_document;
      AppCompatTextView settingsTextviewAccountDocument = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewAccountDocument == null) {
        break missingId;
      }

      id = R.id.settings_textview_account_email;
      AppCompatTextView settingsTextviewAccountEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewAccountEmail == null) {
        break missingId;
      }

      id = R.id.settings_textview_account_name;
      AppCompatTextView settingsTextviewAccountName = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewAccountName == null) {
        break missingId;
      }

      id = R.id.settings_textview_account_phone;
      AppCompatTextView settingsTextviewAccountPhone = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewAccountPhone == null) {
        break missingId;
      }

      id = R.id.settings_textview_categories_selection_list;
      // A miss here, after twelve earlier finds, still discards everything found so far; the
      // earlier lookups are not reused, and the next call to bind starts from avatar_image_view
      // again.
      AppCompatTextView settingsTextviewCategoriesSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewCategoriesSelectionList == null) {
        break missingId;
      }

      id = R.id.settings_textview_clear_data;
      AppCompatTextView settingsTextviewClearData = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewClearData == null) {
        break missingId;
      }

      id = R.id.settings_textview_contact_info;
      AppCompatTextView settingsTextviewContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewContactInfo == null) {
        break missingId;
      }

      id = R.id.settings_textview_contact_us;
      AppCompatTextView settingsTextviewContactUs = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewContactUs == null) {
        break missingId;
      }

      id = R.id.settings_textview_help;
      AppCompatTextView settingsTextviewHelp = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewHelp == null) {
        break missingId;
      }

      id = R.id.settings_textview_historic;
      AppCompatTextView settingsTextviewHistoric = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewHistoric == null) {
        break missingId;
      }

      id = R.id.settings_textview_instagram;
      AppCompatTextView settingsTextviewInstagram = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewInstagram == null) {
        break missingId;
      }

      id = R.id.settings_textview_logout;
      AppCompatTextView settingsTextviewLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewLogout == null) {
        break missingId;
      }

      id = R.id.settings_textview_privacy;
      AppCompatTextView settingsTextviewPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewPrivacy == null) {
        break missingId;
      }

      id = R.id.settings_textview_profile_access_plan;
      AppCompatTextView settingsTextviewProfileAccessPlan = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewProfileAccessPlan == null) {
        break missingId;
      }

      id = R.id.settings_textview_profile_edit;
      AppCompatTextView settingsTextviewProfileEdit = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewProfileEdit == null) {
        break missingId;
      }

      id = R.id.settings_textview_profile_restore;
      AppCompatTextView settingsTextviewProfileRestore = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewProfileRestore == null) {
        break missingId;
      }

      id = R.id.settings_textview_theme;
      AppCompatTextView settingsTextviewTheme = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewTheme == null) {
        break missingId;
      }

      id = R.id.settings_textview_use_terms;
      AppCompatTextView settingsTextviewUseTerms = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextviewUseTerms == null) {
        break missingId;
      }

      id = R.id.socialMediaLayoutItems;
      // The id is written here exactly as in the layout, in camelCase; an id renamed in the layout
      // changes this constant as well.
      LinearLayout socialMediaLayoutItems = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaLayoutItems == null) {
        break missingId;
      }

      id = R.id.socialMediaLayoutTitle;
      LinearLayout socialMediaLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaLayoutTitle == null) {
        break missingId;
      }

      id = R.id.trial_btn;
      AppCompatButton trialBtn = ViewBindings.findChildViewById(rootView, id);
      if (trialBtn == null) {
        break missingId;
      }

      id = R.id.trial_layout;
      // The last lookup; past it, all thirty children are known to be non-null.
      RelativeLayout trialLayout = ViewBindings.findChildViewById(rootView, id);
      if (trialLayout == null) {
        break missingId;
      }

      // Eighteen arguments share the type AppCompatTextView and seven share LinearLayout, so the
      // compiler cannot catch two of them swapped. The order must follow the constructor's
      // parameter list exactly. The root cast comes only after every lookup, so a root that is not
      // a RelativeLayout fails here with ClassCastException.
      return new FragmentSettingsBinding((RelativeLayout) rootView, avatarImageView, avatarLayout,
          avatarPictureButton, rootLayout, settingsAccountDocumentLayout,
          settingsAccountEmailLayout, settingsAccountNameLayout, settingsAccountPhoneLayout,
          settingsTextviewAccountDocument, settingsTextviewAccountEmail, settingsTextviewAccountName,
          settingsTextviewAccountPhone, settingsTextviewCategoriesSelectionList,
          settingsTextviewClearData, settingsTextviewContactInfo, settingsTextviewContactUs,
          settingsTextviewHelp, settingsTextviewHistoric, settingsTextviewInstagram,
          settingsTextviewLogout, settingsTextviewPrivacy, settingsTextviewProfileAccessPlan,
          settingsTextviewProfileEdit, settingsTextviewProfileRestore, settingsTextviewTheme,
          settingsTextviewUseTerms, socialMediaLayoutItems, socialMediaLayoutTitle, trialBtn,
          trialLayout);
    }
    // The int left in "id" is turned into a name of the form package:id/entry. A missing
    // socialMediaLayoutTitle view therefore gives a message ending in id/socialMediaLayoutTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so neither bind nor either inflate overload declares anything for
    // callers to catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
