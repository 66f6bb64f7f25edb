// Part of the backend stand-in: news, Q&A, comments, follows and member space (NewsManager paths).
package backend;

import static backend.StubServer.auth;
import static backend.StubServer.fail;
import static backend.StubServer.needLogin;
import static backend.StubServer.ok;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts (follows, collections, agrees, fans) are worked out from the "marks" table; lists are
 * newest first. A missing or 0 memberId / spaceId means the logged-in member.
 */
final class NewsApi {

    private static final String SHARE = "https://app.stock.example/share/";

    private NewsApi() {
    }

    static void register(StubServer s) {
        s.get("/social/index.json", c -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject a : Db.rows("articles")) {
                items.add(article(a, c.member()));
            }
            for (JSONObject q : Db.rows("questions")) {
                items.add(question(q, c.member()));
            }
            // Newest first; same-minute items by id, newest first.
            items.sort(Comparator.comparing(NewsApi::date).thenComparingLong(i -> i.optLong("articleId") + i.optLong("questionId")).reversed());
            return ok(Db.page(items, c, "infoList"));
        });
        s.get("/social/article.json", c -> {
            JSONObject a = Db.find("articles", "id", c.longParam("id"));
            if (a == null) {
                return fail("This article no longer exists");
            }
            a.put("clickCount", a.optInt("clickCount") + 1);
            JSONArray stocks = new JSONArray();
            JSONArray codes = a.optJSONArray("stocks");
            for (int i = 0; codes != null && i < codes.length(); i++) {
                JSONObject st = Db.find("stocks", "stockCode", codes.optString(i));
                double close = st.optDouble("closePrice"), last = st.optDouble("lastPrice");
                stocks.put(Db.pick(st, "stockCode", "stockName").put("price", String.format("%.2f", last))
                        .put("ampPercent", Math.round((last - close) / close * 10000) / 100.0));
            }
            // The screen decodes entities (Html.fromHtml) before its WebView, so markup goes as entities.
            JSONObject reply = article(a, c.member()).put("id", a.optLong("id")).put("content", WebPages.esc(a.optString("content")))
                    .put("stockSize", stocks.length()).put("stockList", stocks).put("shareDesc", a.optString("title"))
                    .put("sharePic", a.optString("titlePic")).put("shareLink", SHARE + "article/" + a.optLong("id"));
            reply.remove("articleId");
            reply.remove("infoType");
            return ok(reply);
        });
        s.get("/social/article/comment_list.json", c -> comments(c, 0));
        s.get("/social/answer/comment_list.json", c -> comments(c, 1));
        s.post("/social/comment/add.json", auth((c, me) -> {
            int type = c.intParam("commentType", -1);
            JSONObject target = Db.find(type == 0 ? "articles" : "answers", "id", c.longParam("targetId"));
            if (type < 0 || type > 1 || target == null) {
                return fail("Nothing to comment on");
            } else if (c.param("content").isEmpty()) {
                return fail("Please enter a comment");
            }
            Db.add("comments", new JSONObject().put("id", Db.nextId()).put("targetId", target.optLong("id"))
                    .put("commentType", type).put("memberId", me.optLong("memberId"))
                    .put("content", c.param("content")).put("gmtCreate", Db.now()));
            if (type == 1 && target.optLong("memberId") != me.optLong("memberId")) {
                Db.notify(target.optLong("memberId"), "comment", "Comment", me.optString("nick") + " commented on your answer");
            }
            return ok("Comment posted");
        }));
        s.get("/social/follow.json", auth(NewsApi::follow));
        s.get("/social/article/follow.json", c -> {
            long who = who(c);
            if (who < 0) {
                return needLogin();
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject m : marks("follow", "article", who)) {
                items.add(article(Db.find("articles", "id", m.optLong("targetId")), c.member()));
            }
            return ok(Db.page(items, c, "articleList"));
        });
        s.get("/social/space.json", c -> {
            long who = c.longParam("spaceId") > 0 ? c.longParam("spaceId") : c.member() == null ? -1 : c.member().optLong("memberId");
            JSONObject m = Db.member(who);
            if (m == null) {
                return who < 0 ? needLogin() : fail("No such member");
            }
            int agrees = 0;
            for (JSONObject a : Db.where("answers", "memberId", who)) {
                agrees += Db.count("agree", "answer", a.optLong("id"));
            }
            for (JSONObject cm : Db.where("comments", "memberId", who)) {
                agrees += Db.count("agree", "comment", cm.optLong("id"));
            }
            return ok(new JSONObject().put("msgCount", Db.where("messages", "memberId", who).size())
                    .put("fansCount", Db.count("follow", "member", who)).put("agreeCount", agrees)
                    .put("questionCount", Db.where("questions", "memberId", who).size())
                    .put("answerCount", Db.where("answers", "memberId", who).size()).put("memberId", who)
                    .put("account", m.optString("nick")).put("headShow", m.optString("headImg"))
                    .put("isFollow", Db.marked("follow", "member", who, c.member())));
        });
        s.get("/social/my_agree_list.json", c -> {
            long who = who(c);
            if (who < 0) {
                return needLogin();
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject m : Db.rows("marks")) {
                JSONObject target = "agree".equals(m.optString("action")) && m.optString("targetType").matches("answer|comment")
                        ? Db.find(m.optString("targetType") + "s", "id", m.optLong("targetId")) : null;
                if (target != null && target.optLong("memberId") == who) {
                    boolean answer = "answer".equals(m.optString("targetType"));
                    items.add(0, new JSONObject().put("headshow", Db.head(m.optLong("memberId")))
                            .put("account", Db.account(m.optLong("memberId"))).put("memberId", m.optLong("memberId"))
                            .put("targetId", m.optLong("targetId")).put("agreeTime", m.optString("gmtCreate"))
                            .put("agreetype", m.optString("targetType"))
                            .put("commentType", answer ? "" : target.optInt("commentType") == 0 ? "article" : "answer")
                            .put("commentTargetId", answer ? 0 : target.optLong("targetId")));
                }
            }
            return ok(Db.page(items, c, "agreeList"));
        });
        s.get("/social/member/follow.json", c -> {
            long who = who(c);
            if (who < 0) {
                return needLogin();
            }
            // type follow: the members who follows; fans: the members following who.
            boolean fans = "fans".equals(c.param("type"));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject m : Db.where("marks", fans ? "targetId" : "memberId", who)) {
                if ("follow".equals(m.optString("action")) && "member".equals(m.optString("targetType"))) {
                    long id = fans ? m.optLong("memberId") : m.optLong("targetId");
                    items.add(0, new JSONObject().put("memberId", id).put("account", Db.account(id)).put("headShow", Db.head(id)));
                }
            }
            return ok(Db.page(items, c, "memberList"));
        });
        s.get("/social/message/list.json", auth((c, me) -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject m : Db.where("messages", "memberId", me.optLong("memberId"))) {
                items.add(0, m);
            }
            return ok(Db.page(items, c, "msgList"));
        }));

        // Questions and answers
        s.get("/social/question/list.json", c -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject q : Db.rows("questions")) {
                items.add(0, question(q, c.member()));
            }
            return ok(Db.page(items, c, "questionList"));
        });
        s.get("/social/question.json", c -> {
            JSONObject q = Db.find("questions", "id", c.longParam("questionId"));
            if (q == null) {
                return fail("This question no longer exists");
            }
            q.put("clickCount", q.optInt("clickCount") + 1);
            return ok(question(q, c.member()));
        });
        s.get("/social/question/my_list.json", c -> {
            long who = who(c);
            if (who < 0) {
                return needLogin();
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject q : Db.where("questions", "memberId", who)) {
                items.add(0, question(q, c.member()));
            }
            return ok(Db.page(items, c, "questionList"));
        });
        s.get("/social/question/follow.json", c -> {
            long who = who(c);
            if (who < 0) {
                return needLogin();
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject m : marks("follow", "question", who)) {
                items.add(question(Db.find("questions", "id", m.optLong("targetId")), c.member()));
            }
            return ok(Db.page(items, c, "questionList"));
        });
        s.post("/social/question/add.json", auth((c, me) -> {
            if (c.param("title").isEmpty()) {
                return fail("Please enter a question");
            }
            long id = Db.nextId();
            Db.add("questions", new JSONObject().put("id", id).put("memberId", me.optLong("memberId"))
                    .put("title", c.param("title")).put("content", c.param("content")).put("keyword", "")
                    .put("tags", "").put("clickCount", 0).put("gmtCreate", Db.now()));
            // The app opens the new question from the code.
            return ok(new JSONObject().put("code", String.valueOf(id)).put("message", "Question published"));
        }));
        s.get("/social/answer/list.json", c -> {
            if (Db.find("questions", "id", c.longParam("questionId")) == null) {
                return fail("This question no longer exists");
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject a : Db.where("answers", "questionId", c.longParam("questionId"))) {
                items.add(0, answer(a, c.member()));
            }
            return ok(Db.page(items, c, "answerList"));
        });
        s.get("/social/answer.json", c -> {
            JSONObject a = Db.find("answers", "id", c.longParam("answerId"));
            return a == null ? fail("This answer no longer exists") : ok(answer(a, c.member()));
        });
        s.get("/social/answer/save_list.json", c -> {
            long who = who(c);
            if (who < 0) {
                return needLogin();
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject m : marks("follow", "answer", who)) {
                items.add(answer(Db.find("answers", "id", m.optLong("targetId")), c.member()));
            }
            return ok(Db.page(items, c, "answerList"));
        });
        s.get("/social/answer/my_list.json", c -> {
            long who = who(c);
            if (who < 0) {
                return needLogin();
            }
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject a : Db.where("answers", "memberId", who)) {
                items.add(0, answer(a, c.member()));
            }
            return ok(Db.page(items, c, "answerList"));
        });
        s.post("/social/answer/add.json", auth((c, me) -> {
            JSONObject q = Db.find("questions", "id", c.longParam("questionId"));
            if (q == null) {
                return fail("This question no longer exists");
            } else if (c.param("content").isEmpty()) {
                return fail("Please enter an answer");
            }
            Db.add("answers", new JSONObject().put("id", Db.nextId()).put("questionId", q.optLong("id"))
                    .put("memberId", me.optLong("memberId")).put("content", c.param("content")).put("answerTime", Db.now()));
            if (q.optLong("memberId") != me.optLong("memberId")) {
                Db.notify(q.optLong("memberId"), "answer", "Answer", me.optString("nick") + " answered your question: " + q.optString("title"));
            }
            return ok("Answer published");
        }));
    }

    /** memberId param when above 0, else the logged-in member, else -1. */
    private static long who(Call c) {
        if (c.longParam("memberId") > 0) {
            return c.longParam("memberId");
        }
        return c.member() == null ? -1 : c.member().optLong("memberId");
    }

    /** Marks of one member, newest first. */
    private static List<JSONObject> marks(String action, String targetType, long memberId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : Db.where("marks", "memberId", memberId)) {
            if (m.optString("action").equals(action) && m.optString("targetType").equals(targetType)) {
                list.add(0, m);
            }
        }
        return list;
    }

    private static String date(JSONObject item) {
        return item.has("gmtPublish") ? item.optString("gmtPublish") : item.optString("gmtCreate");
    }

    private static JSONObject article(JSONObject a, JSONObject me) throws Exception {
        long id = a.optLong("id");
        return Db.pick(a, "title", "keywords", "tags", "clickCount", "catCode", "catCodeDesc", "titlePic", "author",
                "source", "sourceUrl", "gmtPublish").put("infoType", "article").put("articleId", id)
                .put("saveCount", Db.count("follow", "article", id)).put("agreeCount", Db.count("agree", "article", id))
                .put("replyCount", commentsOf(0, id).size()).put("isSave", Db.marked("follow", "article", id, me));
    }

    /** Question fields for both the news list items and the question lists. */
    private static JSONObject question(JSONObject q, JSONObject me) throws Exception {
        long id = q.optLong("id");
        List<JSONObject> answers = Db.where("answers", "questionId", id);
        JSONObject best = null;
        for (JSONObject a : answers) {
            if (best == null || Db.count("agree", "answer", a.optLong("id")) > Db.count("agree", "answer", best.optLong("id"))) {
                best = a;
            }
        }
        JSONObject out = Db.pick(q, "title", "content", "keyword", "tags", "clickCount", "gmtCreate")
                .put("infoType", "question").put("questionId", id).put("memberId", q.optLong("memberId"))
                .put("keywords", q.optString("keyword")).put("answerCount", answers.size())
                .put("followCount", Db.count("follow", "question", id)).put("isFollow", Db.marked("follow", "question", id, me))
                .put("answerId", best == null ? -1 : best.optLong("id"));
        if (best != null) {
            long answerId = best.optLong("id");
            out.put("answerMemberId", best.optLong("memberId")).put("headshow", Db.head(best.optLong("memberId")))
                    .put("answerContent", best.optString("content")).put("answerTime", best.optString("answerTime"))
                    .put("answerAgree", String.valueOf(Db.count("agree", "answer", answerId)))
                    .put("answerReply", commentsOf(1, answerId).size()).put("isAgree", Db.marked("agree", "answer", answerId, me));
        }
        return out;
    }

    private static JSONObject answer(JSONObject a, JSONObject me) throws Exception {
        long id = a.optLong("id");
        long memberId = a.optLong("memberId");
        JSONObject q = Db.find("questions", "id", a.optLong("questionId"));
        return Db.pick(a, "id", "questionId", "memberId", "content", "answerTime")
                .put("questionTitle", q.optString("title")).put("headshow", Db.head(memberId)).put("account", Db.account(memberId))
                .put("agreeCount", Db.count("agree", "answer", id)).put("replyCount", commentsOf(1, id).size())
                .put("isSave", Db.marked("follow", "answer", id, me)).put("isAgree", Db.marked("agree", "answer", id, me))
                .put("saveCount", Db.count("follow", "answer", id)).put("shareDesc", q.optString("title"))
                .put("sharePic", Db.head(memberId)).put("shareLink", SHARE + "answer/" + id);
    }

    private static List<JSONObject> commentsOf(int commentType, long targetId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cm : Db.where("comments", "targetId", targetId)) {
            if (cm.optInt("commentType") == commentType) {
                list.add(0, cm);
            }
        }
        return list;
    }

    /** Newest first; on page 1 the most agreed comment is flagged 1 (hottest), the newest other 2. */
    private static JSONObject comments(Call c, int commentType) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        JSONObject hottest = null;
        int most = 0;
        for (JSONObject cm : commentsOf(commentType, c.longParam("targetId"))) {
            long id = cm.optLong("id");
            JSONObject item = Db.pick(cm, "id", "targetId", "memberId", "content", "gmtCreate")
                    .put("account", Db.account(cm.optLong("memberId"))).put("headshow", Db.head(cm.optLong("memberId")))
                    .put("agreeCount", Db.count("agree", "comment", id)).put("isAgree", Db.marked("agree", "comment", id, c.member()))
                    .put("showFlag", 0);
            if (Db.count("agree", "comment", id) > most) {
                most = Db.count("agree", "comment", id);
                hottest = item;
            }
            items.add(item);
        }
        JSONObject reply = Db.page(items, c, "commentList");
        if (reply.getInt("currentPage") == 1 && !items.isEmpty()) {
            if (hottest != null) {
                hottest.put("showFlag", 1);
            }
            JSONObject newest = items.get(0) != hottest ? items.get(0) : items.size() > 1 ? items.get(1) : null;
            if (newest != null) {
                newest.put("showFlag", 2);
            }
        }
        return ok(reply);
    }

    /** action follow | cancelFollow | agree | cancelAgree on a question, member, article, answer or comment. */
    private static JSONObject follow(Call c, JSONObject me) throws Exception {
        String action = c.param("action");
        String type = c.param("targetType");
        long targetId = c.longParam("targetId");
        long myId = me.optLong("memberId");
        boolean cancel = action.startsWith("cancel");
        String kind = action.toLowerCase().endsWith("follow") ? "follow" : action.toLowerCase().endsWith("agree") ? "agree" : "";
        JSONObject target = "member".equals(type) ? Db.member(targetId)
                : type.matches("question|article|answer|comment") ? Db.find(type + "s", "id", targetId) : null;
        if (kind.isEmpty() || !action.matches("follow|cancelFollow|agree|cancelAgree") || target == null) {
            return fail("Unknown action or target");
        } else if ("member".equals(type) && targetId == myId) {
            return fail("You cannot follow yourself");
        }
        JSONObject mark = Db.mark(kind, type, targetId, myId);
        if (cancel) {
            if (mark == null) {
                return fail("follow".equals(kind) ? "You do not follow this" : "You have not liked this");
            }
            Db.remove("marks", mark);
            return ok("follow".equals(kind) ? "Cancelled" : "Like removed");
        } else if (mark != null) {
            return fail("follow".equals(kind) ? "Already followed" : "Already liked");
        }
        Db.add("marks", new JSONObject().put("action", kind).put("targetType", type).put("targetId", targetId)
                .put("memberId", myId).put("gmtCreate", Db.now()));
        long owner = "member".equals(type) ? targetId : target.optLong("memberId", -1);
        if (owner > 0 && owner != myId && ("member".equals(type) || "agree".equals(kind))) {
            Db.notify(owner, kind, "follow".equals(kind) ? "Follow" : "Like",
                    me.optString("nick") + ("follow".equals(kind) ? " followed you" : " liked your " + type));
        }
        return ok("follow".equals(kind) ? ("member".equals(type) || "question".equals(type) ? "Followed" : "Collected") : "Liked");
    }
}
