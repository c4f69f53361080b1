/*
 * Binds the three views of the small notification layout, whose root is a LinearLayout, to typed
 * fields. inflate creates the layout and passes its root to bind. bind finds the image, the
 * content text and the title text in that order, and throws at the first one missing, naming its
 * ID.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class RemoteviewNotificationSmallBinding implements ViewBinding {
  /**
   * Typed as a LinearLayout so that getRoot returns it without a cast at the call site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView remoteviewNotificationSmallImageview;

  @NonNull
  public final TextView remoteviewNotificationSmallTextContent;

  @NonNull
  public final TextView remoteviewNotificationSmallTextTitle;

  private RemoteviewNotificationSmallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView remoteviewNotificationSmallImageview,
      @NonNull TextView remoteviewNotificationSmallTextContent,
      @NonNull TextView remoteviewNotificationSmallTextTitle) {
    this.rootView = rootView;
    this.remoteviewNotificationSmallImageview = remoteviewNotificationSmallImageview;
    this.remoteviewNotificationSmallTextContent = remoteviewNotificationSmallTextContent;
    this.remoteviewNotificationSmallTextTitle = remoteviewNotificationSmallTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteviewNotificationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteviewNotificationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. When attaching is requested, addView below
    // does it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.remoteview_notification_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteviewNotificationSmallBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is overwritten before each lookup, so after a break it holds the ID of the first view
    // found missing. For example, if the image is present but the content text is not, the message
    // names remoteview_notification_small_text_content and the title is never searched.
    missingId: {
      id = R.id.remoteview_notification_small_imageview;
      ImageView remoteviewNotificationSmallImageview = ViewBindings.findChildViewById(rootView, id);
      if (remoteviewNotificationSmallImageview == null) {
        break missingId;
      }

      id = R.id.remoteview_notification_small_text_content;
      TextView remoteviewNotificationSmallTextContent = ViewBindings.findChildViewById(rootView, id);
      if (remoteviewNotificationSmallTextContent == null) {
        break missingId;
      }

      id = R.id.remoteview_notification_small_text_title;
      TextView remoteviewNotificationSmallTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (remoteviewNotificationSmallTextTitle == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout; a root of any other type throws ClassCastException
      // here.
      return new RemoteviewNotificationSmallBinding((LinearLayout) rootView,
          remoteviewNotificationSmallImageview, remoteviewNotificationSmallTextContent,
          remoteviewNotificationSmallTextTitle);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
