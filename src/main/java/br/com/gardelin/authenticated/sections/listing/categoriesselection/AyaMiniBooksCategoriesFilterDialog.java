/*
 * Shows a full-screen welcome dialog that leads into category selection. It inflates its layout,
 * fills the title, description and skip label from HTML string resources, and paints the send
 * button with the flavor's primary color. Skip and close only dismiss the dialog. Send first opens
 * the intent ApplicationPolicy returns for category selection, when there is one, and then
 * dismisses. The views are looked up in onCreateView and used in onViewCreated, so that order must
 * hold. onStart sizes the window.
 */
package br.com.gardelin.authenticated.sections.listing.categoriesselection;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.ApplicationPolicy;

import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.flavor.FlavorManager;

public class AyaMiniBooksCategoriesFilterDialog extends DialogFragment {

    public static final String TAG = "AyaMiniBooksCategoriesFilterDialog";

    /**
     * Creates the fragment and shows it under TAG, so it can be found with findFragmentByTag; the
     * instance is returned so the caller can keep a reference.
     */
    public static AyaMiniBooksCategoriesFilterDialog display(FragmentManager fragmentManager) {
        AyaMiniBooksCategoriesFilterDialog dialog = new AyaMiniBooksCategoriesFilterDialog();
        dialog.show(fragmentManager, TAG);
        return dialog;
    }

    /**
     * These views stay null until onCreateView assigns them, and the listeners set in
     * onViewCreated depend on them.
     */
    protected ImageView closeImageView;
    protected AppCompatTextView titleTextView;
    protected AppCompatTextView descriptionTextView;
    protected MaterialButton skipTextView;
    protected MaterialButton sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called here
        // and not in a later callback.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.minibooks_categories_filter_dialog, container, false);

        closeImageView = view.findViewById(R.id.close_image_view);
        titleTextView = view.findViewById(R.id.title_text_view);
        descriptionTextView = view.findViewById(R.id.description_text_view);
        skipTextView = view.findViewById(R.id.skip_text_view);
        sendButton = view.findViewById(R.id.send_button);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Html.fromHtml lets these string resources carry markup that is rendered as styled text.
        titleTextView.setText(Html.fromHtml(getString(R.string.category_list_dialog_welcome_title)));
        descriptionTextView.setText(Html.fromHtml(getString(R.string.category_list_dialog_welcome_description)));
        skipTextView.setText(Html.fromHtml(getString(R.string.category_list_dialog_welcome_skip)));

        // Aplica a cor primária do tema ao botão de envio
        ((FlavorManager) ContextInfo.getInstance().getFlavorManager()).setUseTheme(true);
        UiUtils.setCustomButtonShape(
            sendButton,
            ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()),
            AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext())),
            getResources().getInteger(R.integer.default_corner)
        );

        // getDialog can return null when the fragment is not backed by a dialog, so each dismiss
        // is guarded.
        skipTextView.setOnClickListener((clickedView) -> {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        closeImageView.setOnClickListener((clickedView) -> {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        // The dialog is dismissed even when no intent is returned, so send always closes it.
        sendButton.setOnClickListener((clickedView) -> {
            Intent categoriesSelecionIntent = ApplicationPolicy.getCategoriesSelectionIntent(getContext());

            if (categoriesSelecionIntent != null) {
                startActivity(categoriesSelecionIntent);
            }

            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        fixDialogLayout();
    }

    /**
     * The default is full screen. On a landscape tablet the window shrinks to 60% of the display
     * width and 80% of its height: a 2000x1200 px display gives 1200x960. This runs after
     * super.onStart, once the dialog window exists, so the size is applied to the shown window.
     */
    private void fixDialogLayout() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            if (UiUtils.isTablet(requireContext()) && UiUtils.isLandscapeOrientation(getContext())) {
                width = (int)(requireActivity().getResources().getDisplayMetrics().widthPixels * 0.6);
                height = (int)(requireActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
            }

            dialog.getWindow().setLayout(width, height);
        }
    }
}
