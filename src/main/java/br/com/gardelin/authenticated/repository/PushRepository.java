/*
 * Marks the push with the given id as read, emitting a Boolean result.
 */
package br.com.gardelin.authenticated.repository;

import rx.Observable;

public interface PushRepository {

    Observable<Boolean> setPushMarkAsRead(String token, String id);

}
