/*
 * Gson-mapped response that carries a list of consumption history entries under the "progress" key
 * and hands that list back as its result object.
 */
package br.com.gardelin.data.model

import com.google.gson.annotations.SerializedName
import com.draroren.content.base.repository.payload.BaseResponsePayload

class HistoricConsumePayload(
    result: Boolean,
    error: String?,
    errorDetail: String?,
    @SerializedName("progress")val progressList: List<HistoricConsume>
) : BaseResponsePayload<List<HistoricConsume>>(result, error, errorDetail){

    /**
     * Ignores params and does not look at result or error. It returns the list exactly as Gson
     * filled it.
     */
    override fun toObject(vararg params: String): List<HistoricConsume>? {
        return progressList
    }
}
