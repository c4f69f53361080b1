package br.com.gardelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.graphics.ColorUtils;

import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.settings.presentation.HistoricConsumeActivity;
import br.com.gardelin.start.Host;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.SyncInterface;
import com.draroren.epublib.reader.CustomWebView;
import com.draroren.epublib.reader.JavaScriptCallback;
import com.draroren.epublib.service.BackgroundEpubService;
import com.draroren.epublib.ui.AddAnnotationActivity;
import com.draroren.epublib.ui.EditLayoutActivity;
import com.draroren.epublib.ui.ReaderActivity;
import com.draroren.epublib.ui.TabLayoutActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The e-book reader as a user meets it after the login (jobs 25, 26): Ana opens her book from the
 * main screen, marks a page, annotates a selection, changes the font size, and has the pages read
 * aloud; from StartActivity through the app's own classes against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = ReaderJobsTest.ShadowPage.class)
public class ReaderJobsTest {

    private static final String BOOK = "stubs/server/data/books/jardim/OEBPS/";

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void anaReadsHerBook() {
        ShadowPage.selection = "";
        ShadowPage.served.clear();
        Host.freshServer();
        host.logInPastWelcome("ana@livroh.test", "senha123");
        host.waitFor(() -> false, Duration.ofSeconds(4));
        LibraryJobsTest.readTheEbook(host);
        laidOut(host);
    }

