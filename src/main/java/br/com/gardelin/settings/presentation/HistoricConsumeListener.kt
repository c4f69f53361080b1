package br.com.gardelin.settings.presentation

/**
 * Receives the months value of the filter option the user picked, which may be null.
 */
interface HistoricConsumeListener {
    /**
     * get historic consume info selection
     */
    fun getHistoricConsumeInfoByMonth(months: Int?)
}
