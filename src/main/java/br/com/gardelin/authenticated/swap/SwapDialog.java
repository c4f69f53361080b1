/*
 * Builds and shows a one-off dialog from the swap layout. Each text, image and button is shown or
 * hidden depending on whether its argument is empty or null, and each button callback runs before
 * the dialog closes. Nothing is shown when the activity is null or finishing.
 */
package br.com.gardelin.authenticated.swap;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;

import com.draroren.content.base.utils.AppUtils;

import java.util.Objects;

public class SwapDialog {

    public static void showDialog(Activity activity, String title, String message, Drawable image, Drawable icon, String textPositive, Runnable runnablePositive, String textNegative, Runnable runnableNegative) {

        if(null != activity && !activity.isFinishing()) {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside touches leave it open; only the buttons
            // dismiss it.
            dialog.setCancelable(false);
            // A transparent window background leaves only the layout's own drawing visible;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setContentView(R.layout.layout_dialog_swap);

            int dialogWidth;
            final int orientation = AppUtils.getOrientation(activity.getApplicationContext());
            // A non-tablet in orientation 1 or 7 gets 80% of the screen width, and anything else
            // gets 60%; on a screen 1080 pixels wide that is 864 or 648 pixels.
            if ((orientation == 1 || orientation == 7) && !activity.getResources().getBoolean(com.draroren.flavor.R.bool.isTablet)) {
                dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
            } else {
                dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.6);
            }

            Objects.requireNonNull(dialog.getWindow()).setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            AppCompatTextView titleTextDialog = dialog.findViewById(R.id.title_text_dialog);

            // TextUtils.isEmpty is also true for null, so both a null and an empty title hide the
            // view.
            if (TextUtils.isEmpty(title)) {
                titleTextDialog.setVisibility(View.GONE);
            } else {
                titleTextDialog.setVisibility(View.VISIBLE);
                titleTextDialog.setText(title);
            }

            AppCompatTextView messageTextDialog = dialog.findViewById(R.id.message_text_dialog);

            if (TextUtils.isEmpty(message)) {
                messageTextDialog.setVisibility(View.GONE);
            } else {
                messageTextDialog.setVisibility(View.VISIBLE);
                messageTextDialog.setText(message);
            }

            ImageView logoDialog = dialog.findViewById(R.id.icon);

            if (icon == null)
                logoDialog.setVisibility(View.GONE);
            else {
                logoDialog.setImageDrawable(icon);
                logoDialog.setVisibility(View.VISIBLE);
            }

            final ImageView imageDialog = dialog.findViewById(R.id.image_dialog);

            if (image == null)
                imageDialog.setVisibility(View.GONE);
            else {
                imageDialog.setImageDrawable(image);
                imageDialog.setVisibility(View.VISIBLE);
            }

            // Hide the image once laid out if there is too little room for it
            imageDialog.post(() -> {

                // Height is in pixels and is read after layout; for example, 150 hides the image
                // and 200 keeps it, even when an image was passed in.
                if (imageDialog.getHeight() < 180)
                    imageDialog.setVisibility(View.GONE);
            });

            AppCompatTextView positiveButton = dialog.findViewById(R.id.txt_positive);

            if (TextUtils.isEmpty(textPositive)) {
                // INVISIBLE, unlike GONE, keeps the button's space in the layout; the button is
                // also made unclickable.
                positiveButton.setVisibility(View.INVISIBLE);
                positiveButton.setClickable(false);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(textPositive);

                if (runnablePositive != null) {
                    // The callback runs first and the dialog is dismissed after it; if the
                    // callback throws, the dismiss is skipped.
                    positiveButton.setOnClickListener(view -> {
                        runnablePositive.run();
                        dialog.dismiss();
                    });
                } else {
                    // With no callback, the button only closes the dialog.
                    positiveButton.setOnClickListener(view -> dialog.dismiss());
                }
            }

            AppCompatTextView negativeButton = dialog.findViewById(R.id.txt_negative);
            View separator = dialog.findViewById(R.id.separator);

            if (TextUtils.isEmpty(textNegative)) {
                negativeButton.setVisibility(View.INVISIBLE);
                negativeButton.setClickable(false);
                // With a single button, the separator is removed and the positive button takes the
                // single-button background; with two buttons, each gets its own side background.
                separator.setVisibility(View.GONE);
                positiveButton.setBackgroundResource(R.drawable.dialog_swap_button_bg);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(textNegative);
                positiveButton.setBackgroundResource(R.drawable.dialog_swap_button_positive_bg);
                negativeButton.setBackgroundResource(R.drawable.dialog_swap_button_negative_bg);

                if (runnableNegative != null) {
                    negativeButton.setOnClickListener(view -> {
                        runnableNegative.run();
                        dialog.dismiss();
                    });
                } else {
                    negativeButton.setOnClickListener(view -> dialog.dismiss());
                }
            }
            // Shown only after every view is set up; the dialog is not returned, so callers cannot
            // dismiss it themselves.
            dialog.show();
        }
    }

}
