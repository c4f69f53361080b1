/*
 * A dialog fragment that takes all its texts, image and button actions through its constructor and
 * binds them to the inflated layout in onCreateView. Title, extra text and image appear only when
 * given. The secondary button and the close icon appear only when switched on. The primary action
 * runs on a primary click and also when the dialog is cancelled. onResume sizes the window to 90%
 * of the screen width, and onDestroyView drops the binding.
 */
package br.com.gardelin.components

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import br.com.gardelin.databinding.CustomDialogBinding

class CustomDialog(
	private val title: String? = null,
	private val description: String = "",
	private val imageResource: Int? = null,
	private val additionalText: String? = null,
	private val primaryButtonText: String = "",
	private val primaryButtonFunction: (() -> Unit)? = null,
	private val showSecondaryButton: Boolean = false,
	private val secondaryButtonText: String? = null,
	private val secondaryButtonFunction: (() -> Unit)? = null,
	private val showCloseIcon: Boolean = false
) : DialogFragment() {

	private var _binding: CustomDialogBinding? = null
	/**
	 * Throws NullPointerException outside the span from onCreateView to onDestroyView, where
	 * _binding is set.
	 */
	private val binding get() = _binding!!

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A dialog rebuilt from saved state lacks the constructor's texts and actions, so it
		// closes; the screen's own control shows a new one.
		if (savedInstanceState != null) dismiss()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// A transparent window background leaves only the layout's own background visible.
		dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		_binding = CustomDialogBinding.inflate(inflater, container, false)
		val view = binding.root
		// Only null hides the title; an empty string keeps an empty, visible title view.
		title?.let { binding.dialogTitle.text = it } ?: run { binding.dialogTitle.visibility = View.GONE }
		binding.dialogDescription.text = description
		additionalText?.let {
			binding.dialogExtraText.text = it
			binding.dialogExtraText.visibility = View.VISIBLE
		}
		imageResource?.let {
			binding.dialogMainImage.setImageResource(imageResource)
			binding.dialogMainImage.visibility = View.VISIBLE
		}
		binding.dialogPrimaryButton.text = primaryButtonText
		// The action runs before dismiss, so it executes while the fragment is still attached.
		binding.dialogPrimaryButton.setOnClickListener {
			primaryButtonFunction?.let { it() }
			dismiss()
		}
		if (showSecondaryButton) {
			binding.dialogSecondaryButton.text = secondaryButtonText
			binding.dialogSecondaryButton.setOnClickListener {
				secondaryButtonFunction?.let { it() }
				dismiss()
			}
			binding.dialogSecondaryButton.visibility = View.VISIBLE
		} else {
			// INVISIBLE, unlike GONE, keeps the button's space in the layout.
			binding.dialogSecondaryButton.visibility = View.INVISIBLE
		}
		if (showCloseIcon) {
			binding.dialogCloseButton.visibility = View.VISIBLE
			// Closing here calls dismiss, not cancel, so onCancel and the primary action do not
			// run.
			binding.dialogCloseButton.setOnClickListener {
				dismiss()
			}
		}
		return view
	}

	override fun onResume() {
		// The width is set before super.onResume runs.
		setWidthPercent(90)
		super.onResume()
	}

	override fun onCancel(dialog: DialogInterface) {
		// Back press or a tap outside the dialog counts as choosing the primary button.
		primaryButtonFunction?.let { it() }
		super.onCancel(dialog)
	}

	private fun DialogFragment.setWidthPercent(percentage: Int) {
		val percent = percentage.toFloat() / 100
		// System display metrics give the full screen size, not the app window. For example, 1080
		// px wide times 0.9 gives 972 px.
		val dm = Resources.getSystem().displayMetrics
		val rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
		val percentWidth = rect.width() * percent
		dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null // Nullify binding to prevent memory leak
	}
}
