/*
 * Model for one consumption history entry, deserialized by Gson.
 */
package br.com.gardelin.data.model

import com.google.gson.annotations.SerializedName

class HistoricConsume(
    @SerializedName("type")val type: String,
    @SerializedName("finished")val finishedQty: Int
)
