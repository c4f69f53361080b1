/*
 * Response payload for an image upload that reads the uploaded image address from the "img-url"
 * JSON key.
 */
package br.com.gardelin.initializer.sync.payload.receive

import com.google.gson.annotations.SerializedName
import com.draroren.content.base.repository.payload.BaseResponsePayload
import com.draroren.content.base.repository.services.ServicesErrorException

@SuppressWarnings("PMD")
class UploadImageResponsePayload(
        result: Boolean,
        error: String?,
        errorDetail: String?,
        @SerializedName("img-url")private val imgUrl: String
) : BaseResponsePayload<String>(result, error, errorDetail) {

    /**
     * Returns imgUrl only when isResult is true and otherwise returns null. If reading the flag
     * throws, the exception is printed and the result stays null.
     */
    @Throws(ServicesErrorException::class)
    override fun toObject(vararg params: String?): String? {
        var imgUrlFinal: String? = null
        isOk
        try {
            if (isResult) {
                imgUrlFinal = imgUrl
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return imgUrlFinal
    }
}
