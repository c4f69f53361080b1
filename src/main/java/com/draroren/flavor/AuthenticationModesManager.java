package com.draroren.flavor;

import com.draroren.content.base.interfaces.AuthenticationModesInterface;
import com.draroren.flavor.model.AuthenticationMethods;
import com.draroren.flavor.model.AuthenticationMethodsRealm;
import com.draroren.flavor.model.converter.AuthenticationMethodsRealmConverter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm-backed store of the login options a sync brings. Like SectionManager it holds the Realm
 * it opened, so it must be used on the thread that created it.
 */
public class AuthenticationModesManager implements AuthenticationModesInterface<AuthenticationMethods> {

    private Realm realm;

    public AuthenticationModesManager() {
        this.realm = Realm.getDefaultInstance();
    }

    /**
     * A sync's list replaces the stored one; a null list (no options in the answer) keeps it.
     */
    @Override
    public void setLoginOptions(final List<AuthenticationMethods> methods) {
        if (methods == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(AuthenticationMethodsRealm.class);
                    realm.copyToRealmOrUpdate(AuthenticationMethodsRealmConverter.toRealmList(methods));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The root options, by ascending order; an empty list when none is stored or the read fails.
     */
    @Override
    public List<AuthenticationMethods> getAuthenticationMethods() {
        try {
            return AuthenticationMethodsRealmConverter.fromRealmList(realm.where(AuthenticationMethodsRealm.class)
                    .equalTo("root", true)
                    .findAll()
                    .sort("order"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
