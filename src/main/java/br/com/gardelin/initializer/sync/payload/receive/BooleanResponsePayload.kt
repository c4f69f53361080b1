/*
 * Response payload that maps the server's result flag to a nullable Boolean, returning null
 * whenever the base payload reports a failure.
 */
package br.com.gardelin.initializer.sync.payload.receive

import com.draroren.content.base.repository.payload.BaseResponsePayload
import com.draroren.content.base.repository.services.ServicesErrorException

class BooleanResponsePayload(
        result: Boolean,
        error: String?,
        errorDetail: String?
) : BaseResponsePayload<Boolean>(result, error, errorDetail) {

    @Throws(ServicesErrorException::class)
    override fun toObject(vararg parameters: String?): Boolean? {
        // A null return means the response was not ok. A false return means it was ok but the flag
        // was false. Any exception is printed and also ends in null.
        if (isOk) {
            try {
                return isResult
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
