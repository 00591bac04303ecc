// Stand-in for the LD account and pay servers, which can't be had here: the sdk host's user/*
// paths and the space host's member/* paths of NetApiService, both on 127.0.0.1:18732
// (aldsdkconf.ini LD_SDK_HOST / LD_SPACE_HOST). It speaks the client's protocol: JSON bodies
// signed as ApiClient signs them (body "sign", header "paySign"+"time", header "auth"+"time"),
// the space_token cookie, and {code,msg,time,data} replies. Accounts (by e-mail, MD5 passwords),
// e-mail codes, tokens, orders, coupons, wallets and roles live in memory. An order stays unpaid
// unless a test's own call sets its status (setOrderStatus). One stdout line per request.
package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class LdServer {
    public static final int PORT = 18732;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The apps registered with this server: appId -> appKey (the app's manifest meta-data). */
    private static final Map<String, String> APPS = Map.of("20001", "ld-demo-app-key");
    /** Coin top-up products: id -> {coins, price in US cents}. */
    private static final Map<Integer, long[]> PRODUCTS = Map.of(1, new long[]{60, 99}, 2, new long[]{300, 499});
    /** Regions the pay page serves: code, name, currency, currency logo, units per US dollar. */
    private static final String[][] REGIONS = {{"US", "United States", "USD", "$", "1"},
            {"TW", "Taiwan", "TWD", "NT$", "30"}};

    private static HttpServer server;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<Account> accounts = new ArrayList<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final Map<String, String> mailCodes = new HashMap<>();
    private static final Map<String, String> lastMailCode = new HashMap<>();
    private static int nextCouponId = 1;

    static class Account {
        long userId;
        String uid, email, pwd, third, token, spaceToken, cpToken, googleAccount;
        long wallet;
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final Map<String, String> role = new HashMap<>();
    }

    static class Order {
        int id, payType = 2;
        String kind, appId, cpOrderId, productId, productName, currency, channelType, couponId;
        String status = "UNPAID";
        long amount, coin, userId, created = System.currentTimeMillis();
    }

    /** A reply whose fields sit beside code and msg (the paged lists). */
    static class Top extends LinkedHashMap<String, Object> {
    }

    /** A web page, not JSON. */
    static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    static class Reply extends RuntimeException {
        final int http, code;

        Reply(int http, int code, String msg) {
            super(msg);
            this.http = http;
            this.code = code;
        }
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        server = Loopback.serve("LdServer", PORT, LdServer::handle);
        System.out.println("LdServer: listening on " + BASE);
    }

    /** The last code mailed to this address (what the user would read in the mail). */
    public static synchronized String mailCode(String email) {
        return lastMailCode.get(email);
    }

    /** A test's own call: the order's status, e.g. "SUCCESS" or "PAY_FAIL". A paid top-up fills the wallet. */
    public static synchronized void setOrderStatus(String orderId, String status) {
        Order o = order(Integer.parseInt(orderId), null);
        o.status = status;
        if ("SUCCESS".equals(status)) {
            Account a = byUserId(o.userId);
            if ("coin".equals(o.kind)) {
                a.wallet += o.coin;
            }
            for (Map<String, Object> c : a.coupons) {
                if (String.valueOf(c.get("id")).equals(o.couponId)) {
                    c.put("status", 2);
                }
            }
        }
    }

    /** The id of the newest order, "" when there is none. */
    public static synchronized String lastOrderId() {
        return orders.isEmpty() ? "" : String.valueOf(orders.get(orders.size() - 1).id);
    }

    /** Gives the user (space user id) a usable coupon: type 1 discount, 2 full reduction, 3 coins back. */
    public static synchronized int addCoupon(String userId, int couponType, long deductionCoin, long useCondition) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextCouponId++);
        c.put("userId", userId);
        c.put("couponId", c.get("id"));
        c.put("appCode", "20001");
        c.put("couponType", couponType);
        c.put("couponDesc", "coupon " + c.get("id"));
        c.put("couponRight", String.valueOf(deductionCoin));
        c.put("deductionCoin", deductionCoin);
        c.put("useCondition", useCondition);
        c.put("minDate", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        c.put("status", 1);
        byUserId(Long.parseLong(userId)).coupons.add(c);
        return (int) c.get("id");
    }

    /** The role last reported for this space user id (cpRoleName, cpServiceId, ...). */
    public static synchronized Map<String, String> role(String userId) {
        return new HashMap<>(byUserId(Long.parseLong(userId)).role);
    }

    /** True when cpToken is the one this server gave the space user userId at its last login. */
    public static synchronized boolean isCpToken(String userId, String cpToken) {
        for (Account a : accounts) {
            if (String.valueOf(a.userId).equals(userId)) {
                return a.cpToken != null && a.cpToken.equals(cpToken);
            }
        }
        return false;
    }

    private static synchronized void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        int http = 200;
        String out;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject b = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
            Object data = route(ex, path, q, b);
            out = data instanceof Html ? ((Html) data).text : reply(200, "success", data);
        } catch (Reply r) {
            http = r.http;
            out = reply(r.code, r.getMessage(), null);
        } catch (Exception e) {
            http = 400;
            out = reply(10013, "bad request: " + e, null);
        }
        System.out.println("LdServer: " + ex.getRequestMethod() + " " + path + " -> " + http + " " + out);
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        boolean html = !out.startsWith("{");
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(http, bytes.length);
            os.write(bytes);
        } catch (Exception e) {
            System.out.println("LdServer: reply lost: " + e);
        }
    }

    private static Object route(HttpExchange ex, String path, Map<String, String> q, JsonObject b) throws Exception {
        if (path.startsWith("/user/")) {
            checkBodySign(b);
        }
        switch (path) {
            case "/user/login":
                return sdkLogin(b);
            case "/user/sendEmail":
                return sendEmail(s(b, "email"), s(b, "sendType"));
            case "/user/bindUser":
                return bindUser(b);
            case "/user/updateUser": {
                Account a = byEmail(s(b, "email"));
                checkMailCode("updatePwd", s(b, "email"), s(b, "auth"));
                a.pwd = s(b, "pwd");
                return true;
            }
            case "/member/user/login":
                checkPaySign(ex, b);
                return spaceLogin(b);
            case "/member/pay/config/resource":
                checkAuth(ex);
                return config();
            case "/member/pay/config/list":
                return regions(0, "USD", PRODUCTS.keySet());
            case "/pay":
                return payPage(order(Integer.parseInt(q.get("orderId")), null));
        }
        if (path.startsWith("/page/")) {
            return new Html("<html><body><h1>" + path.substring(6) + "</h1></body></html>");
        }
        Account me = bySpaceToken(cookie(ex));
        if (ex.getRequestMethod().equals("GET")) {
            checkAuth(ex);
        } else {
            checkPaySign(ex, b);
        }
        switch (path) {
            case "/member/pay/order/init_create": {
                Order o = newOrder(me, "game", b);
                o.amount = Long.parseLong(s(b, "amount"));
                o.coin = o.amount;
                return orderData(me, o);
            }
            case "/member/pay/order/create": {
                Order o = newOrder(me, "coin", b);
                long[] p = product(s(b, "productId"));
                o.coin = p[0];
                o.amount = p[1];
                o.channelType = channel(s(b, "payChannelConfId"));
                return Map.of("orderId", String.valueOf(o.id), "payUrl", BASE + "/pay?orderId=" + o.id);
            }
            case "/member/pay/coin/pay/order/create": {
                Order o = newOrder(me, "coinpay", b);
                o.payType = 3;
                o.coin = product(s(b, "productId"))[0];
                o.amount = o.coin;
                Map<String, Object> d = orderData(me, o);
                d.put("currency", "COIN");
                return d;
            }
            case "/member/pay/order/other_notify": {
                Order o = order(Integer.parseInt(s(b, "orderId")), me);
                o.channelType = channel(s(b, "payChannelConfId"));
                o.couponId = s(b, "userCouponId");
                if (s(b, "payType") != null) {
                    o.payType = Integer.parseInt(s(b, "payType"));
                }
                return Map.of("orderId", o.id, "payUrl", BASE + "/pay?orderId=" + o.id);
            }
            case "/member/pay/coin/pay/order/notify": {
                Order o = order(Integer.parseInt(s(b, "coinOrderId")), me);
                if (me.wallet < o.coin) {
                    throw new Reply(200, 3003, "wallet amount insufficient");
                }
                me.wallet -= o.coin;
                o.couponId = s(b, "userCouponId");
                setOrderStatus(String.valueOf(o.id), "SUCCESS");
                return true;
            }
            case "/member/pay/order/query": {
                Order o = order(Integer.parseInt(q.get("orderId")), me);
                return Map.of("orderStatus", o.status, "orderId", String.valueOf(o.id));
            }
            case "/member/pay/order/coin/list":
                return page(me, b, "game");
            case "/member/pay/coin/pay/user/order":
                return page(me, b, "coinpay");
            case "/member/pay/order/user/list":
                return page(me, b, null);
            case "/member/user/wallet":
                return Map.of("userId", String.valueOf(me.userId), "amount", me.wallet);
            case "/member/pay/coupon/user/coupon/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : me.coupons) {
                    if (String.valueOf(c.get("status")).equals(q.get("type"))) {
                        list.add(c);
                    }
                }
                return list;
            }
            case "/member/pay/cp/app/save/role/info":
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    me.role.put(e.getKey(), e.getValue().getAsString());
                }
                return true;
        }
        throw new Reply(404, 404, "no such path");
    }

    // ---- the sdk host: accounts and login step 1 ----

    private static Object sdkLogin(JsonObject b) {
        String mode = s(b, "loginMode");
        Account a;
        if ("EMAIL".equals(mode)) {
            String email = s(b, "email");
            if (email == null || s(b, "pwd") == null) {
                throw new Reply(200, 10013, "email and pwd needed");
            }
            if (find(email) != null) {
                throw new Reply(200, 10018, "user exists");
            }
            if (s(b, "auth") != null) {
                checkMailCode("reg", email, s(b, "auth"));
            }
            a = newAccount();
            a.email = email;
            a.pwd = s(b, "pwd");
        } else if ("USERNAME".equals(mode) || "quick".equals(mode)) {
            a = byEmail(s(b, "userName"));
            if (!a.pwd.equalsIgnoreCase(String.valueOf(s(b, "auth")))) {
                throw new Reply(200, 10017, "wrong password");
            }
        } else if ("GOOGLE".equals(mode) || "FACEBOOK".equals(mode) || "LINE".equals(mode)) {
            if (s(b, "userName") == null || s(b, "auth") == null) {
                throw new Reply(200, 10013, "account and token needed");
            }
            String third = mode + ":" + s(b, "userName");
            a = null;
            for (Account x : accounts) {
                if (third.equals(x.third)) {
                    a = x;
                }
            }
            if (a == null) {
                a = newAccount();
                a.third = third;
            }
        } else {
            throw new Reply(200, 10013, "unknown loginMode " + mode);
        }
        a.token = UUID.randomUUID().toString();
        Map<String, Object> d = new HashMap<>();
        d.put("uid", a.uid);
        d.put("token", a.token);
        d.put("nickname", a.email != null ? a.email.replaceAll("@.*", "") : a.third);
        d.put("headPortraitUrl", "");
        return d;
    }

    private static Object sendEmail(String email, String type) {
        if (email == null || !email.contains("@") || !List.of("reg", "updatePwd", "bind").contains(type)) {
            throw new Reply(200, 10013, "email and sendType needed");
        }
        if (type.equals("reg") && find(email) != null) {
            throw new Reply(200, 10018, "user exists");
        }
        if (type.equals("updatePwd")) {
            byEmail(email);
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        mailCodes.put(type + ":" + email, code);
        lastMailCode.put(email, code);
        System.out.println("LdServer: mail to " + email + ": your code is " + code);
        return true;
    }

    private static Object bindUser(JsonObject b) {
        Account a = null;
        for (Account x : accounts) {
            if (x.uid.equals(s(b, "userId"))) {
                a = x;
            }
        }
        if (a == null) {
            throw new Reply(200, 10016, "user does not exist");
        }
        if ("EMAIL".equals(s(b, "loginMode"))) {
            checkMailCode("bind", s(b, "email"), s(b, "auth"));
            if (find(s(b, "email")) != null) {
                throw new Reply(200, 1060, "email already bound");
            }
            a.email = s(b, "email");
            a.pwd = s(b, "pwd");
        } else if ("GOOGLE".equals(s(b, "loginMode")) && s(b, "auth") != null) {
            a.googleAccount = "google:" + md5(s(b, "auth")).substring(0, 8);
        } else {
            throw new Reply(200, 1059, "bind request failed");
        }
        return true;
    }

    // ---- the space host ----

    private static Object spaceLogin(JsonObject b) {
        if (!APPS.containsKey(s(b, "cpAppId"))) {
            throw new Reply(200, 10012, "unknown app");
        }
        for (Account a : accounts) {
            if (a.uid.equals(s(b, "uid")) && a.token != null && a.token.equals(s(b, "token"))) {
                a.spaceToken = UUID.randomUUID().toString();
                a.cpToken = md5(a.userId + ":" + UUID.randomUUID());
                Map<String, Object> d = new HashMap<>();
                d.put("userId", String.valueOf(a.userId));
                d.put("outUserId", a.uid);
                d.put("spaceToken", a.spaceToken);
                d.put("cpToken", a.cpToken);
                d.put("email", a.email);
                d.put("googleAccount", a.googleAccount);
                d.put("topicType", 0);
                List<String> binds = new ArrayList<>();
                if (a.email != null) {
                    binds.add("USERNAME");
                }
                if (a.googleAccount != null || (a.third != null && a.third.startsWith("GOOGLE"))) {
                    binds.add("GOOGLE");
                }
                d.put("bindType", binds);
                return d;
            }
        }
        throw new Reply(200, 1056, "token verify failed");
    }

    private static Object config() {
        Map<String, Object> d = new HashMap<>();
        d.put("termsOfServiceUrl", BASE + "/page/terms");
        d.put("privacyPolicyUrl", BASE + "/page/privacy");
        d.put("productUrl", BASE + "/page/product");
        d.put("couponUseUrl", BASE + "/page/coupon");
        d.put("facebookLoginUrl", BASE + "/page/facebook");
        d.put("lineLoginUrl", BASE + "/page/line");
        d.put("isCoupon", 1);
        d.put("isWork", 1);
        d.put("isPay", 1);
        d.put("sdkCustomerServiceConfigVoList", List.of(Map.of("url", BASE + "/page/support", "iconUrl", "")));
        return d;
    }

    /** The regions with their products: the given top-up products, or one product of the given price. */
    private static List<Object> regions(long price, String currency, Iterable<Integer> productIds) {
        List<Object> list = new ArrayList<>();
        for (String[] r : REGIONS) {
            List<Object> products = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            productIds.forEach(ids::add);
            ids.sort(null);
            for (int id : ids.isEmpty() ? List.of(0) : ids) {
                long cents = id == 0 ? price : PRODUCTS.get(id)[1];
                long local = cents * Long.parseLong(r[4]) / (id == 0 ? rate(currency) : 1);
                List<Object> channels = new ArrayList<>();
                channels.add(Map.of("id", 1, "payChannelName", "Card", "payChannelType", "CARD", "iconUrl", "",
                        "currency", r[2], "price", local, "discountPrice", local, "myCurrency", r[2], "osWeb", 0));
                channels.add(Map.of("id", 2, "payChannelName", "Web pay", "payChannelType", "WEB", "iconUrl", "",
                        "currency", r[2], "price", local, "discountPrice", local, "myCurrency", r[2], "osWeb", 1));
                products.add(Map.of("id", id, "countryCode", r[0], "coin", id == 0 ? cents : PRODUCTS.get(id)[0],
                        "price", local, "currency", r[2], "payChannelConfigVos", channels));
            }
            list.add(Map.of("countryCode", r[0], "countryName", r[1], "currencyLogo", r[3], "payChannelProductVos", products));
        }
        return list;
    }

    /** Units of this currency per US dollar; 1 for a currency no region uses. */
    private static long rate(String currency) {
        for (String[] r : REGIONS) {
            if (r[2].equals(currency)) {
                return Long.parseLong(r[4]);
            }
        }
        return 1;
    }

    private static Order newOrder(Account me, String kind, JsonObject b) {
        Order o = new Order();
        o.id = 10001 + orders.size();
        o.kind = kind;
        o.userId = me.userId;
        o.appId = s(b, "appId");
        o.cpOrderId = s(b, "cpOrderId");
        o.productId = s(b, "productId");
        o.productName = s(b, "productName");
        o.currency = s(b, "payCurrency") != null ? s(b, "payCurrency") : "USD";
        orders.add(o);
        return o;
    }

    private static Map<String, Object> orderData(Account me, Order o) {
        List<Map<String, Object>> usable = new ArrayList<>();
        for (Map<String, Object> c : me.coupons) {
            if ((int) c.get("status") == 1) {
                Map<String, Object> copy = new LinkedHashMap<>(c);
                copy.put("useStatus", o.coin >= (long) c.get("useCondition") ? 1 : 0);
                usable.add(copy);
            }
        }
        Map<String, Object> d = new HashMap<>();
        d.put("orderId", o.id);
        d.put("coin", o.coin);
        d.put("totalCoin", o.coin);
        d.put("amount", o.amount);
        d.put("payCurrency", o.currency);
        d.put("payConfigVos", regions(o.amount, o.currency, List.of()));
        d.put("couponConfigs", usable);
        return d;
    }

    private static Object page(Account me, JsonObject b, String kind) {
        JsonObject p = b.getAsJsonObject("page");
        int current = Math.max(1, p.get("current").getAsInt());
        int size = Math.max(1, p.get("size").getAsInt());
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId == me.userId && (kind == null || kind.equals(o.kind))) {
                mine.add(o);
            }
        }
        List<Object> data = new ArrayList<>();
        for (Order o : mine.subList(Math.min(mine.size(), (current - 1) * size), Math.min(mine.size(), current * size))) {
            Map<String, Object> d = new HashMap<>();
            d.put("id", o.id);
            d.put("orderStatus", o.status);
            d.put("amount", o.amount);
            d.put("appId", Integer.parseInt(o.appId == null ? "0" : o.appId));
            d.put("cpOrderId", o.cpOrderId);
            d.put("productName", o.productName);
            d.put("productId", o.productId == null || !o.productId.matches("\\d+") ? 0 : Integer.parseInt(o.productId));
            d.put("payCurrency", o.currency);
            d.put("payType", o.payType);
            d.put("payChannelType", o.channelType);
            d.put("uid", o.userId);
            d.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(o.created));
            data.add(d);
        }
        Top top = new Top();
        top.put("data", data);
        top.put("current", current);
        top.put("size", size);
        top.put("total", mine.size());
        top.put("pages", (mine.size() + size - 1) / size);
        return top;
    }

    private static Html payPage(Order o) {
        return new Html("<html><body><h1>Pay order " + o.id + "</h1><p>" + o.productName + ": "
                + o.amount + " " + o.currency + "</p><p>Status: " + o.status + "</p></body></html>");
    }

    // ---- checks ----

    /** body sign = MD5 of the sorted body without sign, upper case. */
    private static void checkBodySign(JsonObject b) {
        String sign = s(b, "sign");
        b.remove("sign");
        if (sign == null || !sign.equals(md5(sorted(b)).toUpperCase())) {
            throw new Reply(401, 10013, "sign mismatch");
        }
    }

    /** header paySign = MD5(sorted body + time + appKey), upper case. */
    private static void checkPaySign(HttpExchange ex, JsonObject b) {
        String time = header(ex, "time");
        String sign = header(ex, "paySign");
        if (time == null || sign == null || !sign.equals(md5(sorted(b) + time + appKey(ex)).toUpperCase())) {
            throw new Reply(401, -998, "paySign mismatch");
        }
    }

    /** header auth = MD5(appKey + time). */
    private static void checkAuth(HttpExchange ex) {
        String time = header(ex, "time");
        String auth = header(ex, "auth");
        if (time == null || auth == null || !auth.equalsIgnoreCase(md5(appKey(ex) + time))) {
            throw new Reply(401, -998, "auth mismatch");
        }
    }

    private static void checkMailCode(String type, String email, String code) {
        String sent = mailCodes.get(type + ":" + email);
        if (sent == null || !sent.equals(code)) {
            throw new Reply(200, 10014, "wrong verification code");
        }
        mailCodes.remove(type + ":" + email);
    }

    private static String appKey(HttpExchange ex) {
        String key = APPS.get(header(ex, "appId"));
        if (key == null) {
            throw new Reply(401, 10012, "unknown app");
        }
        return key;
    }

    // ---- lookups and helpers ----

    private static Account newAccount() {
        Account a = new Account();
        a.userId = 100001 + accounts.size();
        a.uid = String.valueOf(5000001 + accounts.size());
        accounts.add(a);
        return a;
    }

    private static Account find(String email) {
        for (Account a : accounts) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    private static Account byEmail(String email) {
        Account a = find(email);
        if (a == null) {
            throw new Reply(200, 10016, "user does not exist");
        }
        return a;
    }

    private static Account byUserId(long userId) {
        for (Account a : accounts) {
            if (a.userId == userId) {
                return a;
            }
        }
        throw new Reply(200, 10016, "user does not exist");
    }

    private static Account bySpaceToken(String token) {
        for (Account a : accounts) {
            if (token != null && token.equals(a.spaceToken)) {
                return a;
            }
        }
        throw new Reply(401, 1058, "not logged in");
    }

    private static Order order(int id, Account me) {
        for (Order o : orders) {
            if (o.id == id && (me == null || o.userId == me.userId)) {
                return o;
            }
        }
        throw new Reply(200, 10013, "no such order " + id);
    }

    private static long[] product(String id) {
        long[] p = id == null || !id.matches("\\d+") ? null : PRODUCTS.get(Integer.parseInt(id));
        if (p == null) {
            throw new Reply(200, 3008, "product does not exist");
        }
        return p;
    }

    private static String channel(String confId) {
        if (!"1".equals(confId) && !"2".equals(confId)) {
            throw new Reply(200, 3006, "pay channel does not exist");
        }
        return confId.equals("1") ? "CARD" : "WEB";
    }

    private static String reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("time", System.currentTimeMillis() / 1000);
        if (data instanceof Top) {
            r.putAll((Top) data);
        } else {
            r.put("data", data);
        }
        return new Gson().toJson(r);
    }

    private static String sorted(JsonObject b) {
        Map<String, String> m = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return new GsonBuilder().disableHtmlEscaping().create().toJson(m);
    }

    private static String s(JsonObject b, String key) {
        JsonElement v = b.get(key);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? null : v.getAsString();
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static String cookie(HttpExchange ex) {
        String c = header(ex, "Cookie");
        for (String part : c == null ? new String[0] : c.split(";")) {
            if (part.trim().startsWith("space_token=")) {
                return part.trim().substring("space_token=".length());
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
