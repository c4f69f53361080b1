/*
 * Answers OkHttp authentication challenges by renewing the user's token and rebuilding the
 * rejected request with it. authenticate first checks how long the chain of responses is and gives
 * up at the limit. Otherwise it blocks until a new token arrives for the stored refresh token. It
 * swaps the old token for the new one in the URL and, for POST, in a JSON body, then saves the new
 * token and returns the request to retry.
 */
package com.draroren.content.base.api;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.Repository;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAuthenticator implements Authenticator {
    private static final int MAX_RETRY_ATTEMPTS = 3;

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        // The first rejection has no prior response and counts 1, a rejected retry counts 2, and
        // the third reaches 3; returning null ends the retries and hands that response back to the
        // caller.
        if (responseCount(response) >= MAX_RETRY_ATTEMPTS) {
            return null;
        }

        // Refresh your access_token using a synchronous api request
        String newToken = Repository.with().forBase().refreshToken(
                ContextInfo.getInstance().getUserManager().getUser().getRefreshToken()).toBlocking().first();

        // String.replace swaps every occurrence of the old token, such as the {token} path segment
        // used by getUrl.
        String newUrl = response.request().url().toString().replace(ContextInfo.getInstance().getUserManager().getUser().getToken(), newToken);

        Request.Builder builder = response.request().newBuilder();
        if (response.request().method().equalsIgnoreCase("POST")) {
            RequestBody body;
            try {
                body = processApplicationJsonRequestBody(response.request().body(), ContextInfo.getInstance().getUserManager().getUser().getToken(), newToken);
                // If the body is not JSON, the helper returns null, requireNonNull throws, and the
                // catch leaves the original body copied by newBuilder in place.
                builder.post(Objects.requireNonNull(body));
            } catch (Exception ignored) {
            }
        }

        // The old token is read from the user manager for both replacements above, so it is
        // overwritten only after them.
        ContextInfo.getInstance().getUserManager().updateUserToken(newToken);

        // Retry the rejected request with the new token
        return builder.url(newUrl).build();
    }

    private int responseCount(Response response) {
        int counter = 1;

        while ((response = response.priorResponse()) != null) {
            counter++;
        }

        return counter;
    }

    private String bodyToString(RequestBody requestBody) {
        try {
            final Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (final IOException e) {
            return "";
        }
    }

    private RequestBody processApplicationJsonRequestBody(RequestBody oldRequestBody, String currentToken, String newToken) {

        String bodyString = bodyToString(oldRequestBody);
        // A null body becomes an empty string, which fails to parse as JSON and yields null;
        // parsing and re-serializing rejects any body that is not a JSON object.
        bodyString = bodyString.replace(currentToken, newToken);

        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            return RequestBody.create(oldRequestBody.contentType(), jsonObject.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
