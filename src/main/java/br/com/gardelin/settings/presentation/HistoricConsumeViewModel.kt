/*
 * Loads a user's historic consumption for a given number of months and exposes either the result
 * or the failure as LiveData. Each getHistoricConsumeInfo call cancels the previous job and
 * launches a coroutine on an IO scope. That coroutine reads the user token, subscribes to the
 * repository's Observable and then suspends until it is cancelled. Its finally block unsubscribes,
 * so only the latest request's subscription stays active. Results and errors reach observers
 * through postValue from the subscription callbacks.
 */
package br.com.gardelin.settings.presentation

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.gardelin.authenticated.repository.Repository
import br.com.gardelin.data.model.HistoricConsume

import com.draroren.content.base.ContextInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HistoricConsumeViewModel : ViewModel() {

    /**
     * SupervisorJob keeps a failed or cancelled child from cancelling the scope, so later requests
     * can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var historicJob: Job? = null

    private val _historicConsumeData = MutableLiveData<List<HistoricConsume>>()
    val historicConsumeData: LiveData<List<HistoricConsume>>
        get() = _historicConsumeData

    private val _throwable = MutableLiveData<Throwable>()
    val throwable: LiveData<Throwable>
        get() = _throwable

    /*
    * get Historic consume information
     */
    fun getHistoricConsumeInfo(months: Int?) {
        historicJob?.cancel()
        historicJob = scope.launch {
            val token = ContextInfo.getInstance().userManager.user.token
            val subscription = Repository.with().forContents()
                .getHistoricConsumeByTime(token, months)
                .subscribe({ onGetHistoricConsume(it) }, { onGetHistoricConsumeError(it) })
            try {
                // Holds the coroutine open, so cancelling the job, by a new request or by
                // onCleared, is what ends the subscription.
                awaitCancellation()
            } finally {
                subscription.unsubscribe()
            }
        }
    }

    override fun onCleared() {
        // Cancelling the scope also cancels historicJob, which runs its finally block and
        // unsubscribes.
        scope.cancel()
        super.onCleared()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun onGetHistoricConsume(historicConsumeList: List<HistoricConsume>) {
        // postValue can be called from any thread; values posted before the main thread handles
        // them collapse to the last one.
        _historicConsumeData.postValue(historicConsumeList)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun onGetHistoricConsumeError(throwable: Throwable) {
        _throwable.postValue(throwable)
    }
}
