package br.com.gardelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.gardelin.authenticated.sections.listing.content.ContentFragment;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.sections.listing.freeitemlist.FreeItemListActivity;
import br.com.gardelin.start.Host;
import br.com.gardelin.usercontent.UserContentListActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.epublib.ui.ReaderActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The library as a user meets it after the login (jobs 14, 15, 21-24, 28): the tabs of Home and of
 * "Meus livros", the filters and the search of "Meus livros", the lists behind "Ver mais", downloads
 * from a card's menu, opening a book, favourites; from StartActivity through the app's own classes
 * against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class LibraryJobsTest {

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
        host.logInPastWelcome("ana@livroh.test", "senha123");
        host.waitFor(() -> false, Duration.ofSeconds(4));
    }

    /** "Meus livros": the card of Ana's e-book opens its details. */
    static void openTheEbook(Host host) {
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitFor(() -> host.shownText("O Jardim de Papel") != null));
        host.tap(StoreJobsTest.card(host.shownText("O Jardim de Papel")));
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
    }

    /** As openTheEbook, then the details' "Começar a ler": the reader opens. */
    static void readTheEbook(Host host) {
        openTheEbook(host);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(host.app().getString(R.string.start_epub_content))));
        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitForActivity(ReaderActivity.class));
    }

    /** Job 24: an owned e-book's "read" opens it (downloaded first when needed) in the reader. */
    @Test
    public void openABookInTheReader() {
        readTheEbook(host);
        // the book read from its files: the reader names it
        assertTrue(host.describe(), host.waitFor(() -> "O Jardim de Papel".contentEquals(
                ((TextView) host.current().findViewById(com.draroren.epublib.R.id.book_name_text_view)).getText())));
    }

    /**
     * Job 28: the details' favourite row adds the book to the favourites; the details opened again
     * show it as one. Their share button (job 18) offers the book to the apps that share.
     */
    @Test
    public void favouriteABook() {
        openTheEbook(host);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Adicionar aos favoritos")));
        host.clickText("Adicionar aos favoritos");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Remover dos favoritos")));
        // the share button below the favourite row is drawn whole
        TextView share = (TextView) host.shown(R.id.shareButton);
        assertTrue(share.getHeight() + " px", share.getHeight() >= share.getMinHeight());
        // a tap on the word shares the book
        host.tap(share);
        assertTrue(host.describe(), host.waitFor(() -> host.unanswered.stream().anyMatch(i -> Intent.ACTION_CHOOSER.equals(i.getAction()))));
        host.current().finish();
        host.waitFor(() -> false, Duration.ofSeconds(2));
        openTheEbook(host);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Remover dos favoritos")));
    }

    /**
     * Jobs 14, 15: each tab of "Meus livros", tapped where it is drawn, shows its own books with
     * their titles (Home's tabs and a Home card's button: BrowseJobsTest).
     */
    @Test
    public void eachTabShowsItsBooks() {
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitFor(() -> sees("O Jardim de Papel") && sees("Gratuitos")));
        host.tab(2);
        assertTrue(host.describe(), host.waitFor(() -> sees("Hábitos em Cinco Minutos") && !sees("O Jardim de Papel")));
        // the card's title breaks between words
        TextView title = inSight(host.current().getWindow().getDecorView(), "Hábitos");
        assertTrue(title.getText().toString(), title.getText().charAt(title.getLayout().getLineEnd(0) - 1) == ' ');
        host.tab(1);
        assertTrue(host.describe(), host.waitFor(() -> sees("Nenhum audiolivro encontrado com este filtro.")));
    }

    /**
     * Job 21: "Meus livros" narrowed by the search box, by favourites (one added from a card's
     * menu) and by a category, and emptied by a status no book has.
     */
    @Test
    public void filterMyBooks() {
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitFor(() -> sees("O Jardim de Papel") && sees("Gratuitos")));
        host.type(R.id.search, "Farol");
        assertTrue(host.describe(), host.waitFor(() -> sees("Contos do Farol") && !sees("O Jardim de Papel")));
        host.type(R.id.search, "");
        assertTrue(host.describe(), host.waitFor(() -> sees("O Jardim de Papel") && sees("Gratuitos")));

        cardMenu("O Jardim de Papel", "Adicionar aos favoritos");
        host.waitFor(() -> host.shown(R.id.progress_bar_view_container) == null);
        host.clickText("Favoritos");
        assertTrue(host.describe(), host.waitFor(() -> sees("O Jardim de Papel") && !sees("Gratuitos")));
        host.clickText("Favoritos");
        assertTrue(host.describe(), host.waitFor(() -> sees("Gratuitos")));

        swipeFilters(1); // the last filters lie past the screen's edge
        host.clickText("Categorias");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Ficção") && host.showsText("Aplicar")));
        host.clickText("Ficção");
        host.clickText("Aplicar");
        assertTrue(host.describe(), host.waitFor(() -> sees("O Jardim de Papel") && !sees("Gratuitos")));

        swipeFilters(-1);
        host.clickText("Todos");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Concluídos")));
        host.clickText("Concluídos");
        assertTrue(host.describe(), host.waitFor(() -> sees("Nenhum livro encontrado com este filtro.") && !sees("O Jardim de Papel")));
    }

    /** Job 22: in "Meus livros", "Ver mais" of the free e-books and of the user's minibooks list them. */
    @Test
    public void seeAllFreeBooksAndMyBooks() {
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitFor(() -> sees("Gratuitos")));
        host.tap(linkBeside("Gratuitos"));
        assertTrue(host.describe(), host.waitForActivity(FreeItemListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> sees("Contos do Farol")));
        host.back();

        host.tab(2);
        assertTrue(host.describe(), host.waitFor(() -> sees("Seus Minibooks")));
        host.tap(linkBeside("Seus Minibooks"));
        assertTrue(host.describe(), host.waitForActivity(UserContentListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> sees("Hábitos em Cinco Minutos")));
        // the covers are drawn the same size
        View first = StoreJobsTest.card(host.shownText("Hábitos em Cinco Minutos")).findViewById(R.id.image);
        View second = StoreJobsTest.card(host.shownText("Contos de Um Minuto")).findViewById(R.id.image);
        assertEquals(first.getWidth() + " px, " + second.getWidth() + " px", first.getWidth(), second.getWidth());
    }

    /**
     * Job 23: a download started from a card's menu and stopped before the server answers leaves
     * no file; one let through leaves the book's files; "Apagar download" removes them.
     */
    @Test
    public void downloadStopAndDeleteFromTheCardMenu() {
        File folder = new File(ContextInfo.getInstance().getFileManager().getFolderPath(1011));
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitFor(() -> sees("O Jardim de Papel")));

        cardMenu("O Jardim de Papel", "Baixar");
        // a slow network (the app waits 10 s for an answer): the stop comes before the file
        Host.server().hold();
        try {
            onTheMobileNetwork();
            assertTrue(host.describe(), host.waitFor(() -> host.showsText("Baixando")));
            cardMenu("O Jardim de Papel", "Parar download");
        } finally {
            Host.server().release();
        }
        host.waitFor(() -> false, Duration.ofSeconds(3));
        assertFalse(folder.getPath(), files(folder));

        cardMenu("O Jardim de Papel", "Baixar");
        onTheMobileNetwork();
        // the card marks the e-book as on the device once its files are unpacked
        assertTrue(host.describe(), host.waitFor(() -> files(folder) && !host.showsText("Baixando")
                && cardOf("O Jardim de Papel").findViewById(R.id.epub_download_status_image).isEnabled()));

        cardMenu("O Jardim de Papel", "Apagar download");
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Download apagado.") && !files(folder)));
    }

    /** A finger's drag along the row of filters: towards the left (1) to bring its end into sight, or back (-1). */
    private void swipeFilters(int towardsLeft) {
        View row = host.shown(R.id.filter_recycler_view);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float y = at[1] + row.getHeight() / 2f, from = at[0] + row.getWidth() * (0.5f + 0.4f * towardsLeft);
        host.drag(row.getRootView(), from, y, from - towardsLeft * row.getWidth() * 0.8f, y);
    }

    private static boolean files(File folder) {
        String[] names = folder.list();
        return names != null && names.length > 0;
    }

    /** Whether a text is drawn in the top activity's window, in sight and with room to show. */
    private boolean sees(String text) {
        return inSight(host.current().getWindow().getDecorView(), text) != null;
    }

    private static TextView inSight(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        Rect r = new Rect();
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)
                && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = inSight(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the menu button of the "Meus livros" card with that title, then that item of its menu. */
    private void cardMenu(String title, String item) {
        host.tap(moreOf(title));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(item)));
        host.clickText(item);
        assertTrue(host.describe(), host.waitFor(() -> !host.showsText("Compartilhar")));
    }

    /** The download confirmed on the mobile network (the host's connection). */
    private void onTheMobileNetwork() {
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Baixar mesmo assim")));
        host.clickText("Baixar mesmo assim");
    }

    /** The menu button of the "Meus livros" card with that title. */
    private View moreOf(String title) {
        return cardOf(title).findViewById(R.id.more);
    }

    /** The "Meus livros" card with that title. */
    private View cardOf(String title) {
        View card = inSight(host.current().getWindow().getDecorView(), title);
        while (card != null && card.findViewById(R.id.more) == null) card = (View) card.getParent();
        assertTrue(host.describe(), card != null);
        return card;
    }

    /** The "Ver mais" link of the list header with that text. */
    private View linkBeside(String header) {
        View text = inSight(host.current().getWindow().getDecorView(), header);
        assertTrue(host.describe(), text != null);
        return ((View) text.getParent()).findViewById(R.id.link);
    }
}
