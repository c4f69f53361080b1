/*
 * Shows a dialog whose title, texts, image, custom view and buttons all come from constructor
 * arguments. onCreateView fills the view binding, shows each optional part only when it was given,
 * and wires every button to run its callback and then dismiss. The window width is set as a
 * percentage of the screen width in onResume and again on each configuration change. Constructor
 * arguments are not saved with the fragment, so an instance rebuilt from saved state dismisses
 * itself in onCreate.
 */
package com.draroren.content.base.utils

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.draroren.content.base.R
import com.draroren.content.base.databinding.ExaCustomDialogBinding
import kotlin.math.roundToInt

class ExaCustomDialog(
    private val title: String? = null,
    private val description: String? = null,
    private val imageResource: Int? = null,
    private val customView: View? = null,
    private val additionalTextForImage: String? = null,
    private val additionalText: String? = null,
    private val primaryButtonText: String = "",
    private val primaryButtonFunction: (() -> Unit)? = null,
    private val secondaryButtonText: String? = null,
    private val secondaryButtonFunction: (() -> Unit)? = null,
    private val showCloseIcon: Boolean = false,
    private val alignButtonsToEnd: Boolean = false,
    private val cancelable: Boolean = false
) : DialogFragment() {
    private var _binding: ExaCustomDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt from saved state lacks the constructor's texts and actions, so it
        // closes; the screen's own control shows a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Overrides back handling so back closes the dialog only when isCancelable, which
        // onCreateView sets from the cancelable argument.
        return object : Dialog(requireActivity(), theme) {
            @Deprecated("Deprecated in Java")
            override fun onBackPressed() {
                if (isCancelable) {
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Clears the window's default background so only the inflated layout draws.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = ExaCustomDialogBinding.inflate(inflater, container, false)

        val root = binding.root

        // Each optional element is filled and made visible only when its argument is non-null;
        // otherwise its visibility is left as the layout defines it.
        if (title != null) {
            binding.dialogTitle.text = title
            binding.dialogTitle.visibility = View.VISIBLE
        }

        if (description != null) {
            binding.dialogDescription.text = description
            binding.dialogDescription.visibility = View.VISIBLE
        }

        if (additionalText != null) {
            binding.dialogExtraText.text = additionalText
            binding.dialogExtraText.visibility = View.VISIBLE
        }

        if (imageResource != null) {
            binding.dialogMainImage.setImageResource(imageResource)
            binding.dialogMainImage.visibility = View.VISIBLE

            // For an image-only dialog, adds a 48 dp top margin, converted to pixels and rounded.
            if (title == null && description == null && additionalText == null) {
                (binding.dialogMainImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = AppUtils.convertDpToPixel(48f, context).roundToInt()
                    binding.dialogMainImage.layoutParams = this
                }
            }
        }

        if (additionalTextForImage != null) {
            binding.dialogExtraImageDisclaimerText.text = additionalTextForImage
            binding.dialogExtraImageDisclaimerText.visibility = View.VISIBLE
        }

        if (customView != null) {
            // customView must not already have a parent, since addView throws
            // IllegalStateException for a view that is attached elsewhere.
            binding.customViewWrapper.addView(customView)
            binding.customViewWrapper.visibility = View.VISIBLE
        }

        binding.dialogPrimaryButton.text = primaryButtonText
        // The primary button is always wired, even when its text is empty; the callback runs
        // before dismiss.
        binding.dialogPrimaryButton.setOnClickListener {
            primaryButtonFunction?.invoke()
            dismiss()
        }

        if (secondaryButtonText != null) {
            binding.dialogSecondaryButton.text = secondaryButtonText
            binding.dialogSecondaryButton.setOnClickListener {
                secondaryButtonFunction?.invoke()
                dismiss()
            }
            binding.dialogSecondaryButton.visibility = View.VISIBLE
        }

        if (showCloseIcon) {
            binding.dialogCloseButton.visibility = View.VISIBLE
            binding.dialogCloseButton.setOnClickListener {
                dismiss()
            }
        }

        if (alignButtonsToEnd) {
            (binding.dialogPrimaryButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToEnd = ConstraintLayout.LayoutParams.UNSET
                width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                // marginStart matches marginEnd if there's only the primary button
                if (secondaryButtonText == null) marginStart = marginEnd
                binding.dialogPrimaryButton.layoutParams = this
            }

            (binding.dialogSecondaryButton.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = ConstraintLayout.LayoutParams.UNSET
                binding.dialogSecondaryButton.layoutParams = this
            }
        }
        else(binding.dialogPrimaryButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            if (secondaryButtonText == null) marginStart = marginEnd
            binding.dialogPrimaryButton.layoutParams = this
        }

        // Besides the back override, DialogFragment's cancelable flag also governs dismissal by
        // touching outside the dialog.
        isCancelable = cancelable

        return root
    }



    override fun onResume() {
        handleOrientationWidth(AppUtils.getOrientation(requireActivity().applicationContext))
        super.onResume()
    }


    private fun handleOrientationWidth(orientation: Int) {

        when (orientation) {
            // Matches both the Configuration portrait constant and the ActivityInfo
            // sensor-portrait constant; any other value takes the 80 percent width.
            Configuration.ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> {
                // if the device is a tablet, dialog will be 80% of screen width
                // else, dialog will be 90% of screen width
                if (requireActivity().resources.getBoolean(R.bool.isTablet)) {
                    setWidthPercent(80)
                }
                else {
                    setWidthPercent(90)
                }
            }
            else -> {
                // dialog will always be 80% of screen width
                setWidthPercent(80)
            }
        }

    }

    /**
     * Width comes from the system display metrics, not the activity window, so a 1080 px wide
     * display at 90 percent gives 972 px; the height wraps its content.
     */
    private fun DialogFragment.setWidthPercent(percentage: Int) {
        val percent = percentage.toFloat() / 100
        val dm: DisplayMetrics = Resources.getSystem().displayMetrics
        val rect = Rect(0, 0, dm.widthPixels, dm.heightPixels)
        val percentWidth = rect.width() * percent
        dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after its view is destroyed.
        _binding = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the width from the new orientation, since onResume does not run on a
        // configuration change the activity handles itself.
        handleOrientationWidth(newConfig.orientation)
    }
}
