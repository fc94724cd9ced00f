// Part of the replacement server (see ReplacementServer): the app's "api/..." endpoints and the
// state they keep in memory: users and tokens, verify codes, sign-in, favourites, points, orders,
// agents with their balance, orders, team and earnings. Seeded from stubs/server/data.json.
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import replacement.ReplacementServer.ApiError;

import static replacement.Content.DAY;
import static replacement.Content.daysAgo;
import static replacement.Content.intParam;
import static replacement.Content.page;
import static replacement.Content.str;

class Accounts {
    interface Api {
        Object call(Map<String, String> p);
    }

    private static final String INVITE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    // 返积分订单的状态: 1 审核中, 2 即将到帐, 3 已到帐, 4 无效订单
    private static final String[] ORDER_STATUS = {"", "审核中", "即将到帐", "已到帐", "无效订单"};

    // JSON的键即UserBean的字段名；transient的只在服务器里
    static class User {
        long id;
        String accessToken;
        String name;
        String nickName;
        long creationTime;
        String type;
        double totalMoney;
        double integral;
        double totalIntegral;
        String phoneNumber;
        int keepSigninDays;
        int isSigninToday;
        double saveMoney;
        double evaluationToday;
        double evaluationMonth;
        int disciples;
        Agent agentInfo;
        boolean isAgent;
        transient String deviceId;
        transient String userSource;
        transient String inviteCode;
        transient long masterId;
        transient long lastSignDay = Long.MIN_VALUE;
        transient int streak;
        transient Set<String> favourites = new LinkedHashSet<>();
        transient List<IntegralLog> integralLogs = new ArrayList<>();
        transient List<IntegralOrder> integralOrders = new ArrayList<>();
    }

    static class Agent {
        Long id;
        String accessToken;
        double balanceMoney;
        double profitToSelfRate;
        int vipType;
        long vipEndDate;
        transient String source;
        transient String account;
        transient String password;
        transient User user;
        transient List<MoneyLog> moneyLogs = new ArrayList<>();
        transient List<Order> orders = new ArrayList<>();
        transient List<JsonObject> team = new ArrayList<>();
    }

    static class Order {
        long id;
        String tbOrderId;
        long creationTime;
        long orderCreateDate;
        long checkDate;
        String commodityInfo;
        String category;
        String status;
        double resultEvaluation;
        double payAmount;
        int returnIntegral;
        transient int statusCode;
        transient String imageUrl;
        transient long userId;
        transient int level;
    }

    static class IntegralLog {
        String integralType;
        double amount;
        long creationTime;
        double remainAmount;
    }

    static class IntegralOrder {
        long id;
        String title;
        String imgUrl;
        long orderCreateDate;
        int integral;
    }

    static class MoneyLog {
        long id;
        long toAgentId;
        int logType; // 1 入账, 2 提款, 3 维权退款
        double amount;
        long creationTime;
        String ZFBAcount;
        String name;
        boolean isPayoff;
    }

    private static class SmsCode {
        String code;
        long expireDate;
    }

    private final Content content;
    private final Random random = new Random();
    private final Map<String, Api> apis = new HashMap<>();
    /**
     * All users, tokens, codes and orders live only in these in-memory maps, so each start of the
     * server begins again from the seed data.
     */
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> guests = new HashMap<>();
    private final Map<Long, Agent> agents = new LinkedHashMap<>();
    private final Set<String> replacedTokens = new HashSet<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();
    // 验证码有效期(毫秒)
    long codeLifetime = 5 * 60 * 1000;
    private long nextUserId = 10001;
    private long nextId = 100001;

