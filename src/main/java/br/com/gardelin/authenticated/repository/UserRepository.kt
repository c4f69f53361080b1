/*
 * Declares the asynchronous user-account operations; each takes a possibly null token and returns
 * an Observable that carries the result.
 */
package br.com.gardelin.authenticated.repository

import android.content.ContentResolver
import android.net.Uri

import rx.Observable

interface UserRepository {
    fun deleteUserData(token: String?): Observable<Boolean>
    fun uploadUserProfilePicture(token: String?, resolver: ContentResolver, image: Uri): Observable<String>
    fun removeUserProfilePicture(token: String?): Observable<String>
    fun logout(token: String?): Observable<Boolean>
}
