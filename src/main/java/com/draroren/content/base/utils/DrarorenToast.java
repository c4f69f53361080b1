/*
 * Shows a message in a toast built from the app's toast layout; the resource-id form looks up the
 * string and passes it to the text form, which does the work.
 */
package com.draroren.content.base.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.draroren.content.base.databinding.LayoutDrarorenToastBinding;

/**
 * Toasts drawn with the app's own toast layout. Call on the main thread.
 */
public final class DrarorenToast {

    private DrarorenToast() {
    }

    public static void showToast(Context context, int messageResId, int duration) {
        showToast(context, context.getString(messageResId), duration);
    }

    public static void showToast(Context context, String message, int duration) {
        LayoutDrarorenToastBinding binding = LayoutDrarorenToastBinding.inflate(LayoutInflater.from(context));
        binding.text.setText(message);
        // The toast itself takes the application context, while the layout was inflated with the
        // caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(binding.getRoot());
        toast.show();
    }
}
