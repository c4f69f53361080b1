/*
 * Countdown shown on a dialog button after a password reset request. It ticks every 100 ms,
 * greying the button and showing the seconds left. On finish it restores the original text and
 * primary color, but only if the dialog is still showing.
 */
package br.com.gardelin.login.presentation

import android.content.DialogInterface
import android.os.CountDownTimer
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import br.com.gardelin.R
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class ForgotPasswordCountDownTimer(
        private val defaultButton: Button,
        private val fragment: LoginByEmailFragment,
        private val buttonText: CharSequence,
        private val dialog: DialogInterface,
        millisInFuture: Long
) : CountDownTimer(millisInFuture, 100) {

    /**
     * Needs the fragment attached, because its context is force-unwrapped here and in onFinish.
     */
    override fun onTick(millisUntilFinished: Long) {
        defaultButton.setTextColor(
                ContextCompat.getColor(fragment.context!!, R.color.colorDisabled)
        )
        // Adding 1 rounds the truncated seconds up. For example, 2500 ms left shows 3 and 999 ms
        // shows 1, so the label never reads 0 while ticking.
        val second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
        defaultButton.text = String.format(Locale.getDefault(), "%s (%d)", buttonText, second)
    }

    override fun onFinish() {
        // The dialog must be an AlertDialog, otherwise the cast throws. If the dialog was closed,
        // the button is left untouched.
        if ((dialog as AlertDialog).isShowing) {
            defaultButton.isEnabled = true
            defaultButton.text = buttonText
            defaultButton.setTextColor(
                    ContextCompat.getColor(fragment.context!!, R.color.default_primary_color)
            )
        }
    }
}
