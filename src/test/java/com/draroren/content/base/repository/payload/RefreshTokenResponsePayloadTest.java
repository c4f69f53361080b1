/*
 * Checks how RefreshTokenResponsePayload.toObject turns a parsed body into a result. With a
 * snake_case Gson, a body with result true gives the token, and a body with result false and no
 * error gives null. With a plain Gson, an error body makes toObject throw ServicesErrorException,
 * and the exception carries the code named in error_detail.
 */
package com.draroren.content.base.repository.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draroren.content.base.repository.services.SERVICES_ERROR;
import com.draroren.content.base.repository.services.ServicesErrorException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The token refresh answer, read as the services read a body (snake_case Gson) and as the
 * callbacks read an error body (plain Gson): a server error surfaces with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshTokenResponsePayloadTest {

    @Test
    public void tokenIsReadAndServerErrorsThrowTheirCode() throws Exception {
        Gson services = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        assertEquals("new-token", services.fromJson("{\"result\":true,\"token\":\"new-token\"}",
                RefreshTokenResponsePayload.class).toObject());
        // When result is false and there is no error, toObject returns null instead of the token
        // "t" and does not throw.
        assertNull(services.fromJson("{\"result\":false,\"token\":\"t\"}", RefreshTokenResponsePayload.class).toObject());

        try {
            // The text "User.REFRESH_TOKEN_EXPIRED" in error_detail must come back as the enum
            // value USER_REFRESH_TOKEN_EXPIRED.
            new Gson().fromJson("{\"result\":false,\"error\":\"Expirado\",\"error_detail\":\"User.REFRESH_TOKEN_EXPIRED\"}",
                    RefreshTokenResponsePayload.class).toObject();
            // Only reached if toObject returned instead of throwing.
            fail("a server error must throw");
        } catch (ServicesErrorException e) {
            assertEquals(SERVICES_ERROR.USER_REFRESH_TOKEN_EXPIRED, e.getErrorDetail());
        }
    }
}
