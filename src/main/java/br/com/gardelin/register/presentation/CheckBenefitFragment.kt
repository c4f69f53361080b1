/*
 * Collects a CPF/CNPJ document, a phone number and an optional vehicle identifier, checks them
 * locally, sends them to the user repository's check call and routes the user by the action string
 * it returns. A tap on the enter button runs validateFields, then checkBenefit, whose subscription
 * hands the result to verifyBenefit or the failure to saveUserOnError. Navigation and progress go
 * through the host activity, but only when it implements OnFragmentListener. The pending request
 * is kept in checkSubscription and cancelled in onDestroyView.
 */
package br.com.gardelin.register.presentation

import android.accounts.NetworkErrorException
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import br.com.gardelin.databinding.FragmentCheckBenefitBinding
import br.com.gardelin.initializer.ui.BaseFragment
import br.com.gardelin.initializer.ui.StartBaseActivity
import br.com.gardelin.util.Utils
import br.com.gardelin.utils.CustomTypefaceSpan
import br.com.gardelin.utils.custom.LoggerPolicy
import br.com.gardelin.utils.masks.CpfCnpjMask
import br.com.gardelin.utils.masks.PhoneMask
import br.com.gardelin.utils.validations.CpfCnpjValidator
import com.draroren.content.base.ContextInfo
import com.draroren.content.base.repository.services.SERVICES_ERROR
import com.draroren.content.base.repository.services.ServicesErrorException
import com.draroren.content.base.utils.ExaCustomDialog
import com.draroren.contextuserb2c.repository.Repository
import rx.Subscription
import rx.functions.Action1

class CheckBenefitFragment : BaseFragment() {

    /**
     * Callbacks for the host activity; every call goes through a safe call, so a host that doesn't
     * implement this gets no callbacks at all.
     */
    interface OnFragmentListener {
        fun onConfirmBenefitSuccess(
            phoneNumber: String,
            cpfCnpj: String,
            vehicleIdentifier: String
        )
        fun onConfirmBenefitError()
        /**
         * directRegister is false for the validatemsisdn action and true for the document-in-use
         * action.
         */
        fun onVerifySMS(
            phoneNumber: String,
            cpfCnpj: String,
            directRegister: Boolean,
            vehicleIdentifier: String
        )

        fun showProgressBar()
        fun hideProgressBar()
    }

    /**
     * Assigned in onCreateView; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: FragmentCheckBenefitBinding
    private var onFragmentListener: CheckBenefitFragment.OnFragmentListener? = null
    /**
     * Kept only so the in-flight check can be cancelled when the view is destroyed.
     */
    private var checkSubscription: Subscription? = null

