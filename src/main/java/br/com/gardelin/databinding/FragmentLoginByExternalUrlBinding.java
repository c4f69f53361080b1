/*
 * Binds the four views of R.layout.fragment_login_by_external_url, including a WebView and a
 * ProgressBar inside its own container, to typed final fields. The inflate overloads inflate the
 * layout, optionally attach it to a parent, and pass it to bind. bind requires all four ids and
 * throws a NullPointerException naming the first one it cannot find. The root must be a
 * RelativeLayout; unlike the other login bindings, it is held only in rootView and has no public
 * root field.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class FragmentLoginByExternalUrlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar webviewLoginProgressbar;

  @NonNull
  public final RelativeLayout webviewLoginRelativelayoutProgressContainer;

  @NonNull
  public final WebView webviewLoginWebview;

  private FragmentLoginByExternalUrlBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ProgressBar webviewLoginProgressbar,
      @NonNull RelativeLayout webviewLoginRelativelayoutProgressContainer,
      @NonNull WebView webviewLoginWebview) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.webviewLoginProgressbar = webviewLoginProgressbar;
    this.webviewLoginRelativelayoutProgressContainer = webviewLoginRelativelayoutProgressContainer;
    this.webviewLoginWebview = webviewLoginWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginByExternalUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByExternalUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root and parent only supplies
    // layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_login_by_external_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByExternalUrlBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so the break leaves it on the first missing view, checked
    // in the order back_button, webview_login_progressbar,
    // webview_login_relativelayout_progress_container, webview_login_webview.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.webview_login_progressbar;
      ProgressBar webviewLoginProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoginProgressbar == null) {
        break missingId;
      }

      id = R.id.webview_login_relativelayout_progress_container;
      RelativeLayout webviewLoginRelativelayoutProgressContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (webviewLoginRelativelayoutProgressContainer == null) {
        break missingId;
      }

      id = R.id.webview_login_webview;
      WebView webviewLoginWebview = ViewBindings.findChildViewById(rootView, id);
      if (webviewLoginWebview == null) {
        break missingId;
      }

      // The root is cast only after all four views have been found, so a root of the wrong type
      // throws ClassCastException here rather than producing the missing-view error.
      return new FragmentLoginByExternalUrlBinding((RelativeLayout) rootView, backButton,
          webviewLoginProgressbar, webviewLoginRelativelayoutProgressContainer,
          webviewLoginWebview);
    }
    // The resource name gives the message a readable id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
