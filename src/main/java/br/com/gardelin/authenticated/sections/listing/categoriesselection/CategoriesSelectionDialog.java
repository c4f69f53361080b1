/*
 * Builds and shows a one-off dialog for the category selection flow. Its inputs are a title, a
 * message, an extra line, two optional images and up to two button actions. Each text view is
 * hidden when its text is empty, and each image view when its drawable is null. The button
 * backgrounds change depending on whether a negative action is given. Every button runs its
 * optional Runnable and then dismisses, and the window width depends on orientation and the tablet
 * flag.
 */
package br.com.gardelin.authenticated.sections.listing.categoriesselection;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;

import com.draroren.content.base.utils.AppUtils;

import java.util.Objects;

public class CategoriesSelectionDialog {

    /**
     * Returns without showing anything when the activity is null or finishing, so no window is
     * attached to an activity that is going away.
     */
    public static void showDialog(final Activity context, @Nullable final String title, final String message, @Nullable final String extra,
            @Nullable final Drawable illustrationImg, @Nullable final Drawable iconImg, final String positiveAction, @Nullable final Runnable positiveActionRunnable, @Nullable final String negativeAction, @Nullable final Runnable negativeActionRunnable) {

        if ((context == null) || context.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog; only the button handlers below
        // dismiss it.
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.layout_dialog_categories_selection);

        int orientation = AppUtils.getOrientation(context.getApplicationContext());
        final int windowWidth;

        // Phones in portrait get 80% of the screen width; tablets and any other orientation get
        // 60%. A 1080 px portrait phone gives 864 px, and 1080 px on a tablet gives 648 px. The
        // height always wraps its content.
        if (((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) || (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)) &&
            !context.getResources().getBoolean(com.draroren.flavor.R.bool.isTablet)) {

            windowWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * .8);
        } else {
            windowWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * .6);
        }

        Objects.requireNonNull(dialog.getWindow()).setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        final AppCompatTextView textViewTitle = dialog.findViewById(R.id.title_text_dialog);

        // TextUtils.isEmpty treats null and "" the same, so either one hides the view.
        if (TextUtils.isEmpty(title)) {
            textViewTitle.setVisibility(View.GONE);
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
            textViewTitle.setText(title);
        }

        final AppCompatTextView textViewMessage = dialog.findViewById(R.id.message_text_dialog);

        if (TextUtils.isEmpty(message)) {
            textViewMessage.setVisibility(View.GONE);
        } else {
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(message);
        }

        final AppCompatTextView textViewExtra = dialog.findViewById(R.id.extra_text_dialog);

        if (TextUtils.isEmpty(extra)) {
            textViewExtra.setVisibility(View.GONE);
        } else {
            textViewExtra.setVisibility(View.VISIBLE);
            textViewExtra.setText(extra);
        }

        final ImageView icon = dialog.findViewById(R.id.icon);

        if (iconImg == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(iconImg);
            icon.setVisibility(View.VISIBLE);
        }

        final ImageView imageDialog = dialog.findViewById(R.id.image_dialog);

        if (illustrationImg == null) {
            imageDialog.setVisibility(View.GONE);
        } else {
            imageDialog.setImageDrawable(illustrationImg);
            imageDialog.setVisibility(View.VISIBLE);
        }

        // The check is posted so it runs after layout, once the measured height is known. An
        // illustration shorter than 180 px, for example 150 px, is then hidden even if a drawable
        // was given.
        imageDialog.post(() -> {
            if (imageDialog.getHeight() < 180) {
                imageDialog.setVisibility(View.GONE);
            }
        });

        AppCompatTextView textViewAcao = dialog.findViewById(R.id.txt_positive);

        if (TextUtils.isEmpty(positiveAction)) {
            textViewAcao.setVisibility(View.GONE);
        } else {
            textViewAcao.setVisibility(View.VISIBLE);
            textViewAcao.setText(positiveAction);

            // With no Runnable the button still dismisses the dialog.
            if (positiveActionRunnable != null) {

                textViewAcao.setOnClickListener(v -> {
                    positiveActionRunnable.run();
                    dialog.dismiss();
                });
            } else {
                textViewAcao.setOnClickListener(v -> dialog.dismiss());
            }
        }

        AppCompatTextView textViewCancelar = dialog.findViewById(R.id.txt_negative);

        View separator = dialog.findViewById(R.id.separator);

        // With no negative action the separator is hidden and the positive button takes the
        // single-button background. Otherwise the two buttons get paired positive and negative
        // backgrounds. The positive background is set in both cases, even when that button is
        // hidden.
        if (TextUtils.isEmpty(negativeAction)) {

            textViewCancelar.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            textViewAcao.setBackgroundResource(R.drawable.dialog_categories_selection_button_bg);
        } else {

            textViewCancelar.setVisibility(View.VISIBLE);
            textViewCancelar.setText(negativeAction);
            textViewAcao.setBackgroundResource(R.drawable.dialog_categories_selection_button_positive_bg);
            textViewCancelar.setBackgroundResource(R.drawable.dialog_categories_selection_button_negative_bg);

            if (negativeActionRunnable != null) {
                textViewCancelar.setOnClickListener(v -> {
                    negativeActionRunnable.run();
                    dialog.dismiss();
                });
            } else {
                textViewCancelar.setOnClickListener(v -> dialog.dismiss());
            }
        }

        // Open Dialog
        dialog.show();
    }
}
