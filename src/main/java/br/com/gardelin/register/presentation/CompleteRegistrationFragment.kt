/*
 * Collects a new user's name, email, password and terms acceptance, or a PIN sent to the phone, in
 * one fragment that swaps between two layouts through onShowCorrectLayout. The newInstance
 * arguments pick the starting layout and decide whether an accepted PIN registers the user at once
 * or returns to the form. Network calls are Rx observables whose Action1 callbacks share handlers:
 * saveUserOnSuccess stores the token, syncs and then tells the host activity, while
 * saveUserOnError turns service errors into toasts. isRegistrationLayout records which layout is
 * showing, and setViewsEnabled locks the inputs while a request runs.
 */
package br.com.gardelin.register.presentation

import android.accounts.NetworkErrorException
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import br.com.gardelin.R
import br.com.gardelin.authenticated.animation.AnimateContent
import br.com.gardelin.authenticated.animation.AnimateContentBase
import br.com.gardelin.authenticated.animation.AnimationManager
import br.com.gardelin.databinding.FragmentCompleteRegistrationBinding
import br.com.gardelin.initializer.ui.BaseFragment
import br.com.gardelin.initializer.ui.StartBaseActivity
import br.com.gardelin.initializer.webview.WebViewActivity
import br.com.gardelin.util.Utils
import br.com.gardelin.utils.custom.LoggerPolicy
import br.com.gardelin.utils.custom.StartActivity
import br.com.gardelin.utils.validations.ValidationPolicy

import com.draroren.content.base.ContextInfo
import com.draroren.content.base.base.BaseUser
import com.draroren.content.base.events.LOGGER_PARAM_VALUES
import com.draroren.content.base.events.LOGGER_TYPE_VALUES
import com.draroren.content.base.repository.services.SERVICES_ERROR
import com.draroren.content.base.repository.services.ServicesErrorException
import com.draroren.content.base.utils.AppUtils
import com.draroren.content.base.utils.DialogUtils
import com.draroren.contextinapp.model.RestoreCheck
import com.draroren.contextinapp.repository.Repository
import com.draroren.contextuserb2c.model.User

import java.util.ArrayList

import rx.Observable
import rx.functions.Action1
import rx.subjects.PublishSubject

/**
 * Fragment to complete the user registration
 */
class CompleteRegistrationFragment: BaseFragment() {
    /**
     * Assigned in onCreateView before init and initToolbar run, so every method that touches views
     * depends on onCreateView having run first.
     */
    private lateinit var binding: FragmentCompleteRegistrationBinding
    /**
     * Set in onAttach and cleared in onDetach; every call goes through ?. so callbacks that arrive
     * after detach skip the host notifications.
     */
    private var onFragmentInteractionListener: OnFragmentListener? = null
    /**
     * Read from the arguments in init; a missing argument becomes an empty string rather than
     * leaving the lateinit unset.
     */
    private lateinit var phoneNumber: String
    private lateinit var cpfCnpj: String
    private lateinit var vehicleIdentifier: String
    /**
     * When true, init opens the PIN layout and immediately asks the server for a PIN.
     */
    private var showVerifyPin = false
    /**
     * The initial true is always overwritten in init, where a missing argument gives false. It
     * sends an empty token in the PIN restore call and picks the branch in onRestoreSuccess and
     * onBackPressed.
     */
    private var directRegister = true

    /**
     * Null only until init runs; true means the registration form is the current layout and false
     * means the PIN layout. Both layout methods and onBackPressed write it.
     */
    private var isRegistrationLayout: Boolean? = null

    /**
     * Holds the pin code from the last RestoreCheck response and is written only in
     * onMobileOperatorRestoreCheckingSuccess.
     */
    private var serverPincode: String? = null

    /**
     * Contract the host activity must implement; the progress bar calls also come from
     * setViewsEnabled, so show and hide can be called several times in a row.
     */
    interface OnFragmentListener {
        fun onCompleteRegistrationSuccess()
        fun showProgressBar()
        fun hideProgressBar()
    }

