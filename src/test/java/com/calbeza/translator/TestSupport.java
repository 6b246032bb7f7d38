/*
 * Starts one HTTP server for the whole test run and points the translator library at it through a
 * system property. It also writes plist files into the app's internal storage and waits on queues
 * with a fixed timeout. useStandIn must run before initialize so that the first network calls
 * already use the local base URL.
 */
package com.calbeza.translator;

import android.content.Context;

import com.calbeza.translator.remote.PlistDowloader;
import com.calbeza.translator.utils.LanguageSupport;
import com.calbeza.translator.utils.RestServiceFactory;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.translationserver.TranslationServer;

/** Shared by the translator tests: the stand-in server, plists in internal storage, waiting. */
public class TestSupport {
    /**
     * Static, so the server outlives each test in the same JVM and is started at most once.
     */
    private static HttpServer server;

    /** Starts the stand-in once, points every service at it and forgets the last test's context. */
    public static void useStandIn() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which the next line reads back to build the
            // base URL.
            server = TranslationServer.start(0);
        }
        System.setProperty(RestServiceFactory.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        PlistDowloader.instance = null;
        SparklingTranslator.setDebugEnabled(false);
    }

    /** initializeSdk without a url, then waits for the language tables it fills in the background. */
    public static void initialize(Context context) throws InterruptedException {
        SparklingTranslator.initializeSdk(context, null);
        // Polls every 50 ms for up to about five seconds until the zh-hant entry appears, taken as
        // the sign that the background fill has finished. On timeout the method simply returns.
        for (int i = 0; i < 100 && !LanguageSupport.langCodeNameMap.containsKey("zh-hant"); i++) {
            Thread.sleep(50);
        }
    }

    public static String entry(String key, String id, String apiKey, String version) {
        // Builds one plist dict entry with an empty keys array; the version key is written only
        // when a version is given.
        return "<key>" + key + "</key><dict><key>id</key><string>" + id + "</string><key>preferredKey</key><string>"
                + apiKey + "</string><key>keys</key><array/>"
                + (version == null ? "" : "<key>version</key><string>" + version + "</string>") + "</dict>";
    }

    public static void writePlist(Context context, String... entries) throws IOException {
        // MODE_PRIVATE replaces any existing file of the same name.
        try (OutputStream out = context.openFileOutput(PlistDowloader.PLIST_FILE, Context.MODE_PRIVATE)) {
            out.write(("<plist version=\"1.0\"><dict>" + String.join("", entries) + "</dict></plist>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    public static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        // Returns null once five seconds pass with nothing queued, rather than failing.
        return queue.poll(5, TimeUnit.SECONDS);
    }
}
