/*
 * Runs one Robolectric test per row of the parameter table: each row pairs a layout name with a
 * function that inflates that layout's generated binding into a FrameLayout parent without
 * attaching it. The runner builds one instance per row and calls the test on it. The test inflates
 * in a context themed with AppTheme and checks that a root came back.
 */
package br.com.gardelin.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import br.com.gardelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Each binding of the screens on the way from the start activity to the main screen finds, in
 * its inflated layout, every view it binds, of the class it binds it as (bind throws otherwise).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StartPathBindingsTest {

    /**
     * The "{0}" pattern labels each run with its row's first element, the layout name, so a
     * failing layout shows up by name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> bindings() {
        // Each lambda is cast because an element of an Object[] has no functional target type of
        // its own. Passing false keeps the view out of the parent, so the FrameLayout only
        // supplies layout params.
        return Arrays.asList(new Object[][] {
                {"view_progress_bar", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> ViewProgressBarBinding.inflate(i, p, false)},
                {"fragment_splash", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> FragmentSplashBinding.inflate(i, p, false)},
                {"fragment_tutorial", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> FragmentTutorialBinding.inflate(i, p, false)},
                {"layout_tutorial_item", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> LayoutTutorialItemBinding.inflate(i, p, false)},
                {"layout_tutorial_terms", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> LayoutTutorialTermsBinding.inflate(i, p, false)},
                {"fragment_fusion_warning_login", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> FragmentFusionWarningLoginBinding.inflate(i, p, false)},
                {"fragment_login", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> FragmentLoginBinding.inflate(i, p, false)},
                {"layout_dialog_exceeded_attempts", (BiFunction<LayoutInflater, FrameLayout, ViewBinding>) (i, p) -> LayoutDialogExceededAttemptsBinding.inflate(i, p, false)},
        });
    }

    /**
     * The inflating function of this instance's row, applied once by the test.
     */
    private final BiFunction<LayoutInflater, FrameLayout, ViewBinding> inflate;

    /**
     * The runner passes a row's elements in order; layout is used only by the run's label, so it
     * is not stored.
     */
    public StartPathBindingsTest(String layout, BiFunction<LayoutInflater, FrameLayout, ViewBinding> inflate) {
        this.inflate = inflate;
    }

    @Test
    public void bindsItsInflatedLayout() {
        // Wrapping the application in AppTheme lets the theme attributes the layouts refer to
        // resolve while they are inflated.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ViewBinding binding = inflate.apply(LayoutInflater.from(context), new FrameLayout(context));
        // Reaching this line already means inflate returned; the assertion also makes sure the
        // binding exposes a root view.
        assertNotNull(binding.getRoot());
    }
}
