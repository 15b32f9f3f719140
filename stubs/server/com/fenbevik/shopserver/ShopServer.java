/*
 * Stand-in for the shop's HTTP server (JsonUtils.main_url), which cannot be reached: a small working
 * shop on the JDK's HTTP server, bound to 127.0.0.1. It answers the app's /app/... calls as the app's
 * request and parse code expects, keeps members, addresses, favourites, carts and orders in memory
 * (seeded from shop.json next to this file), writes SMS codes to its log as a gateway would send
 * them, and serves the placeholder images of uploads/ under /uploads/... and /Uploads/....
 */
package com.fenbevik.shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each /app/ request by the lowercased part of its path after /app/. Public routes are
 * tried first, and member routes follow once mid names a known member. Route work runs under this
 * object's lock, so requests are handled one at a time. Members, carts, orders and codes live only
 * in these fields. Each start() therefore begins again from shop.json, and nothing outlives
 * stop().
 */
public final class ShopServer {
    private static final String JSON = "application/json; charset=utf-8", UNPAID = "待付款", PAID = "已付款";
    /** Reply that the app's category list takes as "no more data": the raw body ends with null}. */
    private static final String END_OF_DATA = "{\"IsSuccess\":false,\"Msg\":\"\",\"Obj\":null}";

    private static final class Member {
        String id, phone = "", pwd = "", nick = "", email = "", openid = "";
        BigDecimal balance = BigDecimal.ZERO;
        JSONArray coupons = new JSONArray();
        final List<JSONObject> addresses = new ArrayList<>(), cart = new ArrayList<>(), orders = new ArrayList<>();
        final Set<String> favs = new LinkedHashSet<>();
    }

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, Path> images = new HashMap<>();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new SecureRandom();
    private int seq = 100; // ids of new addresses, cart rows and orders

