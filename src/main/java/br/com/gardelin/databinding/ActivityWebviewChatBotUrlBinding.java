/*
 * Binds the activity_webview_chat_bot_url layout, exposing its app bar, toolbar, progress bar,
 * progress container and web view as final fields. inflate builds the tree and delegates to bind.
 * bind looks up the five children in a fixed order and only then casts the root to
 * CoordinatorLayout and builds the instance. Because one missing child ends bind with an
 * exception, any binding that exists has all five views set. getRoot hands back the root for use
 * as an activity's content view or a container's child.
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

import com.google.android.material.appbar.AppBarLayout;

public final class ActivityWebviewChatBotUrlBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar webviewProgressbar;

  @NonNull
  public final RelativeLayout webviewRelativelayoutProgressContainer;

  @NonNull
  public final WebView webviewWebview;

  private ActivityWebviewChatBotUrlBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull Toolbar toolbar,
      @NonNull ProgressBar webviewProgressbar,
      @NonNull RelativeLayout webviewRelativelayoutProgressContainer,
      @NonNull WebView webviewWebview) {
    this.rootView = rootView;
    this.appBar = appBar;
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
  public static ActivityWebviewChatBotUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters derived from a container, and
    // nothing is attached; callers then place getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewChatBotUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webview_chat_bot_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewChatBotUrlBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Unlike the plain web view binding, the app bar is looked up first, so a layout missing
      // both the app bar and the toolbar reports the app bar.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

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

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new ActivityWebviewChatBotUrlBinding((CoordinatorLayout) rootView, appBar, toolbar,
          webviewProgressbar, webviewRelativelayoutProgressContainer, webviewWebview);
    }
    // id holds the last id tried, so the message names the first missing view in lookup order,
    // e.g. R.id.webview_relativelayout_progress_container when the app bar, toolbar and progress
    // bar exist but that container does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
