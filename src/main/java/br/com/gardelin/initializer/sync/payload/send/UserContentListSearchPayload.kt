/*
 * Outgoing request body for a paged user content search, serialized by Gson under the keys page,
 * section, order and search.
 */
package br.com.gardelin.initializer.sync.payload.send

import com.google.gson.annotations.SerializedName

@SuppressWarnings("PMD")
class UserContentListSearchPayload(
        @SerializedName("page")val page: Int,
        @SerializedName("section")val section: Int,
        @SerializedName("order")val order: Int,
        @SerializedName("search")val search: String?
)
