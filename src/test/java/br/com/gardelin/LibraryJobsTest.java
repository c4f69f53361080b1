package br.com.gardelin;

import static org.junit.Assert.assertTrue;

import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.start.Host;

import com.draroren.epublib.ui.ReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The library as a user meets it after the login (jobs 24, 28): opening a book, favourites; from
 * StartActivity through the app's own classes against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class LibraryJobsTest {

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
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Pular")));
        host.clickText("Pular");
        host.waitFor(() -> false, Duration.ofSeconds(4));
    }

    /** "Meus livros": the card of Ana's e-book opens its details. */
    private void openTheEbook() {
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitFor(() -> host.shownText("O Jardim de Papel") != null));
        host.tap(StoreJobsTest.card(host.shownText("O Jardim de Papel")));
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
    }

    @After
    public void settle() {
        host.closeAll();
        host.quiet();
        Host.endProcess();
    }

    /** Job 24: an owned e-book's "read" opens it (downloaded first when needed) in the reader. */
    @Test
    public void openABookInTheReader() {
        openTheEbook();
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(host.app().getString(R.string.start_epub_content))));
        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitForActivity(ReaderActivity.class));
    }

    /** Job 28: the details' favourite row adds the book to the favourites; the details opened again show it as one. */
    @Test
    public void favouriteABook() {
        openTheEbook();
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Adicionar aos favoritos")));
        host.clickText("Adicionar aos favoritos");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Remover dos favoritos")));
        host.current().finish();
        host.waitFor(() -> false, Duration.ofSeconds(2));
        openTheEbook();
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Remover dos favoritos")));
    }
}