    companion object {

        //region constants
        private const val VALIDATE_MSISDN_ACTION = "validatemsisdn"
        private const val GO_AHEAD_ACTION = "goahead"
        private const val GO_AHEAD_NEW_USER_ACTION = "goaheadnewuser"
        private const val VALIDATE_MSISDN_DOCUMENT_IN_USE = "ValidateMSISDNDocumentInUse"
        //endregion

        fun newInstance(): CheckBenefitFragment {
            return CheckBenefitFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCheckBenefitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
        configureButtons()
    }

    override fun onDestroyView() {
        // Cancelling first stops late results from reaching handlers that read the binding of a
        // destroyed view.
        checkSubscription?.unsubscribe()
        super.onDestroyView()
    }

    private fun configureButtons() {
        // The check request is sent only after both fields pass validation.
        binding.btnEnter.setOnClickListener {
            validateFields {
                checkBenefit()
            }
        }

        // Tapping the label behaves exactly like tapping the arrow.
        binding.vehicleIdentifierLabel.setOnClickListener { binding.collapsingView.performClick() }

        // Input and disclaimer are flipped separately, so they stay in step only because both
        // start with the same visibility; the arrow turns 180 degrees to mark the open state.
        binding.collapsingView.setOnClickListener {
            binding.vehicleIdentifierInput.visibility = if (binding.vehicleIdentifierInput.visibility == View.GONE) View.VISIBLE else View.GONE

            binding.vehicleIdentifierDisclaimer.visibility = if (binding.vehicleIdentifierDisclaimer.visibility == View.GONE) View.VISIBLE else View.GONE

            binding.collapsingView.rotation = if (binding.collapsingView.rotation == 0F) 180F else 0F
        }
    }

    /**
     * Checks the document first, then the phone, so at most one error appears per tap and isValid
     * runs only when both pass. The document must be non-empty and pass CpfCnpjValidator once the
     * mask is stripped.
     */
    private fun validateFields(isValid: () -> Unit) {
        if (TextUtils.isEmpty(binding.cpfCnpjInput.input.text) ||
            !CpfCnpjValidator.isValid(CpfCnpjMask.unmask(binding.cpfCnpjInput.input.text.toString()))
        ) {
            // The span covers the whole message so the error is drawn in the flavor's general
            // font.
            val ssB = SpannableStringBuilder(getString(br.com.gardelin.R.string.type_cnpj_cpf_invalid))
            ssB.setSpan(
                CustomTypefaceSpan(
                    "",
                    ResourcesCompat.getFont(requireContext(), com.draroren.flavor.R.font.general)
                ),
                0,
                ssB.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.cpfCnpjInput.inputLayout.error = ssB
            binding.cpfCnpjInput.input.requestFocus()

            // Removes the document error as soon as the user edits the field again.
            binding.cpfCnpjInput.input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun afterTextChanged(p0: Editable?) {
                    binding.cpfCnpjInput.inputLayout.error = null
                }
            })
        } else {
            // Only emptiness is checked for the phone; its format is not validated here.
            if (TextUtils.isEmpty(binding.phoneInput.input.text)) {
                val ssB = SpannableStringBuilder(getString(br.com.gardelin.R.string.type_phone_invalid))
                ssB.setSpan(
                    CustomTypefaceSpan(
                        "",
                        ResourcesCompat.getFont(requireContext(), com.draroren.flavor.R.font.general)
                    ),
                    0,
                    ssB.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.phoneInput.input.error = ssB
                binding.phoneInput.input.requestFocus()
            } else {
                isValid()
            }
        }
    }

    fun checkBenefit() {
        // The progress bar is hidden again by the error handler, or by the dialog's negative
        // button through the activity.
        onFragmentListener?.showProgressBar()

        // Mask characters are stripped so the service gets the same unmasked values that are later
        // passed to the listener.
        val phoneNumber = PhoneMask.unmask(binding.phoneInput.input.text.toString())
        val cpfCnpj = CpfCnpjMask.unmask(binding.cpfCnpjInput.input.text.toString())

        // The token of the current session user goes with the request.
        val token =
            ContextInfo.getInstance().userManager.user.token
        // The vehicle identifier is sent as typed and may be empty if the section was never
        // opened. The next value goes to verifyBenefit and any failure goes to saveUserOnError.
        checkSubscription = Repository.with()
            .forUser()
            .check(
                null,
                phoneNumber,
                cpfCnpj,
                34,
                token,
                binding.vehicleIdentifierInput.input.text.toString()
            ).subscribe(verifyBenefit(), saveUserOnError())
    }

    /**
     * Reads the fields before clearing them, so the listener gets the typed values, then resets
     * the form in case the user comes back.
     */
    fun goToRegister() {
        onFragmentListener?.apply {
            onConfirmBenefitSuccess(
                PhoneMask.unmask(binding.phoneInput.input.text.toString()),
                CpfCnpjMask.unmask(binding.cpfCnpjInput.input.text.toString()),
                binding.vehicleIdentifierInput.input.text.toString()
            )
        }
        binding.phoneInput.input.text?.clear()
        binding.cpfCnpjInput.input.text?.clear()
    }

    private fun init() {

        (activity as? OnFragmentListener)?.let { onFragmentListener = it }

        // Both masks format the text as it is typed; every later read unmasks it again.
        binding.cpfCnpjInput.input.addTextChangedListener(
            CpfCnpjMask.get(binding.cpfCnpjInput.input as TextView)
        )
        binding.phoneInput.input.addTextChangedListener(
            PhoneMask.get(
                (binding.phoneInput.input as TextView)
            )
        )

        // Back only pops when the host is a StartBaseActivity.
        binding.header.setOnBack {
            (activity as? StartBaseActivity)?.pop()
        }

        // An analytics event is logged before the help screen opens.
        binding.header.setOnHelpButon {
            LoggerPolicy.sendEventSelectContent(
                requireContext().getString(br.com.gardelin.R.string.chatbot_event_label),
                requireContext().getString(br.com.gardelin.R.string.signup_screen_label)
            )
            openHelpOption()
        }

        // Focus is delayed by 500 ms on the main looper instead of being requested straight away.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.cpfCnpjInput.input.requestFocus()
        }, 500)
    }

    private fun openHelpOption() {
        val intent = Utils.getHelpIntent(requireContext())
        startActivity(intent)
    }

    /**
     * Builds the success handler and ignores results that arrive after the fragment is detached.
     * goaheadnewuser shows a confirmation dialog. goahead and any unknown action go straight to
     * goToRegister. The two MSISDN actions ask the host for SMS verification with the unmasked
     * values.
     */
    private fun verifyBenefit(): Action1<String> {
        return Action1 { action: String? ->
            if (!isAdded) return@Action1
            onFragmentListener?.showProgressBar()
            when {
                action.equals(GO_AHEAD_NEW_USER_ACTION, true) -> {
                    val title = getString(br.com.gardelin.R.string.schedule_dialog_title_warning)
                    val message =
                        getString(br.com.gardelin.R.string.complete_registration_freemium_alert)
                    val button =
                        getString(br.com.gardelin.R.string.complete_registration_freemium_positive_button)
                    val negativeButton =
                        getString(br.com.gardelin.R.string.complete_registration_freemium_negative_button)
                    val extraMessage =
                        getString(br.com.gardelin.R.string.complete_registration_freemium_alert_extra_msg)
                    // The positive button continues to registration, and the negative button only
                    // hides the progress bar through StartBaseActivity, which leaves the user on
                    // this screen.
                    ExaCustomDialog(
                        title,
                        message,
                        null,
                        null,
                        null,
                        extraMessage,
                        button,
                        { goToRegister() },
                        negativeButton,
                        { (activity as? StartBaseActivity)?.hideProgressBar() },
                        false,
                        false,
                        false
                    ).show(
                        childFragmentManager,
                        "tag"
                    )
                }
                action.equals(GO_AHEAD_ACTION, true) -> { goToRegister() }
                action.equals(VALIDATE_MSISDN_ACTION, true) -> {
                    // Same values as goToRegister, but sent to SMS verification with
                    // directRegister false; the form is cleared afterwards.
                    onFragmentListener?.onVerifySMS(
                        PhoneMask.unmask(binding.phoneInput.input.text.toString()),
                        CpfCnpjMask.unmask(binding.cpfCnpjInput.input.text.toString()),
                        false,
                        binding.vehicleIdentifierInput.input.text.toString()
                    )
                    binding.phoneInput.input.text?.clear()
                    binding.cpfCnpjInput.input.text?.clear()
                }
                action.equals(VALIDATE_MSISDN_DOCUMENT_IN_USE, true) -> {
                    // Same as the previous branch except that directRegister is true.
                    onFragmentListener?.onVerifySMS(
                        PhoneMask.unmask(binding.phoneInput.input.text.toString()),
                        CpfCnpjMask.unmask(binding.cpfCnpjInput.input.text.toString()),
                        true,
                        binding.vehicleIdentifierInput.input.text.toString()
                    )
                    binding.phoneInput.input.text?.clear()
                    binding.cpfCnpjInput.input.text?.clear()
                }
                else ->
                    goToRegister()
            }
        }
    }

    /**
     * Builds the failure handler. The message starts as the no-internet text and is replaced only
     * for known ServicesErrorException details, so an unmatched detail or a null throwable still
     * shows no-internet. For example, a DOCUMENT_ALREADY_USED detail and an errorDetailString of
     * User.DOCUMENT_ALREADY_USED both give the document-in-use message.
     */
    private fun saveUserOnError(): Action1<Throwable> {
        return Action1 { throwable: Throwable? ->
            if (isAdded) {
                var msg: String = getString(br.com.gardelin.R.string.error_no_internet)
                if (throwable != null) {
                    if (throwable is ServicesErrorException) {
                        when {
                            throwable.errorDetail == SERVICES_ERROR.USER_ALREADY_EXISTS -> {
                                msg = getString(br.com.gardelin.R.string.error_already_exists)
                            }
                            throwable.errorDetail == SERVICES_ERROR.DOCUMENT_ALREADY_USED -> {
                                msg = getString(br.com.gardelin.R.string.error_document_already_used)
                            }
                            throwable.errorDetail == SERVICES_ERROR.MSISDN_ALREADY_EXISTS -> {
                                msg = getString(br.com.gardelin.R.string.error_msisdn_already_used)
                            }
                            throwable.errorDetailString == "User.DOCUMENT_ALREADY_USED" -> {
                                msg = getString(br.com.gardelin.R.string.error_document_already_used)
                            }
                            throwable.errorDetail == SERVICES_ERROR.SUBSCRIPTION_INVALID_PIN_CODE -> {
                                msg =
                                    getString(br.com.gardelin.R.string.subscription_invalid_pin_code)
                            }
                        }
                    } else if (throwable is NetworkErrorException) {

                        // Sets the same text as the default, so network errors and unknown errors
                        // read alike.
                        msg = getString(br.com.gardelin.R.string.error_no_internet)
                    }
                }
                // The toast and the hidden progress bar happen only while the fragment is
                // attached, because of the isAdded check above.
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show()

                onFragmentListener?.hideProgressBar()
            }
        }
    }
}