    /** In the reader: the book laid out (its two pages counted, the first one shown), past the reader's tips. */
    static void laidOut(Host host) {
        CustomWebView page = host.current().findViewById(com.draroren.epublib.R.id.middle_page_web_view);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof ReaderActivity && host.showsText("1 de 2")
                && shadowOf(page).getLastLoadDataWithBaseURL() != null && page.getVisibility() == View.VISIBLE
                && !page.isLoading(), Duration.ofSeconds(60)));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Entendi")));
        host.clickText("Entendi");
    }

    /** A tap near the page's right edge, where the reader turns forward (it waits to tell a tap from a double tap). */
    static void turnThePage(Host host) {
        View page = host.current().findViewById(com.draroren.epublib.R.id.middle_page_web_view);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        host.tapAt(page.getRootView(), at[0] + page.getWidth() * 0.9f, at[1] + page.getHeight() / 2f);
        host.run(Duration.ofMillis(350));
    }

    /** Back on the reader: its first five times it shows how to turn the pages and open the menu. */
    private void backInTheReader() {
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof ReaderActivity && host.showsText("Entendi")));
        host.clickText("Entendi");
    }

    /** Shows the reader's toolbar: a tap in the page's middle. */
    static void toolbar(Host host) {
        if (!((AppCompatActivity) host.current()).getSupportActionBar().isShowing())
            host.tap(host.current().findViewById(com.draroren.epublib.R.id.middle_page_web_view));
        assertTrue(host.describe(), host.waitFor(() -> ((AppCompatActivity) host.current()).getSupportActionBar().isShowing()));
    }

    /** Taps the item in the reader's overflow menu. */
    private void menu(String item) {
        toolbar(host);
        ViewGroup items = find(host.current().getWindow().getDecorView(), ActionMenuView.class);
        host.tap(items.getChildAt(items.getChildCount() - 1));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(item)));
        host.clickText(item);
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The reader's page in sight (the middle one of its three). */
    private CustomWebView page() {
        return (CustomWebView) host.current().findViewById(com.draroren.epublib.R.id.middle_page_web_view);
    }

    private String pageData() {
        return shadowOf(page()).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Job 25: the first chapter shows decrypted with the book's stylesheet and picture, sent plain
     * to the page; a page marked from the toolbar and a note on a selected passage (refused while
     * empty) are listed in the book's index; a font and a bigger size chosen on the layout screen
     * lay the book out again in them.
     */
    @Test
    public void markAnnotateAndChangeTheFontSize() throws IOException {
        assertTrue(pageData().contains("Lia guardava sementes de papel"));
        assertArrayEquals(Files.readAllBytes(Paths.get(BOOK, "estilo.css")), ShadowPage.served.get("estilo.css"));
        assertArrayEquals(Files.readAllBytes(Paths.get(BOOK, "semente.png")), ShadowPage.served.get("semente.png"));

        menu("Marcar página");

        // Chromium's part of a long press on the text: it selects a passage and opens the
        // selection's floating menu (startActionMode with its callback, whose menu the reader fills).
        ShadowPage.selection = "sementes de papel";
        page().startActionMode(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                outRect.set(view.getWidth() / 4, view.getHeight() / 4, view.getWidth() * 3 / 4, view.getHeight() / 4 + 40);
            }
        }, ActionMode.TYPE_FLOATING);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Anotar")));
        host.clickText("Anotar");
        assertTrue(host.describe(), host.waitForActivity(AddAnnotationActivity.class));
        TextView title = host.shownText("Nova anotação");
        assertTrue("the title reads on its bar", ColorUtils.calculateContrast(title.getCurrentTextColor(), Host.ground(title)) >= 4.5);
        host.click(com.draroren.epublib.R.id.add_button);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Escreva sua anotação.")));
        host.type(com.draroren.epublib.R.id.annotation_text_view, "Guardar palavras");
        host.click(com.draroren.epublib.R.id.add_button);
        backInTheReader();

        toolbar(host);
        host.click(com.draroren.epublib.R.id.action_index);
        assertTrue(host.describe(), host.waitForActivity(TabLayoutActivity.class));
        host.clickText("Marcadores");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("A semente") && host.showsText("Página 1")));
        host.clickText("Anotações");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("\"sementes de papel\"") && host.showsText("Guardar palavras")));
        host.back();
        backInTheReader();

        menu("Aparência");
        assertTrue(host.describe(), host.waitForActivity(EditLayoutActivity.class));
        host.click(com.draroren.epublib.R.id.reader_font_family_spinner);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Monospace")));
        host.clickText("Serif");
        assertTrue(host.describe(), host.waitFor(() -> !host.showsText("Monospace")));
        host.click(com.draroren.epublib.R.id.reader_font_size_seekbar); // its middle: the fourth size, 18 px
        host.click(com.draroren.epublib.R.id.toolbar_save);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Deseja salvar as alterações de aparência?")));
        host.clickText("Salvar");
        backInTheReader();
        assertTrue(host.describe(), host.waitFor(() -> pageData().contains("font-size:18px") && !page().isLoading()
                && page().getVisibility() == View.VISIBLE));
        assertTrue(pageData().contains("font-family:serif"));
        assertTrue(pageData().contains("Lia guardava sementes de papel"));
        host.run(Duration.ofSeconds(1));
    }

    /**
     * Job 26: "Ouvir" reads the book aloud from the page in sight: the speech engine is given the
     * decrypted text of the pages, one after the other. The device's parts are played here: the
     * service the screen binds to is started for it, the media decoder knows the length of the
     * app's sounds, and the speech engine (Robolectric's, which keeps what it is asked to speak)
     * has a Brazilian Portuguese voice and reports itself ready.
     */
    @Test
    public void listenToTheBook() {
        BackgroundEpubService service = Robolectric.buildService(BackgroundEpubService.class).create().get();
        shadowOf(host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(host.app(), BackgroundEpubService.class), service.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pt", "BR"));

        menu("Ouvir");
        assertTrue(host.describe(), host.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(host.describe(), host.waitFor(() -> spoken().size() >= 2));
        assertEquals("a semente lia guardava sementes de papel numa caixa de sapatos. cada uma era um bilhete dobrado, com uma "
                + "palavra que ela ainda não sabia usar. na primeira manhã de primavera, plantou a palavra \"paciência\" no vaso "
                + "da janela e esperou.", spoken().get(0));
        assertTrue(spoken().get(1), spoken().get(1).startsWith("a colheita nada brotou no vaso."));
        host.run(Duration.ofSeconds(1));
    }

    /**
     * Jobs 26, 38: the book marked "concluído" from the reader's menu counts as finished in "Meu
     * histórico", though its details, on closing, set its progress back to 0 (so that it opens from
     * the start again) and the sync of its next reading sends less than 100.
     */
    @Test
    public void aFinishedBookStaysInTheHistory() {
        menu("Concluir leitura");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(host.app().getString(com.draroren.epublib.R.string.epub_finish_description))));
        // the finish goes with the app's next sync: one running when it is saved would mark it
        // synced unsent on its answer (setSynced marks every unsynced content), and one asked
        // while another runs is dropped
        SyncInterface sync = ContextInfo.getInstance().getSyncManager();
        assertTrue(host.waitFor(() -> !sync.isSyncing()));
        host.clickText(host.app().getString(com.draroren.epublib.R.string.yes));
        assertTrue(host.describe(), host.waitForActivity(ContentDetailsActivity.class));
        assertTrue(host.waitFor(() -> !sync.isSyncing()));
        sync.syncAsync();
        assertTrue(host.waitFor(() -> !sync.isSyncing()));
        host.back();
        LibraryJobsTest.readTheEbook(host);
        laidOut(host);
        host.back();
        assertTrue(host.describe(), host.waitForActivity(ContentDetailsActivity.class));
        host.back();
        host.bottomItem(2);
        host.click(R.id.settings_textview_historic);
        assertTrue(host.waitForActivity(HistoricConsumeActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> "1".contentEquals(((TextView) host.shown(R.id.ebookValue)).getText())));
    }

    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    /**
     * The page of a WebView, which Chromium makes on a device and Robolectric does not: a page
     * given to a WebView loads after the call and asks the view's client for the files it names
     * (their answers are kept in served, by name), and the reader's script (epub_reader.js)
     * answers the reader's calls through its HTMLOUT as it does for a chapter that fits one page:
     * the page count, the page's text to read aloud, the selected passage, the scroll to a page.
     */
    @Implements(WebView.class)
    public static class ShadowPage extends ShadowWebView {

        private static final Pattern FILE = Pattern.compile("<(?:link|img)\\b[^>]*?\\b(?:href|src)=\"([^\"]+)\"");

        /** The passage the user's finger selected. */
        static volatile String selection = "";
        static final Map<String, byte[]> served = new ConcurrentHashMap<>();

        @RealObject
        private WebView view;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            later(() -> {
                Matcher file = FILE.matcher(data);
                while (file.find()) request(URI.create(baseUrl).resolve(file.group(1)).toString(), file.group(1));
                if (script() != null) script().onLoad();
                getWebViewClient().onPageFinished(view, baseUrl);
            });
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            later(() -> run(script));
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            if (url.startsWith("javascript:")) later(() -> run(url.substring("javascript:".length())));
        }

        /**
         * Chromium's view takes the place its parent gives it, and the touches it is given (to
         * select, to scroll, to follow links).
         */
        @Implementation
        @Override
        public void ensureProviderCreated() {
            super.ensureProviderCreated();
            Object provider = ReflectionHelpers.getField(view, "mProvider");
            try {
                Class<?> providerType = Class.forName("android.webkit.WebViewProvider");
                Class<?> delegateType = Class.forName("android.webkit.WebViewProvider$ViewDelegate");
                Object delegate = providerType.getMethod("getViewDelegate").invoke(provider);
                Class<?> access = Class.forName("android.webkit.WebView$PrivateAccess");
                Object privateAccess = access.getConstructor(WebView.class).newInstance(view);
                Object touched = Proxy.newProxyInstance(delegateType.getClassLoader(), new Class<?>[]{delegateType},
                        (p, m, a) -> m.getName().equals("onTouchEvent") ? Boolean.TRUE
                                : m.getName().equals("setFrame") ? access.getMethod("super_setFrame", m.getParameterTypes()).invoke(privateAccess, a)
                                : m.invoke(delegate, a));
                ReflectionHelpers.setField(view, "mProvider", Proxy.newProxyInstance(providerType.getClassLoader(),
                        new Class<?>[]{providerType}, (p, m, a) -> m.getName().equals("getViewDelegate") ? touched : m.invoke(provider, a)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** After the call, as Chromium answers; a destroyed view's page answers nothing more. */
        private void later(Runnable r) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!wasDestroyCalled()) r.run();
            });
        }

        private JavaScriptCallback script() {
            return (JavaScriptCallback) getJavascriptInterface("HTMLOUT");
        }

        private void request(String url, String name) {
            WebResourceResponse answer = getWebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
                public Uri getUrl() {
                    return Uri.parse(url);
                }

                public boolean isForMainFrame() {
                    return false;
                }

                public boolean isRedirect() {
                    return false;
                }

                public boolean hasGesture() {
                    return false;
                }

                public String getMethod() {
                    return "GET";
                }

                public Map<String, String> getRequestHeaders() {
                    return Collections.emptyMap();
                }
            });
            if (answer != null && answer.getData() != null) served.put(name, bytes(answer.getData()));
        }

        private void run(String call) {
            JavaScriptCallback page = script();
            Matcher m = Pattern.compile("^(\\w+)\\((.*)\\);?$").matcher(call.trim());
            if (page == null || !m.find()) return;
            String arg = m.group(2);
            switch (m.group(1)) {
                case "getAllPagesInfo":
                    page.getContentWidth("1", Integer.parseInt(arg), null);
                    break;
                case "getAllPagesText":
                    page.getContentText("1", Integer.parseInt(arg), new String[]{text(getLastLoadDataWithBaseURL().data)});
                    break;
                case "pageScroll":
                    page.onPageScroll();
                    break;
                case "epubShow":
                case "moveToAnchor":
                case "goToHighlight":
                case "goToSearch":
                    page.setCurrentPage(0);
                    page.onPageScroll();
                    break;
                case "getSelectionText":
                    boolean annotate = Boolean.parseBoolean(arg);
                    if (selection.trim().isEmpty()) page.onGetTextWithIndex("NOT_FOUND", "", 0, annotate);
                    else page.onGetTextWithIndex("", selection, 0, annotate);
                    break;
                default: // highlights: drawn in the page only
            }
        }

        /** The text of the page's body, as the script joins it. */
        private static String text(String html) {
            String body = html.substring(Math.max(0, html.indexOf("<body")));
            return body.replaceAll("(?s)<script.*?</script>|<style.*?</style>", " ").replaceAll("<[^>]*>", " ")
                    .replaceAll("\\s+", " ").trim();
        }

        private static byte[] bytes(InputStream in) {
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                input.transferTo(out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
