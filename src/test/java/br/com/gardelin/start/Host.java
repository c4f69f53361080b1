package br.com.gardelin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.sections.listing.content.ContentFragment;
import br.com.gardelin.authenticated.sections.listing.home.HomeFragment;
import br.com.gardelin.authenticated.swap.SwapPolicy;
import br.com.gardelin.authenticated.terms.TermsActivity;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.tutorial.TutorialFragment;
import br.com.gardelin.initializer.ui.SplashFragment;
import br.com.gardelin.utils.custom.StartActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadManager;
import com.draroren.content.base.security.SecurityManager;
import com.draroren.content.base.session.SessionManager;
import com.draroren.contentsync.SyncManager;
import com.draroren.contextuserb2c.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Plays Android's part for the app under Robolectric: starts the back end's stand-in on a free
 * loopback port, launches StartActivity as the launcher does, starts the activities the app asks
 * for (and drops those it finishes), lets the main looper's clock run while the app's network
 * calls run on their own threads, and reads what the screen shows (texts, a PNG of the window).
 */
public final class Host extends org.junit.rules.ExternalResource {

    /** A phone's screen: 360 x 640 dp at 240 dpi (540 x 960 pixels). */
    public static final String SCREEN = "w360dp-h640dp-port-hdpi";

    private static StubServer server;

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** Per activity started here: the intent that started it and the activity on top then (its caller). */
    private final java.util.Map<ActivityController<? extends Activity>, Object[]> starts = new java.util.HashMap<>();
    /** Activities covered by another one (stopped), resumed when they come back on top. */
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private int toastsSeen;
    /**
     * Whether the server's answers wait until a new screen has drawn its first frame, as over a
     * real network (the stand-in on loopback may answer while the screen is still being built).
     */
    public boolean slowNetwork;
    /** Activities (class names) the host records in unstarted instead of starting: where a test stops at the app's boundary. */
    public final List<String> leftUnstarted = new ArrayList<>();
    public final List<Intent> unstarted = new ArrayList<>();
    /** Intents the app started that no activity here answers (a chooser, another app's screen). */
    public final List<Intent> unanswered = new ArrayList<>();
    /** Every activity the host has created, in order (one delivered to the top with onNewIntent is not created again). */
    public final List<Activity> created = new ArrayList<>();
    private Bitmap frame;

