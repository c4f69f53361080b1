/*
 * A compound input view: a label, a TextInputLayout with its edit text, and an error line,
 * inflated into this ConstraintLayout. The init block reads the XML attributes once and applies
 * them to the inflated children: label, hint, input type, password mode and maximum length. After
 * that, callers work through the exposed children and the label and error setters.
 */
package br.com.gardelin.components

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import br.com.gardelin.R
import br.com.gardelin.databinding.LayoutEditInputBinding
import br.com.gardelin.utils.CustomTypefaceSpan

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class CustomEditText @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private var label: String? = null
	private var hint: String? = null
	private var isPassword: Boolean? = false
	private var maxLength: Int = 0
	private var inputType: Int = InputType.TYPE_CLASS_TEXT
	private lateinit var binding: LayoutEditInputBinding

	init {
		// Indices into R.styleable.EditText
		val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.EditText, 0, 0)
		try {
			label = attributes.getString(3)
			hint = attributes.getString(1)
			isPassword = attributes.getBoolean(2, false)
			// Default 0 means no length filter is added.
			maxLength = attributes.getInt(4, 0)
			inputType = attributes.getInt(0, InputType.TYPE_CLASS_TEXT)
		} finally {
			attributes.recycle()
		}
		binding = LayoutEditInputBinding.inflate(LayoutInflater.from(context), this, true)
		binding.label.text = label
		binding.input.hint = hint
		binding.input.inputType = inputType
		if (isPassword == true) {
			binding.input.transformationMethod = PasswordTransformationMethod()
			// Password mode adds masking and a visibility toggle on top of whatever inputType was
			// set.
			binding.inputLayout.isPasswordVisibilityToggleEnabled = true
		}
		if (maxLength > 0) {
			// This replaces any existing filters. For example, maxLength 11 stops typing at 11
			// characters.
			binding.input.filters = arrayOf(InputFilter.LengthFilter(maxLength))
		}
	}

	val input: TextInputEditText get() = binding.input

	val error: AppCompatTextView get() = binding.error

	val inputLayout: TextInputLayout get() = binding.inputLayout

	fun setLabel(label: String) {
		binding.label.text = label
	}

	/**
	 * Clears the text as well as hiding the view, so a later VISIBLE would not show an old
	 * message.
	 */
	fun clearError() = binding.error.run {
		text = ""
		visibility = GONE
	}

	fun setError(spannable: String?) = binding.error.run {
		// Null becomes an empty builder. The font span covers 0 to length, and EXCLUSIVE_EXCLUSIVE
		// keeps it from growing to text inserted at either end.
		val s = SpannableStringBuilder(spannable ?: "").apply {
			setSpan(
				CustomTypefaceSpan(
					"",
					ResourcesCompat.getFont(
						context,
						com.draroren.flavor.R.font.general
					)
				),
				0,
				length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}
		text = s
		// Blank text such as "  " is still assigned but the view stays hidden.
		visibility = if (spannable.isNullOrBlank()) GONE else VISIBLE
	}
}