    private ShopServer() throws IOException, JSONException {
        Path dir = dataDir();
        data = new JSONObject(new String(Files.readAllBytes(dir.resolve("shop.json")), StandardCharsets.UTF_8));
        for (JSONObject p : list(data.getJSONArray("products"))) products.put(p.getString("ID"), p);
        for (JSONObject o : list(data.getJSONArray("members"))) {
            Member m = new Member();
            m.id = o.getString("ID"); m.phone = o.getString("Phone"); m.pwd = o.getString("Pwd");
            m.nick = o.getString("NickName"); m.email = o.getString("Email");
            m.balance = new BigDecimal(o.getString("Balance")); m.coupons = o.getJSONArray("Coupons");
            m.addresses.addAll(list(o.getJSONArray("Addresses")));
            members.put(m.id, m);
        }
        try (var files = Files.list(dir.resolve("uploads"))) {
            files.forEach(f -> images.put(f.getFileName().toString().toLowerCase(Locale.ROOT), f));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a fresh shop (seed data, empty carts and orders) on a free loopback port. */
    public static ShopServer start() {
        try { return new ShopServer(); } catch (IOException | JSONException e) { throw new IllegalStateException(e); }
    }

    public int port() { return http.getAddress().getPort(); }

    /** Base URL to put in JsonUtils.main_url, e.g. http://127.0.0.1:40123 */
    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The last SMS code /app/GetCode sent to this phone, or null. */
    public synchronized String smsCode(String phone) { return codes.get(phone); }

    /** A member's balance as decimal text ("500.00"), or null for an unknown member. */
    public synchronized String balance(String mid) { Member m = members.get(mid); return m == null ? null : money(m.balance); }

    /** A member's cart rows as JSON text: [{"ID":..,"ProductID":"..","SpecID":"..","Count":..}]. */
    public synchronized String cart(String mid) { Member m = members.get(mid); return m == null ? "[]" : new JSONArray(m.cart).toString(); }

    private static Path dataDir() {
        Path p = Paths.get("stubs", "server");
        if (Files.isRegularFile(p.resolve("shop.json"))) return p;
        throw new IllegalStateException("stubs/server/shop.json not found");
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            if (path.startsWith("/uploads/")) {
                Path f = images.get(path.substring(path.lastIndexOf('/') + 1));
                if (f == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, "image/png", Files.readAllBytes(f));
                return;
            }
            Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            form(ex.getRequestURI().getRawQuery(), q);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(), q);
            Object r;
            synchronized (this) { r = path.startsWith("/app/") ? route(path.substring(5), q) : null; }
            if (r == null) send(ex, 404, JSON, env(false, "接口不存在", null).toString());
            else send(ex, 200, JSON, r.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"IsSuccess\":false,\"Msg\":\"服务器错误\",\"Obj\":{}}");
        }
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            String v = p.length > 1 ? p[1] : "";
            try { v = URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (IllegalArgumentException ignored) { }
            if (!p[0].isEmpty()) q.put(p[0], v.equals("null") ? "" : v);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // ---------------------------------------------------------------- shop

    private Object route(String path, Map<String, String> q) throws JSONException {
        Member m = members.get(q.getOrDefault("mid", ""));
        String id = q.getOrDefault("id", "");
        JSONObject p = products.get(id);
        switch (path) {
            case "indexadvs": return env(true, "", data.getJSONArray("ads"));
            case "indexproductlist2": return env(true, "", items(byCategory(q.get("category"), "")));
            case "listpromore": {
                JSONArray a = items(page(byCategory(id, q.getOrDefault("type", "2")), q, 10));
                return a.length() == 0 ? END_OF_DATA : env(true, "", a);
            }
            case "getmoresearch": {
                String key = q.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
                return env(true, "", items(page(products.values().stream()
                        .filter(x -> x.optString("Title").toLowerCase(Locale.ROOT).contains(key)).collect(Collectors.toList()), q, 10)));
            }
            case "getarticlelist": {
                String type = q.getOrDefault("type", "");
                return env(true, "", new JSONArray(page(list(data.getJSONArray("articles")).stream()
                        .filter(x -> type.isEmpty() || x.optString("CategoryID").equals(type)).collect(Collectors.toList()), q, 10)));
            }
            case "getjifenproductlist": return env(true, "", new JSONArray(page(list(data.getJSONArray("points")), q, 10)));
            case "proid": {
                JSONObject r = new JSONObject().put("Code", m != null && m.favs.contains(id) ? "0" : "1");
                if (p == null) return r.put("IsSuccess", false).put("Msg", "商品不存在").put("Obj", new JSONObject());
                JSONArray photos = new JSONArray();
                for (int i = 0; i < p.getJSONArray("Photos").length(); i++)
                    photos.put(new JSONObject().put("ImageUrl", p.getJSONArray("Photos").getString(i)));
                return r.put("IsSuccess", true).put("Msg", "")
                        .put("Obj", item(p).put("md_ProductPhotos", photos).put("md_ProductSpec", p.getJSONArray("Specs")));
            }
            case "procom": return env(true, "", new JSONArray(page(comments(id), q, 20)));
            case "prolike": {
                JSONArray a = new JSONArray();
                if (p != null) for (JSONObject x : byCategory(p.getString("CategoryID"), "")) {
                    if (x == p) continue;
                    a.put(item(x).put("SeoDesc", x.getString("SubTitle")).put("SeoKey", x.getString("Title"))
                            .put("WeightUnit", "件").put("PublishTime", x.getString("PublishTime")).put("ExpireTime", "")
                            .put("hh_ShopCategoryID", x.getString("CategoryID")).put("Weight", "1").put("StockCount", "100"));
                }
                return env(true, "", a);
            }
            case "getcode": {
                String phone = q.getOrDefault("uid", "");
                if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
                // The code is six digits with leading zeros kept (e.g. 42 gives "000042"). It is
                // only stored and printed: no message leaves this process, so a test reads it back
                // through smsCode.
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("[SMS] to " + phone + ": 您的验证码是" + code + "，请勿告诉他人。");
                return env(true, "验证码已发送", null);
            }
            case "register": {
                String phone = q.getOrDefault("uid", ""), pwd = q.getOrDefault("pwd", "");
                if (phone.isEmpty() || pwd.isEmpty()) return fail("手机号和密码不能为空");
                if (byPhone(phone) != null) return fail("该手机号已注册");
                if (!q.getOrDefault("mobilecode", "").equals(codes.get(phone))) return fail("验证码错误");
                // Removing the code after a successful register makes each printed code usable for
                // one registration only.
                codes.remove(phone);
                Member n = newMember();
                n.phone = phone; n.pwd = pwd; n.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                return env(true, "注册成功", null);
            }
            case "login": {
                Member n = byPhone(q.getOrDefault("uid", ""));
                boolean ok = n != null && n.pwd.equals(q.getOrDefault("pwd", ""));
                return env(ok, ok ? n.id : "手机号或密码错误", new JSONObject().put("Email", ok ? n.email : "").put("NickName", ok ? n.nick : ""));
            }
            case "authconnect": {
                String openid = q.getOrDefault("openid", "");
                if (openid.isEmpty()) return env(false, "授权失败", new JSONObject().put("Email", "").put("NickName", ""));
                Member n = members.values().stream().filter(x -> x.openid.equals(openid)).findFirst().orElse(null);
                if (n == null) { n = newMember(); n.openid = openid; n.nick = q.getOrDefault("nickname", ""); }
                return env(true, n.id, new JSONObject().put("Email", n.email).put("NickName", n.nick));
            }
            case "getfullmail": return env(true, "", new JSONObject().put("Value", data.getString("FullMail")));
            case "getpostage": return env(true, "", new JSONObject().put("Value", data.getString("Postage")));
        }
        if (m == null) return switch (path) {
            case "getaddresslist", "myfav", "cart", "getcoupons", "myorder" -> env(false, "请先登录", new JSONArray());
            case "mymoney" -> env(false, "请先登录", "0.00");
            case "getdefaultaddress", "addaddress", "editaddress", "deleteaddress", "addfav", "addcart", "buyit", "change",
                 "del", "delall", "createorder", "payyue" -> fail("请先登录");
            default -> null;
        };
        return memberRoute(path, q, m, id, p);
    }

    private Object memberRoute(String path, Map<String, String> q, Member m, String id, JSONObject p) throws JSONException {
        switch (path) {
            case "getaddresslist": return env(true, "", new JSONArray(m.addresses));
            case "addaddress": {
                if (q.getOrDefault("Receiver", "").isEmpty() || q.getOrDefault("Mobile", "").isEmpty() || q.getOrDefault("Address", "").isEmpty())
                    return fail("请填写完整的收货信息");
                JSONObject a = new JSONObject().put("ID", ++seq).put("IsDefault", 0);
                m.addresses.add(a);
                setAddress(m, a, q, m.addresses.size() == 1);
                return env(true, "添加成功", a);
            }
            case "editaddress": {
                JSONObject a = find(m.addresses, q.get("aid"));
                if (a == null) return fail("地址不存在");
                setAddress(m, a, q, false);
                return env(true, "修改成功", null);
            }
            case "deleteaddress": return m.addresses.remove(find(m.addresses, q.get("aid"))) ? env(true, "删除成功", null) : fail("地址不存在");
            case "getdefaultaddress": {
                JSONObject a = defaultAddress(m);
                return a == null ? env(false, "请添加收货地址", null) : env(true, "", a);
            }
            case "addfav": {
                if (p == null) return fail("商品不存在");
                boolean added = m.favs.add(id);
                if (!added) m.favs.remove(id);
                return env(true, added ? "收藏成功" : "已取消收藏", null);
            }
            case "myfav": {
                JSONArray a = new JSONArray();
                for (String f : m.favs) a.put(new JSONObject().put("ProductID", f).put("hh_Product", item(products.get(f))));
                return env(true, "", a);
            }
            case "addcart": case "buyit": {
                boolean buy = path.equals("buyit");
                if (buy) p = products.get(id = q.getOrDefault("pid", ""));
                String spec = q.getOrDefault(buy ? "psId" : "specId", "");
                int num = count(q.get("num"));
                if (p == null) return fail("商品不存在");
                if (list(p.getJSONArray("Specs")).stream().noneMatch(s -> s.optString("ID").equals(spec))) return fail("请选择商品规格");
                if (num < 1) return fail("购买数量不正确");
                JSONObject row = null;
                for (JSONObject r : m.cart) if (!buy && r.getString("ProductID").equals(id) && r.getString("SpecID").equals(spec)) row = r;
                if (row == null) m.cart.add(row = new JSONObject().put("ID", ++seq).put("ProductID", id).put("SpecID", spec).put("Count", 0));
                row.put("Count", row.getInt("Count") + num);
                return env(true, buy ? "" : "已加入购物车", new JSONObject().put("ID", row.getInt("ID")));
            }
            case "cart": {
                JSONArray a = new JSONArray();
                for (JSONObject r : m.cart) {
                    JSONObject x = products.get(r.getString("ProductID"));
                    a.put(new JSONObject().put("ID", r.getInt("ID")).put("ProductID", r.getString("ProductID")).put("ImgUrl", x.getString("ImageUrl"))
                            .put("Title", x.getString("Title")).put("Price", x.getString("Price")).put("Count", String.valueOf(r.getInt("Count"))));
                }
                return env(true, "", a);
            }
            case "change": {
                JSONObject r = find(m.cart, q.get("cid"));
                int n = count(q.get("count"));
                if (r == null) return fail("购物车中没有该商品");
                if (n < 1) return fail("购买数量不正确");
                r.put("Count", n);
                return env(true, "修改成功", null);
            }
            case "del": return m.cart.remove(find(m.cart, q.get("cid"))) ? env(true, "删除成功", null) : fail("购物车中没有该商品");
            case "delall": m.cart.clear(); return env(true, "购物车已清空", null);
            case "createorder": {
                Set<String> ids = Arrays.stream(q.getOrDefault("ids", "").split(",")).map(String::trim).collect(Collectors.toSet());
                List<JSONObject> rows = m.cart.stream().filter(r -> ids.contains(r.optString("ID"))).collect(Collectors.toList());
                if (rows.isEmpty()) return fail("请选择要结算的商品");
                JSONObject a = find(m.addresses, q.get("AddressId"));
                if (a == null) a = defaultAddress(m);
                if (a == null) return fail("请先添加收货地址");
                int oid = ++seq;
                BigDecimal goods = BigDecimal.ZERO;
                JSONArray lines = new JSONArray();
                for (JSONObject r : rows) {
                    JSONObject x = products.get(r.getString("ProductID"));
                    BigDecimal line = new BigDecimal(x.getString("Price")).multiply(BigDecimal.valueOf(r.getInt("Count")));
                    goods = goods.add(line);
                    lines.put(new JSONObject().put("OrderID", String.valueOf(oid)).put("ProductID", x.getString("ID"))
                            .put("ProductImageUrl", x.getString("ImageUrl")).put("ProductTitle", x.getString("Title"))
                            .put("Count", String.valueOf(r.getInt("Count"))).put("hh_TotalPrice", money(line)));
                }
                BigDecimal total = goods.compareTo(new BigDecimal(data.getString("FullMail"))) >= 0 ? goods
                        : goods.add(new BigDecimal(data.getString("Postage")));
                m.orders.add(0, new JSONObject().put("ID", oid)
                        .put("Address", a.getString("Province") + a.getString("City") + a.getString("County") + a.getString("Address"))
                        .put("ZipCode", a.getString("ZipCode")).put("Receiver", a.getString("Receiver")).put("Mobile", a.getString("Mobile"))
                        .put("hh_Status", UNPAID).put("TotalPrice", money(total)).put("hh_OrderDetail", lines));
                m.cart.removeAll(rows);
                return env(true, "订单创建成功", new JSONObject().put("ID", String.valueOf(oid)));
            }
            case "payyue": {
                JSONObject o = find(m.orders, q.get("OId"));
                if (o == null) return fail("订单不存在");
                if (!o.getString("hh_Status").equals(UNPAID)) return fail("订单已支付");
                BigDecimal total = new BigDecimal(o.getString("TotalPrice"));
                if (m.balance.compareTo(total) < 0) return fail("余额不足");
                m.balance = m.balance.subtract(total);
                o.put("hh_Status", PAID);
                return env(true, "支付成功", new JSONObject().put("ID", o.getInt("ID")));
            }
            case "myorder": return env(true, "", new JSONArray(m.orders));
            case "mymoney": return env(true, "", money(m.balance));
            case "getcoupons": return env(true, "", m.coupons);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject env(boolean ok, String msg, Object obj) throws JSONException {
        return new JSONObject().put("IsSuccess", ok).put("Msg", msg).put("Obj", obj == null ? JSONObject.NULL : obj);
    }

    /** Failure with an empty object: the app casts Obj to an object before reading it. */
    private static JSONObject fail(String msg) throws JSONException { return env(false, msg, new JSONObject()); }

    private static String money(BigDecimal v) { return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(); }

    private static int count(String s) {
        try { return Integer.parseInt(s == null ? "" : s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    private static <T> List<T> page(List<T> l, Map<String, String> q, int size) {
        int from = (Math.max(1, count(q.getOrDefault("page", "1"))) - 1) * size;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + size));
    }

    private static JSONObject find(List<JSONObject> l, String id) {
        return l.stream().filter(x -> x.optString("ID").equals(id)).findFirst().orElse(null);
    }

    private Member byPhone(String phone) {
        return phone.isEmpty() ? null : members.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
    }

    private Member newMember() {
        Member n = new Member();
        // Ids count on from 10001 by the member total, so new members depend on how many shop.json
        // seeds.
        n.id = String.valueOf(10001 + members.size());
        members.put(n.id, n);
        return n;
    }

    /** The address marked default, else the first one, else null. */
    private static JSONObject defaultAddress(Member m) {
        return m.addresses.stream().filter(x -> x.optInt("IsDefault") == 1).findFirst()
                .orElse(m.addresses.isEmpty() ? null : m.addresses.get(0));
    }

    private void setAddress(Member m, JSONObject a, Map<String, String> q, boolean makeDefault) throws JSONException {
        for (String k : new String[] {"Receiver", "Mobile", "Province", "City", "County", "Address", "ZipCode"})
            if (q.containsKey(k) || !a.has(k)) a.put(k, q.getOrDefault(k, ""));
        if (makeDefault || "1".equals(q.get("IsDefault"))) {
            for (JSONObject x : m.addresses) x.put("IsDefault", 0);
            a.put("IsDefault", 1);
        } else if ("0".equals(q.get("IsDefault"))) a.put("IsDefault", 0);
    }

    private List<JSONObject> comments(String pid) {
        return list(data.optJSONArray("comments")).stream().filter(c -> c.optString("ProductID").equals(pid)).collect(Collectors.toList());
    }

    /** Products of a category: in file order, or sorted by type 2 newest, 1 most bought, 0 most commented. */
    private List<JSONObject> byCategory(String cat, String type) {
        List<JSONObject> l = products.values().stream().filter(x -> x.optString("CategoryID").equals(cat)).collect(Collectors.toList());
        Comparator<JSONObject> c = switch (type) {
            case "2" -> Comparator.comparing(x -> x.optString("PublishTime"));
            case "1" -> Comparator.comparingInt(x -> count(x.optString("BuyCount")));
            case "0" -> Comparator.comparingInt(x -> comments(x.optString("ID")).size());
            default -> null;
        };
        if (c != null) l.sort(c.reversed());
        return l;
    }

    private JSONObject item(JSONObject x) throws JSONException {
        JSONObject r = new JSONObject();
        for (String k : new String[] {"ID", "ImageUrl", "Title", "SubTitle", "Price", "SourcePrice", "Content", "BuyCount"}) r.put(k, x.get(k));
        return r.put("hh_CommentCount", String.valueOf(comments(x.getString("ID")).size()));
    }

    private JSONArray items(List<JSONObject> l) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject x : l) a.put(item(x));
        return a;
    }
}
