/*
 * Screen that lets the user erase their account data. The continue button opens a confirmation
 * dialog. Confirming sends the current user's token to the repository delete call and subscribes
 * to its result. An exact true result tracks a success event and shows a dialog whose OK logs the
 * user out. False, null or an error tracks an error event and shows an error dialog. The
 * subscription is kept in a field so onDestroy can end it.
 */
package br.com.gardelin.authenticated.cleardata

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import br.com.gardelin.R
import br.com.gardelin.authenticated.baseui.BaseActivity
import br.com.gardelin.authenticated.repository.Repository
import br.com.gardelin.utils.UiUtils
import br.com.gardelin.utils.custom.LoggerPolicy

import com.google.android.material.button.MaterialButton
import com.draroren.content.base.ContextInfo
import com.draroren.content.base.utils.ExaCustomDialog

import org.json.JSONException
import org.json.JSONObject

import rx.Subscription

class ClearDataActivity : BaseActivity() {
    private var toolbar: Toolbar? = null
    private var mProgressDialog: ProgressDialog? = null

    private var continueBtn: MaterialButton? = null
    private var deleteSubscription: Subscription? = null

    companion object {
        const val ACTIVITY_ORIGINATOR = "ACTIVITY_ORIGINATOR"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_data_clear)

        super.onCreate(savedInstanceState)
        // initViews must run first: initToolbar and initButtons use the fields it fills, and with
        // null fields their safe calls would silently skip setup.
        initViews()
        initToolbar()
        initButtons()
    }

    /**
     * Only an exact true counts as success; false and null both take the error path with no
     * throwable.
     */
    private fun onDataDeleted(userDeleted: Boolean?) {
        if (userDeleted == true) {
            clearDataSendEvent(getString(R.string.success_event_label))
            ExaCustomDialog(
                    getString(R.string.clear_data_dialog_logout_title),
                    getString(R.string.clear_data_dialog_logout_description),
                    primaryButtonText = getString(R.string.ok),
                    primaryButtonFunction = { ContextInfo.getInstance().onLogout(true) },
                    cancelable = true
            ).show(supportFragmentManager, localClassName)
        } else onDataDeleteError(null)
    }

    /**
     * The throwable is null when the server answered without success; the dialog's OK only prints
     * the stack trace and offers no retry.
     */
    private fun onDataDeleteError(throwable: Throwable?) {
        clearDataSendEvent(getString(R.string.error_event_label))
        ExaCustomDialog(
                getString(R.string.clear_data_dialog_error_title),
                getString(R.string.clear_data_dialog_error_description),
                primaryButtonText = getString(R.string.ok),
                primaryButtonFunction = { throwable?.printStackTrace() }
        ).show(supportFragmentManager, localClassName)
    }

    private fun initButtons() {
        continueBtn?.let {
            it.setOnClickListener {
                // The primary button logs the confirm selection and starts deletion, storing the
                // latest subscription in the field; the secondary button only logs the cancel
                // selection.
                ExaCustomDialog(
                        getString(R.string.schedule_dialog_title_warning),
                        getString(R.string.clear_data_dialog_title),
                        primaryButtonText = getString(R.string.clear_data_activity_title),
                        secondaryButtonText = getString(R.string.cancel),
                        primaryButtonFunction = {
                            LoggerPolicy.sendEventSelectContent(getString(R.string.clear_data_activity_title), getString(R.string.confirm_clear_data_screen_event_label))

                            deleteSubscription = Repository.with()
                                    .forUser()
                                    .deleteUserData(ContextInfo.getInstance().userManager.user.token)
                                    .subscribe(
                                            { userDeleted -> onDataDeleted(userDeleted) },
                                            { throwable -> onDataDeleteError(throwable) }
                                    )

                        },
                        secondaryButtonFunction = {
                            LoggerPolicy.sendEventSelectContent(getString(R.string.cancel), getString(R.string.confirm_clear_data_screen_event_label))
                        },
                        cancelable = true
                ).show(supportFragmentManager, localClassName)
            }
        }
    }

    private fun initToolbar() {
        val upArrow = ContextCompat.getDrawable(this, R.drawable.arrow_right)
        toolbar?.navigationIcon = upArrow
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener {
            this.hideKeyboard()
            // Back navigation runs 150 ms after the keyboard is hidden, posted on the toolbar's
            // message queue.
            toolbar?.postDelayed({
                onBackPressed()
            }, 150)
        }
    }

    private fun showProgressDialog(msg: String): ProgressDialog {
        // This local shadows the mProgressDialog field, so the field is not set here; callers use
        // the returned dialog.
        val mProgressDialog = ProgressDialog(baseContext)
        mProgressDialog.setMessage(msg)
        mProgressDialog.setTitle(getString(R.string.settings_loading_title))
        mProgressDialog.isIndeterminate = true
        mProgressDialog.setCancelable(false)
        // mutate gives this dialog its own drawable state, so the color filter does not tint other
        // progress bars sharing the same drawable.
        val defaultColorDrawable = ProgressBar(baseContext).indeterminateDrawable.mutate()
        defaultColorDrawable.setColorFilter(ContextCompat.getColor(baseContext, R.color.default_primary_color), PorterDuff.Mode.SRC_IN)
        mProgressDialog.setIndeterminateDrawable(defaultColorDrawable)
        mProgressDialog.show()
        return mProgressDialog
    }


    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        continueBtn = findViewById(R.id.clear_data_button)
    }

    /**
     * Builds a one-field JSON with the status under the status label and tracks it as the
     * clear-data screen event.
     */
    private fun clearDataSendEvent(status: String) {

        try {
            val eventProperties = JSONObject()
                    .put(getString(R.string.status_event_label), status)

            ContextInfo.getInstance().getEventsManager().trackEvent(getString(R.string.clear_data_screen_event_label), eventProperties)
        } catch (ignored: JSONException) {

        }
    }


    override fun initCompleted() { /* not using*/
    }

    override fun onDestroy() {
        // Ending the subscription keeps a late delete result from running its callbacks and
        // showing dialogs on a destroyed activity.
        deleteSubscription?.unsubscribe()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The status bar color is reapplied on every resume, so it is restored when the user
        // returns to this screen.
        UiUtils.setStatusBarColor(window, 0, resources.getColor(R.color.draroren_background, null))
    }
}
