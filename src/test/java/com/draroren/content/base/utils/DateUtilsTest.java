/*
 * Parses a subscription response with plain Gson, turns it into a BaseUser, and checks that the
 * refresh_expiration text becomes the matching local date and time. The user is then written to a
 * Parcel and read back through CREATOR, and the date must come out equal. A user with no
 * expiration must come out with null.
 */
package com.draroren.content.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.draroren.content.base.base.BaseUser;
import com.draroren.contextinapp.repository.payload.SubscriptionResponsePayload;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** The refresh expiration comes from the server as text and crosses parcels as text. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void refreshExpirationIsReadFromTheServerAndSurvivesTheParcel() throws Exception {
        SubscriptionResponsePayload payload = new Gson().fromJson("{\"result\":true,\"token\":\"t\","
                + "\"refresh_token\":\"r\",\"refresh_expiration\":\"2030-01-02T03:04:05\"}", SubscriptionResponsePayload.class);
        BaseUser user = payload.toObject();
        // GregorianCalendar builds the expected time in the default time zone, and months count
        // from zero, hence Calendar.JANUARY.
        assertEquals(new GregorianCalendar(2030, Calendar.JANUARY, 2, 3, 4, 5).getTime(), user.getRefreshExpiration());

        assertEquals(user.getRefreshExpiration(), throughParcel(user).getRefreshExpiration());
        // A null expiration must also survive the round trip, as null.
        assertNull(throughParcel(new BaseUser("t", "r", null)).getRefreshExpiration());
    }

    private static BaseUser throughParcel(BaseUser user) {
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data. Without this rewind,
        // createFromParcel would start reading there.
        parcel.setDataPosition(0);
        return BaseUser.CREATOR.createFromParcel(parcel);
    }
}
