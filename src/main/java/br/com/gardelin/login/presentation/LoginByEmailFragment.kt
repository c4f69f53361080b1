/*
 * Runs a two-step sign-in screen: the user first types an email, then a password, which goes to
 * the user repository's login call. If a user was passed in the arguments, the typed email must
 * exactly match that user's decrypted email before the password step appears. A single boolean
 * records which step is showing, and both back paths use it to return from the password step to
 * the email step before leaving. A successful login stores the token, runs a sync, and only after
 * the sync reports true notifies the host and sends logger properties built from the active access
 * plans. Failed logins, and password resets rejected as user-not-found, are counted; past a
 * configured limit they show a blocking dialog whose button stays locked for a configured wait
 * time.
 */
package br.com.gardelin.login.presentation

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged

import br.com.gardelin.R
import br.com.gardelin.authenticated.animation.AnimateContent
import br.com.gardelin.authenticated.animation.AnimateContentBase
import br.com.gardelin.authenticated.animation.AnimationManager
import br.com.gardelin.components.CustomHeader
import br.com.gardelin.databinding.FragmentLoginByEmailBinding
import br.com.gardelin.initializer.ui.BaseFragment
import br.com.gardelin.initializer.ui.StartBaseActivity
import br.com.gardelin.initializer.user.UserModel
import br.com.gardelin.initializer.webview.WebViewActivity
import br.com.gardelin.util.Utils
import br.com.gardelin.utils.custom.ApplicationPolicy
import br.com.gardelin.utils.custom.LoggerPolicy
import br.com.gardelin.utils.custom.StartActivity
import br.com.gardelin.utils.validations.ValidationPolicy

import com.google.android.material.button.MaterialButton
import com.draroren.content.base.ContextInfo
import com.draroren.content.base.repository.services.SERVICES_ERROR
import com.draroren.content.base.repository.services.ServicesErrorException
import com.draroren.content.base.utils.AppUtils
import com.draroren.content.base.utils.ExaCustomDialog
import com.draroren.content.base.utils.UiThreadExecutor
import com.draroren.contextuserb2c.model.Recharge
import com.draroren.contextuserb2c.model.Subscription
import com.draroren.contextuserb2c.model.User
import com.draroren.contextuserb2c.repository.Repository
import com.draroren.contextuserb2c.values.ACCESS_TYPE
import com.draroren.flavor.model.AuthenticationMethods

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import rx.Observable
import rx.functions.Action1
import rx.subjects.PublishSubject

/**
 * The host activity must implement OnFragmentListener, or attaching throws; arguments are expected
 * in the form newInstance writes them.
 */
class LoginByEmailFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; every method that touches views reads it, so none of them may run
     * before onCreateView.
     */
    internal lateinit var binding: FragmentLoginByEmailBinding

    /**
     * True while the email step is showing; the header back button and onBackPressed read it to
     * decide between returning to the email step and leaving the screen.
     */
    private var isEmailLayout = false

    /**
     * Null unless passed in the arguments; when present, its uppercased name replaces both step
     * titles and it is handed back through onLoginSuccess.
     */
    private var authenticationMethods: AuthenticationMethods? = null

    /**
     * Counts failed login calls; only the exceeded-attempts dialog button resets it to zero.
     */
    internal var loginTries = 0
    /**
     * Counts only reset-password failures with USER_NOT_FOUND; only the OK button of its dialog
     * resets it.
     */
    private var passwordTries = 0

    /**
     * Optional user from the arguments; its encrypted email supplies the masked hint and the value
     * the typed email must match.
     */
    private var user: User? = null

    /**
     * Kept so that each entry into the email step can remove the previous watcher before adding a
     * new one, so repeated step switches never stack several watchers on the password input.
     */
    private var passwordWatcher: TextWatcher? = null

    /**
     * These three lists are filled by getUserProperties and joined with ":" for the logger
     * policies. They are only ever appended to, so their sizes stay equal and entries at the same
     * index describe the same plan.
     */
    private val accessPlanListId: ArrayList<Int> = arrayListOf()
    private val typeSubscriptionList: ArrayList<String> = arrayListOf()
    private val partnerNameList: ArrayList<String> = arrayListOf()

    /**
     * Set in onAttach and cleared in onDetach; every call goes through ?., so calls made after
     * detach do nothing.
     */
    internal var onFragmentInteractionListener: OnFragmentListener? = null

    /**
     * Inflates the binding, reads the arguments and prepares the email step before returning the
     * root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentLoginByEmailBinding.inflate(inflater, container, false)

        // Must run before init, because init reads user to build the masked hint.
        injectExtras()
        init()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is set up here rather than in onCreateView because requireView() only works
        // once onCreateView has returned the view.
        configureHeader()
    }

    private fun configureHeader() {
        // Acts only when the host is a StartBaseActivity; with any other host the back button does
        // nothing.
        requireView().findViewById<CustomHeader>(R.id.header).setOnBack {
            activity?.let { activity ->
                (activity as? StartBaseActivity)?.let {
                    if (isEmailLayout) {
                        // email layout
                        hideKeyboard()
                        // The 150 ms delay lets the keyboard start hiding before the activity
                        // handles back and leaves the screen.
                        binding.header.postDelayed({ requireActivity().onBackPressed() }, 150)
                    } else {
                        // password layout
                        isEmailLayout = true
                        onShowCorrectLayout(true)
                    }
                }
            }
        }

        requireView().findViewById<CustomHeader>(R.id.header).setOnHelpButon {
            // Logs the help selection with the chatbot and login-screen labels before opening
            // help.
            LoggerPolicy.sendEventSelectContent(
                requireContext().getString(R.string.chatbot_event_label),
                requireContext().getString(R.string.login_screen_label)
            )
            openHelpOption()
        }
    }

    private fun openHelpOption() {
        val context = requireContext()
        // Starts whatever intent Utils.getHelpIntent builds for this context.
        startActivity(Utils.getHelpIntent(context))
    }

    /**
     * Reads the two keys newInstance writes. A missing bundle or key leaves the matching field
     * null.
     */
    private fun injectExtras() {
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("targetLoginOption")) {
                authenticationMethods = bundle.getParcelable("targetLoginOption")
            }

            if (bundle.containsKey("targetUser")) {
                user = bundle.getParcelable("targetUser")
            }
        }
    }

    private fun init() {
        // Repaints the host window's background each time the view is created.
        activity?.window?.setBackgroundDrawableResource(R.color.default_secondary_color)

        val inputLayout = binding.emailInput.input
        // Once an error is shown, the next edit clears and disables it, so an email error lasts
        // only until the user types again.
        inputLayout.doAfterTextChanged {
            if (binding.emailInput.inputLayout.error?.isNotEmpty() == true) {
                binding.emailInput.inputLayout.error = null
                binding.emailInput.inputLayout.isErrorEnabled = false
            }
        }

        // The screen always opens on the email step, whatever step was showing before.
        isEmailLayout = true
        onShowCorrectLayout(true)

        // The hint is replaced only when a user with a non-empty email was passed; otherwise the
        // layout's own hint stays.
        this.user?.let {
            if (!TextUtils.isEmpty(it.email)) {
                //Get instance of contextInfo
                val contextInfo = ContextInfo.getInstance()

                val securityManager = contextInfo.securityManager
                val email = securityManager.decryptAsymData(it.email)

                val obfuscatedEmail = getObfuscatedEmail(email!!)
                inputLayout.hint = obfuscatedEmail
            }
        }
    }

    private fun getObfuscatedEmail(input: String): String {
        // Masks the local part except its first and last characters
        val regEx = "(?<=.)[^@\n](?=[^@\n]*?[^@\n]@)".toRegex()
        var obfuscatedEmail = regEx.replace(input, "*")

        val obfuscated = StringBuilder(obfuscatedEmail)
        try {
            // Masks the domain name except its first and last characters
            val emailDomain = obfuscated.substring(obfuscated.indexOf("@"))
            // Edge cases: with no "@", substring throws; with no dot after it, the count is -4;
            // with a one-letter name such as @a.com, the count is -1 and getAsteriskString throws.
            // Either way the catch returns the regex-only result. For a two-letter name such as
            // @ab.com, the count is 0 and nothing changes.
            val totalObfuscatedChars = emailDomain.indexOf(".") - 3
            val posFirstObfuscatedChar = obfuscated.indexOf("@") + 2
            val obfuscatedString = getAsteriskString(totalObfuscatedChars)

            obfuscated.replace(
                posFirstObfuscatedChar,
                posFirstObfuscatedChar + totalObfuscatedChars,
                obfuscatedString
            )

            obfuscatedEmail = obfuscated.toString()
        } catch (e: Exception) {
        }

        return obfuscatedEmail
    }

    /**
     * Hides and stops the animations of the title, both inputs and the continue button. It then
     * posts the step setup to the main looper so it runs in a later message. It uses its
     * parameter, not the field of the same name.
     */
    private fun onShowCorrectLayout(isEmailLayout: Boolean) {
        binding.title.clearAnimation()
        binding.title.visibility = View.GONE

        binding.passwordInput.clearAnimation()
        binding.passwordInput.visibility = View.GONE

        binding.emailInput.clearAnimation()
        binding.emailInput.visibility = View.GONE

        binding.btnContinue.clearAnimation()
        binding.btnContinue.visibility = View.GONE

        Handler(Looper.getMainLooper()).post {
            if (isEmailLayout) {
                onShowEmailLayout()
            } else {
                onShowPasswordLayout()
            }
        }
    }

    /**
     * Builds the email step: the continue button appears only once the soft keyboard is detected,
     * or after a 1.5 s fallback. The title and email input are then animated in.
     */
    private fun onShowEmailLayout() {

        val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                binding.root.getWindowVisibleDisplayFrame(r)
                val screenHeight = binding.root.rootView.height

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                val keypadHeight = screenHeight - r.bottom

                // The keyboard counts as open when the hidden strip exceeds 15% of the root
                // height. For example, with a root of 2000 px, r.bottom at 1200 gives 800 > 300,
                // so it counts as open; r.bottom at 1900, as with a navigation bar, gives 100 and
                // counts as closed.
                if (keypadHeight > screenHeight * 0.15) {
                    binding.btnContinue.visibility = View.VISIBLE
                    binding.divider.visibility = View.GONE
                    ObjectAnimator.ofFloat(binding.btnContinue, View.ALPHA, 0f, 1f)
                        .setDuration(500L)
                        .start()
                    // The listener removes itself after the first detection, so the fade-in runs
                    // only once per step entry.
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    binding.btnContinue.visibility = View.GONE
                    binding.divider.visibility = View.VISIBLE
                }
            }
        }

        // If no keyboard was detected within 1500 ms, the button is still GONE: stop listening and
        // show it anyway.
        binding.root.postDelayed({
            if (binding.btnContinue.visibility == View.GONE) {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(globalListener)

                binding.btnContinue.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(binding.btnContinue, View.ALPHA, 0f, 1f)
                    .setDuration(500L)
                    .start()
            }

        }, 1500)
        // The forgot-password button belongs only to the password step.
        binding.btnForgot.visibility = View.GONE

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalListener)

        binding.emailInput.visibility = View.INVISIBLE

        // Both steps are hidden as INVISIBLE before the list of animated views (title, then email
        // input) is handed to AnimationManager.
        val animateContentList = java.util.ArrayList<AnimateContent>()

        binding.title.visibility = View.INVISIBLE
        binding.passwordInput.visibility = View.INVISIBLE

        animateContentList.add(AnimateContentBase(binding.title))

        animateContentList.add(object : AnimateContentBase(binding.emailInput) {
            override fun onAnimationFinished(): Observable<Boolean> {
                // Emits true and completes, then makes the title and input visible. If focus
                // succeeds, it forces the soft keyboard open, and the open keyboard triggers the
                // global-layout listener above.
                val publishSubject = PublishSubject.create<Boolean>()

                Handler().post {

                    publishSubject.onNext(true)
                    publishSubject.onCompleted()

                    binding.title.visibility = View.VISIBLE
                    binding.emailInput.visibility = View.VISIBLE
                    if (binding.emailInput.requestFocus()) {
                        val imm =
                            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                    }
                }

                return publishSubject
            }
        }
        )

        AnimationManager(context).startAnimation(animateContentList)

        // The password input ends GONE with its error cleared, so returning to the email step
        // leaves no password error behind.
        binding.passwordInput.visibility = View.GONE
        binding.passwordInput.inputLayout.error = null
        // Removes the watcher added on an earlier entry before creating a new one, which the
        // also-block then attaches.
        passwordWatcher?.let { binding.passwordInput.input.removeTextChangedListener(it) }
        passwordWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (binding.passwordInput.inputLayout.error?.isNotEmpty() == true) {
                    binding.passwordInput.inputLayout.error = null
                    binding.passwordInput.inputLayout.isErrorEnabled = false
                }
            }

        }.also { binding.passwordInput.input.addTextChangedListener(it) }
        (requireActivity() as StartActivity).setBackDisabled( false)

        // Wires validation, the done key and the texts last, after the views and animations are in
        // place.
        setupEmailLayout()
    }

    private fun accessProblem() {
        // Opens the FAQ web view, using the flavor manager's FAQ address with "?app=android"
        // appended; it is reached from the password error icon.
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("EXTRA_TITLE", getString(R.string.webview_faq_title))
        intent.putExtra(
            "EXTRA_URL",
            ContextInfo.getInstance().flavorManager.faq + "?app=android"
        )
        startActivity(intent)
    }

    private fun setupEmailLayout() {
        val layoutInputEmail = binding.emailInput.inputLayout
        // Hands the email layout and continue button to ValidationPolicy.validateLogin, whose
        // callback sends the typed email.
        ValidationPolicy.validateLogin(
            layoutInputEmail,
            binding.btnContinue
        ) {
            sendEmail(binding.emailInput.input.text.toString())
        }


        // ao clicar on Enter(Done) do teclado ele clica no botao de continue
        binding.emailInput.input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The keyboard's Done action behaves exactly like tapping continue.
                binding.btnContinue.performClick()
                true
            } else {
                false
            }
        }

        binding.title.text = emailLayoutTitle
        binding.btnContinue.text = emailLayoutButtonTitle
    }

    /* PROTECTED METHODS */
    protected val emailLayoutTitle: String
        get() = if (authenticationMethods == null) {
            // Without an authentication method, the default title string is used; otherwise its
            // uppercased name, or an empty title if the name is null.
            getString(R.string.login_email_title)
        } else {
            authenticationMethods?.name?.uppercase(Locale.getDefault()) ?: ""
        }

    protected val emailLayoutButtonTitle: String
        get() = getString(R.string.login_email_button_title)

    /* PRIVATE METHODS */
    private fun sendEmail(email: String) {
        if (user?.let {
                !it.email.isNullOrEmpty() && !email.equals(
                    ContextInfo.getInstance().securityManager
                        .decryptAsymData(it.email)
                )
            } == true) {
            binding.emailInput.inputLayout.error =
                context?.getString(R.string.wrong_email_verification)
            binding.emailInput.input.requestFocus()
            return
        }
        // Goes straight to the password step. The typed email stays in emailInput, and sendLogin
        // and forgotPassword read it from there.
        onShowPasswordLayout()
    }

    /**
     * Mirrors the email step's keyboard detection and 1.5 s fallback. It also fades in the
     * forgot-password button and marks the password step as current.
     */
    private fun onShowPasswordLayout() {
        isEmailLayout = false
        val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                val r = Rect()
                binding.root.getWindowVisibleDisplayFrame(r)
                val screenHeight = binding.root.rootView.height

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                val keypadHeight = screenHeight - r.bottom


                if (keypadHeight > screenHeight * 0.15) {
                    binding.btnContinue.visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(binding.btnContinue, View.ALPHA, 0f, 1f)
                        .setDuration(500L)
                        .start()
                    binding.divider.visibility = View.GONE
                    ObjectAnimator.ofFloat(binding.btnForgot, View.ALPHA, 0f, 1f)
                        .setDuration(500L)
                        .start()
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    binding.btnContinue.visibility = View.GONE
                    binding.divider.visibility = View.VISIBLE
                    // While the keyboard is judged closed, the password input's own error view is
                    // hidden.
                    binding.passwordInput.error.visibility = View.GONE
                }
            }
        }
        // Made visible before its fade-in, which only runs once the keyboard is detected.
        binding.btnForgot.visibility = View.VISIBLE
        binding.root.postDelayed({
            if (binding.btnContinue.visibility == View.GONE) {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(globalListener)

                binding.btnContinue.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(binding.btnContinue, View.ALPHA, 0f, 1f)
                    .setDuration(500L)
                    .start()
            }

        }, 1500)

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalListener)

        binding.emailInput.visibility = View.INVISIBLE

        val animateContentList: MutableList<AnimateContent> = ArrayList()

        binding.title.visibility = View.INVISIBLE
        binding.passwordInput.visibility = View.INVISIBLE

        animateContentList.add(AnimateContentBase(binding.title))

        animateContentList.add(object : AnimateContentBase(binding.passwordInput) {
            override fun onAnimationFinished(): Observable<Boolean> {
                val publishSubject = PublishSubject.create<Boolean>()

                Handler().post {
                    publishSubject.onNext(true)
                    publishSubject.onCompleted()

                    binding.title.visibility = View.VISIBLE
                    binding.passwordInput.visibility = View.VISIBLE
                    if (binding.passwordInput.requestFocus()) {
                        val imm =
                            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                    }
                }

                return publishSubject
            }
        }
        )
        // After the animations start, the email input is removed from layout; its text is kept for
        // the later calls.
        AnimationManager(context).startAnimation(animateContentList)
        binding.emailInput.clearAnimation()
        binding.emailInput.visibility = View.GONE
        setupPasswordLayout()
        // Re-enables the inputs and hides the progress bar, in case a previous request left them
        // disabled.
        setViewsEnabled(true)
    }

    private fun setupPasswordLayout() {
        // setOnClickListener replaces any earlier click listener on continue with the
        // password-step action.
        binding.btnContinue.setOnClickListener {
            // An empty password never reaches the repository: it shows an error whose icon opens
            // the FAQ and moves focus to the password field.
            if (TextUtils.isEmpty(binding.passwordInput.input.text)) {
                binding.passwordInput.inputLayout.error =
                    context?.getString(R.string.type_password)
                binding.passwordInput.inputLayout.setErrorIconOnClickListener { accessProblem() }
                binding.passwordInput.input.requestFocus()
            } else {
                // Sends the email kept in emailInput together with the typed password.
                sendLogin(
                    binding.emailInput.input.text.toString(),
                    binding.passwordInput.input.text.toString()
                )
            }
        }
        binding.btnForgot.setOnClickListener { forgotPassword() }

        // ao clicar on Enter(Done) do teclado ele clica no botao de continue
        binding.passwordInput.input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.btnContinue.performClick()
                true
            } else {
                false
            }
        }
        binding.title.text = passwordLayoutTitle
        binding.btnContinue.text = passwordLayoutButtonTitle
    }

    /* PROTECTED METHODS */
    protected val passwordLayoutTitle: String
        get() {
            // Same rule as the email title, with the password-step default string.
            return if (authenticationMethods == null) {
                getString(R.string.login_email_password_title)
            } else {
                authenticationMethods?.name?.uppercase(Locale.getDefault()) ?: ""
            }
        }

    protected val passwordLayoutButtonTitle: String
        get() = getString(R.string.login_email_password_button_title)

    /* PRIVATE METHODS */
    private fun sendLogin(username: String, password: String) {
        // With no network, the generic error is shown and no request is made.
        if (!AppUtils.isNetworkConnected(context)) {
            onError(Throwable(), getString(R.string.error_default))
        } else {
            // Shows the progress bar and locks the inputs before the request; onError or a dialog
            // button unlocks them again.
            setViewsEnabled(false)

            val observable = Repository.with()
                .forUser()
                .login(username, password)

            // Success goes to onSubscribeUserLogin; every failure increments loginTries.
            observable.subscribe({
                onSubscribeUserLogin(it)
            }, {
                // The pre-increment compares the new count with the limit. With a limit of 3, the
                // first three failures show the generic error and the fourth opens the dialog. In
                // the dialog branch the inputs stay disabled until its button is pressed.
                if (++loginTries > resources.getInteger(R.integer.login_max_attempts)) {
                    // The dialog is built in a task handed to UiThreadExecutor.runTask with a zero
                    // argument.
                    UiThreadExecutor.runTask("", {
                        val exceededAttemptsDialogBuilder =
                            AlertDialog.Builder(requireContext())

                        val exceededAttemptsDialogView = getExceededAttemptsDialog()
                        val btnAttempts: MaterialButton? =
                            exceededAttemptsDialogView?.findViewById(R.id.btn_positive)

                        val exceededAttemptsDialog = exceededAttemptsDialogBuilder.setView(
                            exceededAttemptsDialogView
                        )
                            .setCancelable(false)
                            .create()

                        // The countdown starts only when the dialog is shown. login_waiting_time
                        // is read as milliseconds, since CountDownTimer takes milliseconds. The
                        // button gets its click listener only in onFinish, so tapping it earlier
                        // has no effect from this code.
                        exceededAttemptsDialog.setOnShowListener {
                            // Keeps the dialog button locked until the waiting time is over
                            object : CountDownTimer(
                                resources.getInteger(R.integer.login_waiting_time).toLong(),
                                1000L
                            ) {
                                override fun onTick(millisUntilFinished: Long) {
                                    btnAttempts?.isEnabled = false
                                }

                                override fun onFinish() {
                                    btnAttempts?.isEnabled = true
                                    btnAttempts?.setOnClickListener {
                                        // Closing the dialog resets the failure count and
                                        // re-enables the inputs, so the full limit applies again.
                                        loginTries = 0
                                        setViewsEnabled(true)
                                        exceededAttemptsDialog.dismiss()
                                    }
                                }
                            }.start()
                        }
                        // A transparent window lets the inflated layout show only its own
                        // background.
                        exceededAttemptsDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        exceededAttemptsDialog.show()
                    }, 0)
                } else {
                    // Below the limit, onError unlocks the inputs and forwards the failure to the
                    // host activity.
                    onError(it, getString(R.string.error_default))
                }
            })
        }
    }

    private fun getExceededAttemptsDialog(): View? {
        // Inflated with no parent, so the dialog becomes the view's only container.
        return requireActivity().layoutInflater.inflate(
            R.layout.layout_dialog_exceeded_attempts,
            null
        )
    }

    private fun forgotPassword() {
        // Logs the selection using the button's text and the forgot-password label.
        LoggerPolicy.sendEventSelectContent(
            binding.btnForgot.text.toString(),
            context?.getString(R.string.forgot_password_option_event_label)
        )
        if (!AppUtils.isNetworkConnected(context)) {
            onError(Throwable(), getString(R.string.error_default))
        } else {
            setViewsEnabled(false)
            // Requests a reset for the email kept in emailInput, passing 34 as the second argument
            // unchanged.
            val observable = Repository.with()
                .forUser()
                .resetPassword(binding.emailInput.input.text.toString(), 34)

            observable.subscribe({
                // The success event is logged before the result is handled.
                recoverPasswordSendEvent(getString(R.string.success_event_label))
                onSubscribeUserResetPassword(it)
            }, {
                // Every failure logs the error event, whatever its cause.
                val status = getString(R.string.error_event_label)
                recoverPasswordSendEvent(status)
                // Only USER_NOT_FOUND counts toward passwordTries; any other failure shows the
                // generic error without counting.
                if (it is ServicesErrorException && it.errorDetail == SERVICES_ERROR.USER_NOT_FOUND) {
                    // Uses the same limit as login attempts. With a limit of 3, the fourth
                    // not-found failure opens the dialog instead of the error.
                    if (++passwordTries > resources.getInteger(R.integer.login_max_attempts)) {
                        UiThreadExecutor.runTask("", {

                            val forgotTriesDialogBuilder = AlertDialog.Builder(
                                requireContext(),
                                R.style.AppDialogTheme
                            )

                            // The message is formatted with the attempt limit.
                            val forgotTriesDialog = forgotTriesDialogBuilder
                                .setMessage(
                                    getString(
                                        R.string.forgot_password_tries_exceeded,
                                        resources.getInteger(R.integer.login_max_attempts)
                                    )
                                )
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok) { dialog, _ ->
                                    passwordTries = 0
                                    // OK resets passwordTries and re-enables the inputs, which
                                    // stay disabled while the dialog is open.
                                    setViewsEnabled(true)
                                    dialog.dismiss()
                                }
                                .create()

                            // On show, OK is disabled and its label gains the whole seconds left
                            // by integer division; for example, 12500 ms left shows (12). onFinish
                            // restores the original label and enables the button.
                            forgotTriesDialog.setOnShowListener { dialog ->
                                val alert: AlertDialog = dialog as AlertDialog
                                val btnOk = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                                btnOk.isEnabled = false
                                val btnOkText = btnOk.text

                                // Keeps the OK button disabled until the waiting time is over
                                object : CountDownTimer(
                                    resources.getInteger(R.integer.login_waiting_time).toLong(),
                                    1000L
                                ) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        btnOk.text = "$btnOkText (${millisUntilFinished / 1000})"
                                    }

                                    override fun onFinish() {
                                        btnOk.text = btnOkText
                                        btnOk.isEnabled = true
                                    }
                                }.start()
                            }

                            forgotTriesDialog.show()
                        }, 0)
                    } else {
                        // Below the limit, a not-found failure shows the forgot-password error
                        // with no throwable.
                        onError(null, getString(R.string.error_forgot_password))
                    }
                } else {
                    onError(it, getString(R.string.error_default))
                }
            })
        }
    }

    /**
     * Every error path unlocks the inputs here before the host activity reports the error.
     */
    fun onError(throwable: Throwable?, defaultError: String?) {
        setViewsEnabled(true)
        (activity as StartBaseActivity?)?.onError(throwable, defaultError)
    }

    fun getDefaultSuccessMsg(): String {
        return getString(R.string.login_email_success)
    }

    /**
     * Does nothing when the user is null or no listener is attached. Otherwise it stores the
     * token, then syncs, and only after the sync reports true runs the success block.
     */
    private fun onSubscribeUserLogin(user: User?) {
        if (user != null && onFragmentInteractionListener != null) {
            val onTokenUpdate = onTokenUpdate {
                showMessage(getDefaultSuccessMsg())
                onFragmentInteractionListener?.onLoginSuccess(authenticationMethods)
                // Must run before applyLoggerPolicies, because it fills the three lists that are
                // joined below.
                getUserProperties()
                val ctx = context
                // Each list is joined with ":"; for example, plan ids 12 and 40 become 12:40.
                ApplicationPolicy.applyLoggerPolicies(
                    ctx, (ContextInfo.getInstance().userManager.user as User).token,
                    TextUtils.join(":", typeSubscriptionList),
                    TextUtils.join(":", partnerNameList),
                    TextUtils.join(":", accessPlanListId)
                )
            }

            ContextInfo
                .getInstance()
                .userManager
                .setUserToken(user.token, null, null)
                .subscribe(onTokenUpdate, {
                    // A failure to store the token shows the generic error; completion does
                    // nothing.
                    onError(it as Throwable?, getString(R.string.error_default))
                }, {})
        }
    }

    /**
     * Appends one entry per active access plan. The type name is lowercased, stripped of spaces
     * and spelling signs and cut to its first four characters; for example, SUBSCRIPTION becomes
     * subs. The matching partner name is the plan's payment operator, normalized the same way.
     */
    private fun getUserProperties() {
        val userManager = ContextInfo.getInstance().userManager as UserModel

        userManager.activeAccessPlanList.forEach {
            // Appends only while the type list is shorter than the plan list. Because the lists
            // are fields, a later call with the same number of plans adds nothing.
            if (typeSubscriptionList.size != (ContextInfo.getInstance().userManager as UserModel).activeAccessPlanList.size) {
                typeSubscriptionList.add(
                    br.com.gardelin.utils.AppUtils.removeSpellingSigns(
                        it.type.name.lowercase(Locale.getDefault()).replace(" ".toRegex(), "")
                    )
                        .substring(0 until 4)
                )
                accessPlanListId.add(it.id)
                // Bundle, subscription and recharge plans are cast to their model to read
                // paymentOperator; any other type records exa. This keeps one partner entry per
                // type entry.
                when (it.type) {
                    ACCESS_TYPE.BUNDLE -> partnerNameList.add(
                        br.com.gardelin.utils.AppUtils.removeSpellingSigns(
                            (it as com.draroren.contextuserb2c.model.Bundle).paymentOperator
                                .lowercase(Locale.getDefault())
                                .replace(" ".toRegex(), "")
                        )
                    )
                    ACCESS_TYPE.SUBSCRIPTION -> partnerNameList.add(
                        br.com.gardelin.utils.AppUtils.removeSpellingSigns(
                            (it as Subscription).paymentOperator
                                .lowercase(Locale.getDefault())
                                .replace(" ".toRegex(), "")
                        )
                    )
                    ACCESS_TYPE.RECHARGE -> partnerNameList.add(
                        br.com.gardelin.utils.AppUtils.removeSpellingSigns(
                            (it as Recharge).paymentOperator
                                .lowercase(Locale.getDefault())
                                .replace(" ".toRegex(), "")
                        )
                    )
                    else -> partnerNameList.add("exa")
                }
            }
        }
    }

    /**
     * Whatever boolean the token update emits, it starts a sync. The sync's result goes to
     * onSyncSubscribe, and a sync error shows the generic error.
     */
    private fun onTokenUpdate(runnable: Runnable): Action1<Boolean> {
        return Action1 {
            ContextInfo.getInstance().syncManager.sync().subscribe(onSyncSubscribe(runnable), Action1 {
                onError(it, getString(R.string.error_default))
            })
        }
    }

    /**
     * true runs the runnable when there is one; false shows the generic error; true with a null
     * runnable does nothing.
     */
    private fun onSyncSubscribe(runnable: Runnable?): Action1<Boolean> {
        return Action1 {
            if (it && runnable != null) {
                runnable.run()
            } else if (!it) {
                onError(null, getString(R.string.error_default))
            }
        }
    }

    private fun onSubscribeUserResetPassword(isSuccessRecoveredPassword: Boolean) {
        // Runs on the UI thread because the result may arrive on another thread.
        activity?.runOnUiThread {
            if (isSuccessRecoveredPassword) {
                // On success it shows the progress bar and a dialog whose OK re-enables the
                // inputs, which also hides the progress bar.
                onFragmentInteractionListener?.showProgressBar()
                ExaCustomDialog(
                    getString(R.string.login_email_reset_password_title),
                    getString(R.string.login_email_reset_password_msg),
                    primaryButtonText = getString(R.string.ok),
                    primaryButtonFunction = { setViewsEnabled(true) }
                ).show(parentFragmentManager, javaClass.name)
            } else {
                onError(null, getString(R.string.error_default))
            }
        }
    }

    /* END PRIVATE METHODS */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement OnFragmentListener throws, so the listener
        // is never silently missing.
        onFragmentInteractionListener = if (context is OnFragmentListener) {
            context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The Activity overload applies the same check.
        onFragmentInteractionListener = if (activity is OnFragmentListener) {
            activity
        } else {
            throw RuntimeException(
                activity.toString()
                        + " must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * false shows the progress bar, hides the keyboard and blocks continue, back and both inputs;
     * true reverses all of these. Continue is toggled through isClickable, not isEnabled.
     */
    internal fun setViewsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            onFragmentInteractionListener?.hideProgressBar()
        } else {
            onFragmentInteractionListener?.showProgressBar()
            hideKeyboard()
        }
        binding.btnContinue.isClickable = isEnabled
        (activity as? StartBaseActivity)?.setBackDisabled(!isEnabled)
        binding.emailInput.input.isEnabled = isEnabled
        binding.passwordInput.input.isEnabled = isEnabled
    }

    override fun onBackPressed(): Boolean {
        // On the password step, back clears the password and its error, returns to the email step
        // and consumes the event.
        if (!isEmailLayout) {
            isEmailLayout = true
            binding.passwordInput.input.setText("")
            binding.passwordInput.inputLayout.error = null

            onShowCorrectLayout(isEmailLayout)
            return true
        }
        // On the email step it hides the progress bar and returns false, so the host handles back.
        onFragmentInteractionListener?.hideProgressBar()

        return false
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so no callback reaches a detached host.
        onFragmentInteractionListener = null
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen pauses.
        hideKeyboard()
    }

    private fun recoverPasswordSendEvent(status: String) {
        try {
            // Sends a single status property under the status label; a JSONException drops the
            // event.
            val contextProvider = JSONObject().put(getString(R.string.status_event_label), status)

            ContextInfo.getInstance().eventsManager.trackEvent(
                getString(R.string.recover_password_option_event_label),
                contextProvider
            )
        } catch (ignored: JSONException) {
        }
    }

    companion object {
        private fun getAsteriskString(length: Int): String {
            return String(CharArray(length))
                .replace("\u0000", "*")
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment LoginByEmailFragment.
         */
        @JvmStatic
        fun newInstance(
            loginOption: AuthenticationMethods?,
            user: User?
        ): LoginByEmailFragment {
            val loginByEmailFragment = LoginByEmailFragment()

            val bundle = Bundle()
            // Only non-null values are stored, so injectExtras finds the key missing and leaves
            // the field null.
            if (loginOption != null) {
                bundle.putParcelable("targetLoginOption", loginOption)
            }

            if (user != null) {
                bundle.putParcelable("targetUser", user)
            }

            loginByEmailFragment.arguments = bundle

            return loginByEmailFragment
        }
    }

    /* LISTENER INTERFACE FOR FRAGMENT */
    interface OnFragmentListener {
        /**
         * Called only after the token is stored and the sync has returned true.
         */
        fun onLoginSuccess(loginOption: AuthenticationMethods?)

        /**
         * Called when a request starts and when the reset-password dialog appears.
         */
        fun showProgressBar()

        /**
         * Called when the inputs are re-enabled and when back leaves the email step.
         */
        fun hideProgressBar()
    }

}
