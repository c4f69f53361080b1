/*
 * Implements the user-account operations by enqueuing calls on the MiniBooksApi services and
 * handing each reply to a ServiceCallback that feeds a PublishSubject. Every request carries the
 * app identifier from ContextInfo, the fixed "android" and "ptbr" values and the caller's token.
 * Each method creates its subject, starts the call and returns the subject at once, so results
 * arrive later through it.
 */
package br.com.gardelin.authenticated.repository.services

import android.content.ContentResolver
import android.net.Uri

import br.com.gardelin.authenticated.api.MiniBooksApi
import br.com.gardelin.authenticated.repository.UserRepository
import br.com.gardelin.initializer.sync.payload.receive.BooleanResponsePayload
import br.com.gardelin.initializer.sync.payload.receive.UploadImageResponsePayload
import br.com.gardelin.initializer.sync.payload.send.UserSessionPayload

import com.draroren.content.base.ContextInfo
import com.draroren.content.base.repository.services.ServiceCallback

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observable
import rx.subjects.PublishSubject

class ServiceUserRepository : UserRepository {

    override fun deleteUserData(token: String?): Observable<Boolean> {
        // A PublishSubject replays nothing, so a caller that subscribes after the callback has
        // emitted will not see the result.
        val mObservable = PublishSubject.create<Boolean>()
        MiniBooksApi.getServices()
            .deleteUserData(ContextInfo.getInstance().appIdentifier, "android", "ptbr", token)
            .enqueue(ServiceCallback(mObservable, BooleanResponsePayload::class.java))
        return mObservable
    }

    override fun uploadUserProfilePicture(token: String?, resolver: ContentResolver, image: Uri): Observable<String> {
        // Reads the whole image into memory. use closes the stream even if reading throws, and the
        // !! throws if the resolver returns no stream for the Uri.
        val byteArray = resolver.openInputStream(image)!!.use {
            it.readBytes()
        }
        val requestFile = RequestBody.create(MediaType.parse("image/*"), byteArray)
        val mObservable = PublishSubject.create<String>()
        val salvarImagemRequest =
            MultipartBody.Part.createFormData("file", "test.jpg", requestFile)
        MiniBooksApi.getServices()
            .saveUserProfilePicture(
                ContextInfo.getInstance().appIdentifier,
                "android",
                "ptbr",
                token,
                salvarImagemRequest
            )
            .enqueue(ServiceCallback(mObservable, UploadImageResponsePayload::class.java))
        return mObservable
    }

    override fun removeUserProfilePicture(token: String?): Observable<String> {
        val mObservable = PublishSubject.create<String>()
        // Removal reuses the upload endpoint, sending a "file" part with an empty body and an
        // empty filename in place of image bytes.
        val salvarImagemRequest = MultipartBody.Part.createFormData(
            "file",
            "",
            RequestBody.create(MediaType.parse("text/plain"), "")
        )
        MiniBooksApi.getServices()
            .saveUserProfilePicture(
                ContextInfo.getInstance().appIdentifier,
                "android",
                "ptbr",
                token,
                salvarImagemRequest
            )
            .enqueue(ServiceCallback(mObservable, UploadImageResponsePayload::class.java))
        return mObservable
    }

    override fun logout(token: String?): Observable<Boolean> {
        val mObservable = PublishSubject.create<Boolean>()
        // Besides the token, logout sends the current session id from the ContextInfo session
        // manager, wrapped in a UserSessionPayload.
        MiniBooksApi.getServices()
            .logout(
                ContextInfo.getInstance().appIdentifier,
                "android", "ptbr", token,
                UserSessionPayload(ContextInfo.getInstance().sessionManager.sessionId)
            )
            .enqueue(ServiceCallback(mObservable, BooleanResponsePayload::class.java))
        return mObservable
    }
}
