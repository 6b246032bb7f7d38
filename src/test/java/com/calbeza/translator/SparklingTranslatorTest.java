/*
 * Exercises the translator builder end to end against a local HTTP server started by TestSupport.
 * Each test seeds or writes the preferences plist in internal storage, initializes the SDK, builds
 * requests and reads outcomes from one blocking queue that both the translate and error callbacks
 * feed. Asynchronous results are taken with TestSupport.next, which waits up to five seconds,
 * while executeSync hands its translation back directly. Because on and describe send every
 * request to the same queue, results are matched to requests only by the order in which they
 * arrive.
 */
package com.calbeza.translator;

import android.content.Context;

import com.calbeza.translator.model.DetectionObject;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.remote.PlistDowloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static com.calbeza.translator.TestSupport.entry;
import static com.calbeza.translator.TestSupport.next;
import static com.calbeza.translator.TestSupport.writePlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The translator library's public calls, run against the stand-in server (stubs.translationserver). */
@RunWith(RobolectricTestRunner.class)
public class SparklingTranslatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds a TranslationObject, a DetectionObject or an error message, whichever callback fired;
     * the test thread blocks on it until a callback has delivered.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every request targets the local server and the state left by an
        // earlier test is reset.
        TestSupport.useStandIn();
    }

    /** The README's example: initialize, then translate by priority and with one chosen service. */
    @Test
    public void example() throws Exception {
        TestSupport.initialize(context); // seeds APIPreferences.plist from assets: Google first
        for (String text : new String[]{"hello world", "good friend"}) {
            SparklingTranslator.on(context).text(text).from("en").to("es")
                    .translate(translation -> results.add(translation))
                    .error((message, object) -> results.add(message))
                    .build().execute();
            TranslationObject byPriority = (TranslationObject) next(results);
            System.out.println(byPriority.engineName + ": " + byPriority.resultText);
            assertEquals("Google", byPriority.engineName);
        }
        // This builder registers no callbacks; the result comes back as the return value of
        // executeSync.
        TranslationObject withYandex = SparklingTranslator.on(context).text("thanks").from("en").to("fr")
                .withYandex().build().executeSync();
        System.out.println(withYandex.engineName + ": " + withYandex.resultText);
        assertEquals("Yandex: merci", withYandex.engineName + ": " + withYandex.resultText);
    }

    @Test
    public void initializeSeedsThePlistThenReadsTheDownloadedOne() throws Exception {
        TestSupport.initialize(context);
        assertEquals("Google", on("hello", "en", "es").build().executeSync().engineName);
        // Changing the remote configuration URL leads to a download that rewrites the plist file
        // checked below.
        SparklingTranslator.setRemoteConfigurationURL("v0/b/app/o/APIPreferences.plist?alt=media&order=use_Y");
        File plist = new File(context.getFilesDir(), PlistDowloader.PLIST_FILE);
        // Polls every 50 ms, up to 100 times or about five seconds, until the downloaded content
        // containing stub-key has replaced the seeded file.
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(plist.toPath())).contains("stub-key"); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200); // the listener re-reads right after the write
        assertEquals("Yandex", on("hello", "en", "es").build().executeSync().engineName);
    }

    @Test
    public void eachServiceSendsItsRequestAndReadsItsReply() throws Exception {
        TestSupport.initialize(context); // the seeded plist: Microsoft version "2" asks for a token first
        assertEquals("hello world: Google hallo welt", describe(on("hello world", "en", "de").withGoogle()));
        assertEquals("hello world: Microsoft hallo welt", describe(on("hello world", "en", "de").withMicrosoft()));
        assertEquals("hola mundo: Yandex hello world", describe(on("hola mundo", "es", "en").withYandex()));
        assertEquals("merci: Systran danke", describe(on("merci", "fr", "de").withSystran()));
        assertEquals("house: Ibm maison", describe(on("house", "en", "fr").withIbm()));
        // Rewriting the plist and calling initialize again makes the new entries take effect, so
        // requests without a chosen engine follow the new order.
        writePlist(context, entry("1", "use_C", "", null), entry("2", "use_M", "appid", "1"));
        TestSupport.initialize(context);
        assertEquals("good water: Chrome bueno agua", describe(on("good water", "en", "es")));
        assertEquals("hello world. good friend: Chrome hola mundo. bueno amigo", describe(on("hello world. good friend", "en", "es")));
        assertEquals("good water: Microsoft bueno agua", describe(on("good water", "en", "es").withMicrosoft()));
    }

    @Test
    public void byPrioritySkipsUnsupportedPairsAndFailsOver() throws Exception {
        // Yandex has no Japanese, the stand-in refuses Google without a key, Systran answers
        writePlist(context, entry("1", "use_Y", "k", null), entry("2", "use_G", "", null), entry("3", "use_S", "k", null));
        TestSupport.initialize(context);
        // The request falls through the first two entries to the third, so the result comes from
        // the last engine listed.
        assertEquals("hello: Systran hello", describe(on("hello", "en", "ja")));
        // With no entry able to answer, the error callback receives API_ERROR instead of any
        // translation.
        writePlist(context, entry("1", "use_G", "", null), entry("2", "use_S", "", null));
        TestSupport.initialize(context);
        assertEquals("API_ERROR", describe(on("hello", "en", "es")));
    }

    @Test
    public void executeSyncReturnsTheFirstResult() throws Exception {
        writePlist(context, entry("1", "use_G", "", null), entry("2", "use_Y", "k", null));
        TestSupport.initialize(context);
        // The first entry has an empty key and is refused, so executeSync returns the second
        // engine's translation.
        TranslationObject translation = on("thanks", "en", "de").build().executeSync();
        assertEquals("Yandex danke", translation.engineName + " " + translation.resultText);
        SparklingTranslator first = on("thanks", "en", "de").build();
        // Building another request before executing the first must not change what the first
        // returns.
        on("hello", "en", "fr").build(); // a second request built before the first runs
        assertEquals("danke", first.executeSync().resultText);
        // An engine absent from the plist makes executeSync return null and report API_ERROR
        // through the error callback, which the next line checks.
        assertNull(on("thanks", "en", "de").withSystran().build().executeSync()); // the plist has no Systran
        assertEquals("API_ERROR", next(results));
    }

    @Test
    public void detectReachesOnDetect() throws Exception {
        TestSupport.initialize(context);
        SparklingTranslator.on(context).text("hola amigo").from("es").to("en").detect(results::add).build().execute();
        DetectionObject detected = (DetectionObject) next(results);
        assertEquals("hola amigo es", detected.inputText + " " + detected.language);
    }

    @Test
    public void unknownLanguageCodeGivesUnsupportedLanguageWithoutARequest() throws Exception {
        TestSupport.initialize(context);
        on("hello", "xx", "es").build().execute();
        // poll does not wait: the error must already be queued when execute returns, which shows
        // that no network round trip took place.
        assertEquals("UNSUPPORTED_LANGUAGE", results.poll());
    }

    @Test
    public void debugMessagesReachOnMessageOnlyWhenEnabled() throws Exception {
        TestSupport.initialize(context);
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        SparklingTranslator.setDebugEnabled(true);
        describe(on("hello", "en", "es").onMessage(messages::add));
        assertTrue(messages.contains("language pair en-es") && messages.contains("translating with Google"));
        // The debug flag is static, so it is switched off again here; useStandIn also clears it
        // before each test.
        SparklingTranslator.setDebugEnabled(false);
        messages.clear();
        describe(on("hello", "en", "es").onMessage(messages::add));
        assertTrue(messages.isEmpty());
    }

    /**
     * Builds a request whose translation and error both go to the shared results queue; callers
     * add an engine choice or extra callbacks before build.
     */
    private SparklingTranslator.Builder on(String text, String from, String to) {
        return SparklingTranslator.on(context).text(text).from(from).to(to)
                .translate(results::add).error((message, object) -> results.add(message));
    }

    /**
     * Runs the request asynchronously and formats the first outcome as input, engine and result,
     * or as the error's text. A timeout yields the string null.
     */
    private String describe(SparklingTranslator.Builder builder) throws InterruptedException {
        builder.build().execute();
        Object result = next(results);
        if (result instanceof TranslationObject) {
            TranslationObject translation = (TranslationObject) result;
            return translation.inputText + ": " + translation.engineName + " " + translation.resultText;
        }
        return String.valueOf(result);
    }
}
