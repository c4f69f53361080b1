package br.com.gardelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import br.com.gardelin.authenticated.sections.listing.CustomTabLayout;
import com.draroren.content.base.CONTENT_TASK_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The linked resources under the ids R.java pins: the app's theme, its colours, texts and fonts. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void appThemeResolvesItsColoursAndTextsFormatAsTheirCallersAsk() {
        Context app = RuntimeEnvironment.getApplication();
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);

        // The listings' tab bar is a Material widget: it only builds under a Material theme, and
        // takes its tab colours from the app's colours.
        CustomTabLayout tabs = new CustomTabLayout(themed);
        assertEquals(ContextCompat.getColor(app, R.color.draroren_custom_tab_selected),
                tabs.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        TypedValue primary = new TypedValue();
        themed.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), primary.data);
        assertNotNull(ResourcesCompat.getFont(app, R.font.general));

        assertEquals("Livro", CONTENT_TASK_TYPE.BOOK.getTaskType(app));
        // as BaseReaderActivity fills the page counter while the book is still loading
        assertEquals("3 de -", app.getString(com.draroren.epublib.R.string.reader_page_count, 2 + 1, "-"));
        // as SearchActivity labels its results: quantity, count, query
        assertEquals("2 resultados para \"Dom\"",
                app.getResources().getQuantityString(R.plurals.activity_search_result_label, 2, 2, "Dom"));
    }
}
