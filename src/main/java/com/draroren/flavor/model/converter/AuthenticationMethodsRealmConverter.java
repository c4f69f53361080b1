/*
 * Copies the eight fields of an authentication method between the in-memory AuthenticationMethods
 * value and the Realm entity, one item or one list at a time. Single-item methods map null to
 * null, while list methods map a null list to a new empty list, so callers of the list methods
 * never get null back.
 */
package com.draroren.flavor.model.converter;

import com.draroren.flavor.model.AuthenticationMethods;
import com.draroren.flavor.model.AuthenticationMethodsRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationMethodsRealmConverter {

    public static AuthenticationMethodsRealm toRealm(AuthenticationMethods item) {
        if (item == null)
            return null;

        // Creates an unmanaged object; nothing is written to Realm here, so the caller still has
        // to store it.
        AuthenticationMethodsRealm itemRealm = new AuthenticationMethodsRealm();
        itemRealm.setId(item.getId());
        itemRealm.setName(item.getName());
        itemRealm.setImage(item.getImage());
        itemRealm.setAction(item.getAction());
        itemRealm.setActionParam(item.getActionParam());
        itemRealm.setSignUpRequired(item.isSignUpRequired());
        itemRealm.setOrder(item.getOrder());
        itemRealm.setRoot(item.isRoot());

        return itemRealm;
    }


    public static AuthenticationMethods fromRealm(AuthenticationMethodsRealm realm) {
        if (realm == null)
            return null;

        // Arguments are positional and must follow the AuthenticationMethods constructor's
        // parameter order.
        AuthenticationMethods section = new AuthenticationMethods(realm.getId(),
                realm.getName(),
                realm.getAction(),
                realm.getImage(),
                realm.getActionParam(),
                realm.isSignUpRequired(),
                realm.getOrder(),
                realm.isRoot());

        return section;
    }

    public static RealmList<AuthenticationMethodsRealm> toRealmList(List<AuthenticationMethods> authenticationMethods) {
        RealmList<AuthenticationMethodsRealm> authenticationMethodsRealms = new RealmList<>();
        if (authenticationMethods != null) {
            for (AuthenticationMethods item : authenticationMethods) {
                AuthenticationMethodsRealm itemRealm = toRealm(item);
                authenticationMethodsRealms.add(itemRealm);

            }
        }

        return authenticationMethodsRealms;
    }


    /**
     * Accepts any List, so a RealmResults or a RealmList can be passed; a null element becomes a
     * null entry in the returned ArrayList, because fromRealm returns null for it.
     */
    public static List<AuthenticationMethods> fromRealmList(List<AuthenticationMethodsRealm> authenticationMethodsRealms) {
        List<AuthenticationMethods> authenticationMethods = new ArrayList<>();
        if (authenticationMethodsRealms != null) {
            for (AuthenticationMethodsRealm realm : authenticationMethodsRealms) {
                AuthenticationMethods item = fromRealm(realm);
                authenticationMethods.add(item);

            }

        }

        return authenticationMethods;
    }
}
