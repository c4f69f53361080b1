package br.com.gardelin.start;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The device's soft keyboard, for tests whose screens wait for it (@Config(shadows = Keyboard.class)
 * and Keyboard.follow() before the test): while the app has it shown (InputMethodManager's show or
 * toggle, whose state Robolectric keeps), it covers the lower 40% of the display, so the size a
 * window's visible frame is read from (Robolectric reads it from the display) ends above it, and the
 * windows are laid out again as it comes and goes, as on a phone.
 */
@Implements(Display.class)
public class Keyboard extends ShadowDisplay {

    @RealObject
    private Display display;

    @Implementation
    protected void getRectSize(Rect outSize) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int covered = Shadows.shadowOf(input()).isSoftInputVisible() ? metrics.heightPixels * 2 / 5 : 0;
        outSize.set(0, 0, metrics.widthPixels, metrics.heightPixels - covered);
    }

    private static InputMethodManager input() {
        return (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Lays the windows out again each time the keyboard is shown or hidden. */
    @SuppressWarnings("unchecked")
    public static void follow() {
        Shadows.shadowOf(input()).setSoftInputVisibilityHandler(visible -> {
            try {
                Class<?> global = Class.forName("android.view.WindowManagerGlobal");
                Field views = global.getDeclaredField("mViews");
                views.setAccessible(true);
                for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) root.requestLayout();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
