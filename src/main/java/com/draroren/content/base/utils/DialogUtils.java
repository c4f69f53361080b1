/*
 * Shows a custom alert dialog built from one layout. Every overload turns resource ids into
 * strings with activity.getString and fills missing arguments with empty defaults: null texts,
 * drawable 0 and null runnables. They all end in the nine-argument String overload. That overload
 * builds the window, sizes it by orientation and device type, and hides each view whose text is
 * empty or whose drawable is 0.
 */
package com.draroren.content.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.draroren.content.base.R;

import java.util.Objects;

public class DialogUtils {

    /**
     * Resource ids are resolved before the null and finishing checks, so these id overloads need a
     * non-null activity.
     */
    public static void showDialog(Activity activity, int titleResourceId, int messageResourceId, int positiveButtonId) {
        showDialog(activity, activity.getString(titleResourceId), activity.getString(messageResourceId), activity.getString(positiveButtonId));
    }

    public static void showDialog(Activity activity, int titleResourceId, int messageResourceId, int drawableId, int positiveButtonId) {
        showDialog(activity, activity.getString(titleResourceId), activity.getString(messageResourceId), drawableId, activity.getString(positiveButtonId));
    }

    public static void showDialog(Activity activity, String title, String message, String positiveButtonText) {
        showDialog(activity, title, message, (String) null, 0, positiveButtonText, null, null, null);
    }

    public static void showDialog(Activity activity, String title, String message, int drawableId, String positiveButtonText) {
        showDialog(activity, title, message, null, drawableId, positiveButtonText, null, null, null);
    }

    public static void showDialog(Activity activity, String title, String message, String extraText, String positiveButtonText) {
        showDialog(activity, title, message, extraText, 0, positiveButtonText, null, null, null);
    }

    public static void showDialog(Activity activity, String title, String message, String extraText, String positiveButtonText, Runnable positiveRunnable) {
        showDialog(activity, title, message, extraText, 0, positiveButtonText, null, positiveRunnable, null);
    }

    public static void showDialog(Activity activity, String title, String message, String extraText,int drawableId, String positiveButtonText, Runnable positiveRunnable) {
        showDialog(activity, title, message, extraText, drawableId, positiveButtonText, null, positiveRunnable, null);
    }

    /**
     * Title, message and extra text come from ids, while the positive label is a plain string; no
     * negative button is shown.
     */
    public static void showDialog(Activity activity,  int titleResourceId, int messageResourceId, int extraTextResourceId,int drawableId, String positiveButtonText, Runnable positiveRunnable) {
        showDialog(activity, activity.getString(titleResourceId), activity.getString(messageResourceId), activity.getString(extraTextResourceId), drawableId, positiveButtonText, null, positiveRunnable, null);
    }
    public static void showDialog(Activity activity, int titleResourceId, int messageResourceId, int extraTextResourceId, int drawableId,int positiveButtonTextResourceId, Runnable positiveRunnable) {
        showDialog(activity, activity.getString(titleResourceId), activity.getString(messageResourceId), activity.getString(extraTextResourceId), drawableId, activity.getString(positiveButtonTextResourceId), null, positiveRunnable, null);
    }

    /**
     * This overload and the next one are the wrappers that pass a negative button.
     */
    public static void showDialog(Activity activity, int titleResourceId, int messageResourceId, int extraTextResourceId, int drawableId,int positiveButtonTextResourceId, int negativeButtonTextResourceId, Runnable positiveRunnable, Runnable negativeRunnable) {
        showDialog(activity, activity.getString(titleResourceId), activity.getString(messageResourceId), activity.getString(extraTextResourceId), drawableId, activity.getString(positiveButtonTextResourceId), activity.getString(negativeButtonTextResourceId), positiveRunnable, negativeRunnable);
    }

    public static void showDialog(Activity activity, String title, String message, String extraText,int drawableId, int positiveButtonTextResourceId, int negativeButtonTextResourceId, Runnable positiveRunnable, Runnable negativeRunnable) {
        showDialog(activity, title, message, extraText, drawableId, activity.getString(positiveButtonTextResourceId), activity.getString(negativeButtonTextResourceId), positiveRunnable, negativeRunnable);
    }