    /**
     * Runs on the UI thread because Rx callbacks may call this from another thread; an empty
     * message shows nothing, and a detached fragment (null activity) shows nothing either.
     */
    override fun showMessage(msg: String) {
        activity?.runOnUiThread {
            if (!msg.isEmpty())
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) = FragmentCompleteRegistrationBinding.inflate(inflater, container, false).let {
        binding = it

        init()
        initToolbar()

        it.root
    }

    // region Toolbar

    private fun initToolbar() {
        // Back pops the fragment stack when the host is a StartBaseActivity; help logs a
        // select-content event with the chatbot and signup labels before opening the help intent.
        binding.header.apply {
            setOnBack {
                (activity as? StartBaseActivity)?.pop()
            }

            setOnHelpButon {
                LoggerPolicy.sendEventSelectContent(requireContext().getString(R.string.chatbot_event_label),
                        requireContext().getString(R.string.signup_screen_label))

                openHelpOption()
            }
        }
    }

    private fun openHelpOption() {
        val helpIntent = Utils.getHelpIntent(requireContext())
        startActivity(helpIntent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_complete_registration, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The help item shows an informational dialog and consumes the event; any other item returns
     * false without calling super.
     */
    override fun onOptionsItemSelected(item : MenuItem) = when (item.itemId) {
        R.id.help_menu -> {
            DialogUtils.showDialog(
                    activity,
                    getString(R.string.complete_registration_alert_title),
                    getString(R.string.complete_registration_alert_msg),
                    getString(R.string.ok))
            true
        }

        else -> false
    }

    // endregion

    // region Init

    private fun init() {
        activity?.window?.setBackgroundDrawableResource(R.color.default_secondary_color)
        phoneNumber = arguments?.getString(PHONE_NUMBER_ARG) ?: ""
        cpfCnpj = arguments?.getString(CPF_CNPJ_ARG) ?: ""
        vehicleIdentifier = arguments?.getString(VEHICLE_IDENTIFIER_ARG) ?: ""
        showVerifyPin = arguments?.getBoolean(SHOW_PIN_VERIFY, false) ?: false
        directRegister = arguments?.getBoolean(DIRECT_REGISTER, false) ?: false

        // Opens the terms of use in WebViewActivity, using the current flavor's terms URL with an
        // app=android query appended.
        binding.termsText.setOnClickListener {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("EXTRA_TITLE", getString(R.string.terms_accept_terms))
            intent.putExtra("EXTRA_URL", "${ContextInfo.getInstance().flavorManager.termsOfUse}?app=android")
            startActivity(intent)
        }

        // The starting layout is the inverse of showVerifyPin: false opens the form, true opens
        // the PIN screen.
        isRegistrationLayout = !showVerifyPin

        onShowCorrectLayout(isRegistrationLayout)

        // This is posted after the layout switch, so it runs once the PIN layout is set up. On
        // success, onMobileOperatorRestoreCheckingSuccess sees isRegistrationLayout == false and
        // only shows the resend message.
        if (showVerifyPin)
            Handler(Looper.getMainLooper()).post { resendPin() }
    }

    @SuppressLint("CheckResult")
    private fun onShowCorrectLayout(isRegistrationLayout: Boolean?) {
        binding.run {
            title.clearAnimation()
            title.visibility = View.GONE
            pinInput.input.clearAnimation()
            completeRegistrationLayout.visibility = View.GONE
            nameInput.input.clearAnimation()
            passwordInput.input.clearAnimation()
            passwordConfirmInput.input.clearAnimation()
            emailInput.input.clearAnimation()
            pinRequestLayout.visibility = View.GONE
            btnContinue.clearAnimation()
            btnContinue.visibility = View.GONE
        }

        Handler(Looper.getMainLooper()).post {
            // Only an explicit true shows the form; false and null both lead to the PIN layout.
            if (isRegistrationLayout == true)
                onShowRegistrationLayout()
            else
                onShowPinLayout()
        }
    }

    /**
     * Views are set INVISIBLE rather than GONE so they keep their place in the layout while the
     * animation runs. ValidationPolicy gets register as its callback, and the last animation group
     * reveals everything.
     */
    private fun onShowRegistrationLayout() {
        isRegistrationLayout = true
        val listAnimate = ArrayList<AnimateContent>()
        binding.completeRegistrationLayout.visibility = View.VISIBLE
        binding.run {
            title.visibility = View.INVISIBLE
            nameInput.visibility = View.INVISIBLE
            emailInput.visibility = View.INVISIBLE
            passwordInput.visibility = View.INVISIBLE
            passwordConfirmInput.visibility = View.INVISIBLE
            btnContinue.visibility = View.INVISIBLE
            termsCheckbox.visibility = View.INVISIBLE
            termsText.visibility = View.INVISIBLE
            pinRequestLayout.visibility = View.GONE

            title.text = getRegistrationLayoutTitle()
            //todo refactor this
            ValidationPolicy.validateCompleteRegistration(
                    nameInput.input,
                    emailInput.input,
                    passwordInput.input,
                    passwordConfirmInput.input,
                    btnContinue)
            { register() }
        }

        // Groups are added in display order: title, the four inputs together, the terms pair, then
        // the continue button.
        listAnimate.add(AnimateContentBase(binding.title))
        listAnimate.add(AnimateContentBase(
                binding.nameInput,
                binding.emailInput,
                binding.passwordInput,
                binding.passwordConfirmInput
        ))
        listAnimate.add(AnimateContentBase(binding.termsCheckbox, binding.termsText))
        listAnimate.add(object : AnimateContentBase(binding.btnContinue)
        {
            // Emits true and completes inside a posted runnable. Because a PublishSubject does not
            // replay, only a subscriber attached before that runnable runs receives the value. The
            // same runnable makes the views visible.
            override fun onAnimationFinished(): Observable<Boolean> {
                val animationFinished = PublishSubject.create<Boolean>()
                val handler = Handler()
                handler.post {
                    animationFinished.onNext(true)
                    animationFinished.onCompleted()

                    binding.run {
                        title.visibility = View.VISIBLE
                        nameInput.visibility = View.VISIBLE
                        emailInput.visibility = View.VISIBLE
                        passwordInput.visibility = View.VISIBLE
                        passwordConfirmInput.visibility = View.VISIBLE
                        btnContinue.visibility = View.VISIBLE
                        termsCheckbox.visibility = View.VISIBLE
                        termsText.visibility = View.VISIBLE

                        //Auto open keyboard to first field
                        if (nameInput.requestFocus()) {
                            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                        }
                    }
                }
                return animationFinished
            }
        })

        val animationManager = AnimationManager(context)
        animationManager.startAnimation(listAnimate)
    }

    private fun getRegistrationLayoutButtonTitle() = getString(R.string.login_by_email_send)

    private fun getRegistrationLayoutTitle() = getString(R.string.register_info_title)

    /**
     * Switches state to the PIN layout, shows the PIN request area and resend button, hides the
     * form, wires the PIN listeners and unlocks the inputs, which also hides the progress bar.
     */
    private fun onShowPinLayout() {
        isRegistrationLayout = false
        binding.btnPinResend.visibility = View.VISIBLE
        binding.pinRequestLayout.visibility = View.VISIBLE
        val listAnimate = ArrayList<AnimateContent>()
        binding.title.visibility = View.INVISIBLE

        AnimationManager(context).startAnimation(listAnimate)

        binding.completeRegistrationLayout.visibility = View.GONE

        setupPinLayout()
        setViewsEnabled(true)
    }

    private fun setupPinLayout() {
        binding.run {
            // Hides the keyboard, shows the progress bar (hidden again by onRestoreSuccess or
            // saveUserOnError), tracks the submit event and sends the typed PIN for checking.
            btnPinConfirm.setOnClickListener {
                if (pinInput.input != null) {
                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(pinInput.input.windowToken, 0)
                }

                onFragmentInteractionListener?.showProgressBar()

                ContextInfo.getInstance().eventsManager.trackEvent("SUBSCRIPTION_PINCODE_SUBMIT")
                // In direct-register mode the token is an empty string; otherwise the current
                // user's token is sent, together with the phone number, the typed PIN and the
                // session id.
                Repository.with().forInApp().restore(if (directRegister) "" else ContextInfo.getInstance().userManager.user.token, phoneNumber, pinInput.input.text.toString(), ContextInfo.getInstance().sessionManager.sessionId)
                        .subscribe(onRestoreSuccess(), saveUserOnError())
            }
            btnPinResend.setOnClickListener { resendPin() }

            // Pressing the keyboard's done action in the password field forwards to btnContinue's
            // click handler and consumes the action; other actions fall through.
            passwordInput.input.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        btnContinue.performClick()
                        true
                    }
                    else -> false
                }
            }

            title.text = getPinLayoutTitle()
            btnContinue.text = getPinLayoutButtonTitle()
        }
    }

