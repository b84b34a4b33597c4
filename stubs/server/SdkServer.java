// Stand-in for the SDK's server: answers each action the SDK posts from the request and in-memory state.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
    static final List<String> INIT_KEYS = List.of("eu_country", "is_update", "update_url", "fb_url", "fb_share_url", "android_float");
    static final Set<String> SIGNED = Set.of("user.php", "user_jp.php", "log.php", "reward.php", "gift.php", "pay_select_channel.php");
    /** Third-party types: 2 Facebook, 4 Google, 7 Play Games (the getBindInfo names and account name prefixes). */
    static final Map<String, String> THIRD = Map.of("2", "fb", "4", "google", "7", "googleplaygame");

    public final String appId, appKey;
    /** Per-app settings a test may change; the page URLs are filled in by start(). */
    public final Map<String, String> settings = new ConcurrentHashMap<>(Map.of("eu_country", "0", "is_update", "0",
            "android_float", "0", "pay_flag", "0", "pay_channels", "Credit card,PayPal"));
    /** Every request: its form fields (query and body) plus "path". */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** uid -> uid, uname, type (guest "2" as the user centre reads it, account "1", third party its mtype), pwd (MD5, named accounts only), mail, phone, consent ("1", "0" once withdrawn). */
    public final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();
    /** "guest:uuid" or "mtype:openid" -> uid. */
    public final Map<String, String> bindings = new ConcurrentHashMap<>();
    /** phpsessid -> "uid" ("" before login) and pending lookups/codes. */
    public final Map<String, Map<String, String>> sessions = new ConcurrentHashMap<>();
    /** mail or phone -> last code sent to it by bind_mail_code / bind_phone_code. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** orderID -> orderID, uid, username, productID, cp_data, device_data, pkey, paid ("0"/"1"), purchase. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** log.php records (firebase, gamedata, adjust) and state.php updateAcctountByUuid, as posted. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** reward.php claims (role_id, server_id, type) and gift.php claims (role_id, serverid, type_id, name, code, addtime, uname). */
    public final List<Map<String, String>> rewards = new CopyOnWriteArrayList<>(), gifts = new CopyOnWriteArrayList<>();
    /** gift type_id -> name, offered to every role. */
    public final Map<String, String> giftTypes = new ConcurrentHashMap<>(Map.of("1", "Starter pack", "2", "Level gift", "3", "Daily gift"));

    private HttpServer http;
    private int lastUid = 10000, lastOrder;
    private final Random random = new Random();

    public SdkServer(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public int start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.createContext("/sdk/help_img/", this::helpImage);
        http.start();
        int bound = http.getAddress().getPort();
        String pages = "http://127.0.0.1:" + bound + "/page/";
        settings.putIfAbsent("update_url", pages + "update");
        settings.putIfAbsent("fb_url", pages + "like");
        settings.putIfAbsent("fb_share_url", pages + "share");
        return bound;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public static void main(String[] args) {
        int port = new SdkServer(args[1], args[2]).start(Integer.parseInt(args[0]));
        System.out.println("SdkServer listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), f);
        parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), f);
        String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/"), body; // "//sdk/x" is no authority
        synchronized (this) {
            Map<String, String> record = new LinkedHashMap<>(f);
            record.put("path", path);
            requests.add(record);
            try {
                body = route(path, f);
            } catch (RuntimeException e) {
                body = fail("server error: " + e);
            }
        }
        byte[] out = body.getBytes(UTF_8);
        String type = body.startsWith("{") ? "application/json" : body.startsWith("<") ? "text/html" : "text/plain";
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** One dispatch on "file do"; the actions that send the common parameters are signed MD5(appKey + time). */
    private String route(String path, Map<String, String> f) {
        String file = path.substring(path.lastIndexOf('/') + 1), act = p(f, "do");
        if (path.startsWith("/page/")) return "<html><body><h1>" + esc(file) + "</h1></body></html>";
        if (f.containsKey("appid") && !appId.equals(f.get("appid"))) return fail("unknown appid");
        if ((SIGNED.contains(file) || act.equals("updateAcctountByUuid")) && !md5(appKey + p(f, "time")).equals(p(f, "sign")))
            return fail("sign error");
        Map<String, String> s = sessions.get(p(f, "phpsessid"));
        Map<String, String> me = s == null ? null : accounts.get(s.get("uid"));
        switch (file + " " + act) {
            case "user_jp.php init": {
                Map<String, Object> d = new LinkedHashMap<>();
                for (String k : INIT_KEYS) d.put(k, settings.get(k));
                d.put("sessionid", newSession(s == null ? "" : s.get("uid")));
                d.put("imei_user_code", md5(appId + p(f, "uuid")).substring(0, 16));
                return ok("ok", d);
            }
            case "user_jp.php ykAutoLogin": {
                boolean games = p(f, "mtype").equals("7");
                if (games ? openid(f).isEmpty() : p(f, "uuid").isEmpty()) return fail(games ? "missing openid" : "missing uuid");
                Map<String, String> a = games ? account("7:" + openid(f), "7", "googleplaygame")
                        : account("guest:" + p(f, "uuid"), "2", "guest");
                return signIn(a, "uid", "username", "sessionid", "mtype", a.get("type"));
            }
            case "user_jp.php switchUser": {
                String type = p(f, "mtype"), id = openid(f);
                if (!type.equals("2") && !type.equals("4")) return fail("unknown mtype");
                if (id.isEmpty()) return fail("missing openid");
                return signIn(account(type + ":" + id, type, THIRD.get(type)), "userID", "username", "token", "extlogin_uid", id);
            }
            case "user_jp.php getBindInfo": {
                if (me == null) return fail("please log in");
                Map<String, Object> d = new LinkedHashMap<>();
                THIRD.forEach((type, name) -> d.put(name, boundId(me, type) == null ? "0" : "1"));
                return ok("ok", d);
            }
            case "user_jp.php bindUser": {
                String type = p(f, "mtype"), id = openid(f), owner = bindings.get(type + ":" + id), mine;
                if (me == null) return fail("please log in");
                if (!THIRD.containsKey(type) || id.isEmpty()) return fail("unknown mtype or missing openid");
                if (owner != null && !owner.equals(me.get("uid"))) return fail("this id is already bound to another account");
                if ((mine = boundId(me, type)) != null && !mine.equals(id)) return fail("already bound: unbind first");
                bindings.put(type + ":" + id, me.get("uid"));
                return ok("bind success", null);
            }
            case "user_jp.php unBind": {
                // The SDK's extlogin_uid is the id of its login type, not of the type unbound: the session's own binding is removed.
                String id = me == null ? null : boundId(me, p(f, "mtype"));
                if (id == null) return fail(me == null ? "please log in" : "not bound");
                bindings.remove(p(f, "mtype") + ":" + id);
                return ok("unbind success", null);
            }
            case "user_jp.php cancel_account":
                if (me == null) return fail("please log in");
                me.put("consent", "0");
                return ok("consent withdrawn", null);
            case "user.php reg": {
                String name = p(f, "uname");
                if (name.isEmpty() || p(f, "pwd").isEmpty()) return fail("user name and password required");
                if (byName(name) != null) return fail("user name taken");
                Map<String, String> a = newAccount("1", name);
                a.put("pwd", hash(p(f, "pwd"), p(f, "type")));
                return signIn(a, "uid", "uname", "sessionid", "type", "1");
            }
            case "user.php login": {
                Map<String, String> a = byName(p(f, "uname"));
                if (a == null) return fail("unknown user name");
                if (!pwdOk(a, p(f, "pwd"), p(f, "type"))) return fail("wrong password");
                return signIn(a, "uid", "uname", "sessionid", "type", a.get("type"));
            }
            case "user.php password": {
                Map<String, String> a = byName(p(f, "uname"));
                if (a == null) return fail("unknown user name");
                if (!pwdOk(a, p(f, "pwd"), "1")) return fail("wrong password");
                return setPwd(a, p(f, "newpwd"), "password changed");
            }
            case "user.php get_user_info_nologin": {
                Map<String, String> a = byName(p(f, "uname"));
                if (a == null) return fail("unknown user name");
                if (s != null) s.put("reset", a.get("uid"));
                return ok("ok", m("uid", a.get("uid"), "uname", a.get("uname"), "mail", a.getOrDefault("mail", ""),
                        "phone", a.getOrDefault("phone", "")));
            }
            case "user.php getpwd_mail_reset": {
                Map<String, String> a = s == null ? null : accounts.get(s.getOrDefault("reset", ""));
                if (a == null) return fail("look up the account first");
                if (!a.containsKey("mail")) return fail("no mail bound to this account");
                return setPwd(a, p(f, "newpwd"), "password reset");
            }
            case "user.php bind_mail_code":
                return sendCode(s, f, "mail", p(f, "mail"), p(f, "mail").matches("[^@\\s]+@[^@\\s]+"));
            case "user.php bind_phone_code":
                return sendCode(s, f, "phone", p(f, "phone"), p(f, "phone").matches("\\+?\\d{5,15}"));
            case "user.php bind_mail":
                return bindCode(s, "mail", p(f, "code"));
            case "user.php bind_phone":
                return bindCode(s, "phone", p(f, "code"));
            case "user.php update_account": {
                Map<String, String> a = accounts.get(p(f, "uid"));
                String name = p(f, "uname");
                if (a == null) return fail("unknown uid");
                if (a.containsKey("pwd")) return fail("account already has a name and password");
                if (name.isEmpty() || p(f, "pwd").isEmpty()) return fail("user name and password required");
                if (byName(name) != null) return fail("user name taken");
                a.put("uname", name);
                a.put("type", "1");
                a.put("pwd", md5(p(f, "pwd")));
                return signIn(a, "uid", "uname", "sessionid", "type", "1");
            }
            case "log.php firebase":
            case "log.php gamedata":
            case "log.php adjust":
            case "state.php updateAcctountByUuid":
                events.add(f);
                return ok("recorded", null);
            case "state.php pay":
                // Plain text: the pay flag, or "-1" (what the SDK reads as a failed request) for a bad sign.
                return md5(p(f, "appid") + p(f, "time") + p(f, "platform")).equals(p(f, "sign")) ? settings.get("pay_flag") : "-1";
            case "reward.php reward":
                return claim(rewards, f, "reward already claimed", "role_id", "server_id", "type");
            // gift.php (gift centre) answers:
            //   typelist  -> {"ret":1,"data":[{"type_id":"1","name":"Starter pack"},...]}
            //   get       -> {"ret":1,"data":{"code":"..","type_id":"1","name":".."}}  (second claim of a type by a role: ret 0, msg)
            //   recordlist-> {"ret":1,"data":[{"type_id":"1","name":"..","code":"..","addtime":"yyyy-MM-dd HH:mm:ss"}]}
            case "gift.php typelist":
                if (p(f, "role_id").isEmpty()) return fail("no role");
                return ok("ok", page(new TreeMap<>(giftTypes).entrySet().stream()
                        .map(e -> m("type_id", e.getKey(), "name", e.getValue())).collect(Collectors.toList()), f));
            case "gift.php get": {
                String name = giftTypes.get(p(f, "type_id"));
                if (name == null) return fail("unknown gift type");
                f.put("name", name);
                f.put("code", md5(appKey + p(f, "serverid") + "/" + p(f, "role_id") + "/" + p(f, "type_id")).substring(0, 10).toUpperCase());
                f.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return claim(gifts, f, "gift already claimed", "role_id", "serverid", "type_id", "name", "code", "addtime", "uname");
            }
            case "gift.php recordlist":
                return ok("ok", page(gifts.stream().filter(g -> g.get("role_id").equals(p(f, "role_id")) && g.get("serverid").equals(p(f, "serverid")))
                        .map(g -> m("type_id", g.get("type_id"), "name", g.get("name"), "code", g.get("code"), "addtime", g.get("addtime")))
                        .collect(Collectors.toList()), f));
        }
        switch (file) {
            case "getOrderID.php": return order(f);
            case "3.php": return notify(f);
            case "pay_select_channel.php": return payPage(f);
            case "help.php": return help(act, f, s, me);
        }
        return fail("unknown action");
    }

    /** help.php tickets, oldest first: id, uname, type, content, img (URL or ""), addtime (seconds), score ("0" unrated),
     *  messages (from_type "1" player / "2" support, content, img, addtime in seconds); call centre: read (messages seen),
     *  closed ("1" once closed). */
    public final List<Map<String, Object>> tickets = new CopyOnWriteArrayList<>();
    /** help.php mail: uname, email, content. */
    public final List<Map<String, String>> mails = new CopyOnWriteArrayList<>();
    /** Ticket id -> its picture's bytes, served as GET /sdk/help_img/ID. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /**
     * help.php: customer-service tickets, kept per player: the session's account, else the "uname" field.
     * Sent by Loml_HttpRequestCenter.doHelp (signed common params plus uname) and by CommService.postIssue (appid,
     * serverid, uname, role_id, role_name, os; no sign), so help.php checks no sign.
     * Actions (besides do); each answers {"ret","msg"[,"data"]}, ret 0 with a msg on error; times are "yyyy-MM-dd HH:mm:ss":
     *   create   type (the question type's text), content (required), img (optional base64 picture) -> data {id};
     *            the ticket starts with the player's message and the support side's acknowledgement naming the type
     *   list     -> data [{id, type, content, addtime, score}] newest first
     *   messages id -> data [{from_type, content, img, addtime}] (postIssue, read into IssueResponseBean2)
     *   reply    id, content (required) -> the player's message added to the ticket
     *   score    id, score 1..5
     *   mail     email (with '@'), content (required)
     * Call centre, times in seconds: replylist -> open tickets with a support message [{id, type, content}]
     * newest first; unread_num -> {"unread_num"} open tickets with a support message not yet read; chatlist id -> the
     * messages, marking them read; close id -> the ticket moves to oldlist -> [{id, type, content, response: messages}].
     */
    private String help(String act, Map<String, String> f, Map<String, String> s, Map<String, String> me) {
        String who = me != null ? me.get("uname") : p(f, "uname"), content = p(f, "content").trim(), now = "" + System.currentTimeMillis() / 1000;
        if (who == null || who.isEmpty()) return fail("please log in");
        Map<String, Object> t = tickets.stream().filter(x -> x.get("id").equals(p(f, "id")) && x.get("uname").equals(who)).findFirst().orElse(null);
        if (t == null && Set.of("messages", "reply", "score", "chatlist", "close").contains(act)) return fail("no such request");
        @SuppressWarnings("unchecked") List<Map<String, Object>> msgs = t == null ? null : (List<Map<String, Object>>) t.get("messages");
        switch (act) {
            case "create": {
                if (content.isEmpty()) return fail("please describe your problem");
                String id = "" + (tickets.size() + 1), img = "";
                if (!p(f, "img").isEmpty()) {
                    images.put(id, Base64.getMimeDecoder().decode(p(f, "img")));
                    img = "http://127.0.0.1:" + http.getAddress().getPort() + "/sdk/help_img/" + id;
                }
                tickets.add(m("id", id, "uname", who, "type", p(f, "type"), "content", content, "img", img, "addtime", now, "score", "0",
                        "messages", new CopyOnWriteArrayList<>(List.of(m("from_type", "1", "content", content, "img", img, "addtime", now),
                                m("from_type", "2", "content", "Thank you for your request about " + p(f, "type") + ". Our support team will answer here soon.", "img", "", "addtime", now)))));
                return ok("Your request has been sent.", m("id", id));
            }
            case "list": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> x : tickets)
                    if (x.get("uname").equals(who)) list.add(0, m("id", x.get("id"), "type", x.get("type"), "content", x.get("content"), "addtime", ymd(x.get("addtime")), "score", x.get("score")));
                return ok("ok", list);
            }
            case "messages":
                return ok("ok", msgs.stream().map(x -> m("from_type", x.get("from_type"), "content", x.get("content"), "img", x.get("img"), "addtime", ymd(x.get("addtime")))).collect(Collectors.toList()));
            case "reply":
                if (content.isEmpty()) return fail("please write your reply");
                msgs.add(m("from_type", "1", "content", content, "img", "", "addtime", now));
                return ok("Your reply has been sent.", null);
            case "score": {
                int score = num(p(f, "score"), 0);
                if (score < 1 || score > 5) return fail("the rating is 1 to 5 stars");
                t.put("score", "" + score);
                return ok("Thank you for rating our answer " + score + " of 5 stars.", null);
            }
            case "replylist":
            case "oldlist": {
                boolean old = act.equals("oldlist");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> x : tickets)
                    if (x.get("uname").equals(who) && x.containsKey("closed") == old && (old || replied(x, 0))) {
                        Map<String, Object> r = m("id", x.get("id"), "type", x.get("type"), "content", x.get("content"));
                        if (old) r.put("response", x.get("messages"));
                        list.add(0, r);
                    }
                return ok("ok", list);
            }
            case "unread_num":
                return js(m("ret", 1, "msg", "ok", "unread_num", tickets.stream().filter(x -> x.get("uname").equals(who)
                        && !x.containsKey("closed") && replied(x, (int) x.getOrDefault("read", 0))).count()));
            case "chatlist":
                t.put("read", msgs.size());
                return ok("ok", msgs);
            case "close":
                t.put("closed", "1");
                return ok("Your request is closed.", null);
            case "mail":
                if (!p(f, "email").contains("@") || content.isEmpty()) return fail("please give your e-mail address and message");
                mails.add(new LinkedHashMap<>(Map.of("uname", who, "email", p(f, "email"), "content", content)));
                return ok("Your e-mail has been sent; we will answer to " + p(f, "email") + ".", null);
        }
        return fail("unknown action");
    }

    /** Whether a ticket has a support message at or after index from. */
    @SuppressWarnings("unchecked")
    private static boolean replied(Map<String, Object> t, int from) {
        List<Map<String, Object>> msgs = (List<Map<String, Object>>) t.get("messages");
        return msgs.subList(Math.min(from, msgs.size()), msgs.size()).stream().anyMatch(x -> "2".equals(x.get("from_type")));
    }

    private static String ymd(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds.toString()) * 1000));
    }

    /** GET /sdk/help_img/ID: a ticket's picture as uploaded (404 when unknown). */
    private void helpImage(HttpExchange ex) throws IOException {
        byte[] img = images.get(ex.getRequestURI().getPath().replaceAll(".*/", ""));
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(img == null ? 404 : 200, img == null ? -1 : img.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (img != null) o.write(img);
        }
    }

    private String order(Map<String, String> f) {
        String product = json(p(f, "cp_data"), "productID"), id = appId + "-" + (lastOrder + 1);
        if (!accounts.containsKey(p(f, "uid"))) return fail("unknown user");
        if (product.isEmpty()) return fail("missing productID");
        lastOrder++;
        Map<String, String> o = new ConcurrentHashMap<>(Map.of("orderID", id, "uid", p(f, "uid"), "username", p(f, "username"),
                "productID", product, "cp_data", p(f, "cp_data"), "device_data", p(f, "device_data"), "pkey", md5(id + appKey), "paid", "0"));
        orders.put(id, o);
        return ok("ok", m("orderID", id, "pkey", o.get("pkey")));
    }

    /** Google Play verification: sign = MD5(time + orderid + appKey + purchase data + signature); the SDK URL-encodes the signature once more in the form. */
    private String notify(Map<String, String> f) {
        String id = p(f, "orderid"), data = p(f, "inapp_purchase_data"), sku = json(data, "productId");
        if (!md5(p(f, "time") + id + appKey + data + dec(p(f, "inapp_data_signature"))).equals(p(f, "sign"))) return fail("sign error");
        Map<String, String> o = orders.get(id);
        if (o == null) return fail("unknown order");
        if (o.get("paid").equals("1")) return fail("order already paid");
        if (!sku.isEmpty() && !sku.equals(o.get("productID"))) return fail("product does not match the order");
        o.put("paid", "1");
        o.put("purchase", data);
        return ok("paid", m("orderID", id));
    }

    /** Official-site pay page: names the user (uid, uname or username), the order's product (orderid, else productID or cp_data) and the channels. */
    private String payPage(Map<String, String> f) {
        Map<String, String> a = accounts.containsKey(p(f, "uid")) ? accounts.get(p(f, "uid")) : byName(p(f, "uname").isEmpty() ? p(f, "username") : p(f, "uname"));
        Map<String, String> o = orders.get(p(f, "orderid"));
        String product = o != null ? o.get("productID") : !p(f, "productID").isEmpty() ? p(f, "productID") : json(p(f, "cp_data"), "productID");
        if (a == null || product.isEmpty()) return "<html><body><h1>Unknown user or product</h1></body></html>";
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Pay</title></head><body><h1>Pay: ")
                .append(esc(a.get("uname"))).append("</h1><p>Product: ").append(esc(product)).append("</p><ul>");
        for (String c : settings.get("pay_channels").split(",")) b.append("<li>").append(esc(c.trim())).append("</li>");
        return b.append("</ul></body></html>").toString();
    }

    private String claim(List<Map<String, String>> list, Map<String, String> f, String taken, String... keys) {
        if (p(f, "role_id").isEmpty()) return fail("no role");
        if (list.stream().anyMatch(r -> r.get(keys[0]).equals(p(f, keys[0])) && r.get(keys[1]).equals(p(f, keys[1])) && r.get(keys[2]).equals(p(f, keys[2]))))
            return fail(taken);
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, p(f, k));
        list.add(r);
        return ok("claimed", keys.length > 3 ? m("code", r.get("code"), "type_id", r.get("type_id"), "name", r.get("name")) : null);
    }

    private String sendCode(Map<String, String> s, Map<String, String> f, String kind, String target, boolean valid) {
        Map<String, String> a = byName(p(f, "uname"));
        if (a == null) return fail("unknown user name");
        if (!valid) return fail("invalid " + kind);
        if (s == null) return fail("no session");
        codes.put(target, String.format("%06d", random.nextInt(1000000)));
        s.put(kind, target);
        s.put(kind + "_uid", a.get("uid"));
        return ok("code sent", null);
    }

    private String bindCode(Map<String, String> s, String kind, String code) {
        String target = s == null ? null : s.get(kind);
        if (target == null || !code.equals(codes.get(target))) return fail("wrong code");
        accounts.get(s.remove(kind + "_uid")).put(kind, s.remove(kind));
        return ok(kind + " bound", m(kind, target));
    }

    private String setPwd(Map<String, String> a, String pwd, String msg) {
        if (pwd.isEmpty()) return fail("new password required");
        a.put("pwd", md5(pwd));
        return ok(msg, null);
    }

    /** The account behind a binding key, made (with a name from the prefix) and bound on first use. */
    private Map<String, String> account(String key, String type, String prefix) {
        Map<String, String> a = accounts.get(bindings.getOrDefault(key, ""));
        if (a == null) {
            a = newAccount(type, prefix + (lastUid + 1));
            bindings.put(key, a.get("uid"));
        }
        return a;
    }

    private Map<String, String> newAccount(String type, String name) {
        Map<String, String> a = new ConcurrentHashMap<>(Map.of("uid", String.valueOf(++lastUid), "uname", name, "type", type, "consent", "1"));
        accounts.put(a.get("uid"), a);
        return a;
    }

    private Map<String, String> byName(String name) {
        return accounts.values().stream().filter(a -> a.get("uname").equals(name)).findFirst().orElse(null);
    }

    private String boundId(Map<String, String> a, String type) {
        return bindings.entrySet().stream().filter(e -> e.getKey().startsWith(type + ":") && e.getValue().equals(a.get("uid")))
                .map(e -> e.getKey().substring(type.length() + 1)).findFirst().orElse(null);
    }

    private String newSession(String uid) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, new ConcurrentHashMap<>(Map.of("uid", uid)));
        return id;
    }

    /** A new session for the account, answered under the caller's field names. */
    private String signIn(Map<String, String> a, String uidKey, String nameKey, String sessionKey, String lastKey, String last) {
        return ok("login success", m(uidKey, a.get("uid"), nameKey, a.get("uname"), sessionKey, newSession(a.get("uid")), lastKey, last));
    }

    /** type "2": the password is already its MD5; otherwise it is as typed. */
    private static String hash(String pwd, String type) {
        return type.equals("2") ? pwd : md5(pwd);
    }

    private static boolean pwdOk(Map<String, String> a, String pwd, String type) {
        return a.containsKey("pwd") && a.get("pwd").equals(hash(pwd, type));
    }

    private static String openid(Map<String, String> f) {
        return json(p(f, "extension"), "openid");
    }

    private List<Object> page(List<? extends Object> all, Map<String, String> f) {
        int size = Math.max(1, num(p(f, "pagesize"), 10)), from = Math.min(all.size(), (Math.max(1, num(p(f, "page"), 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String p(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static void parse(String s, Map<String, String> f) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i != 0 && !kv.isEmpty()) f.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A top-level field of a flat JSON text ("" when absent). */
    private static String json(String text, String key) {
        Matcher mt = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(text);
        return !mt.find() ? "" : mt.group(1) != null ? mt.group(1).replaceAll("\\\\(.)", "$1") : mt.group(2);
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String ok(String msg, Object data) {
        Map<String, Object> r = m("ret", 1, "msg", msg);
        if (data != null) r.put("data", data);
        return js(r);
    }

    private static String fail(String msg) {
        return js(m("ret", 0, "msg", msg));
    }

    private static String js(Object v) {
        if (v == null) return "null";
        if (v instanceof Number) return v.toString();
        if (v instanceof Map) return ((Map<?, ?>) v).entrySet().stream().map(e -> js(e.getKey()) + ":" + js(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (v instanceof Collection) return ((Collection<?>) v).stream().map(SdkServer::js).collect(Collectors.joining(",", "[", "]"));
        StringBuilder b = new StringBuilder("\"");
        for (char c : v.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
