// Part of the backend stand-in: one request, with its parameters from the query and a form body.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Call {

    private final HttpExchange mExchange;
    private final Map<String, String> mParams = new HashMap<>();
    private final byte[] mBody;

    Call(HttpExchange exchange) throws Exception {
        mExchange = exchange;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        mBody = out.toByteArray();
        // The app builds GET queries without encoding; decoding keeps plain text as it is.
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(mBody, "UTF-8"));
        }
    }

    private void parse(String text) throws Exception {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            mParams.put(decode(name), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // a bare % and the like: keep the raw text
        }
    }

    public String path() {
        return mExchange.getRequestURI().getPath();
    }

    public String contentType() {
        return mExchange.getRequestHeaders().getFirst("Content-Type");
    }

    /** Raw request body (e.g. a multipart upload). */
    public byte[] body() {
        return mBody;
    }

    public boolean has(String name) {
        String value = mParams.get(name);
        return value != null && !value.isEmpty();
    }

    /** The value, or "" when absent. */
    public String param(String name) {
        String value = mParams.get(name);
        return value == null ? "" : value.trim();
    }

    /** The number, or -1 when absent or not a number. */
    public long longParam(String name) {
        try {
            return Long.parseLong(param(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String token() {
        return mExchange.getRequestHeaders().getFirst("Http-X-User-Access-Token");
    }

    /** The member logged in with this request's token, or null. */
    public JSONObject member() {
        return Db.memberByToken(token());
    }
}
