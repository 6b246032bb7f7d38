/*
 * Stand-in for the outside hosts the translator library (com.calbeza.translator) calls: Google
 * Translate v2 (translate and detect), Chrome's translate_a, Microsoft Translator's V2 HTTP API and
 * its token service, Yandex, Systran, IBM Watson, and the Firebase Storage host that
 * APIPreferences.plist is downloaded from. Every reply is computed from its request: text goes
 * word by word through WORDS (unknown words are kept), detection names the language whose column
 * holds most of the words, and the plist lists the services the request's "order" names.
 *
 * Start: mvn -q -B compile && java -cp target/classes stubs.translationserver.TranslationServer 8089
 * and point the library at it with -Dtranslator.baseUrl=http://127.0.0.1:8089/
 */
package stubs.translationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers translation requests locally from the word list instead of from a real service: handle
 * picks the reply by how the path ends, translate maps words between LANGUAGES columns, and the
 * tokens that issueToken hands out are kept in one shared set, which the Microsoft Translate path
 * checks later.
 */
public class TranslationServer implements HttpHandler {

    /** The word list: one row a word, one column a language, in the order of LANGUAGES. */
    static final String[] LANGUAGES = {"en", "es", "fr", "de"};
    static final String[][] WORDS = {
            {"hello", "hola", "bonjour", "hallo"},
            {"world", "mundo", "monde", "welt"},
            {"good", "bueno", "bon", "gut"},
            {"friend", "amigo", "ami", "freund"},
            {"house", "casa", "maison", "haus"},
            {"water", "agua", "eau", "wasser"},
            {"thanks", "gracias", "merci", "danke"},
    };
    static final String DEFAULT_ORDER = "use_G,use_M:2,use_Y,use_S,use_I,use_C";

    private final Set<String> tokens = new HashSet<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new TranslationServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("translation stand-in: -Dtranslator.baseUrl=http://127.0.0.1:"
                + server.getAddress().getPort() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String key = q.get("key");
        // Any non-empty key passes here, while the real services also check that the key is valid.
        if ((path.contains("/language/translate/") || path.endsWith("/tr.json/translate")
                || path.endsWith("/text/translate")) && (key == null || key.isEmpty())) {
            reply(exchange, 403, "application/json", "{\"code\":403,\"message\":\"API key missing\"}");
        } else if (path.endsWith("/language/translate/v2")) {
            reply(exchange, 200, "application/json", "{\"data\":{\"translations\":[{\"translatedText\":"
                    + json(translate(q.get("q"), q.get("source"), q.get("target"))) + "}]}}");
        } else if (path.endsWith("/language/translate/v2/detect")) {
            reply(exchange, 200, "application/json", "{\"data\":{\"detections\":[[{\"language\":"
                    + json(detect(q.get("q"))) + ",\"isReliable\":false,\"confidence\":1}]]}}");
        } else if (path.endsWith("/translate_a/single")) {
            StringBuilder sentences = new StringBuilder(); // one entry a sentence, as the service answers
            for (String sentence : q.get("q").split("(?<=\\. )")) {
                sentences.append(sentences.length() > 0 ? "," : "").append("[")
                        .append(json(translate(sentence, q.get("sl"), q.get("tl")) + (sentence.endsWith(" ") ? " " : "")))
                        .append(",").append(json(sentence)).append(",null,null,1]");
            }
            reply(exchange, 200, "application/json", "[[" + sentences + "],null," + json(q.get("sl")) + "]");
        } else if (path.endsWith("/sts/v1.0/issueToken")) {
            String subscriptionKey = exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
            if (subscriptionKey == null || subscriptionKey.isEmpty()) {
                reply(exchange, 401, "text/plain", "subscription key missing");
            } else {
                // Tokens made here never expire, unlike the real service's, which last ten
                // minutes.
                String token = "token-" + Integer.toHexString(subscriptionKey.hashCode()) + "-" + tokens.size();
                tokens.add(token);
                reply(exchange, 200, "text/plain", token);
            }
        } else if (path.endsWith("/V2/Http.svc/Translate")) {
            String appId = q.get("appId");
            if (appId == null || appId.isEmpty() || appId.startsWith("Bearer ") && !tokens.contains(appId.substring(7))) {
                reply(exchange, 400, "text/plain", "Invalid appId");
            } else {
                reply(exchange, 200, "application/xml", "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"
                        + translate(q.get("text"), q.get("from"), q.get("to")).replace("&", "&amp;").replace("<", "&lt;")
                        + "</string>");
            }
        } else if (path.endsWith("/tr.json/translate")) {
            String[] lang = q.get("lang").split("-", 2);
            reply(exchange, 200, "application/json", "{\"code\":200,\"lang\":" + json(q.get("lang")) + ",\"text\":["
                    + json(translate(q.get("text"), lang[0], lang[lang.length - 1])) + "]}");
        } else if (path.endsWith("/text/translate")) {
            reply(exchange, 200, "application/json", "{\"outputs\":[{\"output\":"
                    + json(translate(q.get("input"), q.get("source"), q.get("target"))) + "}]}");
        } else if (path.endsWith("/language-translator/api/v2/translate")) {
            reply(exchange, 200, "text/plain", translate(q.get("text"), q.get("source"), q.get("target")));
        } else if (path.endsWith(".plist")) {
            reply(exchange, 200, "application/xml", plist(q.containsKey("order") ? q.get("order") : DEFAULT_ORDER));
        } else {
            reply(exchange, 404, "text/plain", "no such path: " + path);
        }
    }

    static String translate(String text, String from, String to) {
        int source = column(from), target = column(to);
        StringBuilder translation = new StringBuilder();
        // Unlike a real translator, this works word by word and keeps unknown words, so "hello
        // friend!" from "en" to "es" gives "hola amigo!", and a language code outside LANGUAGES
        // leaves the text unchanged.
        for (String word : text.split(" ")) {
            String translated = word;
            String bare = word.replaceAll("[.!?]+$", ""); // a word that ends a sentence keeps its stop
            for (String[] row : WORDS) {
                if (source >= 0 && target >= 0 && row[source].equalsIgnoreCase(bare)) {
                    translated = row[target] + word.substring(bare.length());
                }
            }
            translation.append(translation.length() > 0 ? " " : "").append(translated);
        }
        return translation.toString();
    }

    /** The language whose column holds most of the words; "und" when none does. */
    static String detect(String text) {
        String language = "und";
        int best = 0;
        for (int column = 0; column < LANGUAGES.length; column++) {
            int count = 0;
            for (String word : text.split(" ")) {
                for (String[] row : WORDS) {
                    if (row[column].equalsIgnoreCase(word)) {
                        count++;
                    }
                }
            }
            if (count > best) {
                best = count;
                language = LANGUAGES[column];
            }
        }
        return language;
    }

    /** One root entry a service, keyed by position: "use_M:2" is use_M with version "2". */
    static String plist(String order) {
        StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>\n");
        String[] services = order.split(",");
        for (int i = 0; i < services.length; i++) {
            String[] service = services[i].split(":");
            plist.append("<key>").append(i + 1).append("</key><dict><key>id</key><string>").append(service[0])
                    .append("</string><key>preferredKey</key><string>stub-key</string>")
                    .append("<key>keys</key><array><string>stub-key</string></array>");
            if (service.length > 1) {
                plist.append("<key>version</key><string>").append(service[1]).append("</string>");
            }
            plist.append("</dict>\n");
        }
        return plist.append("</dict></plist>\n").toString();
    }

    private static int column(String language) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i;
            }
        }
        return -1;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
