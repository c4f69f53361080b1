/*
 * Declares the user-account HTTP endpoints as a Retrofit interface whose proxy comes from
 * UserApi.getServices: login variants, registration, new-user token, password reset, and profile
 * read and change. Every endpoint except getMsisdn uses the relative prefix {app}/{device}/{lang},
 * which resolves under the base URL's path. Bodies and responses pass through the snake-case Gson
 * converter. Each method returns an unexecuted Call that the caller must execute or enqueue.
 */
package com.draroren.contextuserb2c.api;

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

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserServices {

	/**
	 * Example: with a base URL whose path ends in "/v1/", appVersion "3.2", deviceInfo "android"
	 * and languageCode "en", the request goes to ".../v1/3.2/android/en/users/facebook". Retrofit
	 * rejects a null path value or a null body before sending.
	 */
	@POST("{app}/{device}/{lang}/users/facebook")
	Call<LoginResponsePayload> facebookLogin(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body LoginFacebookPayload body);

	/**
	 * Shares the "users/register" prefix with register below but has its own request and response
	 * payload types.
	 */
	@POST("{app}/{device}/{lang}/users/register/check")
	Call<CheckResponsePayload> check(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body CheckPayload body);

	@POST("{app}/{device}/{lang}/users/register")
	Call<LoginResponsePayload> register(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body SigninPayload body);

	/**
	 * Query names are used literally, so "sessionId" is not snake-cased. A null msisdn or
	 * sessionId drops that parameter, while the int flavour is always sent.
	 */
	@GET("{app}/{device}/{lang}/users/new")
	Call<LoginResponsePayload> getNewUserToken(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Query("msisdn") String msisdn, @Query("flavour") int flavour, @Query("sessionId") String sessionId);

	/**
	 * The leading "/" resolves against the host root and discards any path in the base URL. Each
	 * map entry becomes a query parameter from its string value, and a null key or value makes
	 * Retrofit throw.
	 */
	@GET("/")
	Call<MsisdnResponsePayload> getMsisdn(@QueryMap Map<String, Object> serverURLPayload);

	@POST("{app}/{device}/{lang}/users/login")
	Call<LoginResponsePayload> login(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body LoginPayload body);

	@POST("{app}/{device}/{lang}/users/resetpassword")
	Call<ResetPasswordResponsePayload> resetPassword(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Body ResetPasswordPayload body);

	/**
	 * The token travels in the URL path, not in a header. Path values are URL-encoded, so a "/"
	 * inside the token becomes "%2F" instead of splitting the path.
	 */
	@POST("{app}/{device}/{lang}/users/{token}/profile")
	Call<ProfileResponsePayload> checkProfile(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Path("token") String token, @Body ProfilePayload body);

	@POST("{app}/{device}/{lang}/users/{token}/profile/change")
	Call<ProfileUpdateResponsePayload> changeProfile(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Path("token") String token, @Body ChangeProfilePayload body);

	@POST("{app}/{device}/{lang}/users/{token}/document/restore")
	Call<LoginResponsePayload> loginCpf(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Path("token") String token, @Body LoginCpfPayload body);

	@POST("{app}/{device}/{lang}/users/{token}/password/change")
	Call<ProfileUpdateResponsePayload> changePassword(@Path("app") String appVersion, @Path("device") String deviceInfo, @Path("lang") String languageCode, @Path("token") String token, @Body ChangePasswordPayload body);

}