    /**
     * Without a network connection it reports the default error and sends nothing. Otherwise it
     * locks the views, which shows the progress bar, and requests a PIN; the reply goes to
     * onRestoreServerCheck.
     */
    private fun resendPin() {
        if (!AppUtils.isNetworkConnected(context))
            onError(Throwable(), getString(R.string.error_default))
        else {
            setViewsEnabled(false)
            Repository.with().forInApp().sendPinCodeForRestore(ContextInfo.getInstance().userManager.user.token, phoneNumber).subscribe(onRestoreServerCheck(), saveUserOnError())
        }
    }

    private fun getPinLayoutButtonTitle() = getString(R.string.login_by_phone_pin_button_title)

    private fun getPinLayoutTitle() = getString(R.string.login_by_phone_pin_title)

    // endregion

    // region Register

    @SuppressLint("CheckResult")
    private fun register() {
        hideKeyboard()

        val name = binding.nameInput.input.text.toString()
        val email = binding.emailInput.input.text.toString()
        val password = binding.passwordInput.input.text.toString()

        checkRegister(name, email, password, cpfCnpj, phoneNumber)
    }

    /**
     * Checks run in order and the first failure stops them: empty password, confirmation mismatch,
     * then unchecked terms. For example, "abc" against "abd" sets the mismatch error on the
     * confirm field. Only when all three pass are the progress bar shown, the views locked and
     * registerUser called.
     */
    private fun checkRegister(name: String, email: String, password: String, cpf: String, phone: String) {
        if (TextUtils.isEmpty(binding.passwordInput.input.text)) {
            binding.passwordConfirmInput.input.error = getString(R.string.type_password_confim)
            binding.passwordConfirmInput.input.requestFocus()
        }
        else if (binding.passwordConfirmInput.input.text.toString() != binding.passwordInput.input.text.toString()) {
            binding.passwordConfirmInput.input.error = getString(R.string.type_password_confirm_invalid)
            binding.passwordConfirmInput.input.requestFocus()
        }
        else if (!binding.termsCheckbox.isChecked) {
            binding.run {
                // An unchecked terms box turns both the checkbox and its link text to the error
                // color, and a short toast explains why.
                termsCheckbox.setTextColor(resources.getColor(R.color.error_color))
                termsText.setTextColor(resources.getColor(R.color.error_color))
            }
            Toast.makeText(context, R.string.complete_registration_terms_check_error, Toast.LENGTH_SHORT).show()
        }
        else {
            onFragmentInteractionListener?.showProgressBar()
            setViewsEnabled(false)
            registerUser()
        }
    }

