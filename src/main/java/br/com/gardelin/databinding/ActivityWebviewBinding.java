/*
 * Wraps the activity_webview layout so callers reach its toolbar, progress bar, progress container
 * and web view through typed final fields instead of repeated id lookups. Either inflate overload
 * builds the view tree and passes it to bind, which finds each required child, casts the root to
 * CoordinatorLayout and calls the private constructor. bind can also be called directly on a tree
 * inflated elsewhere. If any of the four views is absent, bind throws instead of returning, so
 * every instance holds all four.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar webviewProgressbar;

  @NonNull
  public final RelativeLayout webviewRelativelayoutProgressContainer;

  @NonNull
  public final WebView webviewWebview;

  private ActivityWebviewBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ProgressBar webviewProgressbar,
      @NonNull RelativeLayout webviewRelativelayoutProgressContainer,
      @NonNull WebView webviewWebview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webviewProgressbar = webviewProgressbar;
    this.webviewRelativelayoutProgressContainer = webviewRelativelayoutProgressContainer;
    this.webviewWebview = webviewWebview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the inflater returns the layout's
    // own root rather than the parent; bind needs that root, and the parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block gives all four failed lookups one shared error path below. The label and
    // the later String variable share a name without clashing, because Java keeps labels in a
    // separate namespace.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview_progressbar;
      ProgressBar webviewProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (webviewProgressbar == null) {
        break missingId;
      }

      id = R.id.webview_relativelayout_progress_container;
      RelativeLayout webviewRelativelayoutProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewRelativelayoutProgressContainer == null) {
        break missingId;
      }

      id = R.id.webview_webview;
      WebView webviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (webviewWebview == null) {
        break missingId;
      }

      return new ActivityWebviewBinding((CoordinatorLayout) rootView, toolbar, webviewProgressbar,
          webviewRelativelayoutProgressContainer, webviewWebview);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if the
    // toolbar is found but the progress bar is not, id still holds R.id.webview_progressbar, and
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
