/*
 * A header view that inflates a back button, a title and a help icon into itself. The setters
 * attach callbacks or text after creation. The help icon becomes visible only once setOnHelpButon
 * supplies its callback.
 */
package br.com.gardelin.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import br.com.gardelin.databinding.LayoutHeaderBinding

class CustomHeader @JvmOverloads constructor(
	context: Context,
	attributeSet: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

	private lateinit var binding: LayoutHeaderBinding

	init {
		binding = LayoutHeaderBinding.inflate(LayoutInflater.from(context), this, true)
	}

	fun setOnBack(callback: () -> Unit) = binding.backButton.run {
		// The back button is made clickable explicitly, and each tap runs the given callback.
		isClickable = true
		setOnClickListener { callback.invoke() }
	}

	fun setTitle(title: String) = binding.headerTitle.run {
		text = title
	}

	fun setOnHelpButon(callback: () -> Unit) = binding.imvHelp.run {
		// Showing the icon and wiring its listener happen together.
		isVisible = true
		setOnClickListener { callback.invoke() }
	}
}
