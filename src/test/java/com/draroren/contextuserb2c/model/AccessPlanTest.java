/*
 * Writes an AccessPlan to a Parcel, rewinds it and reads it back through CREATOR, checking that
 * the id, type, active flag, section list and access level survive; it also checks that
 * ACCESS_TYPE.from turns "lifetime" into SUBSCRIPTION.
 */
package com.draroren.contextuserb2c.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Access plans travel between the plan, paywall and main screens as parcels. */
@RunWith(RobolectricTestRunner.class)
public class AccessPlanTest {

    @Test
    public void planSurvivesParcelAndUnknownTypesAreSubscriptions() {
        // The type is built from its text form, so "voucher" must map to VOUCHER before it is
        // written.
        AccessPlan plan = new AccessPlan(7, ACCESS_TYPE.from("voucher"), "Premium", "Todos os livros", true,
                Arrays.asList(1, 3), "gold", "info", "img.png");
        Parcel parcel = Parcel.obtain();
        plan.writeToParcel(parcel, 0);
        // Without rewinding to position 0, reading would start where writing ended.
        parcel.setDataPosition(0);
        AccessPlan read = AccessPlan.CREATOR.createFromParcel(parcel);

        assertEquals(7, read.getId());
        assertEquals(ACCESS_TYPE.VOUCHER, read.getType());
        assertTrue(read.isActive());
        assertEquals(Arrays.asList(1, 3), read.getSectionList());
        assertEquals("gold", read.getAccessLevel());
        // "lifetime" maps to SUBSCRIPTION, the test's example of a type name with no constant of
        // its own.
        assertEquals(ACCESS_TYPE.SUBSCRIPTION, ACCESS_TYPE.from("lifetime"));
    }
}
