/*
 * Checks that ContextWrapper.wrap returns a context whose configuration uses the given locale,
 * with a layout direction that follows that locale. The base context keeps the device's locale.
 */
package com.draroren.content.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Activities attach their base context through ContextWrapper.wrap with the app's locale. */
@RunWith(RobolectricTestRunner.class)
public class ContextWrapperTest {

    @Test
    public void wrappedContextUsesTheAppLocaleAndLeavesTheBaseAlone() {
        Context base = RuntimeEnvironment.getApplication();
        // Read before wrapping, so it can show later that wrap left the base's configuration
        // unchanged.
        Locale deviceLocale = base.getResources().getConfiguration().getLocales().get(0);

        Context wrapped = ContextWrapper.wrap(base, AppLocale.PT_BR.getLocale());

        assertEquals(new Locale("pt", "BR"), wrapped.getResources().getConfiguration().getLocales().get(0));
        assertEquals(View.LAYOUT_DIRECTION_LTR, wrapped.getResources().getConfiguration().getLayoutDirection());
        assertEquals(deviceLocale, base.getResources().getConfiguration().getLocales().get(0));

        // A right-to-left language switches the layout direction to RTL.
        Context arabic = ContextWrapper.wrap(base, new Locale("ar"));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getResources().getConfiguration().getLayoutDirection());
    }
}
