/*
 * Declares the user account operations as RxJava Observables: password reset and change, account
 * check, profile check and change, and several login paths. It also covers token renewal from a
 * refresh token and registration.
 */
package com.draroren.contextuserb2c.repository;

import com.draroren.contextuserb2c.model.User;

import rx.Observable;

/**
 * Responsible for define the interactions between the Domain Layer and the Data Layer.
 */
public interface UserRepository {
    /**
     * Boolean results report whether the operation succeeded; String results carry a single value.
     */
    Observable<Boolean> resetPassword(String login, int flavor);

    Observable<Boolean> changePassword(String oldPassword, String newPassword, String login);

    Observable<String> check(String email, String phoneNumber, String document, int flavor, String token, String vehicleIdentifier);

    Observable<User> checkProfile(String doc, String email, String token, String additionalAttribute2);

    Observable<Boolean> changeProfile(String name, String phoneNumber);

    Observable<User> login(String login, String password);

    Observable<User> facebookLogin(String facebookToken, String email, String name, int automaticLogin);

    Observable<String> getMsisdn(String cpf);

    /**
     * Trades a refresh token for a User carrying new credentials.
     */
    Observable<User> getNewUserToken(String refreshToken, int role);

    Observable<User> register(String email, String password, String name, String cpf, String msisdn, int role, String token, String vehicleIdentifier, String sessionId);

    Observable<User> loginCpf(String cpf, String sessionId);
}
