package br.com.gardelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.sections.listing.categoriesselection.CategoriesSelectionListActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.sections.listing.scheduledcontentslist.ScheduledContentsListActivity;
import br.com.gardelin.start.Host;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.render.LoadingContentActivity;
import com.draroren.contentaudio.render.AudioContentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Browsing as a user meets it after the login (jobs 15-18): Home's books of the month, the
 * preferred categories and the scheduled list they lead to, a book's details and adding it to the
 * library; from StartActivity through the app's own classes against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class BrowseJobsTest {

    private final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void anaOnTheMainScreen() {
        Host.freshServer();
        host.logInToMain("ana@livroh.test", "senha123");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Escolher categorias") && host.showsText("O Jardim de Papel")));
    }

    @After
    public void settle() {
        host.closeAll();
        host.quiet();
        Host.endProcess();
    }

    /** Job 15: Home shows a tab per section and, in it, the month's books and the user's own. */
    @Test
    public void homeShowsTheMonthsBooks() {
        assertTrue(host.showsText("E-books") && host.showsText("Audiolivros") && host.showsText("Minibooks"));
        assertTrue(host.describe(), host.showsText("Seus E-books") && host.shownText("O Jardim de Papel") != null);
    }

    /** Job 17: Home's welcome dialog leads to the categories; the choice is saved and confirmed. */
    @Test
    public void choosePreferredCategories() {
        saveACategory();
        host.clickText(host.app().getString(R.string.categories_selection_dialog_back_to_main));
        assertTrue(host.describe(), host.waitForActivity(MainActivity.class));
    }

    /** Job 16: after saving the categories, "see" opens the scheduled list with its books. */
    @Test
    public void seeAllScheduledBooks() {
        saveACategory();
        host.clickText(host.app().getString(R.string.categories_selection_dialog_check_list));
        assertTrue(host.describe(), host.waitForActivity(ScheduledContentsListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.shownText("Hábitos em Cinco Minutos") != null));
    }

    private void saveACategory() {
        host.clickText("Escolher categorias");
        assertTrue(host.waitForActivity(CategoriesSelectionListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Desenvolvimento pessoal")));
        host.tap(host.shownText("Desenvolvimento pessoal"));
        host.click(R.id.filter_btn);
        String saved = host.app().getString(R.string.categories_selection_dialog_title);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(saved)));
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
        host.clickText("Tons da Manhã");
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Estúdio Lá Maior")));
        assertTrue(ContextInfo.getInstance().getContentManager().getContentByTaskId(102) == null);

        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitFor(() -> ContextInfo.getInstance().getContentManager().getContentByTaskId(102) != null));
        assertTrue(host.describe(), host.waitFor(() -> !host.unstarted.isEmpty()));
        assertNotNull(host.unstarted.get(0));
    }
}
