/*
 * Serves the SDK protocol over HTTP. `handle` merges the query and the form body into one map,
 * with body values overwriting query values. It then takes the route from the path, or from ct/ac
 * when the path is empty, and opens `_p` with `key(_t)`, the even characters of the MD5 of `_t`
 * written twice. GET requests for pay and page routes get HTML from `page`; the rest go through
 * `route`, which passes unknown user/cfg/util routes of a found user on to `account`, and every
 * JSON reply comes from `ok` or `fail`. All data lives in named tables in one system-property map,
 * with ids drawn from one counter that starts after 10000, so `start` must run before any request.
 * `setPaid` and `sentCode` need an order or code that already exists, and creating an order
 * replaces its product's price with the order amount.
 */
package host;

import com.cybenia.common.util.encoder.EncoderUtil;
import com.cybenia.common.util.encoder.Encryption;
import com.cybenia.common.util.encoder.StrUtil;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the SDK server that com.cybenia.api.ApiClient and ApiClientAccount talk to (ApiSpace.apiUrl, set from
 * SDK_API_URL in aldsdkconf.ini): a plain server on 127.0.0.1:18731 in the client's protocol. A request carries _t
 * (epoch seconds) and _p (the JSON parameters sealed with the project's Encryption under a key derived from _t); the
 * route is the URL path, or ct[/ac] for the query-style calls. A reply is {code,msg,data:{d,ts}}, d sealed the same
 * way under a key derived from ts. Accounts, guest ids, sessions, codes, binds, orders and role reports are kept in
 * memory; errors answer code 1 with a message. Orders stay unpaid unless a test calls {@link #setPaid}.
 * Each request is logged in one line to stdout; codes that would go by e-mail or SMS are logged too.
 */
public class SdkServer {
    public static final int PORT = 18731;

    // Robolectric loads this class once per sandbox; the state lives in the system properties, in JDK types only,
    // so every copy of the class sees the one server and its data.
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> STATE = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("host.SdkServer", k -> new ConcurrentHashMap<String, Object>());

    public static void start() {
        synchronized (STATE) {
            if (STATE.containsKey("server")) {
                return;
            }
            STATE.put("server", Loopback.serve("SdkServer", PORT, SdkServer::handle));
            // the game's product list as the server is set up with it (the demo sells com.test); orders add theirs
            Map<String, Object> demo = new ConcurrentHashMap<>();
            demo.put("price", "0.99");
            table("products").putIfAbsent("com.test", demo);
        }
    }

    /** A test's own call: the order counts as paid from now on. */
    public static void setPaid(String orderId) {
        table("orders").get(orderId).put("status", "paid");
    }

    /** The last code "sent" to this e-mail address or phone number (what the user would read in the message). */
    public static String sentCode(String to) {
        return (String) table("codes").get(to).get("code");
    }

    /** Overrides a field of the init reply; "cfg.x" names a field inside cfg. Values: JDK types, Maps for objects. */
    public static void setInit(String key, Object value) {
        table("init").computeIfAbsent("values", k -> new ConcurrentHashMap<>()).put(key, value);
    }

    /** Every request so far, one line each: route and decrypted parameters (a copy, safe to read while requests come). */
    public static List<String> requests() {
        List<String> log = requestLog();
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> requestLog() {
        return (List<String>) STATE.computeIfAbsent("requests", k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> table(String name) {
        return (Map<String, Map<String, Object>>) STATE.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    private static int nextId() {
        return ((AtomicInteger) STATE.computeIfAbsent("ids", k -> new AtomicInteger(10000))).incrementAndGet();
    }

    static String key(String t) {
        String md5 = EncoderUtil.encodeByMD5(t);
        return StrUtil.getEvenStr(md5 + md5);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String route = ex.getRequestURI().getPath().substring(1);
            if (route.isEmpty() && q.containsKey("ct")) {
                route = q.get("ct") + (q.containsKey("ac") ? "/" + q.get("ac") : "");
            }
            String plain = q.containsKey("_p") ? Encryption.decrypt(q.get("_p"), key(q.get("_t"))) : "{}";
            JSONObject p = new JSONObject(plain == null ? "" : plain);
            if (q.containsKey("pay_type")) {
                p.put("pay_type", q.get("pay_type"));
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            boolean page = "GET".equals(ex.getRequestMethod()) && (route.equals("pay/check") || route.startsWith("pay/page")
                    || route.startsWith("page/"));
            reply = page ? page(route, p, q, base) : route(route, p, base);
            requestLog().add(route + " " + p);
            JSONObject r = page ? null : new JSONObject(reply);
            System.out.println("[SdkServer] " + ex.getRequestMethod() + " " + route + " " + p + " -> "
                    + (page ? "page" : r.opt("code") + " " + r.optString("msg", r.optString("message"))));
        } catch (JSONException e) {
            System.out.println("[SdkServer] " + ex.getRequestURI() + " -> bad request: " + e.getMessage());
            reply = "{\"code\":1,\"msg\":\"bad request\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    static String ok(JSONObject data) throws JSONException {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject d = new JSONObject().put("d", Encryption.encrypt(data.toString(), key(ts))).put("ts", ts);
        return new JSONObject().put("code", 0).put("msg", "success").put("data", d).toString();
    }

    static String fail(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg).toString();
    }

    private static String route(String route, JSONObject p, String base) throws JSONException {
        Map<String, Object> user = table("users").get(p.optString("user_id"));
        switch (route) {
            case "sdk/init":
                return ok(init(base));
            case "user/login":
                if (p.has("phone")) {
                    if (!codeOk(p.optString("phone"), p.optString("code"))) {
                        return fail("wrong verification code");
                    }
                    user = find("phone", p.optString("phone"));
                    return user == null ? fail("account does not exist") : session(user, 0);
                }
                user = find("user_name", p.optString("user_name"));
                if (user == null) {
                    user = find("email", p.optString("user_name"));
                }
                if (user == null) {
                    return fail("account does not exist");
                }
                return user.get("password").equals(p.optString("password")) ? session(user, 0) : fail("wrong password");
            case "user/register":
                if (p.has("phone")) {
                    if (!codeOk(p.optString("phone"), p.optString("code"))) {
                        return fail("wrong verification code");
                    }
                    if (find("phone", p.optString("phone")) != null) {
                        return fail("phone already registered");
                    }
                    user = newUser(p.optString("phone"), "");
                    user.put("phone", p.optString("phone"));
                } else {
                    if (p.optString("user_name").isEmpty() || p.optString("password").isEmpty()) {
                        return fail("user name and password required");
                    }
                    if (find("user_name", p.optString("user_name")) != null) {
                        return fail("account already exists");
                    }
                    user = newUser(p.optString("user_name"), p.optString("password"));
                }
                user.put("real_name", p.optString("real_name"));
                user.put("id_number", p.optString("id_number"));
                return session(user, 1);
            case "user/guest_login": {
                user = find("guest", p.optString("device_id"));
                int created = user == null ? 1 : 0;
                if (user == null) {
                    user = newUser("guest" + nextId(), "");
                    user.put("guest", p.optString("device_id"));
                }
                return session(user, created);
            }
            case "user/third_login": {
                if (p.optString("open_id").isEmpty() || p.optString("token").isEmpty()) {
                    return fail("third-party sign-in failed");
                }
                String bind = "bind_" + p.optInt("mode");
                user = find(bind, p.optString("open_id"));
                int created = user == null ? 1 : 0;
                if (user == null) {
                    user = newUser("u" + nextId(), "");
                    user.put(bind, p.optString("open_id"));
                }
                return session(user, created);
            }
            case "user/naver_info":
                return new JSONObject().put("code", 0).put("message", "success").put("response", new JSONObject()
                        .put("id", EncoderUtil.encodeByMD5(p.optString("token")).substring(0, 16))).toString();
            case "send_code":
            case "user/send_code": {
                String code = newCode(p.optString("phone"));
                return ok(new JSONObject().put("code_sign", EncoderUtil.encodeByMD5(p.optString("phone") + code))
                        .put("code_timeout", System.currentTimeMillis() / 1000 + 300));
            }
            case "user/send_email": {
                String email = p.optString("email");
                Map<String, Object> owner = owner(email);
                if ("bind_mail".equals(p.optString("type")) ? owner != null : owner == null) {
                    return fail(owner != null ? "e-mail already bound" : "e-mail not bound to any account");
                }
                newCode(email);
                return ok(new JSONObject());
            }
            case "user/verify_code":
                return codeOk(p.optString("email"), p.optString("code")) ? ok(new JSONObject()) : fail("wrong verification code");
            case "user/forget_password":
                user = owner(p.optString("email"));
                if (!codeOk(p.optString("email"), p.optString("code")) || user == null) {
                    return fail("wrong verification code");
                }
                if (p.optString("password").isEmpty() || !p.optString("password").equals(p.optString("password2"))) {
                    return fail("the two passwords differ");
                }
                user.put("password", p.optString("password"));
                return ok(new JSONObject().put("user_name", user.get("user_name")));
            case "user/delete_check":
            case "user/delete":
                user = owner(p.optString("email"));
                if (!codeOk(p.optString("email"), p.optString("code")) || user == null) {
                    return fail("wrong verification code");
                }
                if (route.equals("user/delete")) {
                    table("users").remove(user.get("user_id"));
                }
                return ok(new JSONObject());
            case "user/delete_login":
                if (user == null || !user.get("sign").equals(p.optString("sign"))) {
                    return fail("please log in again");
                }
                table("users").remove(user.get("user_id"));
                return ok(new JSONObject());
            case "pay/order_create":
                return orderCreate(user, p);
            case "pay/convert_amount": {
                String price = (String) table("products").getOrDefault(p.optString("product_id"), Map.of()).get("price");
                if (price == null) {
                    return fail("unknown product");
                }
                boolean twd = "my_card".equals(p.optString("pay_type"));
                return ok(new JSONObject().put("convert_amount", String.format(java.util.Locale.US, "%.2f",
                        Double.parseDouble(price) * (twd ? 30 : 1))).put("currency_code", twd ? "TWD" : "USD"));
            }
            case "pay/check":
            case "pay/mycard_number_check":
                return payCheck(route, p, base);
            case "pay/notify":
            case "pay/google_notify":
            case "pay/mycard_notify": {
                Map<String, Object> order = table("orders").get(p.optString("order_id"));
                if (order == null) {
                    return fail("order does not exist");
                }
                return "paid".equals(order.get("status")) ? ok(new JSONObject().put("order_id", order.get("order_id")))
                        : fail("order not paid");
            }
            case "role/login":
            case "role/create":
            case "role/level":
                if (user == null) {
                    return fail("please log in");
                }
                Map<String, Object> role = new HashMap<>();
                for (String k : new String[]{"roleId", "roleName", "roleLevel", "serverId", "serverName", "vipLevel", "userMoney"}) {
                    role.put(k, p.optString(k));
                }
                role.put("report", route);
                table("roles").put(user.get("user_id") + "/" + p.optString("serverId") + "/" + p.optString("roleId"), role);
                return ok(new JSONObject());
        }
        if (!route.startsWith("user/") && !route.startsWith("cfg/") && !route.startsWith("util/")
                && !route.matches("gonglue|tweet|package(/receive)?")) {
            return fail("unknown path " + route);
        }
        if (user == null) {
            return route.matches("cfg/zone|util/country_code") ? ok(new JSONObject()) : fail("please log in");
        }
        return account(route, user, p);
    }

    /** The account calls of ApiClientAccount: binds, profile and the user's own data. */
    private static String account(String route, Map<String, Object> user, JSONObject p) throws JSONException {
        switch (route) {
            case "user/binds_info": {
                JSONArray binds = new JSONArray();
                if (user.containsKey("email")) {
                    binds.put(2);
                }
                for (String k : user.keySet()) {
                    // the bindable third-party accounts (LoginMode naver, line, google, faceBook, huawei), not the channel's
                    if (k.matches("bind_([3478]|11)")) {
                        binds.put(Integer.parseInt(k.substring(5)));
                    }
                }
                return ok(new JSONObject().put("bind_arr", binds));
            }
            case "user/bind_account": {
                String bind = "bind_" + p.optInt("mode");
                if (p.optString("open_id").isEmpty() || find(bind, p.optString("open_id")) != null) {
                    return fail("this account is already bound");
                }
                user.put(bind, p.optString("open_id"));
                return ok(new JSONObject());
            }
            case "user/bind_mail":
                if (!codeOk(p.optString("email"), p.optString("code"))) {
                    return fail("wrong verification code");
                }
                user.put("email", p.optString("email"));
                if (!p.optString("password").isEmpty()) {
                    user.put("password", p.optString("password"));
                }
                return ok(new JSONObject());
            case "user/unbind_mail":
                user.remove("email");
                return ok(new JSONObject());
            case "user/bind_phone":
            case "user/unbind_phone":
                if (!codeOk(p.optString("phone"), p.optString("code"))) {
                    return fail("wrong verification code");
                }
                if (route.equals("user/bind_phone")) {
                    user.put("phone", p.optString("phone"));
                } else {
                    user.remove("phone");
                }
                return ok(new JSONObject());
            case "user/password":
                if (p.has("old_password") ? !user.get("password").equals(p.optString("old_password"))
                        : !codeOk((String) user.getOrDefault("phone", ""), p.optString("code"))) {
                    return fail(p.has("old_password") ? "wrong password" : "wrong verification code");
                }
                user.put("password", p.optString("new_password"));
                return ok(new JSONObject());
            case "user/update_info":
            case "user/real_name":
                for (String k : new String[]{"real_name", "id_number", "phone", "birthday", "sex"}) {
                    if (p.has(k)) {
                        user.put(k, p.optString(k));
                    }
                }
                return ok(new JSONObject());
        }
        JSONObject info = new JSONObject();
        for (String k : new String[]{"user_id", "user_name", "email", "phone", "real_name", "birthday", "sex", "login_time"}) {
            info.put(k, user.getOrDefault(k, ""));
        }
        return ok(info);
    }

    private static JSONObject init(String base) throws JSONException {
        JSONObject payTypes = new JSONObject();
        for (String t : new String[]{"goole", "my_card", "chinag_on", "chinag_ewm", "razer", "payer_max", "go_game"}) {
            payTypes.put(t, 1);
        }
        JSONObject cfg = new JSONObject().put("update_level", 0).put("update_way", 0).put("update_msg", "")
                .put("show_appraise", 1).put("float_pay_status", 1).put("show_float_view", 1).put("show_kefu", 1)
                .put("log_debug", 1).put("sand_box_mode", 1).put("cut_pay", 1).put("report_type", "1")
                .put("pay_types", payTypes);
        JSONObject init = new JSONObject().put("cfg", cfg).put("switch_cipher", "/debugAld")
                .put("share", new JSONObject().put("share_url", base + "page/share").put("share_title", "Share")
                        .put("share_image", "").put("invitation", "").put("fans_url", base + "page/fans"))
                .put("help_url", base + "page/help").put("agreement_url", base + "page/agreement")
                .put("secret_url", base + "page/privacy");
        for (Map.Entry<String, Object> e : table("init").getOrDefault("values", Map.of()).entrySet()) {
            Object v = e.getValue() instanceof Map ? new JSONObject((Map<?, ?>) e.getValue()) : e.getValue();
            if (e.getKey().startsWith("cfg.")) {
                cfg.put(e.getKey().substring(4), v);
            } else {
                init.put(e.getKey(), v);
            }
        }
        return init;
    }

    private static String orderCreate(Map<String, Object> user, JSONObject p) throws JSONException {
        if (user == null) {
            return fail("please log in");
        }
        String productId = p.optString("product_id");
        double amount = p.optDouble("amount", 0);
        if (productId.isEmpty() || !(amount > 0)) {
            return fail("invalid product or amount");
        }
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("order_id", "ALD" + System.currentTimeMillis() + nextId());
        order.put("user_id", user.get("user_id"));
        order.put("product_id", productId);
        order.put("amount", String.valueOf(amount));
        order.put("pay_type", p.optString("pay_type"));
        order.put("cp_order_id", p.optString("cp_order_id"));
        order.put("status", "unpaid");
        table("orders").put((String) order.get("order_id"), order);
        Map<String, Object> product = new ConcurrentHashMap<>();
        product.put("price", String.valueOf(amount));
        table("products").put(productId, product);
        return ok(new JSONObject().put("order_id", order.get("order_id")).put("amount_pay", order.get("amount"))
                .put("channel_product_id", productId));
    }

    private static String payCheck(String route, JSONObject p, String base) throws JSONException {
        Map<String, Object> order = table("orders").get(p.optString("order_id"));
        if (order == null || !order.get("user_id").equals(p.optString("user_id"))) {
            return fail("order does not exist");
        }
        String id = (String) order.get("order_id");
        String url = base + "pay/page?order_id=" + id;
        String auth = EncoderUtil.encodeByMD5(id + order.get("amount"));
        if (route.equals("pay/mycard_number_check")) {
            return ok(new JSONObject().put("ReturnCode", "1").put("ReturnMsg", "成功").put("TransactionUrl", url)
                    .put("InGameSaveType", "1").put("AuthCode", auth).put("TradeSeq", "T" + id));
        }
        switch (p.optString("pay_type")) {
            case "chinag_ewm":
                return ok(new JSONObject().put("resultCode", "00").put("resultMessage", "Success").put("merchantId", "ald")
                        .put("orderId", id).put("orderTime", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("transNo", "T" + id).put("currency", "USD").put("amount", order.get("amount"))
                        .put("qrCode", url).put("algorithm", "MD5").put("signature", auth));
            case "my_card":
                return ok(new JSONObject().put("AuthCode", auth));
            default:
                return ok(new JSONObject().put("payment_url", url).put("redirectUrl", url).put("amount", order.get("amount")));
        }
    }

    /** The web pages: a pay page for an order (opened by the web pay methods) and the help/agreement/privacy pages. */
    private static String page(String route, JSONObject p, Map<String, String> q, String base) {
        if (route.startsWith("page/")) {
            return "<html><body><h3>" + route.substring(5) + "</h3><p>SDK stand-in page.</p></body></html>";
        }
        Map<String, Object> order = table("orders").get(q.containsKey("order_id") ? q.get("order_id") : p.optString("order_id"));
        if (order == null) {
            return "<html><body>order does not exist</body></html>";
        }
        return "<html><body><h3>Order " + order.get("order_id") + "</h3><p>" + order.get("product_id") + ": "
                + order.get("amount") + " USD</p><p>status: " + order.get("status") + "</p></body></html>";
    }

    private static Map<String, Object> find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> u : table("users").values()) {
            if (value.equals(u.get(field))) {
                return u;
            }
        }
        return null;
    }

    /** The account an e-mail address belongs to: its bound e-mail, or an account named by it. */
    private static Map<String, Object> owner(String email) {
        Map<String, Object> user = find("email", email);
        return user != null ? user : find("user_name", email);
    }

    private static Map<String, Object> newUser(String name, String password) {
        Map<String, Object> user = new ConcurrentHashMap<>();
        user.put("user_id", String.valueOf(nextId()));
        user.put("user_name", name);
        user.put("password", password);
        user.put("uuid", UUID.randomUUID().toString());
        table("users").put((String) user.get("user_id"), user);
        return user;
    }

    /** A new session: sign and timestamp kept with the account and handed to the client. */
    private static String session(Map<String, Object> user, int isRegister) throws JSONException {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        user.put("sign", EncoderUtil.encodeByMD5(user.get("user_id") + "|" + timestamp + "|" + user.get("uuid")));
        user.put("timestamp", timestamp);
        user.put("login_time", timestamp);
        return ok(new JSONObject().put("user_id", Integer.parseInt((String) user.get("user_id")))
                .put("user_name", user.get("user_name")).put("sign", user.get("sign")).put("timestamp", timestamp)
                .put("uuid", user.get("uuid")).put("cp_user_id", user.get("user_id")).put("is_register", isRegister));
    }

    private static String newCode(String to) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        Map<String, Object> entry = new HashMap<>();
        entry.put("code", code);
        table("codes").put(to, entry);
        System.out.println("[SdkServer] code for " + to + ": " + code);
        return code;
    }

    private static boolean codeOk(String to, String code) {
        Map<String, Object> entry = table("codes").get(to);
        return entry != null && !code.isEmpty() && code.equals(entry.get("code"));
    }
}