    Accounts(Content content) {
        this.content = content;
        load();
        // 账号
        apis.put("api/user/loginAsGuest", this::loginAsGuest);
        apis.put("api/user/getVerifyCode", this::getVerifyCode);
        apis.put("api/user/loginByPhone", this::login);
        apis.put("api/agent/getSource", p -> content.data.get("companySources"));
        apis.put("api/agent/loginAgent", this::loginAsAgent);
        apis.put("api/user/quit", this::logout);
        apis.put("api/user/getInfo", p -> view(p.containsKey("a") ? agent(p).user : user(p)));
        apis.put("api/user/setUserSource", p -> {
            user(p).userSource = p.get("userSource");
            return null;
        });
        apis.put("api/user/signin", this::signIn);
        apis.put("api/user/getInvitationCode", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("code", inviteCode(user(p)));
            return o;
        });
        apis.put("api/user/getApprentices", this::friends);
        apis.put("api/user/feedback", this::feedback);
        // 收藏
        apis.put("api/goods/addFavorite", this::addFavorite);
        apis.put("api/goods/delFavorite", this::deleteFavorite);
        apis.put("api/goods/checkFavorite", p -> favourite(p.get("commodityId"), user(p).favourites.contains(p.get("commodityId"))));
        apis.put("api/goods/getFavoriteGoods", this::favouriteGoods);
        // 积分
        apis.put("api/commodity/getIntegralCommodities", content::integralGoods);
        apis.put("api/commodity/exchangeIntegralCommodity", this::exchange);
        apis.put("api/integrallog/getIntegralLogs", p -> user(p).integralLogs);
        apis.put("api/order/getIntegralOrders", this::integralOrders);
        // 订单
        apis.put("api/order/supplement", this::supplement);
        apis.put("api/order/bindUser", this::commitOrder);
        apis.put("api/order/getOrders", this::userOrders);
        apis.put("api/order/getOrderImageUrl", this::orderImages);
        // 合伙人
        apis.put("api/order/getAgentOrders", this::agentOrders);
        apis.put("api/order/getAgentEarningReport", p -> Collections.singletonList(earning(agent(p))));
        apis.put("api/order/getAgentPartnerInfos", this::team);
        apis.put("api/agent/getAgentMoneyLogs", p -> page(agent(p).moneyLogs, intParam(p, "pageNum", 1), intParam(p, "pageSize", 10)));
        apis.put("api/agent/withdraw", this::withdraw);
        // 转链与分享
        apis.put("api/agent/mergeUrl", p -> {
            JsonObject o = new JsonObject();
            o.addProperty("couponClickUrl", content.mergeUrl(p.get("u"), p.get("couponHref"), p.get("buyHref")));
            return o;
        });
        apis.put("api/agent/getTpwd", p -> content.taoPassword(p.get("mergeUrl")));
        apis.put("api/agent/getShareParams", p -> content.shareParams(p.get("u"), p.get("commodityIds")));
        apis.put("api/config/getFixProfitRate", p -> content.data.get("profitRate").getAsDouble());
        apis.put("api/versionlog/getNewestVersionLog", p -> content.update());
        // 内容
        apis.put("api/adConfig/getLogo", p -> content.config("logo"));
        apis.put("api/adConfig/getBanner", p -> content.config("banner"));
        apis.put("api/adConfig/getIcon", p -> content.config("icon"));
        apis.put("api/adConfig/getSuspension", p -> content.config("suspension"));
        apis.put("api/adConfig/getHotSearch", p -> content.config("hotSearch"));
        apis.put("api/adSet/getRecommends", p -> content.adSet("recommends"));
        apis.put("api/adSet/getRushPurchases", p -> content.rushPurchases());
        apis.put("api/adSet/getDayPopupAdSet", p -> content.adSet("dayPopup"));
        apis.put("api/category/getBanners", p -> content.adSet("categoryBanners"));
        apis.put("api/resource/getByCategories", p -> content.resources(p.get("category")));
        apis.put("api/goods/getGoodsByIds", p -> page(content.goodsByIds(p.get("goodIds")), intParam(p, "pageNum", 1), intParam(p, "pageSize", 10)));
        apis.put("api/activity/getActivity", content::activity);
    }

    Api api(String path) {
        return apis.get(path);
    }

    String smsCode(String phone) {
        SmsCode c = codes.get(phone);
        return c == null ? null : c.code;
    }

    // ---------------- 种子数据 ----------------

    private void load() {
        for (JsonElement e : content.data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "phoneNumber"), "user");
            fill(u, o);
            u.inviteCode = str(o, "inviteCode");
            if (o.has("favourites")) {
                for (JsonElement f : o.getAsJsonArray("favourites")) {
                    u.favourites.add(f.getAsString());
                }
            }
        }
        for (JsonElement e : content.data.getAsJsonArray("users")) {
            User master = byInviteCode(str(e.getAsJsonObject(), "master"));
            if (master != null) {
                byPhone.get(str(e.getAsJsonObject(), "phoneNumber")).masterId = master.id;
            }
        }
        for (JsonElement e : content.data.getAsJsonArray("agents")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "phoneNumber"), "agent");
            fill(u, o);
            Agent a = new Agent();
            a.id = o.get("agentId").getAsLong();
            a.source = str(o, "source");
            a.account = str(o, "account");
            a.password = str(o, "password");
            a.balanceMoney = o.get("balanceMoney").getAsDouble();
            a.profitToSelfRate = o.get("profitToSelfRate").getAsDouble();
            a.vipType = o.get("vipType").getAsInt();
            a.vipEndDate = System.currentTimeMillis() + o.get("vipDays").getAsLong() * DAY;
            a.user = u;
            u.agentInfo = a;
            u.isAgent = true;
            for (JsonElement m : o.getAsJsonArray("moneyLog")) {
                MoneyLog log = new MoneyLog();
                log.id = nextId++;
                log.toAgentId = a.id;
                log.logType = m.getAsJsonObject().get("logType").getAsInt();
                log.amount = m.getAsJsonObject().get("amount").getAsDouble();
                log.creationTime = daysAgo(m.getAsJsonObject(), "daysAgo");
                log.isPayoff = log.logType == 2;
                a.moneyLogs.add(0, log);
            }
            for (JsonElement t : o.getAsJsonArray("team")) {
                JsonObject member = t.getAsJsonObject().deepCopy();
                member.addProperty("creationTime", daysAgo(member, "daysAgo"));
                member.remove("daysAgo");
                a.team.add(member);
            }
            agents.put(a.id, a);
        }
        for (JsonElement e : content.data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order order = order(o);
            order.statusCode = o.get("status").getAsInt();
            order.status = ORDER_STATUS[order.statusCode];
            User u = byPhone.get(str(o, "user"));
            order.userId = u == null ? 0 : u.id;
            orders.add(order);
        }
        for (JsonElement e : content.data.getAsJsonArray("agentOrders")) {
            JsonObject o = e.getAsJsonObject();
            Order order = order(o);
            order.status = str(o, "status");
            order.resultEvaluation = o.get("resultEvaluation").getAsDouble();
            order.level = o.get("level").getAsInt();
            order.checkDate = daysAgo(o, "checkDaysAgo");
            for (Agent a : agents.values()) {
                if (a.account.equals(str(o, "agent"))) {
                    a.orders.add(order);
                }
            }
        }
    }

    private void fill(User u, JsonObject o) {
        u.nickName = str(o, "nickName");
        u.creationTime = daysAgo(o, "daysAgo");
        if (o.has("saveMoney")) {
            u.saveMoney = o.get("saveMoney").getAsDouble();
        }
        if (o.has("integralLog")) {
            for (JsonElement l : o.getAsJsonArray("integralLog")) {
                addIntegral(u, str(l.getAsJsonObject(), "integralType"), l.getAsJsonObject().get("amount").getAsDouble());
                u.integralLogs.get(0).creationTime = daysAgo(l.getAsJsonObject(), "daysAgo");
            }
        }
    }

    private Order order(JsonObject o) {
        Order order = new Order();
        order.id = o.get("id").getAsLong();
        order.tbOrderId = str(o, "tbOrderId");
        order.commodityInfo = str(o, "commodityInfo");
        order.category = str(o, "category");
        order.payAmount = o.get("payAmount").getAsDouble();
        if (o.has("returnIntegral")) {
            order.returnIntegral = o.get("returnIntegral").getAsInt();
        }
        order.imageUrl = str(o, "imageUrl");
        order.orderCreateDate = order.creationTime = daysAgo(o, "daysAgo");
        return order;
    }

    // ---------------- 用户与令牌 ----------------

    private User newUser(String phone, String type) {
        User u = new User();
        u.id = nextUserId++;
        u.type = type;
        u.phoneNumber = phone;
        u.creationTime = System.currentTimeMillis();
        users.put(u.id, u);
        if (phone != null) {
            byPhone.put(phone, u);
        }
        return u;
    }

    private String newToken(String old) {
        if (old != null) {
            replacedTokens.add(old);
        }
        return UUID.randomUUID().toString().replace("-", "");
    }

    private User user(Map<String, String> p) {
        User u = users.get(parseLong(p.get("u")));
        String t = p.get("t");
        if (u != null && t != null && t.equals(u.accessToken)) {
            return u;
        }
        throw tokenError(t);
    }

    private Agent agent(Map<String, String> p) {
        Agent a = agents.get(parseLong(p.get("a")));
        String t = p.get("t");
        if (a != null && t != null && t.equals(a.accessToken)) {
            return a;
        }
        throw tokenError(t);
    }

    // 被同一账号后来的登录顶掉的令牌: 34
    private ApiError tokenError(String token) {
        if (token != null && replacedTokens.contains(token)) {
            return new ApiError(34, "您的账号已在别处登陆");
        }
        return new ApiError(1, "登录已失效，请重新登录");
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** 返回前更新签到状态、徒弟数和合伙人预估 */
    private User view(User u) {
        long today = LocalDate.now().toEpochDay();
        u.isSigninToday = u.lastSignDay == today ? 1 : 0;
        u.keepSigninDays = u.lastSignDay >= today - 1 ? u.streak : 0;
        u.disciples = 0;
        for (User other : users.values()) {
            if (other.masterId == u.id) {
                u.disciples++;
            }
        }
        if (u.agentInfo != null) {
            JsonObject report = earning(u.agentInfo);
            u.evaluationToday = report.get("todayTotalBudget").getAsDouble();
            u.evaluationMonth = report.get("monthTotalBudget").getAsDouble();
            u.totalMoney = report.get("totalMoney").getAsDouble();
        }
        return u;
    }

    private Object loginAsGuest(Map<String, String> p) {
        User u = guests.get(p.get("deviceId"));
        if (u == null) {
            u = newUser(null, "guest");
            u.nickName = "游客";
            u.deviceId = p.get("deviceId");
            guests.put(u.deviceId, u);
        }
        u.userSource = p.get("userSource");
        u.accessToken = newToken(u.accessToken);
        return view(u);
    }

    private Object getVerifyCode(Map<String, String> p) {
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expireDate = System.currentTimeMillis() + codeLifetime;
        codes.put(p.get("phoneNumber"), c);
        // The code is not sent by SMS but printed to the server console, so a tester reads it
        // there or gets it through smsCode.
        System.out.println("[ReplacementServer] 验证码 " + p.get("phoneNumber") + ": " + c.code);
        JsonObject o = new JsonObject();
        o.addProperty("expireDate", c.expireDate);
        return o;
    }

    private Object login(Map<String, String> p) {
        String phone = p.get("phoneNumber");
        SmsCode c = codes.get(phone);
        if (c == null) {
            throw new ApiError(1, "请先获取验证码");
        }
        if (System.currentTimeMillis() > c.expireDate) {
            throw new ApiError(1, "验证码已过期，请重新获取");
        }
        if (!c.code.equals(p.get("verifyCode"))) {
            throw new ApiError(1, "验证码错误");
        }
        codes.remove(phone);
        User u = byPhone.get(phone);
        if (u == null) {
            u = newUser(phone, "user");
            // 新用户: 邀请码的主人是师傅
            User master = byInviteCode(p.get("invitationCode"));
            if (master != null) {
                u.masterId = master.id;
            }
        }
        u.deviceId = p.get("deviceId");
        u.userSource = p.get("userSource");
        u.accessToken = newToken(u.accessToken);
        return view(u);
    }

    private Object loginAsAgent(Map<String, String> p) {
        for (Agent a : agents.values()) {
            if (a.source.equals(p.get("source")) && a.account.equals(p.get("account"))) {
                if (!a.password.equals(p.get("password"))) {
                    break;
                }
                a.user.accessToken = newToken(a.user.accessToken);
                a.accessToken = newToken(a.accessToken);
                return view(a.user);
            }
        }
        throw new ApiError(1, "账号或密码错误");
    }

    private Object logout(Map<String, String> p) {
        // 令牌已被别处的登录顶掉(34): 本机退出即可，别处的登录不受影响
        if (replacedTokens.contains(p.get("t"))) {
            return null;
        }
        User u = user(p);
        u.accessToken = null;
        if (u.agentInfo != null) {
            u.agentInfo.accessToken = null;
        }
        return null;
    }

    private String inviteCode(User u) {
        while (u.inviteCode == null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(INVITE_CHARS.charAt(random.nextInt(INVITE_CHARS.length())));
            }
            if (byInviteCode(sb.toString()) == null) {
                u.inviteCode = sb.toString();
            }
        }
        return u.inviteCode;
    }

    private User byInviteCode(String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (code.trim().equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    private Object friends(Map<String, String> p) {
        User me = user(p);
        List<JsonObject> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.masterId == me.id) {
                JsonObject o = new JsonObject();
                o.addProperty("id", u.id);
                o.addProperty("nickName", u.nickName);
                o.addProperty("phoneNumber", u.phoneNumber);
                o.addProperty("creationTime", u.creationTime);
                out.add(o);
            }
        }
        return out;
    }

    private Object feedback(Map<String, String> p) {
        User u = user(p);
        String line = u.id + ": " + p.get("content") + (p.containsKey("uploadImage") ? " [" + p.get("uploadImage") + "]" : "");
        feedback.add(line);
        System.out.println("[ReplacementServer] 意见反馈 " + line);
        JsonObject o = new JsonObject();
        o.addProperty("id", feedback.size());
        o.addProperty("content", p.get("content"));
        return o;
    }

    // ---------------- 签到与积分 ----------------

    /** 每天一次；连续签到天数1..7循环，断签从1开始；每次10积分，第7天20 */
    private Object signIn(Map<String, String> p) {
        User u = user(p);
        long today = LocalDate.now().toEpochDay();
        if (u.lastSignDay == today) {
            throw new ApiError(1, "您今天已签到过了，明天再来吧");
        }
        u.streak = u.lastSignDay == today - 1 && u.streak < 7 ? u.streak + 1 : 1;
        u.lastSignDay = today;
        addIntegral(u, "签到", u.streak == 7 ? 20 : 10);
        return null;
    }

    private void addIntegral(User u, String type, double amount) {
        u.integral += amount;
        if (amount > 0) {
            u.totalIntegral += amount;
        }
        IntegralLog log = new IntegralLog();
        log.integralType = type;
        log.amount = amount;
        log.creationTime = System.currentTimeMillis();
        log.remainAmount = u.integral;
        u.integralLogs.add(0, log);
    }

    private Object exchange(Map<String, String> p) {
        User u = user(p);
        JsonObject c = content.integralGood(parseLong(p.get("integralCommodityId")));
        if (c == null) {
            throw new ApiError(1, "商品不存在");
        }
        int cost = c.get("integral").getAsInt();
        if (u.integral < cost) {
            throw new ApiError(1, "对不起，您的积分不足");
        }
        addIntegral(u, "兑换" + str(c, "title"), -cost);
        IntegralOrder order = new IntegralOrder();
        order.id = nextId++;
        order.title = str(c, "title");
        order.imgUrl = str(c, "imgUrl");
        order.orderCreateDate = System.currentTimeMillis();
        order.integral = cost;
        u.integralOrders.add(0, order);
        return order;
    }

    /** 兑换记录: 页码从0开始，每页条数0表示全部 */
    private Object integralOrders(Map<String, String> p) {
        List<IntegralOrder> list = user(p).integralOrders;
        int pageNum = intParam(p, "pageNum", 0);
        int pageSize = intParam(p, "pageSize", 0);
        if (pageSize <= 0) {
            return pageNum == 0 ? list : new ArrayList<IntegralOrder>();
        }
        return Content.slice(list, pageNum * pageSize, pageSize);
    }

    // ---------------- 收藏 ----------------

    private static JsonObject favourite(String id, boolean collected) {
        JsonObject o = new JsonObject();
        o.addProperty("commodityId", id);
        o.addProperty("isCollection", collected);
        return o;
    }

    private Object addFavorite(Map<String, String> p) {
        User u = user(p);
        String id = p.get("commodityId");
        if (content.favouriteGood(id) == null) {
            throw new ApiError(1, "商品不存在");
        }
        u.favourites.remove(id);
        u.favourites.add(id);
        return favourite(id, true);
    }

    private Object deleteFavorite(Map<String, String> p) {
        User u = user(p);
        for (String id : String.valueOf(p.get("commodityIds")).split(",")) {
            u.favourites.remove(id.trim());
        }
        return null;
    }

    // 后收藏的在前
    private Object favouriteGoods(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : user(p).favourites) {
            list.add(0, content.favouriteGood(id));
        }
        return page(list, intParam(p, "pageNum", 1), intParam(p, "pageSize", 10));
    }

    // ---------------- 订单 ----------------

    private Order findOrder(String tbOrderId) {
        for (Order o : orders) {
            if (o.tbOrderId.equals(tbOrderId == null ? null : tbOrderId.trim())) {
                return o;
            }
        }
        return null;
    }

    // 已到帐的订单绑定时返还积分
    private void bind(Order o, User u) {
        o.userId = u.id;
        if (o.statusCode == 3 && o.returnIntegral > 0) {
            addIntegral(u, "订单返积分", o.returnIntegral);
        }
    }

    /** 订单补录: 只认数据里还没绑定的淘宝订单号 */
    private Object supplement(Map<String, String> p) {
        User u = user(p);
        Order o = findOrder(p.get("tbOrderId"));
        if (o == null) {
            throw new ApiError(1, "未找到该订单，请确认订单号");
        }
        if (o.userId == u.id) {
            throw new ApiError(1, "该订单已经补录过了");
        }
        if (o.userId != 0) {
            throw new ApiError(1, "该订单已被其他账号绑定");
        }
        bind(o, u);
        return Collections.singletonList(o);
    }

    /** 付款后上传的订单号: 认识的未绑定订单绑定，新的订单号记为审核中；券额计入省钱 */
    private Object commitOrder(Map<String, String> p) {
        User u = user(p);
        Order o = findOrder(p.get("tbOrderId"));
        if (o != null && o.userId != 0 && o.userId != u.id) {
            throw new ApiError(1, "该订单已被其他账号绑定");
        }
        if (o == null) {
            o = new Order();
            o.id = nextId++;
            o.tbOrderId = p.get("tbOrderId");
            o.creationTime = o.orderCreateDate = System.currentTimeMillis();
            o.commodityInfo = "淘宝订单";
            o.category = "";
            o.statusCode = 1;
            o.status = ORDER_STATUS[1];
            o.imageUrl = p.get("imgUrl");
            orders.add(o);
        }
        if (o.userId == 0) {
            bind(o, u);
            try {
                u.saveMoney = round2(u.saveMoney + Double.parseDouble(p.get("couponAmount")));
            } catch (Exception e) {
                // 没有券额
            }
        }
        return o;
    }

    private Object userOrders(Map<String, String> p) {
        User u = user(p);
        int status = intParam(p, "status", 0);
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId == u.id && o.statusCode == status) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.orderCreateDate, a.orderCreateDate));
        return list;
    }

    /** ids: 逗号分开的订单id(返积分订单和合伙人订单) */
    private Object orderImages(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : String.valueOf(p.get("ids")).split(",")) {
            Order o = orderById(parseLong(id));
            if (o != null) {
                JsonObject img = new JsonObject();
                img.addProperty("id", o.id);
                img.addProperty("haveImage", o.imageUrl != null);
                img.addProperty("mainImageUrl", o.imageUrl);
                out.add(img);
            }
        }
        return out;
    }

    private Order orderById(long id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        for (Agent a : agents.values()) {
            for (Order o : a.orders) {
                if (o.id == id) {
                    return o;
                }
            }
        }
        return null;
    }

    // ---------------- 合伙人 ----------------

    /** status: 不传 全部, 1 预估(付款/成功), 2 结算, 3 失效；新的在前 */
    private Object agentOrders(Map<String, String> p) {
        Agent a = agent(p);
        int status = intParam(p, "status", 0);
        List<Order> list = new ArrayList<>();
        for (Order o : a.orders) {
            boolean ok = status <= 0
                    || status == 1 && (o.status.equals("订单付款") || o.status.equals("订单成功"))
                    || status == 2 && o.status.equals("订单结算")
                    || status == 3 && o.status.equals("订单失效");
            if (ok) {
                list.add(o);
            }
        }
        list.sort((x, y) -> Long.compare(y.orderCreateDate, x.orderCreateDate));
        return page(list, intParam(p, "pageNum", 1), intParam(p, "pageSize", 10));
    }

    private Object team(Map<String, String> p) {
        Agent a = agent(p);
        int level = intParam(p, "agentLevel", 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject member : a.team) {
            if (member.get("agentLevel").getAsInt() == level) {
                list.add(member);
            }
        }
        return list;
    }

    /** 收益报表: 未失效的订单按下单日计预估，结算的订单按结算日计结算；合计/自己/一级/二级 */
    private JsonObject earning(Agent a) {
        LocalDate today = LocalDate.now();
        double[] monthBalance = new double[4], lastMonthBalance = new double[4];
        double[] monthBudget = new double[4], yesterdayBudget = new double[4], todayBudget = new double[4];
        int monthOrders = 0, yesterdayOrders = 0, todayOrders = 0;
        double total = 0;
        for (Order o : a.orders) {
            if (o.status.equals("订单失效")) {
                continue;
            }
            int level = o.level + 1;
            LocalDate created = day(o.orderCreateDate);
            if (created.withDayOfMonth(1).equals(today.withDayOfMonth(1))) {
                add(monthBudget, level, o.resultEvaluation);
                monthOrders++;
            }
            if (created.equals(today)) {
                add(todayBudget, level, o.resultEvaluation);
                todayOrders++;
            }
            if (created.equals(today.minusDays(1))) {
                add(yesterdayBudget, level, o.resultEvaluation);
                yesterdayOrders++;
            }
            if (o.status.equals("订单结算")) {
                total += o.resultEvaluation;
                LocalDate checked = day(o.checkDate).withDayOfMonth(1);
                if (checked.equals(today.withDayOfMonth(1))) {
                    add(monthBalance, level, o.resultEvaluation);
                }
                if (checked.equals(today.minusMonths(1).withDayOfMonth(1))) {
                    add(lastMonthBalance, level, o.resultEvaluation);
                }
            }
        }
        JsonObject r = new JsonObject();
        put(r, "month", "Balance", monthBalance);
        put(r, "lastMonth", "Balance", lastMonthBalance);
        put(r, "month", "Budget", monthBudget);
        r.addProperty("monthOrders", monthOrders);
        put(r, "yesterday", "Budget", yesterdayBudget);
        r.addProperty("yesterdayOrders", yesterdayOrders);
        put(r, "today", "Budget", todayBudget);
        r.addProperty("todayOrders", todayOrders);
        r.addProperty("totalMoney", round2(total));
        return r;
    }

    private static void add(double[] sums, int level, double amount) {
        sums[0] += amount;
        sums[level] += amount;
    }

    private static void put(JsonObject r, String prefix, String suffix, double[] sums) {
        String[] names = {"Total", "Self", "FirstLevel", "SecondLevel"};
        for (int i = 0; i < 4; i++) {
            r.addProperty(prefix + names[i] + suffix, round2(sums[i]));
        }
    }

    /** 提现: 金额在0.01和余额之间，扣余额，记一条提款 */
    private Object withdraw(Map<String, String> p) {
        Agent a = agent(p);
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (Exception e) {
            throw new ApiError(1, "提现金额不正确");
        }
        if (!(amount >= 0.01)) {
            throw new ApiError(1, "提现金额至少为0.01元");
        }
        if (amount > a.balanceMoney) {
            throw new ApiError(1, "提现金额不能大于可提现金额");
        }
        a.balanceMoney = round2(a.balanceMoney - amount);
        MoneyLog log = new MoneyLog();
        log.id = nextId++;
        log.toAgentId = a.id;
        log.logType = 2;
        log.amount = round2(amount);
        log.creationTime = System.currentTimeMillis();
        log.ZFBAcount = p.get("zfbAcount");
        log.name = p.get("name");
        a.moneyLogs.add(0, log);
        return null;
    }
}
