package br.com.gardelin.start;

import android.view.Menu;
import android.view.MenuItem;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.terms.TermsActivity;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.tutorial.TutorialFragment;
import br.com.gardelin.initializer.ui.LoginForFusionFragment;
import br.com.gardelin.initializer.ui.SplashFragment;
import br.com.gardelin.login.presentation.LoginByEmailFragment;
import br.com.gardelin.login.presentation.LoginFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (README, "Start the app"): runs the app from its launcher activity against the
 * back end's stand-in and takes the steps a user takes, printing the texts of each screen it
 * reaches and writing a PNG of the window to target/start/. Not part of the test suite (the pom's
 * surefire excludes it); run it with -Dtest=StartApp. Steps, as system properties:
 * <ul>
 * <li>start.tutorial: how many tutorial pages to go through with the page button (default: all,
 * which ends the tutorial);</li>
 * <li>start.email, start.password: log in with these (without them the run stops at the login
 * screen);</li>
 * <li>start.restart: close the app once it reached the main screen and launch it again (default
 * true).</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Host.SCREEN)
public class StartApp {

    private final Host host = new Host();
    private final File out = new File("target/start");
    private int shots;

    @BeforeClass
    public static void server() {
        System.out.println("Back end's stand-in at " + Host.server().url());
    }

    @Test
    public void start() throws Exception {
        host.launch();
        show();
        host.waitFor(() -> !(host.fragment() instanceof SplashFragment));
        show();

        int pages = Integer.getInteger("start.tutorial", Integer.MAX_VALUE);
        while (host.fragment() instanceof TutorialFragment && pages-- > 0) {
            host.click(R.id.action);
            show();
        }
        if (host.fragment() instanceof TutorialFragment) return;

        if (host.fragment() instanceof LoginForFusionFragment) {
            host.click(R.id.continue_btn);
            host.waitFor(() -> host.fragment() instanceof LoginFragment);
            show();
        }

        String email = System.getProperty("start.email");
        String password = System.getProperty("start.password");
        if (email == null || !(host.fragment() instanceof LoginFragment)) return;

        host.click(R.id.btn_enter);
        host.waitFor(() -> host.shown(R.id.btn_continue) != null);
        host.type(R.id.email_input, email);
        show();
        host.click(R.id.btn_continue);
        host.waitFor(() -> host.shown(R.id.password_input) != null && host.shown(R.id.btn_continue) != null);
        host.type(R.id.password_input, password == null ? "" : password);
        show();
        host.click(R.id.btn_continue);
        host.waitFor(() -> !(host.fragment() instanceof LoginByEmailFragment) || host.dialogOrToast());
        show();

        // After a login: the access plans, then main, with the terms over it when they are due.
        for (int i = 0; i < 6; i++) {
            host.run(Duration.ofMillis(600));
            if (host.current() instanceof TermsActivity) {
                host.click(R.id.send_button);
                host.waitFor(() -> !(host.current() instanceof TermsActivity));
            } else if (host.current() instanceof UserPlanActivity) {
                host.click(R.id.user_plan_button);
                host.waitFor(() -> !(host.current() instanceof UserPlanActivity));
            } else {
                break;
            }
            show();
        }
        if (host.current() instanceof MainActivity) {
            sections();
            if (Boolean.parseBoolean(System.getProperty("start.restart", "true"))) {
                System.out.println("-- the app is closed and launched again");
                host.closeAll();
                host.launch();
                host.waitFor(() -> host.current() instanceof MainActivity);
                show();
            }
        }
    }

    /** Opens each section of the bottom navigation in turn. */
    private void sections() throws Exception {
        BottomNavigationView nav = (BottomNavigationView) host.shown(R.id.bottom_navigation);
        if (nav == null) return;
        Menu menu = nav.getMenu();
        for (int i = 1; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            nav.setSelectedItemId(item.getItemId());
            show();
        }
    }

    private void show() throws Exception {
        host.run(Duration.ofMillis(600));
        String name = String.format("%02d-%s", ++shots, host.screen().replace('/', '-'));
        System.out.println("== " + name);
        for (String text : host.texts()) System.out.println("   " + text.replace("\n", "\n   "));
        System.out.println("   [" + host.snapshot(new File(out, name + ".png")).getPath() + "]");
    }
}
