/*
 * Declares the content backend operations: token refresh and expiry, certificate sending, content
 * URL lookup, and push token and public key registration. Each returns an rx Observable that
 * callers subscribe to for the result.
 */
package com.draroren.content.base.repository;

import com.draroren.content.base.model.CertificateModel;
import com.draroren.content.base.model.ContentUrl;
import com.draroren.content.base.model.DrmPassword;

import rx.Observable;

public interface BaseRepository {
    Observable<String> refreshToken(String jwt);

    Observable<Boolean> expireRefreshToken(String jwt);

    Observable<CertificateModel> sendCertificate(String contentLanguage, int contentId);

    Observable<ContentUrl> getUrl(String contentLanguage, int contentId, String deviceType);

    Observable<Boolean> setPushToken(String token, String deviceType);

    Observable<DrmPassword> setPublicKey(String key, String encryptedKey, String encryptedIv);
}
