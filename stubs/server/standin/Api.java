/*
 * Stand-in for the app's own server (base http://203.0.113.10/m/), which can't be had.
 * This file holds the endpoints: it answers from the data seeded out of stubs/server-data.json
 * and from the per-user state it keeps in memory (accounts, done questions, wrong answers,
 * favourites, feedback, downloads). Every account is unpaid: VIP can only be set by a test
 * through StandInServer.setVip, and payment orders always stay unpaid.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Api {

    static final class Account {
        long id;
        String username, pwd, nickName, loginType;
        boolean vip;
        JsonObject coupon;
    }

    /** What one user has done; keyed by the userId the app sends. */
    static final class State {
        final Set<Long> done = new LinkedHashSet<>(), wrong = new LinkedHashSet<>(), collect = new LinkedHashSet<>();
        final Set<Long> ever = new LinkedHashSet<>(); // done at least once; a reset does not clear it
        final LinkedHashSet<Integer> papers = new LinkedHashSet<>(); // downloaded papers, oldest first
        final List<Long> messages = new ArrayList<>();                // downloaded documents
    }

    private static final Gson GSON = new Gson();
    private final JsonObject data;
    private final List<JsonObject> questions, papers, messages, radar, commodities;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, State> states = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private long nextUserId = 10001, nextOrder = 1;

    Api(JsonObject data) {
        this.data = data;
        questions = list("questions");
        papers = list("papers");
        messages = list("messages");
        radar = list("radar");
        commodities = list("commodities");
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Answers one endpoint (the path after api/ and teacherCertification/), or null if not served. */
    synchronized JsonObject call(String name, Map<String, String> p) {
        switch (name) {
            // accounts
            case "doRegisterOnNew": case "doRegister": return register(p);
            case "doLoginOnNew": case "dologin": return login(p);
            case "updatePsw": return updatePsw(p);
            case "delAccount": return delAccount(p);
            case "userIsVip": return userIsVip(p);
            // VIP and billing: goods, activity, coupon, orders that stay unpaid
            case "queryVipPriceByKey": return ok("data", data.get("vipGoods"));
            case "vip/getActivityInfo": return ok("obj", activityInfo());
            case "vip/receiveCoupon": return receiveCoupon(p);
            case "vip/createOrder": return createOrder(p);
            case "vip/queryOrder": return queryOrder(p);
            case "vip/queryCommodity": return commodities(p);
            case "vip/queryCommodityById": return byId(commodities, p.get("id"), "data");
            // configuration
            case "switch/getSwitchValueByParam": return ok("data", data.get("switchConfig"));
            case "appIsRenew": return appIsRenew(p);
            case "getPolicyInfo": case "getPrivateSdkInfo":
                return ok("obj", obj("pageUrl", data.getAsJsonObject("policyPages").get(name)));
            // practice
            case "getCertificationTypeList": return certTypes(p);
            case "getSomeCertificationTypeList": return someCertTypes();
            case "getCertificationQuestionList": return orderedQuestions(p);
            case "getQuestionListOnRandom": case "getQuestionListOnRandomTest": return randomQuestions(p);
            case "getWrongListOnPage": return folder(p, state(p).wrong);
            case "getCollectListOnPage": return folder(p, state(p).collect);
            case "getWrongCountOnSubjectType": return folderCounts(p, state(p).wrong);
            case "getCollectCountOnSubjectType": return folderCounts(p, state(p).collect);
            case "addTeacherCertificationDone": return addDone(p);
            case "resetQuestionDoneStatus": return resetDone(p);
            case "addOrDelCollectQuestionsGraduate": return collect(p);
            case "addFeedback": return addFeedback(p);
            // papers and downloads
            case "getPaperListByParam": return paperList(p);
            case "getPaperListHotspot": return hotPapers(p);
            case "getPaperListOnUserBuy": return userPapers(p);
            case "delUserPaperDownLogByUserId": return deletePaperLog(p);
            case "addUserDownloadData": return addDownload(p);
            // news, notices, messages
            case "getTeacherCertificationMessageList": return messageList(p);
            case "getExamNewsByPage": return news(p);
            case "getMessageContentByParam": return byId(messages, p.get("messageId"), "object");
            case "getRadarData": return radarList(p);
            case "getRadarDataById": return radarDetail(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject register(Map<String, String> p) {
        String user = p.getOrDefault("username", ""), pwd = pwd(p);
        if (user.isEmpty() || pwd.isEmpty()) return fail(400, "账号或密码不能为空");
        if (accounts.containsKey(user)) return fail(1, "账号已存在");
        Account a = new Account();
        a.id = nextUserId++;
        a.username = user;
        a.pwd = pwd;
        a.nickName = p.getOrDefault("nickName", user);
        a.loginType = p.getOrDefault("loginType", "1");
        accounts.put(user, a);
        return ok("msg", "注册成功", "obj", userJson(a));
    }

    private JsonObject login(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("username", ""));
        if (a == null || !a.pwd.equals(pwd(p))) return fail(400, "账号或密码错误");
        return ok("msg", "登录成功", "obj", userJson(a));
    }

    private JsonObject updatePsw(Map<String, String> p) {
        Account a = p.containsKey("username") ? accounts.get(p.get("username")) : account(p);
        String newPwd = first(p, "newPwd", "newPassword", "newPsw");
        if (a == null || !a.pwd.equals(first(p, "oldPwd", "password", "pwd"))) return fail(400, "账号或原密码错误");
        if (newPwd.isEmpty()) return fail(400, "新密码不能为空");
        a.pwd = newPwd;
        return ok("msg", "修改成功", "obj", userJson(a));
    }

    private JsonObject delAccount(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("username", ""));
        if (a == null || !a.pwd.equals(pwd(p))) return fail(400, "账号或密码错误");
        accounts.remove(a.username);
        states.remove(String.valueOf(a.id));
        return ok("msg", "注销成功");
    }

    private JsonObject userIsVip(Map<String, String> p) {
        Account a = account(p);
        return a == null ? fail(-1, "用户不存在") : ok("obj", userJson(a));
    }

    private static String pwd(Map<String, String> p) {
        return first(p, "pwd", "password");
    }

    private JsonObject userJson(Account a) {
        JsonObject u = obj("id", a.id, "username", a.username, "nickName", a.nickName, "loginType", a.loginType,
                "isVip", a.vip ? 1 : 0, "vipType", a.vip ? "0" : "", "vipDay", "");
        JsonArray coupons = new JsonArray();
        if (validCoupon(a) != null && !a.vip) coupons.add(a.coupon);
        u.add("couponList", coupons);
        return u;
    }

    Account accountByName(String username) {
        return accounts.get(username);
    }

    private Account account(Map<String, String> p) {
        String id = p.getOrDefault("userId", "");
        for (Account a : accounts.values()) if (String.valueOf(a.id).equals(id)) return a;
        return null;
    }

    private State state(Map<String, String> p) {
        Account a = account(p);
        return a == null ? new State() : states.computeIfAbsent(String.valueOf(a.id), k -> new State());
    }

    // ---------------------------------------------------------------- VIP, billing

    /** The sale, with the time left until its end time (0 once it is over) and the coupon it offers (claimed through vip/receiveCoupon). */
    private JsonObject activityInfo() {
        JsonObject a = data.getAsJsonObject("vipActivity").deepCopy();
        long end = OffsetDateTime.parse(a.remove("endTime").getAsString()).toInstant().toEpochMilli();
        a.addProperty("downTimeMills", Math.max(0, end - System.currentTimeMillis()));
        a.add("coupon", data.getAsJsonObject("vipCoupon").deepCopy());
        return a;
    }

    synchronized List<String> orderedProducts() {
        List<String> keys = new ArrayList<>();
        for (JsonObject o : orders.values()) keys.add(o.get("productKey").getAsString());
        return keys;
    }

    synchronized void setSaleEnd(OffsetDateTime end) {
        data.getAsJsonObject("vipActivity").addProperty("endTime", end.toString());
    }

    /** The account's claimed coupon while it lasts, else null. */
    private static JsonObject validCoupon(Account a) {
        if (a.coupon == null) return null;
        long end = a.coupon.get("couponStartTime").getAsLong() + a.coupon.get("downTimeMills").getAsLong();
        return end > System.currentTimeMillis() ? a.coupon : null;
    }

    private JsonObject receiveCoupon(Map<String, String> p) {
        Account a = account(p);
        if (a == null) return fail(-1, "用户不存在");
        if (a.vip) return fail(400, "您已经是会员了");
        if (a.coupon == null) {
            a.coupon = data.getAsJsonObject("vipCoupon").deepCopy();
            a.coupon.addProperty("couponStartTime", System.currentTimeMillis());
        }
        return ok("obj", a.coupon);
    }

    private JsonObject createOrder(Map<String, String> p) {
        Account a = account(p);
        if (a == null) return fail(-1, "用户不存在");
        if (a.vip) return fail(400, "您已经是会员了");
        JsonObject goods = null;
        for (JsonElement g : data.getAsJsonArray("vipGoods"))
            if (g.getAsJsonObject().get("productKey").getAsString().equals(p.get("productKey"))) goods = g.getAsJsonObject();
        if (goods == null) return fail(404, "商品不存在");
        double price = Double.parseDouble(goods.get("productPrice").getAsString());
        if ("1".equals(p.get("useCoupon")) && validCoupon(a) != null) price -= a.coupon.get("price").getAsDouble();
        JsonObject order = obj("orderNo", "SI" + System.currentTimeMillis() + "_" + nextOrder++, "userId", a.id,
                "productKey", goods.get("productKey"), "price", String.format(Locale.ROOT, "%.2f", Math.max(price, 0)),
                "payType", p.getOrDefault("payType", ""), "payStatus", 0, "payInfo", "");
        orders.put(order.get("orderNo").getAsString(), order);
        return ok("msg", "订单已创建，未支付", "obj", order);
    }

    private JsonObject queryOrder(Map<String, String> p) {
        JsonObject o = orders.get(p.getOrDefault("orderNo", ""));
        return o == null ? fail(404, "订单不存在") : ok("msg", "未支付", "obj", o);
    }

    private JsonObject commodities(Map<String, String> p) {
        String name = opt(p, "commodityName");
        List<JsonObject> all = commodities.stream()
                .filter(c -> name == null || c.get("commodityName").getAsString().contains(name)).collect(Collectors.toList());
        // the app sends the page number as "pageSize"
        return page(all, num(p, p.containsKey("page") ? "page" : "pageSize", 1), num(p, "limit", 20));
    }

    // ---------------------------------------------------------------- configuration

    private JsonObject appIsRenew(Map<String, String> p) {
        JsonObject v = data.getAsJsonObject("appVersion");
        if (num(p, "versionCode", Integer.MAX_VALUE) >= v.get("versionCode").getAsInt()) return fail(201, "已是最新版本");
        return ok("obj", v);
    }

    void setLatestVersion(int versionCode, String versionName, boolean force) {
        JsonObject v = data.getAsJsonObject("appVersion");
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("isRenew", force ? 1 : 0);
    }

    void setNeedVip(boolean needVip) {
        data.getAsJsonObject("switchConfig").addProperty("if_need_vip", needVip);
    }

    void setVip(String username, boolean vip) {
        Account a = accounts.get(username);
        if (a == null) throw new IllegalArgumentException("no account " + username);
        a.vip = vip;
    }

    // ---------------------------------------------------------------- practice

    private JsonObject certTypes(Map<String, String> p) {
        State s = state(p);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("certTypes")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            int type = c.get("id").getAsInt();
            c.addProperty("count", scope(type, 0).size());
            c.addProperty("doneCount", count(scope(type, 0), s.done));
            c.addProperty("allDoneCount", s.ever.size()); // every question this user ever did
            for (JsonElement ch : c.getAsJsonArray("childData")) {
                JsonObject child = ch.getAsJsonObject();
                List<JsonObject> sub = scope(type, child.get("id").getAsInt());
                child.addProperty("count", sub.size());
                child.addProperty("doneCount", count(sub, s.done));
            }
            out.add(c);
        }
        return ok("data", out);
    }

    private JsonObject someCertTypes() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("certTypes"))
            out.add(obj("id", e.getAsJsonObject().get("id"), "name", e.getAsJsonObject().get("name")));
        return ok("data", out);
    }

    /** Ordered practice: the questions of the type (and subject) not done yet, page by page. */
    private JsonObject orderedQuestions(Map<String, String> p) {
        State s = state(p);
        List<JsonObject> scope = scope(num(p, "type", 0), num(p, "subjectType", 0));
        List<JsonObject> todo = scope.stream().filter(q -> !s.done.contains(id(q))).collect(Collectors.toList());
        return put(questionPage(todo, p, s), "total", scope.size(), "doneSize", scope.size() - todo.size());
    }

    private JsonObject randomQuestions(Map<String, String> p) {
        State s = state(p);
        List<JsonObject> scope = new ArrayList<>(scope(num(p, "type", 0), num(p, "subjectType", 0)));
        Collections.shuffle(scope);
        List<JsonObject> pick = scope.subList(0, Math.min(num(p, "limit", 20), scope.size()));
        JsonArray out = new JsonArray();
        pick.forEach(q -> out.add(question(q, s)));
        return ok("data", out, "total", pick.size(), "doneSize", 0);
    }

    private JsonObject folder(Map<String, String> p, Set<Long> ids) {
        State s = state(p);
        List<JsonObject> in = scope(num(p, "type", 0), num(p, "subjectType", 0)).stream()
                .filter(q -> ids.contains(id(q))).collect(Collectors.toList());
        return put(questionPage(in, p, s), "doneSize", 0);
    }

    private JsonObject questionPage(List<JsonObject> all, Map<String, String> p, State s) {
        JsonObject r = page(all, num(p, "page", 1), num(p, "limit", 20));
        JsonArray out = new JsonArray();
        r.getAsJsonArray("data").forEach(q -> out.add(question(q.getAsJsonObject(), s)));
        r.add("data", out);
        return r;
    }

    private JsonObject folderCounts(Map<String, String> p, Set<Long> ids) {
        int type = num(p, "type", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("certTypes")) {
            if (e.getAsJsonObject().get("id").getAsInt() != type) continue;
            for (JsonElement ch : e.getAsJsonObject().getAsJsonArray("childData")) {
                int n = count(scope(type, ch.getAsJsonObject().get("id").getAsInt()), ids);
                if (n > 0) out.add(obj("id", ch.getAsJsonObject().get("id"), "name", ch.getAsJsonObject().get("name"), "num", n));
            }
        }
        return ok("data", out);
    }

    private JsonObject addDone(Map<String, String> p) {
        if (account(p) == null) return fail(-1, "用户不存在");
        JsonArray list;
        try {
            list = JsonParser.parseString(p.getOrDefault("doneQuestionsGraduateList", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(400, "doneQuestionsGraduateList 格式错误");
        }
        State s = state(p);
        for (JsonElement e : list) {
            JsonObject d = e.getAsJsonObject();
            long qid = d.get("teacherCertificationId").getAsLong();
            if (questions.stream().noneMatch(q -> id(q) == qid)) continue;
            s.done.add(qid);
            s.ever.add(qid);
            if (d.has("resultStatus") && d.get("resultStatus").getAsInt() == 0) s.wrong.add(qid); else s.wrong.remove(qid);
        }
        return ok("msg", "提交成功");
    }

    private JsonObject resetDone(Map<String, String> p) {
        if (account(p) == null) return fail(-1, "用户不存在");
        State s = state(p);
        scope(num(p, "type", 0), num(p, "subjectType", 0)).forEach(q -> s.done.remove(id(q)));
        return ok("msg", "重置成功");
    }

    private JsonObject collect(Map<String, String> p) {
        if (account(p) == null) return fail(-1, "用户不存在");
        long qid = num(p, "teacherCertificationId", 0);
        if (questions.stream().noneMatch(q -> id(q) == qid)) return fail(404, "题目不存在");
        if (num(p, "collectStatus", 0) == 1) state(p).collect.add(qid); else state(p).collect.remove(qid);
        return ok("data", obj("collectStatus", state(p).collect.contains(qid) ? 1 : 0));
    }

    private JsonObject addFeedback(Map<String, String> p) {
        if (account(p) == null) return fail(-1, "用户不存在");
        if (p.getOrDefault("feedback", "").trim().isEmpty()) return fail(400, "反馈内容不能为空");
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "teacherCertificationId", "feedback"}) f.put(k, p.getOrDefault(k, ""));
        feedback.add(f);
        return ok("msg", "反馈成功");
    }

    /** The questions of a certificate type, and of one sub-subject when subject > 0. */
    private List<JsonObject> scope(int type, int subject) {
        return questions.stream().filter(q -> q.get("type").getAsInt() == type
                && (subject <= 0 || q.get("subjectType").getAsInt() == subject)).collect(Collectors.toList());
    }

    private JsonObject question(JsonObject q, State s) {
        JsonObject out = q.deepCopy();
        JsonArray opts = (JsonArray) out.remove("options");
        boolean trueFalse = q.get("quesType").getAsInt() == 4;
        for (int i = 0; i < 5; i++) {
            String v = opts != null && i < opts.size() ? opts.get(i).getAsString()
                    : trueFalse && i < 2 ? (i == 0 ? "正确" : "错误") : "";
            out.addProperty("option" + (char) ('A' + i), v);
        }
        out.addProperty("collectStatus", s.collect.contains(id(q)) ? 1 : 0);
        out.addProperty("status", s.done.contains(id(q)) ? 1 : 0);
        return out;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static int count(List<JsonObject> in, Set<Long> ids) {
        return (int) in.stream().filter(q -> ids.contains(id(q))).count();
    }

    // ---------------------------------------------------------------- papers and downloads

    private JsonObject paperList(Map<String, String> p) {
        String type = opt(p, "type"), year = opt(p, "year"), province = opt(p, "provinceName");
        List<JsonObject> all = papers.stream()
                .filter(x -> type == null || x.get("type").getAsString().equals(type))
                .filter(x -> year == null || x.get("time").getAsString().startsWith(year))
                .filter(x -> province == null || x.get("provinceName").getAsString().equals(province))
                .sorted(Comparator.comparing((JsonObject x) -> x.get("time").getAsString()).reversed())
                .collect(Collectors.toList());
        return paperPage(all, p, num(p, "limit", 20));
    }

    private JsonObject hotPapers(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>(papers);
        all.sort(Comparator.comparing((JsonObject x) -> x.get("downloadCount").getAsInt()).reversed());
        return paperPage(all, p, num(p, "limit", 10));
    }

    private JsonObject userPapers(Map<String, String> p) {
        List<Integer> ids = new ArrayList<>(state(p).papers);
        Collections.reverse(ids); // latest download first
        List<JsonObject> all = new ArrayList<>();
        for (int id : ids) papers.stream().filter(x -> id(x) == id).forEach(all::add);
        return paperPage(all, p, num(p, "limit", 20));
    }

    private JsonObject paperPage(List<JsonObject> all, Map<String, String> p, int limit) {
        State s = state(p);
        JsonObject r = page(all, num(p, "page", 1), limit);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("data")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.addProperty("isDownLoad", s.papers.contains((int) id(x)) ? 1 : 0);
            if (!x.has("status")) x.addProperty("status", 1);
            out.add(x);
        }
        r.add("data", out);
        return r;
    }

    private JsonObject deletePaperLog(Map<String, String> p) {
        if (account(p) == null) return fail(-1, "用户不存在");
        String ids = p.getOrDefault("teacherCertificationPaperIds", "").trim();
        if (ids.isEmpty()) return fail(400, "未选择试卷");
        for (String id : ids.split(",")) {
            try {
                state(p).papers.remove(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                return fail(400, "试卷编号错误: " + id);
            }
        }
        return ok("msg", "删除成功");
    }

    /** Records a download: a document (teacherCertificationMessageId) or a paper (teacherCertificationPaperId). */
    private JsonObject addDownload(Map<String, String> p) {
        if (account(p) == null) return fail(-1, "用户不存在");
        String paperId = first(p, "teacherCertificationPaperId", "paperId"), messageId = p.getOrDefault("teacherCertificationMessageId", "");
        JsonObject item = paperId.isEmpty() ? find(messages, messageId) : find(papers, paperId);
        if (item == null) return fail(404, "资料不存在");
        int n = item.has("downloadCount") ? item.get("downloadCount").getAsInt() : 0;
        item.addProperty("downloadCount", n + 1);
        if (paperId.isEmpty()) {
            state(p).messages.add(id(item));
        } else {
            state(p).papers.remove((int) id(item));
            state(p).papers.add((int) id(item));
        }
        return ok("data", obj("id", item.get("id"), "downloadCount", n + 1));
    }

    // ---------------------------------------------------------------- news, notices, messages

    private JsonObject messageList(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        JsonElement cat = data.getAsJsonObject("messageCategories").get(type);
        Set<Integer> types = new LinkedHashSet<>();
        if (cat != null) cat.getAsJsonArray().forEach(t -> types.add(t.getAsInt()));
        else if (type.matches("\\d+")) types.add(Integer.parseInt(type));
        List<JsonObject> all = messages.stream().filter(m -> types.contains(m.get("type").getAsInt())).collect(Collectors.toList());
        return page(all, num(p, "page", 1), num(p, "limit", Math.max(all.size(), 1)));
    }

    private JsonObject news(Map<String, String> p) {
        int type = num(p, "type", 15);
        List<JsonObject> all = messages.stream().filter(m -> m.get("type").getAsInt() == type)
                .sorted(Comparator.comparing((JsonObject m) -> m.get("time").getAsString()).reversed())
                .collect(Collectors.toList());
        return page(all, num(p, "page", 1), num(p, "limit", 20));
    }

    private JsonObject radarList(Map<String, String> p) {
        String title = opt(p, "title"), province = opt(p, "provinceId");
        Predicate<JsonObject> keep = r -> (title == null || r.get("title").getAsString().contains(title))
                && (province == null || r.get("provinceId").getAsString().equals(province));
        List<JsonObject> all = new ArrayList<>();
        radar.stream().filter(keep).sorted(Comparator.comparing((JsonObject r) -> r.get("time").getAsString()).reversed())
                .forEach(r -> all.add(obj("id", r.get("id"), "provinceId", r.get("provinceId"), "title", r.get("title"),
                        "time", r.get("time"), "provinceName", r.get("provinceName"))));
        return page(all, num(p, "page", 1), num(p, "limit", 20));
    }

    private JsonObject radarDetail(Map<String, String> p) {
        JsonObject r = find(radar, p.getOrDefault("radarId", ""));
        if (r == null) return fail(404, "公告不存在");
        JsonObject d = r.deepCopy();
        String files = d.has("ossFilePath") ? d.get("ossFilePath").getAsString() : "";
        d.addProperty("href", "");
        d.addProperty("childTitle", r.get("title").getAsString());
        d.addProperty("childTime", r.get("time").getAsString());
        if (!d.has("childText")) d.addProperty("childText", "<p>" + r.get("title").getAsString() + "</p><p>具体要求以当地教育部门发布为准。</p>");
        if (!d.has("childTextFileName")) d.addProperty("childTextFileName", "");
        d.addProperty("ossFilePath", files);
        d.addProperty("childTextFileUrl", files.split(";")[0]);
        return ok("object", d, "pageCount", 1);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject byId(List<JsonObject> in, String id, String field) {
        JsonObject o = find(in, id);
        return o == null ? fail(404, "未找到: " + id) : ok(field, o);
    }

    private static JsonObject find(List<JsonObject> in, String id) {
        for (JsonObject o : in) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    /** One page (1-based) of a list, as {code, msg, count, total, pageCount, data}. */
    private JsonObject page(List<JsonObject> all, int page, int limit) {
        limit = Math.max(limit, 1);
        page = Math.max(page, 1);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) out.add(all.get(i));
        return ok("data", out, "count", all.size(), "total", all.size(), "pageCount", (all.size() + limit - 1) / limit);
    }

    /** {code: 200, msg: "success"} plus the given key/value pairs (a later "msg" replaces the default). */
    private static JsonObject ok(Object... kv) {
        return put(obj("code", 200, "msg", "success"), kv);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A filter value, or null when the app sent none ("", "null", "不限"). */
    private static String opt(Map<String, String> p, String key) {
        String v = p.getOrDefault(key, "").trim();
        return v.isEmpty() || v.equals("null") || v.equals("不限") ? null : v;
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.containsKey(k) && !p.get(k).isEmpty()) return p.get(k);
        return "";
    }
}
