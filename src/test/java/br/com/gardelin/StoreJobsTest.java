package br.com.gardelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.search.SearchActivity;
import br.com.gardelin.authenticated.sections.listing.categories.CategoryActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.sections.listing.shopitemlist.ShopListActivity;
import br.com.gardelin.authenticated.swap.SwapActivity;
import br.com.gardelin.start.Host;

import com.draroren.content.base.ContextInfo;
import com.draroren.epublib.ui.ReaderActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The store as a user meets it after the login (jobs 19, 20, 22): swapping Home's e-book of the
 * month for one of the store, the search of the swap, a free e-book taken from the library; from
 * StartActivity through the app's own classes against the back end's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class StoreJobsTest {

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void freshData() {
        Host.freshServer();
    }

    /**
     * Job 19: Ana's e-book of the month, not started, is swapped from its Home card through the
     * store (a category, its shop list) for another; once confirmed, her library holds the new one
     * and not the old.
     */
    @Test
    public void swapTheMonthsBookForOneOfTheStore() {
        toTheSwap();
        host.click(R.id.categoryLayout);
        assertTrue(host.waitForActivity(CategoryActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Ficção")));
        assertTrue(host.describe(), host.barShows("Categorias"));
        host.clickText("Ficção");
        assertTrue(host.waitForActivity(ShopListActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.shownText("O Rio das Letras") != null));
        assertTrue(host.describe(), host.barShows("Ficção"));
        host.clickText("O Rio das Letras");
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
        String chooseAndRead = host.app().getString(R.string.start_swap_epub_content);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(chooseAndRead)));

        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(host.app().getString(R.string.swap_confirm_title))));
        host.clickText(host.app().getString(R.string.swap_confirm_action_msg));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(host.app().getString(R.string.swap_dialog_action_msg))));
        assertNotNull(ContextInfo.getInstance().getContentManager().getContentByTaskId(104));
        assertNull(ContextInfo.getInstance().getContentManager().getContentByTaskId(101));
        host.clickText(host.app().getString(R.string.swap_dialog_action_msg));
        assertTrue(host.describe(), host.waitForActivity(MainActivity.class));
    }

    /**
     * Job 20: the swap's search finds the book by a word of its title; a word of no book's finds
     * nothing, and an empty search asks for a longer one. The keyboard's search key is the IME's:
     * the test sends its action to the field.
     */
    @Test
    public void searchTheStoreFromTheSwap() {
        toTheSwap();
        search("letras");
        assertTrue(host.waitForActivity(SearchActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.shownText("O Rio das Letras") != null));
        assertNull(host.shownText("O Jardim de Papel"));

        search("submarino");
        String none = host.app().getString(R.string.default_search_empty);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(none) && host.shownText("O Rio das Letras") == null));

        search("");
        String tooShort = host.app().getString(R.string.default_min_search_error);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(tooShort)));
    }

    /**
     * Job 22: Bruno's free e-book, taken from his library's e-books (which hold no free item of
     * another section, such as his free minibook) with "Ler grátis", opens in the reader.
     */
    @Test
    public void aFreeBookFromTheLibrary() {
        host.logInToMain("bruno@livroh.test", "livros456");
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Contos do Farol")));
        assertNull(host.shownText("Hábitos em Cinco Minutos"));
        host.tap(card(host.shownText("Contos do Farol")));
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
        String readFree = host.app().getString(R.string.start_epub_content_free);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(readFree)));
        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitForActivity(ReaderActivity.class));
        assertNotNull(ContextInfo.getInstance().getContentManager().getContentByTaskId(106));
    }

    /** Ana's Home, e-books tab: the month's e-book card, its details, "swap" to the store. */
    private void toTheSwap() {
        host.logInPastWelcome("ana@livroh.test", "senha123");
        host.tab(0);
        String until = host.app().getString(R.string.aya_books_available_swap_text_until_date, "");
        assertTrue(host.describe(), host.waitFor(() -> host.shownText(until) != null));
        host.tap(card(host.shownText(until)));
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.swap_button) != null));
        host.click(R.id.swap_button);
        assertTrue(host.waitForActivity(SwapActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("O Rio das Letras")));
    }

    /** The card (the list's item) that shows this view. */
    static View card(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private void search(String words) {
        host.type(R.id.edtQuery, words);
        ((EditText) host.shown(R.id.edtQuery)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitFor(() -> false, java.time.Duration.ofSeconds(1));
    }
}
