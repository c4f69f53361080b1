/*
 * Parses two badges as a sync sends them, converts them with UserBadgeResponsePayload.toBadge, and
 * round-trips one through BadgeRealmConverter's toRealm and fromRealm to check that status and
 * derived fields survive. It also checks the defaults for a badge without progress, and that
 * sorting a badge list orders it by id.
 */
package com.draroren.contextuserb2c.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.gardelin.initializer.sync.payload.receive.UserBadgeResponsePayload;

import com.draroren.contextuserb2c.model.converter.BadgeRealmConverter;
import com.draroren.contextuserb2c.values.BADGE_STATUS;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A badge from a sync keeps its status through the database, and badges sort by id. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    @Test
    public void syncedBadgeStatusSurvivesTheDatabase() {
        // The first badge has status 2 and full progress, three of three; the second has status 0
        // and no points or progress.
        List<Badge> badges = UserBadgeResponsePayload.toBadge(Arrays.asList(new Gson().fromJson("["
                + "{\"id\":8,\"name\":\"Leitor\",\"status\":2,\"image\":\"l.png\",\"points\":5,\"progress\":{\"done\":3,\"goal\":3}},"
                + "{\"id\":4,\"name\":\"Ouvinte\",\"status\":0,\"image\":\"o.png\"}]", UserBadgeResponsePayload[].class)));

        Badge read = BadgeRealmConverter.fromRealm(BadgeRealmConverter.toRealm(badges.get(0)));
        // Status 2 reads back as STATUS_RECOVERED after the trip through the database model.
        assertEquals(BADGE_STATUS.STATUS_RECOVERED, read.getStatus());
        // The inactive image is derived from the image name: l.png gives badges/inactive-l.png.
        assertEquals("badges/inactive-l.png", read.getInactiveImage());
        assertEquals(3, read.getGoal());
        assertEquals(BADGE_STATUS.STATUS_INACTIVE, badges.get(1).getStatus());
        // With no progress in the JSON, done is -1.
        assertEquals(-1, badges.get(1).getDone());
        // A database object made from a sync's badge is marked as synced.
        assertTrue(BadgeRealmConverter.toRealm(badges.get(1)).isSynced());

        // Sorting puts id 4 before id 8, the reverse of the JSON's order.
        Collections.sort(badges);
        assertEquals(4, badges.get(0).getId());
    }
}
