package br.com.gardelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.sections.listing.categoriesselection.CategoriesSelectionListActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks.GardeLinAvailableCardItemView;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks.GardeLinAvailableSwappableCardItemView;
import br.com.gardelin.authenticated.sections.listing.scheduledcontentslist.ScheduledContentsListActivity;
import br.com.gardelin.initializer.webview.WebViewForFeatureItemActivity;
import br.com.gardelin.start.Host;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.render.LoadingContentActivity;
import com.draroren.contentaudio.render.AudioContentActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browsing as a user meets it after the login (jobs 15-18): Home's books of the month, the
 * preferred categories and the scheduled list they lead to, a book's details and adding it to the
 * library; from StartActivity through the app's own classes against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class BrowseJobsTest {

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void anaOnTheMainScreen() {
        Host.freshServer();
        host.logInToMain("ana@livroh.test", "senha123");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Escolher categorias")));
    }

    /**
     * Job 15: Home shows a tab per section and, in each, that section's books of the month with
     * their verbs (the e-book owned once, in "Seus E-books"), under the banner that opens its link.
     * The link's page is a WebView's: the test stops at its start.
     */
    @Test
    public void homeShowsEachSectionsBooks() {
        host.leftUnstarted.add(WebViewForFeatureItemActivity.class.getName());
        host.clickText("Pular");
        host.tab(0);
        assertTrue(host.describe(), host.waitFor(() -> onPage("Trocar") == 1 && onPage("Tons da Manhã") == 0));
        host.tap(host.shown(R.id.carousel_view));
        assertTrue(host.waitFor(() -> !host.unstarted.isEmpty()));
        assertTrue(host.unstarted.get(0).getStringExtra("EXTRA_URL").endsWith("/pages/club"));
        swipeUp();
        assertTrue(host.describe(), host.waitFor(() -> onPage("Seus E-books") == 1 && onPage("O Jardim de Papel") == 1));
        host.tab(1);
        assertTrue(host.describe(), host.waitFor(() -> onPage("Tons da Manhã") == 1 && onPage("Começar a ouvir") == 1
                && onPage("O Jardim de Papel") == 0));
        host.tab(2);
        assertTrue(host.describe(), host.waitFor(() -> onPage("Contos de Um Minuto") == 1 && onPage("Ler agora") == 2
                && onPage("Tons da Manhã") == 0));
    }

    /** A finger's drag up the screen, as a user scrolls the list under it. */
    private void swipeUp() {
        View root = host.current().getWindow().getDecorView();
        host.drag(root, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getWidth() / 2f, root.getHeight() * 0.2f);
    }

    /** How many texts containing this one the selected tab's page shows (other pages lie beside it; below the fold counts). */
    private int onPage(String text) {
        return count(host.current().getWindow().getDecorView(), text);
    }

    private static int count(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text)
                && at[0] >= 0 && at[0] < v.getRootView().getWidth() ? 1 : 0;
        int n = 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
        return n;
    }

    /** Job 15 on a tablet in landscape: the cards of the month show their book's name on a line of its own. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void aTabletInLandscapeNamesTheBooks() {
        host.clickText("Pular");
        host.tab(0);
        assertTrue(host.describe(), host.waitFor(() -> names(host.current().getWindow().getDecorView(),
                GardeLinAvailableSwappableCardItemView.class, "O Jardim de Papel")));
        host.tab(1);
        assertTrue(host.describe(), host.waitFor(() -> names(host.current().getWindow().getDecorView(),
                GardeLinAvailableCardItemView.class, "Tons da Manhã")));
    }

    /** Whether a card of this kind under v shows this name on its name line. */
    private static boolean names(View v, Class<? extends View> card, String name) {
        if (card.isInstance(v)) {
            TextView line = v.findViewById(R.id.name);
            return line.getVisibility() == View.VISIBLE && line.getText().toString().equals(name);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (names(((ViewGroup) v).getChildAt(i), card, name)) return true;
            }
        }
        return false;
    }

    /** Job 17: Home's welcome dialog leads to the categories; the choice is saved and confirmed. */
    @Test
    public void choosePreferredCategories() {
        saveACategory();
        host.clickText(host.app().getString(R.string.categories_selection_dialog_back_to_main));
        assertTrue(host.describe(), host.waitForActivity(MainActivity.class));
    }

    /** Job 16: after saving the categories, "see" opens the scheduled list with the books of those alone. */
    @Test
    public void seeAllScheduledBooks() {
        saveACategory();
        host.clickText(host.app().getString(R.string.categories_selection_dialog_check_list));
        assertTrue(host.describe(), host.waitForActivity(ScheduledContentsListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.shownText("Hábitos em Cinco Minutos") != null));
        assertNull(host.shownText("Contos de Um Minuto"));
    }

    /** Job 17's rule: a choice of no category is not saved; the server's minimum is told. */
    @Test
    public void noCategoryIsNoChoice() {
        host.clickText("Escolher categorias");
        assertTrue(host.waitForActivity(CategoriesSelectionListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Ficção")));
        tapCheckBox("Ficção");
        tapCheckBox("Desenvolvimento pessoal");
        host.click(R.id.filter_btn);
        String min = host.app().getString(R.string.categories_selection_dialog_save_list_min_error, 1);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(min)));
    }

    /** Every category starts chosen: leaves Ficção out. */
    private void saveACategory() {
        host.clickText("Escolher categorias");
        assertTrue(host.waitForActivity(CategoriesSelectionListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Ficção")));
        tapCheckBox("Ficção");
        host.click(R.id.filter_btn);
        String saved = host.app().getString(R.string.categories_selection_dialog_title);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(saved)));
    }

    private void tapCheckBox(String category) {
        host.tap(((View) host.shownText(category).getParent()).findViewById(R.id.subject_selected_image));
    }

    /**
     * Job 18: a month's book not yet in the library shows its details from the server; its button
     * adds it to the library and opens it. Stops where the audio player would start (its media
     * service needs a device).
     */
    @Test
    public void aBooksDetailsAndAddingItToTheLibrary() {
        host.leftUnstarted.add(AudioContentActivity.class.getName());
        host.clickText("Pular");
        host.tab(1);
        // the month's card
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Começar a ouvir")));
        host.clickText("Começar a ouvir");
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Estúdio Lá Maior")));
        assertTrue(ContextInfo.getInstance().getContentManager().getContentByTaskId(102) == null);

        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitFor(() -> ContextInfo.getInstance().getContentManager().getContentByTaskId(102) != null));
        assertTrue(host.describe(), host.waitFor(() -> !host.unstarted.isEmpty()));
        assertNotNull(host.unstarted.get(0));
    }
}