    /**
     * Reads the form fields again and sends them with the phone number, cpfCnpj, the fixed value
     * 34, the current user token, vehicleIdentifier and the session id. Success goes to
     * saveUserOnSuccess and failure to saveUserOnError.
     */
    private fun registerUser() {
        com.draroren.contextuserb2c.repository.Repository.with().forUser()
            .register(
                binding.passwordInput.input.text.toString(),
                binding.nameInput.input.text.toString(),
                binding.emailInput.input.text.toString(),
                phoneNumber,
                cpfCnpj,
                34,
                ContextInfo.getInstance().userManager.user.token,
                vehicleIdentifier,
                ContextInfo.getInstance().sessionManager.sessionId)
            .subscribe(saveUserOnSuccess(), saveUserOnError())
    }

    /**
     * Same register call with null password, name and email; onRestoreSuccess uses it after a PIN
     * is accepted in direct-register mode.
     */
    private fun registerUserWithNewSMS() {
        onFragmentInteractionListener?.showProgressBar()
        com.draroren.contextuserb2c.repository.Repository.with().forUser()
            .register(
                null,
                null,
                null,
                phoneNumber,
                cpfCnpj,
                34,
                ContextInfo.getInstance().userManager.user.token,
                vehicleIdentifier,
                ContextInfo.getInstance().sessionManager.sessionId)
            .subscribe(saveUserOnSuccess(), saveUserOnError())
    }

