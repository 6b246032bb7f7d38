/*
 * Exercises PlistParser on plist files written through TestSupport: entry order, the asset seeded
 * by PlistDowloader.init, and bad input. Each test first clears the static
 * PlistDowloader.instance, so no downloader from an earlier test carries over.
 */
package com.calbeza.translator.remote;

import android.content.Context;

import com.calbeza.translator.model.TranslationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calbeza.translator.TestSupport.entry;
import static com.calbeza.translator.TestSupport.writePlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PlistParserTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PlistDowloader.instance = null;
    }

    @Test
    public void servicesComeInTheOrderOfTheirSortedKeys() throws Exception {
        // b_second is written before a_first, yet a_first comes out at index 0, so order follows
        // the sorted keys and not the file. The first entry written has a null version.
        writePlist(context, entry("b_second", "use_Y", "y", null), entry("a_first", "use_M", "m", "2"));
        PlistParser parser = new PlistParser(context);
        TranslationService first = parser.getTranslationServices().get(0);
        assertEquals("use_M m 2", first.id + " " + first.preferredKey + " " + first.version);
        assertEquals("use_Y", parser.getTranslationServices().get(1).id);
        // The priorities map is keyed by the plist key and holds an entry equal to the list's
        // first service.
        assertEquals(first, parser.getPrioritiesMap().get("a_first"));
    }

    @Test
    public void theSeededAssetListsTheSixServices() {
        // init seeds the file the parser then reads. Services print as id or id:version, and only
        // use_M carries a version.
        PlistDowloader.getInstance(context).init();
        StringBuilder ids = new StringBuilder();
        for (TranslationService service : new PlistParser(context).getTranslationServices()) {
            ids.append(service.id).append(service.version == null ? " " : ":" + service.version + " ");
        }
        assertEquals("use_G use_M:2 use_Y use_S use_I use_C ", ids.toString());
    }

    @Test
    public void anEntryWithoutIdThrowsAndAnUnreadableFileGivesNoServices() throws Exception {
        // The second entry has a preferredKey but no id, and building the parser throws
        // NullPointerException instead of skipping that entry.
        writePlist(context, entry("a", "use_G", "g", null), "<key>b</key><dict><key>preferredKey</key><string>k</string></dict>");
        try {
            new PlistParser(context);
            fail();
        } catch (NullPointerException expected) {
        }
        // A lone key with no dict gives an empty service list rather than an exception.
        writePlist(context, "<key>a</key>");
        assertTrue(new PlistParser(context).getTranslationServices().isEmpty());
    }
}
