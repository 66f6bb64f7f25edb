// Part of the backend stand-in: the in-memory data, seeded from seed.json, and shared helpers.
package backend;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tables are the JSON arrays of the seed, changed in place. Callers hold the Db.class lock. */
final class Db {

    private static JSONObject sData;
    private static Map<String, Long> sTokens;
    private static long sNextId;

    private Db() {
    }

    /**
     * All data lives in memory. Each load rereads seed.json and drops every session token, so
     * changes and logins last only until the next load.
     */
    static synchronized void load() throws Exception {
        String text = new String(Files.readAllBytes(new File(StubServer.DIR, "seed.json").toPath()), "UTF-8");
        sData = new JSONObject(text);
        sTokens = new HashMap<>();
        sNextId = 100000;
        // Account log dates are kept relative to today so that the date filters find them.
        for (JSONObject log : rows("accountLogs")) {
            log.put("gmtCreate", format(-log.optInt("daysAgo"), "yyyy-MM-dd HH:mm"));
        }
    }

    static JSONObject object(String name) {
        return sData.optJSONObject(name);
    }

    static List<JSONObject> rows(String table) {
        JSONArray array = sData.optJSONArray(table);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /** Rows whose key equals value (compared as text, so 10001 matches "10001"). */
    static List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(row.opt(key)).equals(String.valueOf(value))) {
                list.add(row);
            }
        }
        return list;
    }

    static JSONObject find(String table, String key, Object value) {
        List<JSONObject> list = where(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    static JSONObject add(String table, JSONObject row) throws Exception {
        if (!sData.has(table)) {
            sData.put(table, new JSONArray());
        }
        sData.getJSONArray(table).put(row);
        return row;
    }

    static void remove(String table, JSONObject row) {
        JSONArray array = sData.optJSONArray(table);
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.opt(i) == row) {
                array.remove(i);
                return;
            }
        }
    }

    static long nextId() {
        return ++sNextId;
    }

    static String now() {
        return format(0, "yyyy-MM-dd HH:mm");
    }

    /** Today plus days, as yyyy-MM-dd. */
    static String day(int days) {
        return format(days, "yyyy-MM-dd");
    }

    private static String format(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /** Calendar days from the date (yyyy-MM-dd...) to today; negative when it is to come. */
    static long daysAgo(String date) {
        return ChronoUnit.DAYS.between(LocalDate.parse(date.substring(0, 10)), LocalDate.now());
    }

    // Members and sessions

    static JSONObject member(long memberId) {
        return find("members", "memberId", memberId);
    }

    static JSONObject memberByToken(String token) {
        Long id = token == null ? null : sTokens.get(token);
        return id == null ? null : member(id);
    }

    static String login(JSONObject member) {
        // A token is made locally from the member id and eight UUID characters. It exists only in
        // this process's map and never expires.
        String token = "tk" + member.optLong("memberId") + "-" + UUID.randomUUID().toString().substring(0, 8);
        sTokens.put(token, member.optLong("memberId"));
        return token;
    }

    static void logout(String token) {
        if (token != null) {
            sTokens.remove(token);
        }
    }

    static String account(long memberId) {
        JSONObject member = member(memberId);
        return member == null ? "" : member.optString("nick");
    }

    static String head(long memberId) {
        JSONObject member = member(memberId);
        return member == null ? "" : member.optString("headImg");
    }

    /** Changes the balance and the frozen sum, and writes an account log row. */
    static void money(JSONObject member, long balance, long frozen, String desc, String transType,
            String subTransCode, String logType) throws Exception {
        member.put("balance", member.optLong("balance") + balance);
        member.put("frozen", member.optLong("frozen") + frozen);
        add("accountLogs", new JSONObject().put("id", nextId()).put("memberId", member.optLong("memberId"))
                .put("gmtCreate", now()).put("transDesc", desc).put("transAmount", balance != 0 ? balance : frozen)
                .put("transType", transType).put("postBalance", member.optLong("balance"))
                .put("subTransCode", subTransCode).put("logType", logType));
    }

    static void notify(long memberId, String msgType, String msgTypeDesc, String content) throws Exception {
        add("messages", new JSONObject().put("id", nextId()).put("memberId", memberId).put("msgType", msgType)
                .put("msgTypeDesc", msgTypeDesc).put("content", content).put("gmtCreate", now()));
    }

    // Follow / collect / agree marks

    static JSONObject mark(String action, String targetType, long targetId, long memberId) {
        for (JSONObject m : where("marks", "targetId", targetId)) {
            if (m.optString("action").equals(action) && m.optString("targetType").equals(targetType)
                    && m.optLong("memberId") == memberId) {
                return m;
            }
        }
        return null;
    }

    static boolean marked(String action, String targetType, long targetId, JSONObject me) {
        return me != null && mark(action, targetType, targetId, me.optLong("memberId")) != null;
    }

    static int count(String action, String targetType, long targetId) {
        int n = 0;
        for (JSONObject m : where("marks", "targetId", targetId)) {
            if (m.optString("action").equals(action) && m.optString("targetType").equals(targetType)) {
                n++;
            }
        }
        return n;
    }

    // Reply building

    /** A copy of the named keys that src has. */
    static JSONObject pick(JSONObject src, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : keys) {
            if (src.has(key)) {
                out.put(key, src.get(key));
            }
        }
        return out;
    }

    /** One page of items under key, with currentPage and totalPage beside it. */
    static JSONObject page(List<JSONObject> items, Call call, String key) throws Exception {
        int size = Math.max(1, call.intParam("pageSize", 10));
        int total = Math.max(1, (items.size() + size - 1) / size);
        int current = Math.max(1, call.intParam("currentPage", 1));
        JSONArray array = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(items.size(), current * size); i++) {
            array.put(items.get(i));
        }
        return new JSONObject().put(key, array).put("currentPage", current).put("totalPage", total);
    }

    static JSONArray array(List<JSONObject> items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        return array;
    }

    /** Fen as yuan text, e.g. 123456 gives "1,234.56". */
    static String yuan(long fen) {
        return String.format("%,.2f", fen / 100.0);
    }
}