    @SuppressLint("CheckResult")
    private fun checkUserOnSuccess() = Action1<String> {
        if (it.equals(GO_AHEAD_NEW_USER_ACTION, true)) {
            com.draroren.contextuserb2c.repository.Repository.with().forUser().register(
                binding.passwordInput.input.text.toString(),
                binding.nameInput.input.text.toString(),
                binding.emailInput.input.text.toString(),
                phoneNumber, cpfCnpj,
                34, ContextInfo.getInstance().userManager.user.token,
                vehicleIdentifier,
                ContextInfo.getInstance().sessionManager.sessionId)
            .subscribe(saveUserOnSuccess(), saveUserOnError())
        }
        else if (it.equals(GO_AHEAD_ACTION, true)) {
            com.draroren.contextuserb2c.repository.Repository.with().forUser().register(
                binding.passwordInput.input.text.toString(),
                binding.nameInput.input.text.toString(),
                binding.emailInput.input.text.toString(),
                phoneNumber, cpfCnpj,
                34, ContextInfo.getInstance().userManager.user.token,
                vehicleIdentifier,
                ContextInfo.getInstance().sessionManager.sessionId)
            .subscribe(saveUserOnSuccess(), saveUserOnError())
        }
        else if (it.equals(VALIDATE_MSISDN_ACTION, true)) {
            com.draroren.contextuserb2c.repository.Repository.with().forUser().register(
                binding.passwordInput.input.text.toString(),
                binding.nameInput.input.text.toString(),
                binding.emailInput.input.text.toString(),
                phoneNumber, cpfCnpj,
                34, ContextInfo.getInstance().userManager.user.token,
                vehicleIdentifier,
                ContextInfo.getInstance().sessionManager.sessionId)
            .subscribe(saveUserOnSuccess(), saveUserOnError())
        }
        else
            onError(null, getString(R.string.error_default))
    }

    @SuppressLint("CheckResult")
    private fun saveUserOnSuccess() = Action1<User> {
        ContextInfo.getInstance().userManager
                .setUserToken(it.token, null, null)
                .subscribe(
                        onTokenUpdate {
                            // The chain can finish after the fragment is removed, so the guard
                            // keeps getString and the listener calls from running on a detached
                            // fragment.
                            if (isAdded) {
                                ContextInfo.getInstance().eventsManager.trackEvent(LOGGER_TYPE_VALUES.EVENT_SIGN_UP, Pair(LOGGER_PARAM_VALUES.EVENT_METHOD, "email"))
                                showMessage(defaultSuccessMsg)
                                onFragmentInteractionListener?.hideProgressBar()
                                onFragmentInteractionListener?.onCompleteRegistrationSuccess()
                            }
                        },
                        Action1<Throwable> { t ->
                            onError(t, getString(R.string.error_default))
                        })
    }

