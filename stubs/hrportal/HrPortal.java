// Stand-in for the company's HR portal, which can't be had here. It computes every answer from its
// data file (stubs/portal-data.json) and from what the app posts; nothing is canned. The contract
// it implements is shared/portal-api.md. This file holds the HTTPS plumbing, the date handling and
// the loading of the data file; Portal.java holds the state and the calls.
package hrportal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * System properties: hr.portal.port (443), hr.portal.keystore (target/portal.p12, PKCS12,
 * password "changeit"), hr.portal.data (stubs/portal-data.json). hr.portal.started is set once
 * the server runs, so that start() works once per JVM even across class loaders.
 */
public final class HrPortal {
    public static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    static final ZoneId ZONE = ZoneId.systemDefault();

    /** Writes answers: the app's date pattern, no HTML escaping, null fields left out. */
    static final Gson OUT = new GsonBuilder().setDateFormat(PATTERN).disableHtmlEscaping().create();

    /** Reads posted bodies: the app's pattern first, else whatever plain new Gson() writes. */
    static final Gson IN = new GsonBuilder().registerTypeAdapter(Date.class,
            (JsonDeserializer<Date>) (json, type, ctx) -> {
                String s = json.getAsString();
                SimpleDateFormat f = new SimpleDateFormat(PATTERN);
                f.setLenient(false);
                ParsePosition pos = new ParsePosition(0);
                Date d = f.parse(s, pos);
                if (d != null && pos.getIndex() == s.length()) return d;
                return new Gson().fromJson(json, Date.class);
            }).create();

    private HrPortal() {
    }

    /** Starts the server once per JVM; later calls (from any class loader) return at once. */
    public static void start() {
        synchronized (System.class) {
            if (System.getProperty("hr.portal.started") != null) return;
            int port = Integer.getInteger("hr.portal.port", 443);
            String keystore = System.getProperty("hr.portal.keystore", "target/portal.p12");
            String data = System.getProperty("hr.portal.data", "stubs/portal-data.json");
            try {
                Portal portal = new Portal(loadData(data));
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                server.createContext("/api/", ex -> handle(portal, ex));
                ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "hr-portal");
                    t.setDaemon(true);
                    return t;
                });
                server.setExecutor(pool);
                // The dispatcher thread takes its daemon flag from the thread that starts it: start
                // it from a daemon thread so a test JVM can end; main() keeps itself alive.
                Thread starter = new Thread(server::start, "hr-portal-start");
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (Exception e) {
                throw new IllegalStateException("HR portal stand-in could not start on port " + port, e);
            }
            System.setProperty("hr.portal.started", "true");
        }
    }

    public static void main(String[] a) throws InterruptedException {
        start();
        System.out.println("HR portal stand-in listens on https://127.0.0.1:"
                + Integer.getInteger("hr.portal.port", 443) + "/api/");
        Thread.currentThread().join(); // keep running
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- HTTP ----

    private static void handle(Portal portal, HttpExchange ex) throws IOException {
        try {
            // /api/<area>/<name>
            String[] parts = ex.getRequestURI().getPath().split("/");
            String call = parts.length == 4 ? parts[2] + "/" + parts[3] : "";
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "\"POST only\"");
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer = portal.call(call, query, body);
            if (answer == Portal.UNKNOWN) send(ex, 404, "\"Unknown call: " + call + "\"");
            else send(ex, 200, OUT.toJson(answer));
        } catch (Exception e) {
            System.err.println("HR portal stand-in: " + ex.getRequestURI() + " failed: " + e);
            e.printStackTrace();
            send(ex, 500, OUT.toJson("Error: " + e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- dates ----

    static LocalDate day(Date d) {
        return d.toInstant().atZone(ZONE).toLocalDate();
    }

    static Date at(LocalDate d, LocalTime t) {
        return Date.from(d.atTime(t).atZone(ZONE).toInstant());
    }

    static Date startOf(LocalDate d) {
        return at(d, LocalTime.MIDNIGHT);
    }

    static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** sdate is "yyyy-MM-dd" (anything after the 10th character is ignored); missing: today. */
    static LocalDate parseDay(String s) {
        if (s == null || s.isBlank()) return today();
        return LocalDate.parse(s.trim().substring(0, Math.min(10, s.trim().length())));
    }

    // ---- data file ----

    /**
     * Dates in the data file: "today", "today+N", "today-N" (days from the day the server
     * starts), optionally followed by "THH:mm:ss" or "THH:mm"; or absolute "yyyy-MM-dd" or
     * "yyyy-MM-ddTHH:mm:ss".
     */
    static Date dataDate(String s, LocalDate base) {
        String dayPart = s;
        LocalTime time = LocalTime.MIDNIGHT;
        int t = s.indexOf('T');
        if (t >= 0) {
            dayPart = s.substring(0, t);
            time = LocalTime.parse(s.substring(t + 1));
        }
        LocalDate d;
        if (dayPart.startsWith("today")) {
            String rest = dayPart.substring(5);
            d = rest.isEmpty() ? base : base.plusDays(Long.parseLong(rest.startsWith("+") ? rest.substring(1) : rest));
        } else {
            d = LocalDate.parse(dayPart);
        }
        return Date.from(LocalDateTime.of(d, time).atZone(ZONE).toInstant());
    }

    static Portal.Data loadData(String path) throws IOException {
        LocalDate base = today();
        Gson g = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
            @Override
            public void write(JsonWriter out, Date value) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Date read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                String s = in.nextString();
                try {
                    return dataDate(s, base);
                } catch (RuntimeException e) {
                    throw new JsonParseException("Bad date in " + path + ": " + s, e);
                }
            }
        }).create();
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return g.fromJson(json, Portal.Data.class);
    }
}
