/*
 * Binds the four views of the large notification layout, whose root is a RelativeLayout, to typed
 * fields. inflate builds that layout from its resource and hands it to bind, and bind can also be
 * called on a root inflated elsewhere. bind looks up each required child in turn. It either
 * returns a complete binding or throws an exception naming the first ID it could not find.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class RemoteviewNotificationBigBinding implements ViewBinding {
  /**
   * Kept as a RelativeLayout so that getRoot returns that type without callers having to cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView remoteviewNotificationBigImageview;

  @NonNull
  public final TextView remoteviewNotificationBigTextContent;

  @NonNull
  public final TextView remoteviewNotificationBigTextTitle;

  @NonNull
  public final LinearLayout remoteviewNotificationBigTop;

  private RemoteviewNotificationBigBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView remoteviewNotificationBigImageview,
      @NonNull TextView remoteviewNotificationBigTextContent,
      @NonNull TextView remoteviewNotificationBigTextTitle,
      @NonNull LinearLayout remoteviewNotificationBigTop) {
    this.rootView = rootView;
    this.remoteviewNotificationBigImageview = remoteviewNotificationBigImageview;
    this.remoteviewNotificationBigTextContent = remoteviewNotificationBigTextContent;
    this.remoteviewNotificationBigTextTitle = remoteviewNotificationBigTextTitle;
    this.remoteviewNotificationBigTop = remoteviewNotificationBigTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteviewNotificationBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteviewNotificationBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is wanted. The view is then added by hand, which
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.remoteview_notification_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteviewNotificationBigBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Reaching the return at the end of this block means all four views were found. Any null
    // lookup breaks out with id still set to the ID just searched.
    missingId: {
      id = R.id.remoteview_notification_big_imageview;
      ImageView remoteviewNotificationBigImageview = ViewBindings.findChildViewById(rootView, id);
      if (remoteviewNotificationBigImageview == null) {
        break missingId;
      }

      id = R.id.remoteview_notification_big_text_content;
      TextView remoteviewNotificationBigTextContent = ViewBindings.findChildViewById(rootView, id);
      if (remoteviewNotificationBigTextContent == null) {
        break missingId;
      }

      id = R.id.remoteview_notification_big_text_title;
      TextView remoteviewNotificationBigTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (remoteviewNotificationBigTextTitle == null) {
        break missingId;
      }

      id = R.id.remoteview_notification_big_top;
      LinearLayout remoteviewNotificationBigTop = ViewBindings.findChildViewById(rootView, id);
      if (remoteviewNotificationBigTop == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout. A root of any other type throws
      // ClassCastException here, after all four lookups have succeeded.
      return new RemoteviewNotificationBigBinding((RelativeLayout) rootView,
          remoteviewNotificationBigImageview, remoteviewNotificationBigTextContent,
          remoteviewNotificationBigTextTitle, remoteviewNotificationBigTop);
    }
    // Turns the numeric ID into its full resource name for the message, so the failure names the
    // view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
