// Part of the backend stand-in: the plain HTML pages the app opens in its web views, on both hosts.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages are drawn from the state for the id in the path. A page's member is the session's (WebActivity
 * sends its header), else the one named by the openid parameter (the quotes screens). The quotes pages trade
 * through the app's "galnodex" bridge: buy/sell/withdraw(code, location), location "sh" for
 * exchangeType "1", "sz" for "2".
 */
final class WebPages {

    private WebPages() {
    }

    static void register(StubServer s) {
        s.page("/financial/(\\d+)/(security|introduction|audit|subscribers)\\.html", (c, m) -> {
            JSONObject f = Db.find("financials", "id", m.group(1));
            if (f == null) {
                return null;
            }
            StringBuilder b = new StringBuilder(facts("Annual rate", f.optString("yearInterest") + "%", "Period", f.optString("loanPeriodDesc"),
                    "Amount", Db.yuan(f.optLong("totalAmount")) + " yuan", "Raised", Db.yuan(f.optLong("raised")) + " yuan",
                    "Start date", f.optString("startDate"), "Repayment", f.optString("fundReturnTypeDesc")));
            if ("security".equals(m.group(2))) {
                JSONArray tags = f.optJSONArray("tagList");
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    JSONObject tag = tags.optJSONObject(i);
                    b.append("<p><b>").append(esc(tag.optString("tagName"))).append("</b> ")
                            .append(esc(tag.optString("tagDescription"))).append("</p>");
                }
            } else if ("introduction".equals(m.group(2))) {
                b.append(facts("Multiple of", f.optLong("multiple") + " yuan", "At most", Db.yuan(f.optLong("maxSubscribe")) + " yuan",
                        "Subscribe until", f.optString("subscribeEndTime"), "Paid back on", f.optString("fundReturnDate")));
            } else if ("audit".equals(m.group(2))) {
                b.append("<p>").append(esc(f.optString("name"))).append(" was audited before sale; ")
                        .append(f.optLong("raised") * 100 / Math.max(1, f.optLong("totalAmount"))).append("% of it is raised.</p>");
            } else {
                b.append("<table><tr><th>Member</th><th>Amount (yuan)</th><th>Date</th></tr>");
                for (JSONObject p : Db.where("positions", "financialId", f.optLong("id"))) {
                    b.append(row(Db.account(p.optLong("memberId")), Db.yuan(p.optLong("amount")), p.optString("gmtCreate")));
                }
                b.append("</table>");
            }
            return html(f.optString("name"), b.toString());
        });
        s.page("/financial/transfer/(\\d+)/contract\\.html", (c, m) -> {
            JSONObject t = Db.find("transfers", "id", m.group(1));
            if (t == null) {
                return null;
            }
            JSONObject f = LoanApi.product(t);
            return html("Transfer agreement No. " + t.optLong("id"), facts("Product", f.optString("name"), "Holder (seller)",
                    Db.account(t.optLong("sellerId")), "Buyer", t.has("buyerId") ? Db.account(t.optLong("buyerId")) : "Not sold yet",
                    "Principal", Db.yuan(t.optLong("totalAmount")) + " yuan", "Price", Db.yuan(t.optLong("totalValue")) + " yuan",
                    "Annual rate", f.optString("yearInterest") + "%", "Offered on", t.optString("gmtCreate"), "Status", t.optString("status")));
        });
        s.page("/mock/rule_(\\d+)\\.html", (c, m) -> {
            JSONObject match = Db.find("matches", "id", m.group(1));
            return match == null ? null : html(match.optString("name") + " rules", facts("Sign-up from", match.optString("gmtApplyStart"),
                    "Starts", match.optString("gmtMatchBegin"), "Ends", match.optString("gmtMatchOver"), "Results", match.optString("resultPublish"),
                    "Starting cash", Db.yuan(match.optLong("operateAmount")) + " yuan", "First prize", match.optLong("firstPrize") + " yuan",
                    "Second prize", match.optLong("secondPrize") + " yuan", "Third prize", match.optLong("thirdPrize") + " yuan"));
        });
        s.page("/mock/(query|analysis)\\.html", (c, m) -> {
            JSONObject match = Db.find("matches", "id", c.param("matchId"));
            JSONObject me = me(c);
            JSONObject p = match == null || me == null ? null : TradeApi.player(match.optLong("id"), me);
            if (match == null) {
                return null;
            } else if (p == null) {
                return html(match.optString("name"), me == null ? "<p>Please log in first.</p>" : "<p>You have not joined this contest.</p>");
            }
            StringBuilder b = new StringBuilder();
            if ("query".equals(m.group(1))) {
                b.append("<table><tr><th>No.</th><th>Stock</th><th>Side</th><th>Amount</th><th>Price</th><th>Status</th></tr>");
                for (JSONObject e : TradeApi.entrusts(p)) {
                    b.append(row(e.optString("entrustNo"), TradeApi.stock(e.optString("stockCode")).optString("stockName"), e.optString("entrustBS"),
                            e.optString("entrustAmount"), money(e.optDouble("entrustPrice")), TradeApi.STATUS.get(e.optString("state"))));
                }
            } else {
                long asset = TradeApi.asset(p);
                b.append(facts("Total asset", Db.yuan(asset) + " yuan", "Rate", TradeApi.rate(asset, match) + "%"));
                b.append("<table><tr><th>Stock</th><th>Amount</th><th>Cost</th><th>Last</th></tr>");
                for (JSONObject h : TradeApi.holdings(p)) {
                    JSONObject st = TradeApi.stock(h.optString("stockCode"));
                    b.append(row(st.optString("stockName"), h.optString("amount"), money(h.optDouble("costPrice")),
                            money(st.optDouble("lastPrice"))));
                }
            }
            return html(match.optString("name"), b.append("</table>").toString());
        });
        s.page("/about/(intro|weibo)\\.html", (c, m) -> {
            JSONObject a = Db.object("about");
            return html("intro".equals(m.group(1)) ? "About us" : "Weibo", facts("Website", a.optString("companyUrl"), "Service tel",
                    a.optString("serviceTel"), "Service time", a.optString("serviceTime"), "QQ", a.optString("serviceQQ"),
                    "WeChat", a.optString("wechat"), "E-mail", a.optString("serviceEmail")));
        });
        s.page("/news/(\\d+)\\.html", (c, m) -> {
            JSONObject a = Db.find("articles", "id", m.group(1));
            if (a == null) {
                return null;
            }
            StringBuilder b = new StringBuilder("<p>" + esc(a.optString("source") + ", " + a.optString("gmtPublish")) + "</p>");
            for (String line : a.optString("content").split("<[^>]*>")) {
                b.append(line.trim().isEmpty() ? "" : "<p>" + esc(line.trim()) + "</p>");
            }
            return html(a.optString("title"), b.toString());
        });

