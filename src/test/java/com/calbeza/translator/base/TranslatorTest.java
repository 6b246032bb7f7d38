/*
 * Tests each Translator subclass on its own. parseResponse is fed replies that Gson deserializes
 * from lenient JSON, and outcome renders the returned ServiceResponse either as SUCCESS plus its
 * value or as the constant's name. The translate paths run through a callback that records
 * detections, translations and failures into one queue, against a MockWebServer reply or a port
 * with nothing listening. The ServiceResponse constants carry the last parsed value and result, so
 * each check reads them right after its parse.
 */
package com.calbeza.translator.base;

import android.content.Context;

import com.calbeza.translator.TestSupport;
import com.calbeza.translator.apis.google.model.LangDetectionResult;
import com.calbeza.translator.apis.google.model.TranslateResult;
import com.calbeza.translator.model.DetectionObject;
import com.calbeza.translator.model.ServiceResponse;
import com.calbeza.translator.model.TranslationObject;
import com.calbeza.translator.translators.ChromeTranslator;
import com.calbeza.translator.translators.GoogleTranslator;
import com.calbeza.translator.translators.IbmTranslator;
import com.calbeza.translator.translators.MicrosoftTranslator;
import com.calbeza.translator.translators.SystranTranslator;
import com.calbeza.translator.translators.YandexTranslator;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    /**
     * Failures are stored in their string form so they compare directly with the names asserted;
     * log messages are dropped.
     */
    private final Translator.CallBack callBack = new Translator.CallBack() {
        public void onDetectionFinished(DetectionObject detection) { outcomes.add(detection); }
        public void onTranslationFinished(TranslationObject translation) { outcomes.add(translation); }
        public void onServiceFailiure(ServiceResponse response) { outcomes.add(String.valueOf(response)); }
        public void onLog(String message) { }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.useStandIn();
    }

    @Test
    public void googleReadsTheFirstTranslationOrDetection() {
        Translator google = prepared(new GoogleTranslator(context, null, "k"));
        // Only the first of several translations is taken, so the second one is ignored.
        assertEquals("SUCCESS hola", parse(google, "{data:{translations:[{translatedText:'hola'},{translatedText:'x'}]}}",
                TranslateResult.class));
        assertEquals("API_ERROR", parse(google, "{}", TranslateResult.class));
        // An empty translations list is an API_ERROR, just like a missing data object.
        assertEquals("API_ERROR", parse(google, "{data:{translations:[]}}", TranslateResult.class));
        assertEquals("SUCCESS es", parse(google, "{data:{detections:[[{language:'es'}]]}}", LangDetectionResult.class));
        // Reads the DetectionObject that the detection parse left on the shared SUCCESS constant.
        assertTrue(ServiceResponse.SUCCESS.result instanceof DetectionObject);
        assertEquals("API_ERROR", parse(google, "{data:{detections:[[]]}}", LangDetectionResult.class));
        // A plain string is not a reply type this engine reads, so it gives API_ERROR.
        assertEquals("API_ERROR", google.parseResponse("hola").name());
    }

    @Test
    public void eachServiceReadsOnlyItsOwnReply() {
        Translator chrome = prepared(new ChromeTranslator(context, null, ""));
        // The translation is the first string of the first segment in the nested array. An empty
        // string, an empty array, or an object in place of the segments each fail.
        assertEquals("SUCCESS hola", parse(chrome, "[[['hola','hello']],null,'en']", ArrayList.class));
        assertEquals("API_ERROR", parse(chrome, "[[['']]]", ArrayList.class));
        assertEquals("API_ERROR", parse(chrome, "[]", ArrayList.class));
        assertEquals("API_ERROR", parse(chrome, "[{a:1}]", ArrayList.class));
        Translator microsoft = prepared(new MicrosoftTranslator(context, "k"));
        assertEquals("SUCCESS hola", parse(microsoft, "{translation:'hola'}", com.calbeza.translator.apis.microsoft.model.TranslateResult.class));
        // Each engine accepts only its own reply class, so a bare string fails here as well.
        assertEquals("API_ERROR", outcome(microsoft.parseResponse("hola")));
        Translator systran = prepared(new SystranTranslator(context, null, "k"));
        assertEquals("SUCCESS hola", parse(systran, "{outputs:[{output:'hola'}]}", com.calbeza.translator.apis.systran.model.TranslateResult.class));
        assertEquals("API_ERROR", parse(systran, "{outputs:[]}", com.calbeza.translator.apis.systran.model.TranslateResult.class));
        Translator yandex = prepared(new YandexTranslator(context, null, "k"));
        assertEquals("SUCCESS hola", parse(yandex, "{code:200,text:['hola']}", com.calbeza.translator.apis.yandex.TranslateResult.class));
        assertEquals("API_ERROR", parse(yandex, "{code:200}", com.calbeza.translator.apis.yandex.TranslateResult.class));
        Translator ibm = prepared(new IbmTranslator(context, null, "k"));
        // An empty string passes as a successful, empty translation, while null is an API_ERROR.
        assertEquals("SUCCESS ", outcome(ibm.parseResponse("")));
        assertEquals("API_ERROR", outcome(ibm.parseResponse(null)));
    }

    @Test
    public void anErrorStatusGoesThroughAnalyzeFailiureWithItsBody() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A single queued 401 answers the first request; its JSON body is expected verbatim as
            // the first log entry under the Yandex tag.
            server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":401,\"message\":\"API key is invalid\"}"));
            // Set before the translator is built and used, so that its requests reach the mock
            // server.
            System.setProperty(RestServiceFactory.BASE_URL_PROPERTY, server.url("/").toString());
            Translator yandex = prepared(new YandexTranslator(context, null, "bad"));
            yandex.setCallBack(callBack);
            yandex.translate("hello", LanguageSupport.English, LanguageSupport.Spanish);
            assertEquals("API_ERROR", TestSupport.next(outcomes));
            assertEquals("{\"code\":401,\"message\":\"API key is invalid\"}", ShadowLog.getLogsForTag("Yandex").get(0).msg);
        }
    }

    @Test
    public void aNetworkFailureIsAServiceFailiure() throws Exception {
        int closedPort;
        // Binding port 0 and then closing the socket yields a port that most likely has no
        // listener, so the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(RestServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        Translator google = prepared(new GoogleTranslator(context, null, "k"));
        google.setCallBack(callBack);
        google.translate("hello", LanguageSupport.English, LanguageSupport.Spanish);
        assertEquals("API_ERROR", TestSupport.next(outcomes));
        // The synchronous call returns null but still reports the failure through the callback, so
        // poll finds it already queued.
        assertNull(google.translateSync("hello", LanguageSupport.English, LanguageSupport.Spanish));
        assertEquals("API_ERROR", outcomes.poll());
    }

    @Test
    public void aServiceWithoutDetectionFailsAtOnce() {
        Translator ibm = new IbmTranslator(context, null, "k");
        ibm.setCallBack(callBack);
        // poll does not wait: detect must report API_ERROR before it returns, without the request
        // fields ever being filled.
        ibm.detect("hola");
        assertEquals("API_ERROR", outcomes.poll());
    }

    @Test
    public void theKeyIsThePreferredOneElseOneOfTheKeys() {
        // A non-empty preferred key wins over the list. An empty one falls back to the list's
        // entry, and with no list and no key the result is null.
        assertEquals("p", new GoogleTranslator(context, new ArrayList<>(Arrays.asList("a")), "p").getApiKey());
        assertEquals("a", new GoogleTranslator(context, new ArrayList<>(Arrays.asList("a")), "").getApiKey());
        assertNull(new MicrosoftTranslator(context, null).getApiKey());
    }

    /**
     * Fills the text and both languages directly, giving every parse and request the same
     * English-to-Spanish input of hello.
     */
    private Translator prepared(Translator translator) {
        translator.text = "hello";
        translator.fromLanguage = LanguageSupport.English;
        translator.toLanguage = LanguageSupport.Spanish;
        return translator;
    }

    private static String parse(Translator translator, String json, Class<?> reply) {
        return outcome(translator.parseResponse(new Gson().fromJson(json, reply)));
    }

    private static String outcome(ServiceResponse response) {
        // SUCCESS is rendered together with its value, so an empty translation prints as SUCCESS
        // followed by a trailing space.
        return response == ServiceResponse.SUCCESS ? "SUCCESS " + response.value : response.name();
    }
}
