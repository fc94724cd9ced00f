// Part of the replacement server (see ReplacementServer): the content from stubs/server/data.json,
// filtered, sorted and paged as each request asks, and the links the server makes and serves.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Content {
    static final long DAY = 24L * 3600 * 1000;
    private static final Pattern ITEM_NUM_ID = Pattern.compile("item_num_id\\s*:\\s*\"?([^,}\"\\s]+)");
    private static final String TPWD_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    final String base;
    final JsonObject data;
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> dawanjia = new LinkedHashMap<>();
    private final Map<String, String> shortLinks = new HashMap<>();
    Long rushEnd; // 今日必抢的结束时间，null时为今天结束

    Content(String base, int port) throws IOException {
        this.base = base;
        String text = new String(Files.readAllBytes(Paths.get(ReplacementServer.DATA_FILE)), StandardCharsets.UTF_8);
        // 数据里的地址按18080写，换成实际端口
        text = text.replace("127.0.0.1:18080", "127.0.0.1:" + port);
        data = new JsonParser().parse(text).getAsJsonObject();
        // 券的有效期按今天填写: 前天起, 七天后止
        long today = startOfDay(0);
        String from = date(today - 2 * DAY), to = date(today + 7 * DAY);
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("couponStartTime", today - 2 * DAY);
            g.addProperty("couponEndTime", today + 8 * DAY - 1);
            goods.put(g.get("commodityId").getAsString(), g);
        }
        for (JsonElement e : data.getAsJsonArray("dawanjia")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("cpnstart", from);
            d.addProperty("cpnend", to);
            dawanjia.put(d.get("pdtid").getAsString(), d);
        }
        for (JsonElement e : data.getAsJsonArray("taobao")) {
            e.getAsJsonObject().addProperty("couponEffectiveStartTime", from);
            e.getAsJsonObject().addProperty("couponEffectiveEndTime", to);
        }
    }

    static long startOfDay(int plusDays) {
        return LocalDate.now().plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static long daysAgo(JsonObject o, String key) {
        return o.has(key) ? System.currentTimeMillis() - (long) (o.get(key).getAsDouble() * DAY) : 0;
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (Exception e) {
            return 0;
        }
    }

    static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** 页码从1开始；每页条数不大于0时第一页是全部 */
    static <T> List<T> page(List<T> list, int pageNum, int pageSize) {
        if (pageSize <= 0) {
            return pageNum <= 1 ? list : new ArrayList<T>();
        }
        return slice(list, (Math.max(pageNum, 1) - 1) * pageSize, pageSize);
    }

    static <T> List<T> slice(List<T> list, int from, int count) {
        from = Math.max(from, 0);
        if (from >= list.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    // 每个空格分开的词都要出现在文字里
    private static boolean matches(String text, String keywords) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return true;
        }
        String t = text.toLowerCase(Locale.ROOT);
        for (String k : keywords.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!t.contains(k)) {
                return false;
            }
        }
        return true;
    }

    // ---------------- 配置与广告位 ----------------

    JsonArray config(String key) {
        return data.getAsJsonObject("config").getAsJsonArray(key);
    }

    JsonArray adSet(String key) {
        return data.getAsJsonObject("adSets").getAsJsonArray(key);
    }

    /** 今日必抢: 结束时间是今天结束(不足一分钟时是明天结束) */
    JsonArray rushPurchases() {
        long end = startOfDay(1) - 1;
        if (end - System.currentTimeMillis() < 60 * 1000) {
            end += DAY;
        }
        if (rushEnd != null) {
            end = rushEnd;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : adSet("rushPurchases")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("endTime", end);
            out.add(o);
        }
        return out;
    }

    List<JsonObject> resources(String category) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray list = data.getAsJsonObject("resources").getAsJsonArray(category);
        if (list != null) {
            for (JsonElement e : list) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject update() {
        return data.getAsJsonObject("update");
    }

    String downloadUrl() {
        return str(update(), "downloadUrl");
    }

    String downloadName() {
        String url = downloadUrl();
        return url.substring(url.lastIndexOf('/') + 1);
    }

    // ---------------- 自有商品 ----------------

    JsonObject good(String commodityId) {
        return goods.get(commodityId);
    }

    /** goodIds: 逗号分开的commodityId，按给出的顺序，不认识的跳过 */
    List<JsonObject> goodsByIds(String ids) {
        List<JsonObject> out = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JsonObject g = goods.get(id.trim());
                if (g != null) {
                    out.add(g);
                }
            }
        }
        return out;
    }

    /** 收藏用: 自有商品或大玩家商品(转成自有商品的字段)，都不是时null */
    JsonObject favouriteGood(String id) {
        JsonObject g = goods.get(id);
        if (g != null) {
            return g;
        }
        JsonObject d = dawanjia.get(id);
        if (d == null) {
            return null;
        }
        g = new JsonObject();
        g.addProperty("commodityId", id);
        g.addProperty("title", str(d, "pdttitle"));
        g.addProperty("shortTitle", str(d, "pdttitle"));
        g.addProperty("description", str(d, "pdtdesc"));
        g.addProperty("imageUrl", str(d, "pdtpic"));
        g.addProperty("commodityUrl", str(d, "pdtaddr"));
        g.addProperty("couponUrl", str(d, "cpnaddr"));
        g.addProperty("discountPrice", num(d, "pdtprice"));
        g.addProperty("couponPrice", num(d, "cpnprice"));
        g.addProperty("sales", (int) num(d, "pdtsell"));
        g.addProperty("isTmall", "1".equals(str(d, "pdttmall")));
        g.addProperty("commission", Math.round(num(d, "pdtbuy") * num(d, "cmsrate")) / 100.0);
        g.addProperty("couponStartTime", startOfDay(-2));
        g.addProperty("couponEndTime", startOfDay(8) - 1);
        return g;
    }

    List<JsonObject> activity(Map<String, String> p) {
        String actId = p.get("actId");
        for (JsonElement e : data.getAsJsonArray("activities")) {
            JsonObject act = e.getAsJsonObject();
            if (!act.get("actId").getAsString().equals(actId)) {
                continue;
            }
            String tab = p.get("tab");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : act.getAsJsonArray("goods")) {
                JsonObject g = goods.get(id.getAsString());
                if (tab == null || tab.isEmpty() || tab.equals("全部") || tab.equals(str(g, "category"))) {
                    list.add(g);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", str(act, "title"));
            out.addProperty("imageUrl", str(act, "imageUrl"));
            out.add("allTab", act.get("allTab"));
            out.add("goods", ReplacementServer.GSON.toJsonTree(page(list, intParam(p, "pageNum", 1), intParam(p, "pageSize", 10))));
            List<JsonObject> result = new ArrayList<>();
            result.add(out);
            return result;
        }
        throw new ReplacementServer.ApiError(1, "活动不存在");
    }

    // ---------------- 积分商品 ----------------

    JsonObject integralGood(long id) {
        for (JsonElement e : data.getAsJsonArray("integralGoods")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 积分区间 [from, to)，to为空时不限 */
    List<JsonObject> integralGoods(Map<String, String> p) {
        int from = intParam(p, "from", 0);
        int to = intParam(p, "to", Integer.MAX_VALUE);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("integralGoods")) {
            int integral = e.getAsJsonObject().get("integral").getAsInt();
            if (integral >= from && integral < to) {
                list.add(e.getAsJsonObject());
            }
        }
        return page(list, intParam(p, "pageNum", 1), intParam(p, "pageSize", 10));
    }

    // ---------------- 外部网站 ----------------

    /**
     * 大玩家列表: q=2 关键字搜索, 1 分类(sort), 8 9.9包邮, 11 极有家, 6 品牌馆, 12 全球购, 7 聚划算；
     * sort不是all时按分类；order排序；start偏移，limit条数
     */
    List<JsonObject> dawanjia(Map<String, String> p) {
        String q = p.get("q");
        String sort = p.get("sort");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : dawanjia.values()) {
            boolean ok;
            if ("1".equals(q) || "2".equals(q)) {
                ok = true;
            } else if ("8".equals(q)) {
                ok = num(d, "pdtbuy") <= 9.9;
            } else if ("11".equals(q)) {
                ok = "1".equals(str(d, "shopjiyoujia"));
            } else if ("6".equals(q)) {
                ok = "1".equals(str(d, "shoptmqjd"));
            } else if ("12".equals(q)) {
                ok = "1".equals(str(d, "shopquanqiugou"));
            } else if ("7".equals(q)) {
                ok = "1".equals(str(d, "pdtjuhuasuan"));
            } else {
                ok = false;
            }
            if (ok && sort != null && !sort.isEmpty() && !sort.equals("all")) {
                ok = sort.equals(str(d, "pdtcate"));
            }
            if (ok && matches(str(d, "pdttitle") + " " + str(d, "pdtdesc"), p.get("keywords"))) {
                list.add(d);
            }
        }
        final String order = p.get("order");
        if ("cpnprice".equals(order) || "pdtscore".equals(order) || "pdtsell".equals(order)) {
            list.sort(Comparator.comparingDouble((JsonObject d) -> num(d, order)).reversed());
        } else if ("pdtbuy".equals(order)) {
            list.sort(Comparator.comparingDouble((JsonObject d) -> num(d, "pdtbuy")));
        }
        return slice(list, intParam(p, "start", 0), intParam(p, "limit", 10));
    }

    /** 淘宝搜索: q关键字, toPage从1开始, perPageSize */
    JsonObject taobaoSearch(Map<String, String> p) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("taobao")) {
            if (matches(str(e.getAsJsonObject(), "title"), p.get("q"))) {
                list.add(e);
            }
        }
        JsonArray pageList = new JsonArray();
        for (JsonElement e : page(list, intParam(p, "toPage", 1), intParam(p, "perPageSize", 10))) {
            pageList.add(e);
        }
        JsonObject inner = new JsonObject();
        inner.add("pageList", pageList);
        JsonObject out = new JsonObject();
        out.add("data", inner);
        return out;
    }

    List<JsonObject> taobaoSecret(String id) {
        JsonObject d = dawanjia.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("xorid", d != null ? str(d, "xorid") : "xor" + id);
        List<JsonObject> out = new ArrayList<>();
        out.add(o);
        return out;
    }

    JsonObject taobaoNewUrl(Map<String, String> p) {
        String url = p.get("url");
        JsonObject o = new JsonObject();
        o.addProperty("couponClickUrl", mergeUrl(null, url == null || url.isEmpty() ? null : url,
                base + "web/item?id=" + encode(String.valueOf(p.get("item_id")))));
        return o;
    }

    /** 详情图片: data是 {item_num_id:<id>}；没有图片的商品 data为null */
    JsonObject pictures(String param) {
        JsonObject out = new JsonObject();
        Matcher m = ITEM_NUM_ID.matcher(param == null ? "" : param);
        JsonObject desc = data.getAsJsonObject("descImages");
        if (m.find() && desc.has(m.group(1))) {
            JsonObject inner = new JsonObject();
            inner.add("images", desc.get(m.group(1)));
            out.add("data", inner);
        }
        return out;
    }

    // ---------------- 转链, 淘口令, 短链接 ----------------

    /** 领券地址: 本服务器的领券页，带上商品和券的地址 */
    String mergeUrl(String userId, String couponHref, String buyHref) {
        String url = base + "web/coupon?item=" + encode(buyHref);
        if (couponHref != null) {
            url += "&coupon=" + encode(couponHref);
        }
        if (userId != null) {
            url += "&u=" + encode(userId);
        }
        return url;
    }

    /** 由领券地址得出的淘口令，同一地址总是同一个 */
    String taoPassword(String mergeUrl) {
        Random r = new Random(String.valueOf(mergeUrl).hashCode());
        StringBuilder sb = new StringBuilder("￥");
        for (int i = 0; i < 11; i++) {
            sb.append(TPWD_CHARS.charAt(r.nextInt(TPWD_CHARS.length())));
        }
        return sb.append("￥").toString();
    }

    /**
     * 短链接: function是share或down，query是 k=v&k=v(couponLink在最后，取余下的全部)；
     * 返回 本服务器/s/<id>，它跳到 web/<function> 页
     */
    String shortLink(String function, String query) {
        if (!"share".equals(function) && !"down".equals(function)) {
            throw new ReplacementServer.ApiError(1, "不支持的链接类型");
        }
        StringBuilder target = new StringBuilder(base + "web/" + function);
        String rest = query == null ? "" : query;
        char sep = '?';
        while (!rest.isEmpty()) {
            String pair;
            if (rest.startsWith("couponLink=")) {
                pair = rest;
                rest = "";
            } else {
                int amp = rest.indexOf('&');
                pair = amp < 0 ? rest : rest.substring(0, amp);
                rest = amp < 0 ? "" : rest.substring(amp + 1);
            }
            int eq = pair.indexOf('=');
            if (eq > 0) {
                target.append(sep).append(encode(pair.substring(0, eq))).append('=').append(encode(pair.substring(eq + 1)));
                sep = '&';
            }
        }
        String id = Integer.toString(1000 + shortLinks.size(), 36);
        shortLinks.put(id, target.toString());
        return base + "s/" + id;
    }

    String shortLinkTarget(String id) {
        return shortLinks.get(id);
    }

    /** 分享参数: 每个认识的商品一条 */
    List<JsonObject> shareParams(String userId, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : String.valueOf(ids).split(",")) {
            JsonObject g = favouriteGood(id.trim());
            if (g == null) {
                continue;
            }
            String click = mergeUrl(userId, str(g, "couponUrl"), str(g, "commodityUrl"));
            String tpwd = taoPassword(click);
            String query = "commodityId=" + id.trim() + "&imageUrl=" + str(g, "imageUrl") + "&shortTitle=" + str(g, "shortTitle")
                    + "&code=" + tpwd + "&couponLink=" + click;
            JsonObject o = new JsonObject();
            o.addProperty("commodityId", id.trim());
            o.addProperty("tpwd", tpwd);
            o.addProperty("shortHref", shortLink("share", query));
            o.addProperty("couponClickUrl", click);
            out.add(o);
        }
        return out;
    }
}
