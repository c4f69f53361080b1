/*
 * Text watcher for the login email field that strips every space as the user types and clears the
 * field's error message on each edit.
 */
package br.com.gardelin.login.presentation

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText

class EmailTextWatcher(
        private val emailEditText: TextInputEditText?,
        private val fragment: LoginByEmailFragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Calling setText below fires afterTextChanged again. On that second pass no spaces
        // remain, so the branch is skipped and the loop ends.
        if (emailEditText?.text.toString().isNotEmpty() && emailEditText?.text.toString()
                .contains(" ")
        ) {
            emailEditText?.setText(emailEditText?.text.toString().replace(" ".toRegex(), ""))
            // Puts the cursor at the end of the cleaned text. For example, "a b@c" becomes "ab@c"
            // with the selection at 4.
            emailEditText?.setSelection(emailEditText?.text?.length ?: 0)
        }
        fragment.binding.emailInput.inputLayout.error = null
    }
}