        // The quotes site
        s.page("/galnodex_app/zxg/zxg_list\\.html", (c, m) -> {
            JSONObject me = me(c);
            if (me == null) {
                return html("My stocks", "<p><button onclick=\"galnodex.login('zxg_list')\">Log in</button> to see your stocks.</p>");
            }
            StringBuilder b = new StringBuilder(HEAD);
            for (JSONObject sel : Db.where("selfSelect", "memberId", me.optLong("memberId"))) {
                JSONObject st = TradeApi.stock(sel.optString("stockCode"));
                b.append(quote(st, button("buy", "Buy", st) + button("sell", "Sell", st) + button("withdraw", "Cancel", st)));
            }
            return html("My stocks", b.append("</table>").toString());
        });
        s.page("/galnodex_app/zxg/zxg_search\\.html", (c, m) -> {
            String q = c.param("q").toLowerCase();
            // The query comes before openid, which the screen rewrites on resume.
            StringBuilder b = new StringBuilder("<form><input name=\"q\" value=\"" + esc(c.param("q"))
                    + "\"><input type=\"hidden\" name=\"openid\" value=\"" + esc(c.param("openid")) + "\"><button>Search</button></form>" + HEAD);
            for (JSONObject st : Db.rows("stocks")) {
                if (st.optString("stockCode").contains(q) || st.optString("stockName").toLowerCase().contains(q)) {
                    b.append(quote(st, button("buy", "Buy", st)));
                }
            }
            return html("Search stocks", b.append("</table>").toString());
        });
        s.page("/galnodex_app/zxg/zxg_detail\\.html", (c, m) -> {
            JSONObject st = TradeApi.stock(c.param("stockcode"));
            return st == null ? null : html(st.optString("stockName"), HEAD + quote(st, button("buy", "Buy", st) + button("sell", "Sell", st))
                    + "</table>" + facts("Close", money(st.optDouble("closePrice")), "Open", money(st.optDouble("openPrice")),
                    "High", money(st.optDouble("highPrice")), "Low", money(st.optDouble("lowPrice"))));
        });
    }

    private static final String HEAD = "<table><tr><th>Code</th><th>Name</th><th>Last</th><th>Change</th><th></th></tr>";

    private static JSONObject me(Call c) {
        JSONObject me = c.member();
        return me != null ? me : Db.member(c.longParam("openid"));
    }

    private static String quote(JSONObject st, String buttons) {
        double last = st.optDouble("lastPrice"), close = st.optDouble("closePrice");
        String change = st.optBoolean("isStop") ? "Suspended" : String.format("%+.2f%%", (last - close) * 100 / close);
        return row(st.optString("stockCode"), st.optString("stockName"), money(last), change).replace("</tr>", "<td>" + buttons + "</td></tr>");
    }

    /** A button calling the bridge; codes are digits from the state, so they need no quoting. */
    private static String button(String call, String label, JSONObject st) {
        String location = "1".equals(st.optString("exchangeType")) ? "sh" : "sz";
        return "<button onclick=\"galnodex." + call + "('" + esc(st.optString("stockCode")) + "','" + location + "')\">" + label + "</button>";
    }

    private static String money(double price) {
        return String.format("%.2f", price);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /** Label-value pairs as a table. */
    private static String facts(String... pairs) {
        StringBuilder b = new StringBuilder("<table>");
        for (int i = 0; i < pairs.length; i += 2) {
            b.append("<tr><th>").append(esc(pairs[i])).append("</th><td>").append(esc(pairs[i + 1])).append("</td></tr>");
        }
        return b.append("</table>").toString();
    }

    private static String row(String... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (String cell : cells) {
            b.append("<td>").append(esc(cell)).append("</td>");
        }
        return b.append("</tr>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
