/*
 * Declares the store for the signed-in user. It covers reading and replacing the user, points,
 * login state and the sync flag. It also covers access and refresh tokens with an expiry date.
 */
package com.draroren.content.base.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.draroren.content.base.base.BaseUser;

import java.util.Date;

import rx.Observable;

public interface UserInterface<UserType extends BaseUser> {

    UserType getUser();

    void setUser(UserType model);

    void setUserPoints(int points);

    boolean isUserLoggedIn();

    void clearDatabase();

    void setSynced();

    @SuppressLint("CheckResult")
    Observable<Boolean> setUserToken(@Nullable String accessToken, @Nullable String refreshToken, @Nullable Date jwtTokenExpiresAt);

    boolean shouldJWTTokenBeRefreshed(Context context);

    void updateUserTokens(@Nullable String accessToken, @Nullable String refreshToken, @Nullable Date jwtTokenExpiresAt);

    /**
     * Emits a pair: a Boolean result, and the user of type UserType, built from a ticket and a
     * login type.
     */
    Observable<Pair<Boolean,UserType>> generateNewUserToken(String ticket, int loginType);

    void updateUserToken(String accessToken);
}
