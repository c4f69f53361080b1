/*
 * Turns each user-account operation into an asynchronous remote call and returns an Observable
 * that reports its outcome. Every method follows one pattern. It creates a PublishSubject and
 * builds the request from its arguments plus the app identifier, device and language read from the
 * ContextInfo singleton. It enqueues the request with a callback that holds the subject and the
 * expected response payload class, then returns the subject at once. A PublishSubject does not
 * replay past items, so callers must subscribe straight away or they can miss the result.
 */
package com.draroren.contextuserb2c.repository.services;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.services.ServiceCallback;
import com.draroren.contextuserb2c.api.UserApi;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.UserRepository;
import com.draroren.contextuserb2c.repository.payload.ChangePasswordPayload;
import com.draroren.contextuserb2c.repository.payload.ChangeProfilePayload;
import com.draroren.contextuserb2c.repository.payload.CheckPayload;
import com.draroren.contextuserb2c.repository.payload.CheckResponsePayload;
import com.draroren.contextuserb2c.repository.payload.LoginCpfPayload;
import com.draroren.contextuserb2c.repository.payload.LoginFacebookPayload;
import com.draroren.contextuserb2c.repository.payload.LoginPayload;
import com.draroren.contextuserb2c.repository.payload.LoginResponsePayload;
import com.draroren.contextuserb2c.repository.payload.MsisdnResponsePayload;
import com.draroren.contextuserb2c.repository.payload.ProfilePayload;
import com.draroren.contextuserb2c.repository.payload.ProfileResponsePayload;
import com.draroren.contextuserb2c.repository.payload.ProfileUpdateResponsePayload;
import com.draroren.contextuserb2c.repository.payload.ResetPasswordPayload;
import com.draroren.contextuserb2c.repository.payload.ResetPasswordResponsePayload;
import com.draroren.contextuserb2c.repository.payload.SigninPayload;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ServiceUserRepository implements UserRepository {

  /**
   * Besides the credentials, the payload carries the current user's token and the session id, so
   * the user manager must already hold a user when this is called. The callback is told to expect
   * a LoginResponsePayload and emits a User.
   */
  @Override public Observable<User> login(String username, String password) {
      PublishSubject<User> userPublicSubject = PublishSubject.create();
    UserApi.getServices().login(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        new LoginPayload(username, password,ContextInfo.getInstance().getUserManager().getUser().getToken(),ContextInfo.getInstance().getSessionManager().getSessionId()))
        .enqueue(new ServiceUserCallback<>(userPublicSubject, LoginResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * Unlike login, the stored user token travels as a separate call argument instead of inside the
   * payload, and no session id is sent.
   */
  @Override public Observable<User> loginCpf(String cpf, String password) {
    PublishSubject<User> userPublicSubject = PublishSubject.create();
    UserApi.getServices().loginCpf(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
    ContextInfo.getInstance().getUserManager().getUser().getToken(), new LoginCpfPayload(cpf, password))
        .enqueue(new ServiceUserCallback<>(userPublicSubject, LoginResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * Sends no stored token or session id: gender, cpf and credentials go only in the payload, and
   * the reply is read as the same LoginResponsePayload that login uses.
   */
  @Override public Observable<User> facebookLogin(String username, String password,
      String cpf, int gender) {
    PublishSubject<User> userPublicSubject = PublishSubject.create();
    UserApi.getServices().facebookLogin(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        new LoginFacebookPayload(gender, cpf, username, password))
        .enqueue(new ServiceUserCallback<>(userPublicSubject, LoginResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * Registration expects the login response type, so a successful sign-up yields a User just as a
   * login does. Password and confirmation are both passed on, and nothing here compares them.
   */
  @Override public Observable<User> register(String name, String lastName, String email,
      String cpf, String phone, int gender, String birthDate, String password,
      String confirmation) {
    PublishSubject<User> userPublicSubject = PublishSubject.create();
    UserApi.getServices().register(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        new SigninPayload(gender, email, name, lastName, phone, cpf, birthDate,
            password, confirmation))
        .enqueue(new ServiceUserCallback<>(userPublicSubject, LoginResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * Emits a String instead of a User, with the callback expecting a CheckResponsePayload. The
   * payload takes the arguments in a different order from this method: flavor first, then email,
   * document, phone number, token and vehicle identifier.
   */
  @Override
  public Observable<String> check(String email, String phoneNumber, String document, int flavor, String token,
      String vehicleIdentifier) {
    PublishSubject<String> userPublicSubject = PublishSubject.create();
    UserApi.getServices().check(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        new CheckPayload(flavor, email, document, phoneNumber, token, vehicleIdentifier))
        .enqueue(new ServiceUserCallback<>(userPublicSubject, CheckResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * The emitted Boolean comes from the callback, which is given ResetPasswordResponsePayload as
   * the reply type.
   */
  @Override public Observable<Boolean> resetPassword(String username, int gender) {
    PublishSubject<Boolean> userPublicSubject = PublishSubject.create();
    UserApi.getServices().resetPassword(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        new ResetPasswordPayload(gender, username))
        .enqueue(new ServiceUserCallback<>(userPublicSubject, ResetPasswordResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * The only call here that uses the msisdn-taking getServices overload and sends none of the app
   * headers. Its body is a one-entry map whose key msisdnRequest is set to 1.
   */
  @Override public Observable<String> getMsisdn(String msisdn) {
    PublishSubject<String> userPublicSubject = PublishSubject.create();
    Map<String,Object> msisdnRequest = new HashMap<>();
    msisdnRequest.put("msisdnRequest",1);
    UserApi.getServices(msisdn)
        .getMsisdn(msisdnRequest)
        .enqueue(new ServiceUserCallback<>(userPublicSubject, MsisdnResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * The msisdn, the optin flag and the current session id go as plain call arguments, and the
   * reply is handled as a login response and emitted as a User.
   */
  @Override public Observable<User> getNewUserToken(String msisdn, int optin) {
    PublishSubject<User> userPublicSubject = PublishSubject.create();
    UserApi.getServices()
        .getNewUserToken(ContextInfo.getInstance().getAppIdentifier(),
            ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
            msisdn, optin,
            ContextInfo.getInstance().getSessionManager().getSessionId())
        .enqueue(new ServiceUserCallback<>(userPublicSubject, LoginResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * Uses ServiceCallback rather than ServiceUserCallback, with a ProfileUpdateResponsePayload. The
   * old password is a separate argument, while the new one and its confirmation share the payload.
   */
  @Override
  public Observable<Boolean> changePassword(String lastPassword, String password, String confirmation) {
    PublishSubject<Boolean> userPublicSubject = PublishSubject.create();
    UserApi.getServices().changePassword(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        lastPassword,new ChangePasswordPayload(password,confirmation))
        .enqueue(new ServiceCallback<>(userPublicSubject, ProfileUpdateResponsePayload.class));
    return userPublicSubject;
  }

  /**
   * Shares changePassword's callback type and response payload, but the token comes from the
   * caller instead of the user manager.
   */
  @Override
  public Observable<Boolean> changeProfile(String token,String password) {
    PublishSubject<Boolean> userPublicSubject = PublishSubject.create();
    UserApi.getServices().changeProfile(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        token,new ChangeProfilePayload(password))
        .enqueue(new ServiceCallback<>(userPublicSubject, ProfileUpdateResponsePayload.class));
    return userPublicSubject;
  }


  /**
   * Emits a User through ServiceUserCallback, which is given ProfileResponsePayload as the reply
   * type. The token comes from the argument, and maidenName, gender and blog go in the payload.
   */
  @Override
  public Observable<User> checkProfile(String token, String maidenName, String gender, String blog) {
    PublishSubject<User> userPublicSubject = PublishSubject.create();
    UserApi.getServices().checkProfile(ContextInfo.getInstance().getAppIdentifier(),
        ContextInfo.getInstance().getAppDevice(), ContextInfo.getInstance().getAppLanguage(),
        token,new ProfilePayload(maidenName,gender,blog))
        .enqueue(new ServiceUserCallback<>(userPublicSubject, ProfileResponsePayload.class));
    return userPublicSubject;
  }
}
