// Part of the backend stand-in: the HTTPS server, its route table and the reply helpers.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Answers https://app.stock.example/ and https://quotes.example/ on 127.0.0.1:443. Every path is
 * registered with the method the app sends; /img/... answers a generated PNG, a GET of a .html path
 * the page of the first matching pattern (404 when none matches or it has no page for the id).
 */
public class StubServer {

    /** Folder holding seed.json and server.p12; tests run in the project folder. */
    static final File DIR = new File(System.getProperty("backend.dir", "stubs/server"));
    private static final char[] PASSWORD = "123456".toCharArray();

    private static StubServer sInstance;
    private static boolean sStarted;

    private final Map<String, Handler> mGets = new HashMap<>();
    private final Map<String, Handler> mPosts = new HashMap<>();
    private final Map<String, byte[]> mImages = new HashMap<>();
    private final Map<Pattern, Page> mPages = new LinkedHashMap<>();

    private StubServer() {
        UserApi.register(this);
        NewsApi.register(this);
        LoanApi.register(this);
        TradeApi.register(this);
        CommonApi.register(this);
        AccountScreensApi.register(this);
        MoneyScreensApi.register(this);
        WebPages.register(this);
    }

    /** Starts the server once per JVM. A port already served (by another class loader) is kept. */
    public static synchronized void ensureStarted() {
        if (sStarted) {
            return;
        }
        try {
            System.setProperty("java.awt.headless", "true");
            Db.load();
            sInstance = new StubServer();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(DIR, "server.p12"))) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASSWORD);
            // The default provider: under Robolectric that is Conscrypt, whose EC parameters break
            // the JDK's own TLS classes.
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                try (Socket probe = new Socket("127.0.0.1", 443)) {
                    sStarted = true;
                    return;
                }
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", sInstance::serve);
            server.start();
            sStarted = true;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** Puts the data back to the seed state (tokens included). */
    public static synchronized void reset() throws Exception {
        Db.load();
    }

    public void get(String path, Handler handler) {
        mGets.put(path, handler);
    }

    public void post(String path, Handler handler) {
        mPosts.put(path, handler);
    }

    /** A page for paths matching the regex; the page gets the match, whose groups hold the ids. */
    public void page(String regex, Page page) {
        mPages.put(Pattern.compile(regex), page);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            boolean isGet = "GET".equals(exchange.getRequestMethod());
            if (isGet && path.endsWith(".html")) {
                String html = page(new Call(exchange), path);
                send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<!DOCTYPE html><title>Not found</title><p>No such page</p>" : html).getBytes("UTF-8"));
                return;
            }
            Handler handler = (isGet ? mGets : mPosts).get(path);
            int status = 200;
            JSONObject reply;
            if (handler != null) {
                Call call = new Call(exchange);
                synchronized (Db.class) {
                    reply = handler.handle(call);
                }
            } else if ((isGet ? mPosts : mGets).containsKey(path)) {
                status = 405;
                reply = fail("Method " + exchange.getRequestMethod() + " not allowed on " + path);
            } else {
                status = 404;
                reply = fail("No such path: " + path);
            }
            send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "application/json; charset=utf-8", fail("Server error: " + e).toString().getBytes("UTF-8"));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private String page(Call call, String path) throws Exception {
        for (Map.Entry<Pattern, Page> entry : mPages.entrySet()) {
            Matcher match = entry.getKey().matcher(path);
            if (match.matches()) {
                synchronized (Db.class) {
                    return entry.getValue().html(call, match);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A PNG drawn for the path: a tall gradient for the splash, a small colour square otherwise. */
    private synchronized byte[] image(String path) throws Exception {
        byte[] png = mImages.get(path);
        if (png == null) {
            boolean splash = path.contains("splash");
            BufferedImage img = new BufferedImage(splash ? 360 : 96, splash ? 640 : 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            Color color = new Color(0x406080 ^ (path.hashCode() & 0x7f7f7f));
            g.setPaint(new GradientPaint(0, 0, color, 0, img.getHeight(), color.brighter()));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            mImages.put(path, png);
        }
        return png;
    }

    /** A route that needs the logged-in member; without one it answers needLogin. */
    public interface MemberHandler {
        JSONObject handle(Call call, JSONObject me) throws Exception;
    }

    /** An HTML page, or null when there is none for the path's ids. */
    public interface Page {
        String html(Call call, Matcher match) throws Exception;
    }

    public static Handler auth(MemberHandler handler) {
        return call -> {
            JSONObject me = call.member();
            return me == null ? needLogin() : handler.handle(call, me);
        };
    }

    // Reply helpers: the status keys sit beside the payload keys.

    /** success true; code "" and message "" unless the payload sets them. */
    public static JSONObject ok(JSONObject payload) throws Exception {
        payload.put("success", true);
        if (!payload.has("code")) {
            payload.put("code", "");
        }
        if (!payload.has("message")) {
            payload.put("message", "");
        }
        return payload;
    }

    public static JSONObject ok(String message) throws Exception {
        return ok(new JSONObject().put("message", message));
    }

    public static JSONObject fail(String message) {
        return fail("", message);
    }

    public static JSONObject fail(String code, String message) {
        try {
            return new JSONObject().put("success", false).put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject needLogin() {
        return fail("needLogin", "Please log in first");
    }
}
