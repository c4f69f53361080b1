/*
 * Receives the authentication method a user tapped in the list adapter.
 */
package br.com.gardelin.initializer.authenticationMethods.adapter;

import com.draroren.flavor.model.AuthenticationMethods;

public interface AuthenticationMethodsListener {
    void onLoginOptionClick(AuthenticationMethods item);
}
