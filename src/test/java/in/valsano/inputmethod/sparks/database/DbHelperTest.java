/*
 * Checks the translation store behind DbHelper under Robolectric, each test on a new application
 * with the single instance reset and opened again. The store helper builds an item, sets its tap
 * count and passes it through insertOrUpdateTranslation, whose returned item's ID shows whether a
 * row was added or reused. Tests then read back through the history lookups, the listing of tapped
 * items and the plain text lookup.
 */
package in.valsano.inputmethod.sparks.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private Context context;

    /**
     * DbHelper keeps one instance per process; each test gets a new application, so the instance
     * is dropped and opened again the way the app opens it.
     */
    static void freshStore(Context context) throws Exception {
        // mInstance is private and static, so it is reached by reflection and set to null before
        // init; the next init then runs against this test's application.
        Field instance = DbHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DbHelper.init(context);
    }

    static TranslationItem store(Context context, String text, String translated, String from, String to, int tapped) {
        TranslationItem item = new TranslationItem(text, translated, from, to);
        // userTapped is set after construction because the constructor takes only the text, the
        // translation and the two language codes.
        item.userTapped = tapped;
        return DbHelper.insertOrUpdateTranslation(context, item);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        freshStore(context);
    }

    @Test
    public void insertOrUpdateKeepsOneRowPerTextAndLanguagePair() {
        int first = store(context, "hello", "bonjour", "en", "fr", 0).ID;
        int again = store(context, "hello", "salut", "en", "fr", 1).ID;
        int otherPair = store(context, "hello", "hallo", "en", "de", 1).ID;

        // Example: hello en to fr is stored as bonjour untapped, then as salut tapped; both calls
        // return one ID and the lookup gives salut. hello en to de gets a new ID, so the listing
        // holds two tapped rows.
        assertEquals(first, again);
        assertNotEquals(first, otherPair);
        assertEquals("salut", DbHelper.getTranslationFromHistoryIfAny(context, "hello", "en", "fr").translatedText);
        assertEquals(2, DbHelper.getAllTranslations(context).size());
    }

    @Test
    public void onlyTappedTranslationsAreListed() {
        store(context, "hello", "bonjour", "en", "fr", 1);
        store(context, "cat", "gato", "en", "es", 0);

        List<TranslationItem> items = DbHelper.getAllTranslations(context);

        assertEquals(1, items.size());
        assertEquals("bonjour", items.get(0).translatedText);
        // getTranslation by text alone still finds the untapped cat row that the listing leaves
        // out.
        assertEquals("gato", DbHelper.getTranslation(context, "cat").translatedText);
    }

    @Test
    public void historyLookUpWithAndWithoutSourceLanguage() {
        store(context, "gift", "Geschenk", "en", "de", 1);

        assertEquals("Geschenk", DbHelper.getTranslationFromHistoryIfAny(context, "gift", "en", "de").translatedText);
        assertNull(DbHelper.getTranslationFromHistoryIfAny(context, "gift", "nl", "de"));
        // Without a source code the lookup matches text and target only, and the stored row
        // reports en as its source; no row targets fr, so that lookup gives null.
        assertEquals("en", DbHelper.getTranslationFromHistoryIfAny(context, "gift", "de").fromLanguageCode);
        assertNull(DbHelper.getTranslationFromHistoryIfAny(context, "gift", "fr"));
    }
}