    /**
     * Public and resolved on each read through getString, so it needs an attached fragment.
     */
    val defaultSuccessMsg: String
        get() = getString(R.string.register_success)

    /**
     * Starts the sync whatever Boolean the token update emits; the value is not checked.
     */
    private fun onTokenUpdate(action: Runnable) = Action1<Boolean>{
        ContextInfo.getInstance().syncManager.sync().subscribe(onSyncSubscribe(action), Action1<Throwable> {
            onError(it, getString(R.string.error_default))
        })
    }

    /**
     * The action runs only when sync emits true. A false result reports the default error; a null
     * action runs nothing.
     */
    private fun onSyncSubscribe(action: Runnable?) = Action1<Boolean> {
        if (it && action != null)
            action.run()
        else if (!it)
            onError(null, getString(R.string.error_default))
    }

    /**
     * Does nothing once the fragment is detached. The message starts as the no-internet text and
     * is replaced only for a known ServicesErrorException detail, so an unmatched detail keeps the
     * no-internet text. For example, MSISDN_ALREADY_EXISTS shows error_msisdn_already_used. The
     * toast is followed by hiding the progress bar and unlocking the views.
     */
    private fun saveUserOnError() = Action1<Throwable> {
        if (isAdded) {
            var msg = getString(R.string.error_no_internet)

            it?.let {
                if (it is ServicesErrorException)
                    when {
                        it.errorDetail == SERVICES_ERROR.USER_ALREADY_EXISTS ->
                            msg = getString(R.string.error_already_exists)
                        it.errorDetail == SERVICES_ERROR.DOCUMENT_ALREADY_USED ->
                            msg = getString(R.string.error_document_already_used)
                        it.errorDetail == SERVICES_ERROR.MSISDN_ALREADY_EXISTS ->
                            msg = getString(R.string.error_msisdn_already_used)
                        // Compares the raw detail string and runs only after the enum checks
                        // above; it gives the same message as DOCUMENT_ALREADY_USED.
                        it.errorDetailString == "User.DOCUMENT_ALREADY_USED" ->
                            msg = getString(R.string.error_document_already_used)
                        it.errorDetail == SERVICES_ERROR.SUBSCRIPTION_INVALID_PIN_CODE ->
                            msg = getString(R.string.subscription_invalid_pin_code)
                        }
                else if (it is NetworkErrorException)
                    // A network error keeps the same text as the default.
                    msg = getString(R.string.error_no_internet)
            }

            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            onFragmentInteractionListener?.hideProgressBar()

            activity?.runOnUiThread { setViewsEnabled(true) }
        }
    }

    /**
     * Unlocks the views on the UI thread, then passes the throwable and fallback message to the
     * host, which the cast requires to be a StartBaseActivity.
     */
    fun onError(t: Throwable?, defaultMsg: String) {
        activity?.runOnUiThread { setViewsEnabled(true) }
        (activity as StartBaseActivity).onError(t, defaultMsg)
    }

    // endregion

    private fun setViewsEnabled(enable: Boolean) {
        if (enable)
            onFragmentInteractionListener?.hideProgressBar()
        else
            onFragmentInteractionListener?.showProgressBar()

        binding.btnContinue.isClickable = enable
        (activity as? StartActivity)?.setBackDisabled(!enable)
        binding.nameInput.input.isEnabled = enable
        binding.emailInput.input.isEnabled = enable
        binding.passwordInput.input.isEnabled = enable
        binding.passwordConfirmInput.input.isEnabled = enable
        binding.pinInput.input.isEnabled = enable
        binding.btnPinResend.isEnabled = enable
    }