    /**
     * The stand-in, started on a free port the first time; the app's server setting (read when
     * Robolectric creates the application) points at it. Call it from a @BeforeClass.
     */
    public static synchronized StubServer server() {
        if (server == null) restart(0, StubServer.defaultData());
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, server.url());
        return server;
    }

    /** A new stand-in with the data as shipped, on the same port (so the app reaches it unchanged). */
    public static synchronized StubServer freshServer() {
        return freshServer(StubServer.defaultData());
    }

    /** As freshServer(), with the data of that folder (a test's variant of the shipped data). */
    public static synchronized StubServer freshServer(java.nio.file.Path data) {
        server();
        server.close();
        restart(Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1")), data);
        return server;
    }

    private static void restart(int port, java.nio.file.Path data) {
        try {
            server = StubServer.start(port, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Drops the app's process-wide state (device keys, downloads, session, the sync flag, the tabs
     * Home and "Meus livros" last showed, a swap left half-way, the activities that AppCompat
     * applies a night mode to), as the end of the app's process
     * does: Robolectric keeps static state from one test to the next. The downloads' own threads
     * are stopped too, with their retries: a process's end leaves none to write files or send
     * events into the next one.
     */
    public static void endProcess() {
        try {
            Field downloads = DownloadManager.class.getDeclaredField("instance");
            downloads.setAccessible(true);
            DownloadManager last = (DownloadManager) downloads.get(null);
            if (last != null) {
                Field retries = DownloadManager.class.getDeclaredField("handler");
                retries.setAccessible(true);
                ((android.os.Handler) retries.get(last)).removeCallbacksAndMessages(null);
                retries.set(last, null);
                last.stopDownload();
            }
            for (Class<?> type : new Class<?>[]{SecurityManager.class, DownloadManager.class, SessionManager.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            for (Class<?> type : new Class<?>[]{HomeFragment.class, ContentFragment.class}) {
                Field tab = type.getDeclaredField("selectedTab");
                tab.setAccessible(true);
                tab.setInt(null, 0);
            }
            // the activities AppCompat would carry a new night mode to: none outlives the process
            Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SyncManager.setIsSyncing(false);
        SwapPolicy.setActiveSwappableType(null, 0, null);
        SwapPolicy.setContentShopBefore(null);
        SwapPolicy.setContentShopAfter(null);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user's e-mail, which the app keeps encrypted to the device's key. */
    public static String email() {
        String sealed = ((User) ContextInfo.getInstance().getUserManager().getUser()).getEmail();
        return ContextInfo.getInstance().getSecurityManager().decryptAsymData(sealed);
    }

    /** Taps the launcher icon: StartActivity with MAIN/LAUNCHER, in a new task. */
    public Activity launch() {
        installProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app(), StartActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent);
        run(Duration.ofMillis(50));
        return current();
    }

    /** Creates the content providers of the manifest, as Android does when the app's process starts. */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        try {
            ProviderInfo[] providers = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo p : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(p.name), p.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As on a device, AppCompat gives each activity a context in the app's night mode before it
     * inflates anything. Under Robolectric (its Build.FINGERPRINT) it applies the mode in onCreate
     * only, so the layouts that the app's screens set before super.onCreate kept the day's colours
     * after "Tema escuro". The flag is a static final: set through Unsafe.
     */
    private static void nightModeAsOnADevice() {
        try {
            Field field = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("sCanReturnDifferentContext");
            Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            unsafe.putBoolean(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void start(Intent intent) {
        try {
            nightModeAsOnADevice();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            created.add(controller.get());
            Activity caller = current();
            starts.put(controller, new Object[]{intent, caller});
            running.add(controller);
            // The server answers after the screen's first frame, as over a real network.
            StubServer network = slowNetwork ? server : null;
            if (network != null) network.hold();
            try {
                controller.setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } finally {
                if (network != null) network.release();
            }
            for (ActivityController<? extends Activity> c : running) {
                if (c.get() == caller && !caller.isFinishing()) {
                    c.pause().stop(); // covered by the new screen, as Android does
                    stopped.add(c);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the top activity again from its saved state, as Android does after a rotation. */
    public void recreate() {
        Activity top = current();
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() == top) c.recreate();
        }
        run(Duration.ofMillis(50));
    }

    /** The activity on top (the last one started that has not finished). */
    public Activity current() {
        for (int i = running.size() - 1; i >= 0; i--) {
            Activity a = running.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Runs the main looper's clock forward by step, starting what the app started, dropping what it finished. */
    public void run(Duration step) {
        shadowOf(Looper.getMainLooper()).idleFor(step);
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                next.setComponent(next.resolveActivity(app().getPackageManager()));
            }
            if (next.getComponent() == null) {
                System.out.println("(the app asks for " + next + "; nothing here answers it)");
                unanswered.add(next);
                continue;
            }
            if (leftUnstarted.contains(next.getComponent().getClassName())) {
                unstarted.add(next);
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> c : running) c.get().finish();
            }
            if (toTop(next)) continue;
            start(next);
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                (stopped.contains(c) ? c : c.pause().stop()).destroy();
                running.remove(c);
                stopped.remove(c);
                deliverResult(c);
            }
        }
        Activity top = current();
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() == top && stopped.remove(c)) c.restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        drawFrame();
    }

    /**
     * As Android does for an activity started over one of its own class that is not of the
     * standard launch mode (singleTop and the like) or with FLAG_ACTIVITY_SINGLE_TOP: the top one
     * is paused, gets the intent in onNewIntent and is resumed; no new one is stacked. True then.
     */
    private boolean toTop(Intent intent) {
        Activity top = current();
        if (top == null || !top.getClass().getName().equals(intent.getComponent().getClassName())) return false;
        try {
            if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() == top) c.pause().newIntent(intent).resume();
        }
        return true;
    }

    /** Hands a finished activity's result to its caller, as Android does for startActivityForResult. */
    private void deliverResult(ActivityController<? extends Activity> finished) {
        Object[] start = starts.remove(finished);
        if (start == null || !(start[1] instanceof Activity) || ((Activity) start[1]).isDestroyed()) return;
        try {
            shadowOf((Activity) start[1]).receiveResult((Intent) start[0],
                    shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
    }

    /**
     * Draws the windows as the display does for each frame: the views' animations (which run only
     * as a view is drawn) move on with the clock.
     */
    private void drawFrame() {
        for (View root : windows()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            draw(root, new Canvas(frame));
        }
    }

    /**
     * Draws a window's views at the clock's time, as the display's frame does: the views'
     * animations read it, and Robolectric's window leaves it at 0 (they stood at their first frame).
     */
    private static void draw(View root, Canvas canvas) {
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attached = info.get(root);
            if (attached != null) {
                Field time = attached.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(attached, android.view.animation.AnimationUtils.currentAnimationTimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        root.draw(canvas);
    }

    /**
     * Lets time run (100 ms of the app's clock per real 20 ms) until the condition holds, for at
     * most 30 s of real time; the network calls run meanwhile on their threads, and what they post
     * to the main thread runs as it comes, as on a device. False on timeout.
     */
    public boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, Duration.ofSeconds(30));
    }

    /** As waitFor(condition), for at most the given real time. */
    public boolean waitFor(BooleanSupplier condition, Duration limit) {
        long end = System.currentTimeMillis() + limit.toMillis();
        while (System.currentTimeMillis() < end) {
            run(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            for (long pause = System.currentTimeMillis() + 20; System.currentTimeMillis() < pause; ) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits until the top activity is of the given class; false on timeout. */
    public boolean waitForActivity(Class<? extends Activity> type) {
        return waitFor(() -> type.isInstance(current()));
    }

    /** Waits until a shown view with the given id exists in the top activity. */
    public boolean waitForView(int id) {
        return waitFor(() -> shown(id) != null);
    }

    /** The shown view with that id in the windows over the top activity (dialogs first), or null. */
    public View shown(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && seen(v)) return v;
        }
        return null;
    }

    public void click(int id) {
        View v = shown(id);
        if (v == null) throw new AssertionError("no shown view " + app().getResources().getResourceEntryName(id)
                + " on " + describe());
        tap(v);
    }

    /**
     * A finger's tap at the middle of where the view is drawn, sent to the top window: the view
     * that is drawn there gets it (a covered view does not). A view out of its scrolled parent's
     * sight is first brought into it, as a user's swipe does: towards the middle of the screen
     * (as far as its parent scrolls), clear of the bars drawn over the parent's edges.
     */
    public void tap(View v) {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        if (v.getRootView() != root) throw new AssertionError("covered by another window: " + describe());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect inSight = new Rect();
        if (!v.getGlobalVisibleRect(inSight) || inSight.width() < v.getWidth() / 2 || inSight.height() < v.getHeight() / 2
                || cover(root, v, at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2) != null) {
            // out of sight, or drawn under a bar over its scrolled list: the user's swipe brings it up
            int reach = root.getHeight() / 2;
            v.requestRectangleOnScreen(new Rect(0, -reach, v.getWidth(), v.getHeight() + reach), true);
            run(Duration.ofMillis(50));
            v.getLocationInWindow(at);
        }
        // as a user waits for it to show (an animation may bring it in): one drawn all in one colour shows nothing to tap
        if (!drawn(root, v) && !waitFor(() -> drawn(root, v), Duration.ofSeconds(3))) {
            throw new AssertionError("the tapped " + v + " draws nothing (one colour) on " + describe());
        }
        v.getLocationInWindow(at);
        tapAt(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A finger's tap at the point (x, y) of the window whose root view is given. */
    public void tapAt(View root, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        run(Duration.ofMillis(50));
    }

    /** A finger's drag across the window whose root view is given, from (x0, y0) to (x1, y1) in ten moves. */
    public void drag(View root, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float done = Math.min(i, 10) / 10f;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 16, action, x0 + (x1 - x0) * done, y0 + (y1 - y0) * done, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        run(Duration.ofMillis(300));
    }

    /** Whether the part of v in sight in its window, as drawn now, shows more than one colour. */
    private static boolean drawn(View root, View v) {
        int[] px = pixels(root, v);
        return px != null && java.util.Arrays.stream(px).anyMatch(p -> p != px[0]);
    }

    /** The pixels drawn where v is in sight in the window whose root view is given; null when none of it is. */
    private static int[] pixels(View root, View v) {
        Rect seen = new Rect();
        if (!v.getGlobalVisibleRect(seen) || !seen.intersect(0, 0, root.getWidth(), root.getHeight())) return null;
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        draw(root, new Canvas(drawn));
        int[] px = new int[seen.width() * seen.height()];
        drawn.getPixels(px, 0, seen.width(), seen.left, seen.top, seen.width(), seen.height());
        return px;
    }

    /**
     * The view drawn over v's point (x, y) of the window, as a touch there finds it (the last drawn
     * child first): the child of an ancestor of v that the touch reaches instead, or null when it
     * reaches v.
     */
    private static View cover(View root, View v, int x, int y) {
        View hit = root;
        View child;
        while (hit instanceof ViewGroup && (child = childAt((ViewGroup) hit, x, y)) != null) {
            if (child == v) return null;
            if (!isAncestor(child, v)) return child;
            hit = child;
        }
        return null;
    }

    private static View childAt(ViewGroup g, int x, int y) {
        int[] at = new int[2];
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View c = g.getChildAt(i);
            if (c.getVisibility() != View.VISIBLE && c.getAnimation() == null) continue;
            c.getLocationInWindow(at);
            if (x >= at[0] && y >= at[1] && x < at[0] + c.getWidth() && y < at[1] + c.getHeight()) return c;
        }
        return null;
    }

    private static boolean isAncestor(View parent, View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == parent) return true;
        return false;
    }

    /** Taps the tab at that index of the shown tab bar (R.id.tab_layout). */
    public void tab(int index) {
        tap(((com.google.android.material.tabs.TabLayout) shown(R.id.tab_layout)).getTabAt(index).view);
        run(Duration.ofMillis(300));
    }

    /** Taps the shown text (the view showing just that text, else one containing it). */
    public void clickText(String text) {
        View v = null;
        List<View> roots = windows();
        // the one in sight first (a pager's page beside the shown one holds views too)
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) v = find(roots.get(i), text, true);
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) v = find(roots.get(i), text, false);
        if (v == null) v = shownText(text);
        if (v == null) throw new AssertionError("no shown text \"" + text + "\" on " + describe());
        tap(v);
    }

    /** The shown TextView whose text contains the given text, in the windows over the top activity (dialogs first), or null. */
    public TextView shownText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView t = findText(roots.get(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Types into the EditText with that id, or the one inside the view with that id. */
    public void type(int id, String text) {
        View v = shown(id);
        EditText edit = v instanceof EditText ? (EditText) v : v instanceof ViewGroup ? firstEdit((ViewGroup) v) : null;
        if (edit == null) throw new AssertionError("no field " + app().getResources().getResourceEntryName(id));
        edit.requestFocus();
        // The keyboard edits the field's text in place (an error shown on the field goes, as on typing).
        edit.getText().replace(0, edit.getText().length(), text);
        run(Duration.ofMillis(50));
    }

    private static EditText firstEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof EditText) return (EditText) c;
            if (c instanceof ViewGroup) {
                EditText e = firstEdit((ViewGroup) c);
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Lets the app's background syncs end (with the main looper running for them), so that none
     * runs on into the next test's process: at the end of a test, before endProcess().
     */
    public void quiet() {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.isAlive()
                && java.util.Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(SyncManager.class.getName()))),
                Duration.ofSeconds(20));
    }

    /** As a test's rule: at its end, the app's screens closed, its syncs ended, its process gone. */
    @Override
    protected void after() {
        closeAll();
        quiet();
        endProcess();
    }

    /** Finishes every activity, as closing the app's task does; the process (and its data) stays. */
    public void closeAll() {
        for (ActivityController<? extends Activity> c : running) {
            Activity a = c.get();
            if (!a.isDestroyed()) {
                a.finish();
                (stopped.contains(c) ? c : c.pause().stop()).destroy();
            }
        }
        running.clear();
        stopped.clear();
        starts.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ what the screen shows

    /** The texts a user sees now: the windows' shown TextViews (hints of empty fields), then the last toast. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, out);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            List<String> shown = new ArrayList<>();
            if (toast.getView() != null) collect(toast.getView(), shown);
            else shown.add(ShadowToast.getTextOfLatestToast());
            out.add("[toast] " + String.join(" ", shown));
        }
        return out;
    }

    public boolean showsText(String text) {
        for (String t : texts()) if (t.contains(text)) return true;
        return false;
    }

    /** Whether the bar draws that title: the toolbar's own title view, in sight. */
    public boolean barShows(String title) {
        TextView shown = shownText(title);
        return shown != null && shown.getParent() == shown(R.id.toolbar) && shown.getGlobalVisibleRect(new Rect());
    }

    /** The colour drawn behind v: the nearest solid background of v and its parents (the window's last). */
    public static int ground(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            Drawable d = ((View) p).getBackground();
            if (d instanceof ColorDrawable && (((ColorDrawable) d).getColor() >>> 24) == 0xFF) return ((ColorDrawable) d).getColor();
        }
        throw new AssertionError("no ground behind " + v);
    }

    /** How v shows: the highest contrast of a colour drawn in it to the one most drawn there (1 when all is one colour). */
    public static double contrast(View v) {
        int[] px = pixels(v.getRootView(), v);
        if (px == null) return 1;
        java.util.Map<Integer, Long> counts = java.util.Arrays.stream(px).boxed()
                .collect(java.util.stream.Collectors.groupingBy(p -> p, java.util.stream.Collectors.counting()));
        int ground = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        return java.util.Arrays.stream(px).mapToDouble(p -> androidx.core.graphics.ColorUtils.calculateContrast(p, ground)).max().orElse(1);
    }

    /** The top activity's class, and the fragment in its layout_wrapper if it has one. */
    public String screen() {
        Activity a = current();
        if (a == null) return "(no activity)";
        String name = a.getClass().getSimpleName();
        Fragment f = fragment();
        return f == null ? name : name + "/" + f.getClass().getSimpleName();
    }

    /** The fragment in the top activity's layout_wrapper, or null. */
    public Fragment fragment() {
        Activity a = current();
        return a instanceof FragmentActivity
                ? ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.layout_wrapper) : null;
    }

    /** Whether a dialog is shown over the top activity, or a toast came since the last call. */
    public boolean dialogOrToast() {
        int toasts = ShadowToast.shownToastCount();
        boolean toast = toasts > toastsSeen;
        toastsSeen = toasts;
        return toast || windows().size() > 1;
    }

    public String describe() {
        return screen() + " " + texts();
    }

    /**
     * Whether a view and its parents are drawn: visible, or (as Android draws and touches them)
     * kept by an animation.
     */
    private static boolean seen(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            View view = (View) p;
            if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) return false;
        }
        return v.isAttachedToWindow();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE && v.getAnimation() == null || v.getAlpha() == 0f) return;
        if (v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText();
            if ((s == null || s.length() == 0) && t instanceof EditText && t.getHint() != null) s = "(" + t.getHint() + ")";
            if (s != null && s.toString().trim().length() > 0) out.add(s.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Root views of the windows shown, bottom first: the activity's, then dialogs and pop-ups. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            Activity top = current();
            List<View> others = new ArrayList<>();
            List<Object> covered = new ArrayList<>(); // the window tokens of the covered activities
            for (ActivityController<? extends Activity> c : running) {
                if (c.get() != top && c.get().getWindow() != null) {
                    others.add(c.get().getWindow().peekDecorView());
                    if (c.get().getWindow().getAttributes().token != null) covered.add(c.get().getWindow().getAttributes().token);
                }
            }
            for (View v : (List<View>) views.get(instance)) {
                if (v.isShown() && !others.contains(v) && !covered.contains(params(v).token)) roots.add(v);
            }
            // An activity's own window is under the windows it opened, even under a dialog shown in
            // its onResume, before its window was added.
            roots.sort(java.util.Comparator.comparing(v -> params(v).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        } catch (ReflectiveOperationException e) {
            Activity a = current();
            if (a != null) roots.add(a.getWindow().getDecorView());
        }
        return roots;
    }

    private static WindowManager.LayoutParams params(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
    }

    /** Draws the windows into a PNG (activity first, dialogs centred on it), the views' animations ended first. */
    public File snapshot(File file) throws IOException {
        for (int i = 0; i < 20 && windows().stream().map(Host::endAnimations).reduce(false, Boolean::logicalOr); i++) {
            drawFrame(); // each ends as it is drawn; its listeners chain the next ones
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity a = current();
        View base = a.getWindow().getDecorView();
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            boolean dialog = root != base && (root.getWidth() < w || root.getHeight() < h);
            int save = canvas.save();
            if (dialog) {
                canvas.drawColor(0x99000000);
                canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            }
            draw(root, canvas);
            canvas.restoreToCount(save);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Moves the running (finite) animations of v and its children past their end; true if there was one. */
    private static boolean endAnimations(View v) {
        android.view.animation.Animation a = v.getAnimation();
        boolean any = a != null && !a.hasEnded() && a.getRepeatCount() != android.view.animation.Animation.INFINITE;
        if (any) a.setStartTime(android.view.animation.AnimationUtils.currentAnimationTimeMillis() - 3_600_000);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) any |= endAnimations(((ViewGroup) v).getChildAt(i));
        return any;
    }

    // ------------------------------------------------------------------ a user's way in

    /**
     * Launches the app, leaves the tutorial and the notice, logs in by e-mail and password, and
     * leaves the access plans and the terms, up to the main screen (as StartPathTest's user does).
     */
    public Activity logInToMain(String email, String password) {
        launch();
        return logInFromStart(email, password);
    }

    /** As logInToMain, then past Home's welcome to a subscriber (the choice of categories): "Pular". */
    public void logInPastWelcome(String email, String password) {
        logInToMain(email, password);
        must(waitFor(() -> showsText("Pular")));
        clickText("Pular");
    }

    /** As logInToMain, from the start screen already shown. */
    public Activity logInFromStart(String email, String password) {
        waitFor(() -> !(fragment() instanceof SplashFragment));
        while (fragment() instanceof TutorialFragment) click(R.id.action);
        if (shown(R.id.continue_btn) != null) click(R.id.continue_btn);
        // as a user waits while the start's spinner is over the screen (its first access)
        must(waitFor(() -> shown(R.id.btn_enter) != null && shown(R.id.start_progressbar) == null));
        click(R.id.btn_enter);
        must(waitFor(() -> shown(R.id.email_input) != null && shown(R.id.btn_continue) != null));
        type(R.id.email_input, email);
        click(R.id.btn_continue);
        must(waitFor(() -> shown(R.id.password_input) != null && shown(R.id.btn_continue) != null));
        type(R.id.password_input, password);
        click(R.id.btn_continue);
        must(waitForActivity(UserPlanActivity.class));
        must(pastPlansAndTerms());
        slowNetwork = true;
        return current();
    }

    /**
     * From the access plans shown after a login: accepts the terms where they come up (a screen
     * checks them a second after it opens, BaseActivity.checkSync), then leaves the plans; true
     * once the main screen is on top.
     */
    public boolean pastPlansAndTerms() {
        return pastPlansAndTerms(MainActivity.class);
    }

    /** As pastPlansAndTerms(), true once the given screen (where the login was asked from) is on top. */
    public boolean pastPlansAndTerms(Class<? extends Activity> next) {
        run(Duration.ofMillis(1100));
        // The terms can come back once when a sync sent before the acceptance answers after it
        // (seen under load; the closing note tells of it): each terms screen shown is accepted.
        for (int i = 0; i < 2 && current() instanceof TermsActivity; i++) {
            Activity terms = current();
            click(R.id.send_button);
            must(waitFor(() -> terms.isFinishing() || terms.isDestroyed()));
            run(Duration.ofMillis(1100));
        }
        must(waitForActivity(UserPlanActivity.class));
        must(waitForView(R.id.user_plan_button));
        click(R.id.user_plan_button);
        return waitForActivity(next);
    }

    /** Taps the main screen's bottom item at that position (0 = first) and lets it show. */
    public void bottomItem(int position) {
        com.google.android.material.bottomnavigation.BottomNavigationView nav =
                (com.google.android.material.bottomnavigation.BottomNavigationView) shown(R.id.bottom_navigation);
        tap(nav.findViewById(nav.getMenu().getItem(position).getItemId()));
        run(Duration.ofMillis(600));
    }

    /** Presses the back key on the top activity. */
    public void back() {
        current().onBackPressed();
        run(Duration.ofMillis(300));
    }

    private static View find(View v, String text, boolean inSight) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && (!inSight || v.getGlobalVisibleRect(new Rect()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, inSight);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void must(boolean condition) {
        if (!condition) throw new AssertionError("stopped on " + describe());
    }

}
