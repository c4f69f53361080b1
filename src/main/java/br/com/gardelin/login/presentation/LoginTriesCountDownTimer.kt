/*
 * Countdown shown on the login-attempt lockout dialog. Every 100 ms it writes the seconds left
 * into the dialog button. On finish, if the dialog is still showing, it resets the fragment's try
 * counter, re-enables its views and closes the dialog.
 */
package br.com.gardelin.login.presentation

import android.os.CountDownTimer
import androidx.appcompat.app.AlertDialog
import br.com.gardelin.R
import com.google.android.material.button.MaterialButton
import java.util.concurrent.TimeUnit

internal class LoginTriesCountDownTimer(
        private val btnTimeToNewAttempt: MaterialButton?,
        private val fragment: LoginByEmailFragment,
        private val alertDialog: AlertDialog,
        millisInFuture: Long
) : CountDownTimer(millisInFuture, 100) {

    override fun onTick(millisUntilFinished: Long) {
        // The formatted seconds are rounded up with +1. For example, 1500 ms left shows 2, so the
        // count never reads 0 while ticking.
        btnTimeToNewAttempt?.text = fragment.getString(
                R.string.login_tries_exceeded_time_to_new_attempt,
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
        )
    }

    override fun onFinish() {
        // If the dialog was already closed, the try counter and view state are left unchanged.
        if (alertDialog.isShowing) {
            fragment.loginTries = 0
            fragment.setViewsEnabled(true)
            alertDialog.dismiss()
        }
    }
}
