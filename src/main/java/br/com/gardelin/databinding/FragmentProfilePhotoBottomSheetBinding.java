/*
 * Wraps the nine child views of the fragment_profile_photo_bottom_sheet layout, all required, as
 * typed fields. Callers get an instance from inflate, which inflates the layout and calls bind, or
 * by calling bind on an existing root. bind looks the children up one by one inside a labeled
 * block and builds the object only after every lookup succeeds; the first failed lookup aborts
 * binding with a NullPointerException that names that view. The root itself is not looked up and
 * must be a ConstraintLayout.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class FragmentProfilePhotoBottomSheetBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns it and it is the parent all
   * the public fields were found under.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cancelDivider;

  @NonNull
  public final AppCompatTextView cancelOption;

  @NonNull
  public final AppCompatTextView galeryOption;

  @NonNull
  public final AppCompatImageView header;

  @NonNull
  public final AppCompatImageView removePhotoDivider;

  @NonNull
  public final AppCompatTextView removePhotoOption;

  @NonNull
  public final AppCompatImageView takeGaleryDivider;

  @NonNull
  public final AppCompatImageView takePhotoDivider;

  @NonNull
  public final AppCompatTextView takePhotoOption;

  private FragmentProfilePhotoBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cancelDivider, @NonNull AppCompatTextView cancelOption,
      @NonNull AppCompatTextView galeryOption, @NonNull AppCompatImageView header,
      @NonNull AppCompatImageView removePhotoDivider, @NonNull AppCompatTextView removePhotoOption,
      @NonNull AppCompatImageView takeGaleryDivider, @NonNull AppCompatImageView takePhotoDivider,
      @NonNull AppCompatTextView takePhotoOption) {
    this.rootView = rootView;
    this.cancelDivider = cancelDivider;
    this.cancelOption = cancelOption;
    this.galeryOption = galeryOption;
    this.header = header;
    this.removePhotoDivider = removePhotoDivider;
    this.removePhotoOption = removePhotoOption;
    this.takeGaleryDivider = takeGaleryDivider;
    this.takePhotoDivider = takePhotoDivider;
    this.takePhotoOption = takePhotoOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilePhotoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilePhotoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout's own root;
    // with a parent it still supplies that parent's layout params.
    View root = inflater.inflate(R.layout.fragment_profile_photo_bottom_sheet, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilePhotoBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and lands on the throw below, with id still
    // set to the view whose lookup returned null.
    missingId: {
      id = R.id.cancel_divider;
      // Each result takes its type from the variable, so a view with the right id but a different
      // class fails with ClassCastException, not the missing-view error.
      AppCompatImageView cancelDivider = ViewBindings.findChildViewById(rootView, id);
      if (cancelDivider == null) {
        break missingId;
      }

      id = R.id.cancel_option;
      AppCompatTextView cancelOption = ViewBindings.findChildViewById(rootView, id);
      if (cancelOption == null) {
        break missingId;
      }

      id = R.id.galery_option;
      AppCompatTextView galeryOption = ViewBindings.findChildViewById(rootView, id);
      if (galeryOption == null) {
        break missingId;
      }

      id = R.id.header;
      AppCompatImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.remove_photo_divider;
      AppCompatImageView removePhotoDivider = ViewBindings.findChildViewById(rootView, id);
      if (removePhotoDivider == null) {
        break missingId;
      }

      id = R.id.remove_photo_option;
      AppCompatTextView removePhotoOption = ViewBindings.findChildViewById(rootView, id);
      if (removePhotoOption == null) {
        break missingId;
      }

      // Lookups follow a fixed order, so only the first missing view is reported even if several
      // are absent.
      id = R.id.take_galery_divider;
      AppCompatImageView takeGaleryDivider = ViewBindings.findChildViewById(rootView, id);
      if (takeGaleryDivider == null) {
        break missingId;
      }

      id = R.id.take_photo_divider;
      AppCompatImageView takePhotoDivider = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoDivider == null) {
        break missingId;
      }

      id = R.id.take_photo_option;
      AppCompatTextView takePhotoOption = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoOption == null) {
        break missingId;
      }

      // All nine lookups succeeded to reach this line, which is why every field can be declared
      // non-null.
      return new FragmentProfilePhotoBottomSheetBinding((ConstraintLayout) rootView,
          cancelDivider, cancelOption, galeryOption, header, removePhotoDivider, removePhotoOption,
          takeGaleryDivider, takePhotoDivider, takePhotoOption);
    }
    // Example: if cancel_divider and cancel_option are found but galery_option is not, id is
    // R.id.galery_option here and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
