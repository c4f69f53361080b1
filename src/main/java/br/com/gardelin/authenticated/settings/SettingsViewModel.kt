/*
 * Runs the logout request and exposes its outcome as LiveData. logout launches on the IO
 * dispatcher and subscribes to the repository's logout call with the current user's token. Success
 * goes to resultLogout and errors go to throwable.
 */
package br.com.gardelin.authenticated.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.gardelin.authenticated.repository.Repository

import com.draroren.content.base.ContextInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsViewModel : ViewModel() {
    private val _resultLogout = MutableLiveData<Boolean>()
    private val _throwable = MutableLiveData<Throwable>()

    val resultLogout: LiveData<Boolean> = _resultLogout
    val throwable: LiveData<Throwable> = _throwable

    fun logout() {
        CoroutineScope(Dispatchers.IO).launch {
            Repository.with().forUser()
                .logout(ContextInfo.getInstance().userManager.user.token)
                .subscribe({ onLogoutSuccess(it) }, { onLogoutError(it) })
        }
    }

    private fun onLogoutSuccess(result: Boolean?) {
        // postValue is used because the result may arrive off the main thread.
        _resultLogout.postValue(result)
    }

    private fun onLogoutError(error: Throwable) {
        _throwable.postValue(error)
    }
}
