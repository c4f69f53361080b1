/*
 * Shows the login entry screen. It inflates its layout binding and then, in order, sets the window
 * background, wires the buttons and applies the status bar colors. A one-shot layout listener
 * re-anchors the content when it overflows the scroll view. Every user action is forwarded to the
 * hosting activity through OnFragmentListener, which onAttach enforces.
 */
package br.com.gardelin.login.presentation

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import br.com.gardelin.R
import br.com.gardelin.databinding.FragmentLoginBinding
import br.com.gardelin.initializer.ui.BaseFragment
import br.com.gardelin.util.Utils
import br.com.gardelin.utils.UiUtils
import br.com.gardelin.utils.custom.LoggerPolicy

/**
 * A simple [BaseFragment] subclass.
 * Use the [LoginFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 *
 * Activities containing this fragment MUST implement the [LoginFragment.OnFragmentListener]
 * interface.
 */
@SuppressWarnings("PMD")
class LoginFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        configureHeader()
        configureButtons()
        applyTheme()


            // Runs once after the first layout pass. If the content can scroll up or down, it no
            // longer fits. The content layout is then given full width, wrapped height and TOP
            // gravity, so that its top stays visible instead of being cut off.
            binding.scrollViewLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    //O trecho abaixo para deixar visivel o conteudo do scrollview
                    if (binding.scrollViewLayout.canScrollVertically(1) || binding.scrollViewLayout.canScrollVertically(
                            -1
                        )
                    ) {
                        val layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        layoutParams.gravity = Gravity.TOP
                        binding.contentLayout.layoutParams = layoutParams
                    }

                    // Removing the listener inside its own callback keeps later layout passes from
                    // resetting the content's layout params.
                    binding.scrollViewLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

    }

    private fun init() {
        // When the fragment is not attached, activity is null and the background is not changed.
        activity?.let { activity ->
            activity.window?.setBackgroundDrawableResource(R.color.default_secondary_color)
        }
    }

    private fun applyTheme() {
        // Passes a transparent color together with the background color resource.
        // resources.getColor is called with a null theme.
        UiUtils.setStatusBarColor(
            requireActivity().window,
            Color.TRANSPARENT,
            resources.getColor(R.color.draroren_background, null)
        )
    }

    /**
     * Hides any running progress bar before the activity takes over the registration flow.
     */
    private fun onCompleteRegistrationButtonPressed() {
        refToActivity()?.hideProgressBar()
        refToActivity()?.onCompleteRegistrationButtonPressed()
    }

    private fun configureButtons() {
        // Each button logs a select-content event before delegating. The event carries the
        // button's own label and the login screen label, and both clicks then go to the activity.
        binding.btnEnter.setOnClickListener {
            LoggerPolicy.sendEventSelectContent(
                binding.btnEnter.text.toString(),
                context?.getString(R.string.login_screen_event_label)
            )
            refToActivity()?.onLoginButtonPressed()
        }

        binding.btnCheckBenefit.setOnClickListener {
            LoggerPolicy.sendEventSelectContent(
                binding.btnCheckBenefit.text.toString(),
                context?.getString(R.string.login_screen_event_label)
            )
            onCompleteRegistrationButtonPressed()
        }

        // The help icon has no text label, so its event uses the chatbot label, and the click then
        // starts the help intent from Utils.
        binding.imvHelp.setOnClickListener {
            LoggerPolicy.sendEventSelectContent(
                requireContext().getString(R.string.chatbot_event_label),
                requireContext().getString(R.string.login_screen_event_label)
            )
            openHelpOption()
        }
    }

    private fun openHelpOption(){
        startActivity(Utils.getHelpIntent(requireContext()))
    }

    private fun configureHeader() {}

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentListener {
        fun onLoginFragmentStarted()
        fun showProgressBar()
        fun hideProgressBar()
        fun onCompleteRegistrationButtonPressed()
        fun onLoginButtonPressed()
    }

    /**
     * The safe cast gives null when the fragment is detached or the activity lacks the interface.
     * Callers use ?. so such calls become no-ops.
     */
    private fun refToActivity(): OnFragmentListener? {
        return activity as? OnFragmentListener
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Fails fast at attach time, so a host activity that lacks the interface is caught at
        // attach time.
        if (activity !is OnFragmentListener) {
            throw RuntimeException("$activity must implement OnFragmentInteractionListener")
        }
        // The start callback fires only after the type check has passed.
        refToActivity()?.onLoginFragmentStarted()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment LoginFragment.
         */
        fun newInstance(): LoginFragment {
            // Takes no arguments and sets no bundle.
            return LoginFragment()
        }
    }
}