    /**
     * Picks up the listener when the host implements it and hides any progress bar left over from
     * an earlier screen.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is OnFragmentListener) {
            onFragmentInteractionListener = activity as OnFragmentListener
            onFragmentInteractionListener?.hideProgressBar()
        }
    }

    /**
     * Unlike the Context overload, this one throws when the host activity does not implement
     * OnFragmentListener.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is OnFragmentListener)
            onFragmentInteractionListener = activity
        else {
            throw RuntimeException("$activity must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    private fun onRestoreServerCheck() = Action1<RestoreCheck> {
        // Forwards the returned pin code only while the fragment is attached.
        if (isAdded) onMobileOperatorRestoreCheckingSuccess(it.pinCode)
    }

    /**
     * Public entry point after a PIN has been sent. It hides the progress bar and stores the pin
     * code. From the form it switches to the PIN layout; already on the PIN layout it confirms the
     * resend and unlocks the views.
     */
    fun onMobileOperatorRestoreCheckingSuccess(pincode: String?) {
        onFragmentInteractionListener?.hideProgressBar()
        serverPincode = pincode

        if (isRegistrationLayout == true)
            onShowCorrectLayout(false)
        else {
            val msg = getString(R.string.resend_pin_success)
            showMessage(msg)
            activity?.runOnUiThread { setViewsEnabled(true) }
        }
    }

    /**
     * A detached fragment ignores the result. In direct-register mode an accepted PIN registers
     * the user without form data; otherwise the user is sent on to the registration form.
     */
    private fun onRestoreSuccess() = Action1<BaseUser> {
        if (!isAdded) return@Action1
        onFragmentInteractionListener?.hideProgressBar()

        if (directRegister)
            registerUserWithNewSMS()
        else {
            onShowCorrectLayout(true)
        }
    }

    //region BackPressed

    override fun onBackPressed(): Boolean {
        // Direct-register mode always pops the fragment and consumes the press. Otherwise the PIN
        // layout clears the typed PIN and its error and returns to the form. A false return lets
        // the host handle the press from the form.
        if (directRegister)
        {
            (activity as? StartBaseActivity)?.pop()
            return true
        }
        else if (isRegistrationLayout == false) {
            isRegistrationLayout = true
            binding.apply {
                pinInput.input.apply {
                    setText("")
                    error = null
                }
                onShowCorrectLayout(isRegistrationLayout)
            }

            return true
        }

        return false
    }

    // endregion

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the fragment pauses, so it does not stay open over the next
        // screen.
        hideKeyboard()
    }

    //region Constants

    companion object {
        /**
         * Argument keys shared by newInstance and init; a key written under one name and read
         * under another falls back to the empty or false default.
         */
        private const val PHONE_NUMBER_ARG = "PHONE_NUMBER_ARG"
        private const val CPF_CNPJ_ARG = "CPF_CNPJ_ARG"
        /**
         * Server answers that checkUserOnSuccess compares without regard to case.
         */
        private const val GO_AHEAD_ACTION = "goahead"
        private const val GO_AHEAD_NEW_USER_ACTION = "goaheadnewuser"
        private const val VALIDATE_MSISDN_ACTION = "validatemsisdn"
        private const val SHOW_PIN_VERIFY = "SHOW_PIN_VERIFY"
        private const val DIRECT_REGISTER = "DIRECT_REGISTER"
        private const val VEHICLE_IDENTIFIER_ARG = "VEHICLE_IDENTIFIER_ARG"

        @JvmStatic
        fun newInstance(phoneNumber: String, cpfCnpj: String, showVerifyPin: Boolean, directRegister: Boolean, vehicleIdentifier: String) =
                CompleteRegistrationFragment().apply {
                    arguments = Bundle().apply {
                        putString(PHONE_NUMBER_ARG, phoneNumber)
                        putString(CPF_CNPJ_ARG, cpfCnpj)
                        putBoolean(SHOW_PIN_VERIFY, showVerifyPin)
                        putBoolean(DIRECT_REGISTER, directRegister)
                        putString(VEHICLE_IDENTIFIER_ARG, vehicleIdentifier)
                    }
                }
    }

    //endregion
}
