/*
 * Callable action that asks the login fragment's interaction listener, if one is set, to hide the
 * progress bar.
 */
package br.com.gardelin.login.presentation

internal class HideProgressBarAction(private val fragment: LoginByEmailFragment) :
    Function0<Unit> {

    override fun invoke() {
        if (fragment.onFragmentInteractionListener != null) {
            fragment.onFragmentInteractionListener?.hideProgressBar()
        }
    }
}
