/*
 * Gives typed access to the views of R.layout.fragment_login_by_cpf. A caller either uses an
 * inflate overload, which inflates the layout and passes the result to bind, or calls bind on a
 * tree that is already inflated. bind checks eight required children in a fixed order and fails on
 * the first one missing; otherwise it builds a holder whose fields never change. The root is not
 * looked up by id: it must be a RelativeLayout and is stored twice, as rootView and as the public
 * root field.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentLoginByCpfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView accessProblemEmail;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatEditText documentEditText;

  @NonNull
  public final RelativeLayout documentLoginLayout;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootView. It comes from the cast in bind, not from an id lookup, so it is never
   * the view named in the missing-view error.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatTextView send;

  @NonNull
  public final AppCompatTextView textSectionTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes ten arguments in the order bind passes them; rootView and root receive the same
   * RelativeLayout.
   */
  private FragmentLoginByCpfBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView accessProblemEmail, @NonNull AppBarLayout appBar,
      @NonNull AppCompatEditText documentEditText, @NonNull RelativeLayout documentLoginLayout,
      @NonNull ImageView logo, @NonNull RelativeLayout root, @NonNull AppCompatTextView send,
      @NonNull AppCompatTextView textSectionTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accessProblemEmail = accessProblemEmail;
    this.appBar = appBar;
    this.documentEditText = documentEditText;
    this.documentLoginLayout = documentLoginLayout;
    this.logo = logo;
    this.root = root;
    this.send = send;
    this.textSectionTitle = textSectionTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginByCpfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByCpfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root rather than
    // parent, and parent is still used for layout params. Attaching is then done by hand, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_by_cpf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByCpfBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so after a break it identifies the first absent view in
    // this order: access_problem_email, app_bar, document_edit_text, document_login_layout, logo,
    // send, text_section_title, toolbar.
    missingId: {
      id = R.id.access_problem_email;
      AppCompatTextView accessProblemEmail = ViewBindings.findChildViewById(rootView, id);
      if (accessProblemEmail == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.document_edit_text;
      AppCompatEditText documentEditText = ViewBindings.findChildViewById(rootView, id);
      if (documentEditText == null) {
        break missingId;
      }

      id = R.id.document_login_layout;
      RelativeLayout documentLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentLoginLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it gets no null check; a root of another type
      // throws ClassCastException here, before send, text_section_title and toolbar are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.send;
      AppCompatTextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.text_section_title;
      AppCompatTextView textSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSectionTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentLoginByCpfBinding((RelativeLayout) rootView, accessProblemEmail, appBar,
          documentEditText, documentLoginLayout, logo, root, send, textSectionTitle, toolbar);
    }
    // Resolves the failing id to its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
