/*
 * Sends a contact message with sender details, emitting a Boolean result.
 */
package br.com.gardelin.authenticated.repository;

import rx.Observable;

public interface ContactUsRepository {

    Observable<Boolean> contactUs(String name, String email, String subject, String message);

}
