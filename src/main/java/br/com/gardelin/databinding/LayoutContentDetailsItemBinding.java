/*
 * Gives typed access to nineteen views of the layout_content_details_item layout. Among them are
 * text fields for name, description, type and grade, a download click area and icon, two
 * ProgressBars and several container layouts. The inflate overloads inflate the layout and pass
 * its RelativeLayout root to bind. bind looks up each required id in turn, stops at the first one
 * it cannot find and throws a NullPointerException naming it, so a binding that is returned has
 * every field non-null. The root field is the top view itself, not a looked-up child.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutContentDetailsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classIndex;

  /**
   * Typed as a ConstraintLayout here, whereas the field of the same name in the sub-item binding
   * is a RelativeLayout.
   */
  @NonNull
  public final ConstraintLayout classInfoLayout;

  @NonNull
  public final TextView contentDescription;

  @NonNull
  public final TextView contentName;

  @NonNull
  public final FrameLayout contentText;

  /**
   * A plain View, so only View methods, such as setting click listeners, are available on it
   * without a cast.
   */
  @NonNull
  public final View downloadClick;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView grade;

  @NonNull
  public final ImageView gradeIcon;

  @NonNull
  public final RelativeLayout gradeLayout;

  @NonNull
  public final TextView progress;

  /**
   * progressBar and progressIcon are both ProgressBar instances, each looked up by its own id.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final RelativeLayout progressLayout;

  /**
   * Same object that getRoot returns; bind casts the root view instead of searching for R.id.root.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View separator;

  @NonNull
  public final RelativeLayout textLayout;

  @NonNull
  public final TextView type;

  @NonNull
  public final ImageView typeImage;

  private LayoutContentDetailsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classIndex, @NonNull ConstraintLayout classInfoLayout,
      @NonNull TextView contentDescription, @NonNull TextView contentName,
      @NonNull FrameLayout contentText, @NonNull View downloadClick,
      @NonNull ImageView downloadIcon, @NonNull TextView grade, @NonNull ImageView gradeIcon,
      @NonNull RelativeLayout gradeLayout, @NonNull TextView progress,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressIcon,
      @NonNull RelativeLayout progressLayout, @NonNull RelativeLayout root,
      @NonNull View separator, @NonNull RelativeLayout textLayout, @NonNull TextView type,
      @NonNull ImageView typeImage) {
    this.rootView = rootView;
    this.classIndex = classIndex;
    this.classInfoLayout = classInfoLayout;
    this.contentDescription = contentDescription;
    this.contentName = contentName;
    this.contentText = contentText;
    this.downloadClick = downloadClick;
    this.downloadIcon = downloadIcon;
    this.grade = grade;
    this.gradeIcon = gradeIcon;
    this.gradeLayout = gradeLayout;
    this.progress = progress;
    this.progressBar = progressBar;
    this.progressIcon = progressIcon;
    this.progressLayout = progressLayout;
    this.root = root;
    this.separator = separator;
    this.textLayout = textLayout;
    this.type = type;
    this.typeImage = typeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's root, not the parent, is returned.
    // Attaching happens through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_content_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentDetailsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow field order; for example, if class_index is found but class_info_layout is
      // not, the block is left with id set to R.id.class_info_layout.
      id = R.id.class_index;
      TextView classIndex = ViewBindings.findChildViewById(rootView, id);
      if (classIndex == null) {
        break missingId;
      }

      id = R.id.class_info_layout;
      ConstraintLayout classInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (classInfoLayout == null) {
        break missingId;
      }

      id = R.id.content_description;
      TextView contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.content_name;
      TextView contentName = ViewBindings.findChildViewById(rootView, id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.content_text;
      FrameLayout contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.download_click;
      View downloadClick = ViewBindings.findChildViewById(rootView, id);
      if (downloadClick == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      // Each remaining lookup repeats the same steps: assign id, search below rootView, and leave
      // the block on null.
      id = R.id.grade;
      TextView grade = ViewBindings.findChildViewById(rootView, id);
      if (grade == null) {
        break missingId;
      }

      id = R.id.grade_icon;
      ImageView gradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (gradeIcon == null) {
        break missingId;
      }

      id = R.id.grade_layout;
      RelativeLayout gradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradeLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_icon;
      ProgressBar progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // root is taken from rootView without a lookup, so id is not updated here. This cast throws
      // ClassCastException if the root is not a RelativeLayout, before separator and the later
      // views are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text_layout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_image;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      // The same root view is passed twice, once as rootView for getRoot and once as the public
      // root field.
      return new LayoutContentDetailsItemBinding((RelativeLayout) rootView, classIndex,
          classInfoLayout, contentDescription, contentName, contentText, downloadClick,
          downloadIcon, grade, gradeIcon, gradeLayout, progress, progressBar, progressIcon,
          progressLayout, root, separator, textLayout, type, typeImage);
    }
    // getResourceName converts the numeric id into a name, such as one ending in ":id/separator".
    // It throws Resources.NotFoundException for an id the resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