    /**
     * Returns without showing anything when the activity is null or finishing, since the dialog
     * needs a live window to attach to.
     */
    public static void showDialog(Activity activity, String title, String message, String extraText,int drawableId, String positiveButtonText, String negativeButtonText, Runnable positiveRunnable, Runnable negativeRunnable) {
        if (activity == null || activity.isFinishing())
            return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not dismiss it; only the button handlers below call
        // dismiss.
        dialog.setCancelable(false);
        // A transparent window background leaves only the layout's own drawing visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Objects.requireNonNull(dialog.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimation;

        // The content view must be set before the findViewById calls below, or they find nothing.
        dialog.setContentView(R.layout.layout_dialog_alert);

        double width;
        int orientation = AppUtils.getOrientation(activity.getApplicationContext());
        // Orientation 1 or 7 on a non-tablet uses 90% of the screen width, and anything else uses
        // 60%. On a 1080 px wide screen that gives 972 px or 648 px.
        if ((orientation == 1 || orientation == 7) && !activity.getResources().getBoolean(R.bool.isTablet)) {
            width = activity.getResources().getDisplayMetrics().widthPixels * 0.9;
        } else {
            width = activity.getResources().getDisplayMetrics().widthPixels * 0.6;

        }

        // The height wraps the content, so the dialog grows with the visible texts.
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);


        AppCompatTextView titleTextView = dialog.findViewById(R.id.title_text_dialog);
        // TextUtils.isEmpty treats null and "" alike, so the null defaults from the overloads hide
        // these views.
        if (TextUtils.isEmpty(title))
            titleTextView.setVisibility(View.GONE);
        else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
        AppCompatTextView messageTextView = dialog.findViewById(R.id.message_text_dialog);
        if (TextUtils.isEmpty(message))
            messageTextView.setVisibility(View.GONE);
        else {
            messageTextView.setVisibility(View.VISIBLE);
            messageTextView.setText(message);
        }

        AppCompatTextView extraTextView = dialog.findViewById(R.id.extra_text_dialog);
        if (TextUtils.isEmpty(extraText))
            extraTextView.setVisibility(View.GONE);
        else {
            extraTextView.setVisibility(View.VISIBLE);
            extraTextView.setText(extraText);
        }
        ImageView imageView = dialog.findViewById(R.id.image_dialog);
        // A drawable id of 0 means no image.
        if(drawableId == 0)
            imageView.setVisibility(View.GONE);
        else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(drawableId);
        }

        // Posted so it runs after layout, when the real height is known. An image under 180 pixels
        // tall, such as 150 px, is hidden. A view already gone has height 0 and stays gone.
        imageView.post(() -> {
            if (imageView.getHeight() < 180)
                imageView.setVisibility(View.GONE);
        });

        Button positiveButton = dialog.findViewById(R.id.btn_positive);

        if(TextUtils.isEmpty(positiveButtonText))
            positiveButton.setVisibility(View.GONE);
        else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveButtonText);
            // The runnable runs before dismiss, so if it throws the dialog stays open.
            if (positiveRunnable != null)
                positiveButton.setOnClickListener(v -> {
                    positiveRunnable.run();
                    dialog.dismiss();
                });
            else
                positiveButton.setOnClickListener(v -> {
                    dialog.dismiss();
                });
        }


        Button negativeButton = dialog.findViewById(R.id.btn_negative);
        if(TextUtils.isEmpty(negativeButtonText))
            negativeButton.setVisibility(View.GONE);
        else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeButtonText);
            // Follows the same rule as the positive button: the runnable runs first, then the
            // dialog is dismissed.
            if (negativeRunnable != null)
                negativeButton.setOnClickListener(v -> {
                    negativeRunnable.run();
                    dialog.dismiss();
                });
            else
                negativeButton.setOnClickListener(v -> {
                    dialog.dismiss();
                });
        }

        dialog.show();
    }
}
