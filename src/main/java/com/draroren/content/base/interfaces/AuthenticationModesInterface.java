package com.draroren.content.base.interfaces;

import com.draroren.content.base.base.BaseAuthenticationMethods;

import java.util.List;

/**
 * The login options the server offers, replaced on each sync.
 */
public interface AuthenticationModesInterface<AuthenticationMethodsType extends BaseAuthenticationMethods> {
    List<AuthenticationMethodsType> getAuthenticationMethods();

    void setLoginOptions(List<AuthenticationMethodsType> loginOptions);
}
