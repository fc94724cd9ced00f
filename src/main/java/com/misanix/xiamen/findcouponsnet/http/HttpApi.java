/*
 * Builds the request parameters for each server call the app makes and hands them to the inherited
 * sendRequest, along with an ApiEnum constant that picks the endpoint and the caller's
 * ApiCallback. Each static method creates a fresh HashMap, so calls share no state here and may be
 * made in any order. Authenticated user calls send the id as "u" and the token as "t". Agent calls
 * send "a" and "t" instead, and getUserInfo chooses between the two. Numbers become decimal text
 * through String.valueOf before they are stored, and a few methods omit keys for zero, negative,
 * null or empty inputs.
 */
package com.misanix.xiamen.findcouponsnet.http;

import android.util.Log;

import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.bean.AgentBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static request builders. The last sendRequest argument is a literal 0 everywhere
 * except the three goods methods that forward the caller's cacheMode.
 */
public class HttpApi extends BaseApi {
    /**
     * Private so the class cannot be instantiated; every method is called on the class itself.
     */
    private HttpApi(){}


    public static void getCompanyServer(ApiCallback callback) {
        // Sends an empty map: this call takes no credentials and no parameters.
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_COMPANY_SERVER, params, callback, 0);
    }


    /**
     * Every argument goes in unchanged under its own name. A null code, source or device id is
     * therefore stored as a null map value rather than left out.
     */
    public static void login(ApiCallback callback, String phoneNumber, String verifyCode, String invitationCode, String userSource, String deviceId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("verifyCode", verifyCode);
        params.put("invitationCode", invitationCode);
        params.put("userSource", userSource);
        params.put("deviceId", deviceId);
        sendRequest(ApiEnum.LOGIN, params, callback, 0);
    }

    public static void loginAsAgent(ApiCallback callback, String source, String account, String password) {
        // Follows the same pattern as login but for an account and password. No device id and no
        // verification code are sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("source", source);
        params.put("account", account);
        params.put("password", password);
        sendRequest(ApiEnum.LOGIN_AS_AGENT, params, callback, 0);
    }


    public static void getVerifyCode(ApiCallback callback, String phoneNumber, String deviceId) {
        // Both values are stored as given. Nothing here checks the phone number's format or
        // length.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNumber", phoneNumber);
        params.put("deviceId", deviceId);
        sendRequest(ApiEnum.GET_VERIFY_CODE, params, callback, 0);
    }

    public static void loginAsGuest(ApiCallback callback, String deviceId, String userSource) {
        // Sends only the device id and source, with no phone number or code, unlike login.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("userSource", userSource);
        sendRequest(ApiEnum.LOGIN_AS_GUEST, params, callback, 0);
    }

    public static void logout(ApiCallback callback, long userId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        // userId is a long, so String.valueOf gives its decimal text: 42 becomes "42". The "u"/"t"
        // pair built here recurs in every user-authenticated method below.
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.LOGOUT, params, callback, 0);
    }


    public static void userSign(ApiCallback callback, long userId, String accessToken) {
        // Sends only the user credential pair; what the call does is decided entirely by the
        // ApiEnum constant.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.USER_SIGNIN, params, callback, 0);
    }


    public static void getInviteCode(ApiCallback callback, long userId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.GET_INVITE_CODE, params, callback, 0);
    }


    public static void getBannerList(ApiCallback callback) {
        // Sends an empty map, like getMainPageBanner further down, but goes to a different ApiEnum
        // endpoint.
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_BANNER_LIST, params, callback, 0);
    }

    /**
     * The "to" key is always present. A negative integralTo sends it with an empty value rather than
     * leaving the key out.
     */
    public static void getIntegralCommodityList(ApiCallback callback, int integralFrom, int integralTo, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // With integralFrom 100 and integralTo -1 the map holds from "100" and to "", while
        // integralTo 500 gives to "500". "from" is never omitted, even when negative.
        params.put("from", String.valueOf(integralFrom));
        if(integralTo < 0){
            params.put("to", "");
        }else {
            params.put("to", String.valueOf(integralTo));
        }
        // The page values are sent as given. Nothing here checks that pageNum or pageSize is
        // positive.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_INTEGRAL_COMMODITY_LIST, params, callback, 0);
    }


    public static void exchangeIntegralCommodity(ApiCallback callback, long userId, String accessToken, long integralCommodityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // The commodity id is a long and goes in as decimal text, so 7 becomes "7".
        params.put("integralCommodityId", String.valueOf(integralCommodityId));
        sendRequest(ApiEnum.EXCHANGE_INTEGRAL_COMMODITY, params, callback, 0);
    }

    public static void getIntegralList(ApiCallback callback, long userId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.GET_INTEGRAL_LIST, params, callback, 0);
    }

    public static void getIntegralItem(ApiCallback callback, long userId, String accessToken, long integralLogId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        params.put("integralLogId", String.valueOf(integralLogId));
        sendRequest(ApiEnum.GET_INTEGRAL_ITEM, params, callback, 0);
    }

    public static void getMoneyList(ApiCallback callback, long userId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.GET_MONEY_LIST, params, callback, 0);
    }


    public static void getMoneyItem(ApiCallback callback, long userId, String accessToken) {
        // Sends exactly the same keys as getMoneyList and differs from it only in the ApiEnum
        // constant.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.GET_MONEY_ITEM, params, callback, 0);
    }

    public static void getOrderDetail(ApiCallback callback, long userId, String accessToken, String tbOrderId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // tbOrderId is stored as given. getOrderDetail and orderSupplement build identical maps
        // and differ only in the endpoint.
        params.put("tbOrderId", tbOrderId);
        sendRequest(ApiEnum.GET_ORDER_DETAIL, params, callback, 0);
    }

    public static void orderSupplement(ApiCallback callback, long userId, String accessToken, String tbOrderId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        params.put("tbOrderId", tbOrderId);
        sendRequest(ApiEnum.ORDER_SUPPLEMENT, params, callback, 0);
    }

    public static void getIntegralOrderList(ApiCallback callback, long userId, String accessToken, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_INTEGRAL_ORDER_LIST, params, callback, 0);
    }


    public static void getOrderList(ApiCallback callback, long userId, String accessToken, int status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // status is always sent, including 0 or a negative value, unlike getAgentOrder, which
        // drops a status of 0 or below.
        params.put("status", String.valueOf(status));
        sendRequest(ApiEnum.GET_ORDER_LIST, params, callback, 0);
    }


    /**
     * couponAmount passes through String.valueOf, so null becomes the text "null".
     */
    public static void commitOrder(ApiCallback callback, long userId, String accessToken, String orderNumber, String imgUrl, String couponSource, String couponAmount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // orderNumber is sent under "tbOrderId", the same key the other order methods use.
        params.put("tbOrderId", orderNumber);
        params.put("imgUrl", imgUrl);
        params.put("couponSource", couponSource);
        params.put("couponAmount", String.valueOf(couponAmount));
        sendRequest(ApiEnum.COMMIT_ORDER, params, callback, 0);
    }


    public static void getResource(ApiCallback callback, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The type argument is sent under the key "category".
        params.put("category", type);
        sendRequest(ApiEnum.GET_RESOURCE, params, callback, 0);
    }

    public static void getUserInfo(ApiCallback callback, UserBean user) {
        Map<String, Object> params = new HashMap<String, Object>();
        // user must be non-null, because getAgentInfo is called on it straight away.
        AgentBean agentInfo = user.getAgentInfo();
        if(agentInfo != null){
            // Agent credentials are used only when both the agent id and the token are non-null.
            // If either is null, the user's own pair is sent. The request therefore always carries
            // "t" together with exactly one of "a" or "u".
            if(agentInfo.getId() != null && agentInfo.getAccessToken() != null){
                params.put("a", String.valueOf(agentInfo.getId()));
                params.put("t", agentInfo.getAccessToken());
            }else{
                params.put("u", String.valueOf(user.getId()));
                params.put("t", user.getAccessToken());
            }
        }else {
            // When there is no agent info at all, the same user pair as the fallback above is
            // sent.
            params.put("u", String.valueOf(user.getId()));
            params.put("t", user.getAccessToken());
        }

        sendRequest(ApiEnum.GET_USER_INFO, params, callback, 0);
    }

    public static void setMaster(ApiCallback callback, long userId, String accessToken, String invitationCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // The invitation code is stored as given, next to the user credential pair.
        params.put("invitationCode", invitationCode);
        sendRequest(ApiEnum.SET_MASTER, params, callback, 0);
    }


    public static void getFriendList(ApiCallback callback, long userId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.GET_FRIEND_LIST, params, callback, 0);
    }


    public static void getMoney(ApiCallback callback, long userId, String accessToken, String alipayAccount, double amount, String name) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // The account goes under the key "zfbAcount", spelled exactly as here. Changing that
        // literal changes the key the request carries.
        params.put("zfbAcount", alipayAccount);
        // amount is a double, so String.valueOf gives Java's double text: 10 becomes "10.0", 12.5
        // stays "12.5", and 10000000 becomes "1.0E7".
        params.put("amount", String.valueOf(amount));
        params.put("name", name);
        sendRequest(ApiEnum.GET_MONEY, params, callback, 0);
    }

    public static void getFriendOrderList(ApiCallback callback, long userId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.GET_FRIEND_ORDER_LIST, params, callback, 0);
    }


    /**
     * category is sent as "sort", paginationPosition as "start" and pageSize as "limit". A null
     * keywords leaves the "keywords" key out.
     */
    public static void getDawanjiaList(ApiCallback callback, String q, String category, String order, String paginationPosition, String pageSize, String keywords) {
        Map<String, Object> params = new HashMap<String, Object>();
        // q and order are stored as given, so a null in either becomes a null map value. Only
        // keywords is checked for null.
        params.put("q", q);
        params.put("sort", category);
        params.put("order", order);
        params.put("start", paginationPosition);
        params.put("limit", pageSize);
        if(null != keywords){
            params.put("keywords", keywords);
        }
        sendRequest(ApiEnum.GET_DAWANJIA_LIST, params, callback, 0);
    }

    /**
     * keywords goes to "q", timestamp to "_t" and page to "toPage". "yxjh" is always the fixed
     * "-1".
     */
    public static void getTaobaoList(ApiCallback callback, String keywords, long timestamp, int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("q", keywords);
        // A timestamp of 1500 is sent as "1500". The page values become decimal text in the same
        // way.
        params.put("_t", String.valueOf(timestamp));
        params.put("yxjh", "-1");
        params.put("toPage", String.valueOf(page));
        params.put("perPageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_TAOBAO_LIST, params, callback, 0);
    }

    /**
     * itemId is sent under "ids" as a decimal string.
     */
    public static void getTaobaoSerect(ApiCallback callback, long itemId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ids", String.valueOf(itemId));
        sendRequest(ApiEnum.GET_TAOBAO_SERECT, params, callback, 0);
    }


    /**
     * The "code" value is a fixed literal.
     */
    public static void getTaobaoNewUrl(ApiCallback callback, String itemId, String xorId, String title, String couponUrl) {
        Map<String, Object> params = new HashMap<String, Object>();
        // item_id, xor_id and text carry the arguments unchanged, so a null in any of them is
        // stored as a null value, unlike url.
        params.put("item_id", itemId);
        params.put("code", "KB6CSY");
        params.put("xor_id", xorId);
        params.put("text", title);
        // "url" is put first so the key is present even when couponUrl is null. A non-null couponUrl
        // then replaces it.
        params.put("url", "");
        if(null != couponUrl){
            params.put("url", couponUrl);
        }
        sendRequest(ApiEnum.GET_TAOBAO_NEW_URL, params, callback, 0);
    }


    public static void setAppChannel(ApiCallback callback, long userId, String accessToken, String userSource) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // userSource is the same value login and loginAsGuest send, here tied to an existing
        // user's credentials.
        params.put("userSource", userSource);
        sendRequest(ApiEnum.SET_APP_CHANNEL, params, callback, 0);
    }


    public static void reportAdvise(ApiCallback callback, long userId, String accessToken, String content, File imagePath) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        params.put("content", content);
        // The image is stored as the File object itself, not as its path text, which the map's
        // Object value type allows. With no image, the key is left out.
        if(null != imagePath) {
            params.put("uploadImage", imagePath);
        }
        sendRequest(ApiEnum.REPORT_ADVISE, params, callback, 0);
    }


    public static void checkUpdate(ApiCallback callback) {
        // Sends an empty map with the fixed 0, so no cache mode is chosen by the caller.
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.CHECK_UPDATE, params, callback, 0);
    }

    public static void getDetailPictureList(ApiCallback callback, String num_iid) {
        Map<String, Object> params = new HashMap<String, Object>();
        // num_iid is spliced into the text unchanged, so "123" gives "{item_num_id:123}" and null
        // gives "{item_num_id:null}". The key inside the braces has no quotes.
        params.put("data", "{item_num_id:"+num_iid+"}");
        sendRequest(ApiEnum.GET_DETAIL_PICTURE_LIST, params, callback, 0);
    }

    public static void getCouponUrl(ApiCallback callback, long userId, String couponHref, String buyHref) {
        Map<String, Object> params = new HashMap<String, Object>();
        // "u" is sent only for a positive id, so 0 or -1 makes the call without a user. couponHref
        // is left out when null, but buyHref is stored even when null.
        if(userId > 0) {
            params.put("u", String.valueOf(userId));
        }
        if(null != couponHref) {
            params.put("couponHref", couponHref);
        }

        params.put("buyHref", buyHref);
        sendRequest(ApiEnum.GET_COUPON_URL, params, callback, 0);
    }

    public static void getTaoPassword(ApiCallback callback, String mergeUrl) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The merged URL is sent as given under "mergeUrl", with no credentials.
        params.put("mergeUrl", mergeUrl);
        sendRequest(ApiEnum.GET_TAO_PASSWORD, params, callback, 0);
    }

    public static void getAgentOrder(ApiCallback callback, long agentId, String accessToken, int status, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("a", String.valueOf(agentId));
        params.put("t", accessToken);
        // A status of 0 or below omits the key, while 3 is sent as "3". pageNum and pageSize are
        // always sent.
        if(status > 0){
            params.put("status", String.valueOf(status));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_AGENT_ORDER, params, callback, 0);
    }

    public static void getAgentEarning(ApiCallback callback, long agentId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The "a"/"t" pair is the agent counterpart of the user "u"/"t" pair.
        params.put("a", String.valueOf(agentId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.GET_AGENT_EARNING, params, callback, 0);
    }

    public static void getTodayGoods(ApiCallback callback, int cacheMode) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Forwards the caller's cacheMode instead of the fixed 0, and sends no other parameters.
        // getDialogGoods follows the same pattern.
        sendRequest(ApiEnum.GET_TODAY_GOODS, params, callback, cacheMode);
    }

    public static void getDialogGoods(ApiCallback callback, int cacheMode) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_DIALOG_GOODS, params, callback, cacheMode);
    }

    public static void getRecommendGoods(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_RECOMMEND_GOODS, params, callback, 0);
    }

    public static void getGoodsDetail(ApiCallback callback, String idLists, int pageNum, int pageSize, int cacheMode) {
        Map<String, Object> params = new HashMap<String, Object>();
        // idLists goes under "goodIds" as given. The paging values become decimal text, and
        // cacheMode is passed through to sendRequest.
        params.put("goodIds", idLists);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_GOODS_DETAIL, params, callback, cacheMode);
    }

    public static void applyAgent(ApiCallback callback, long userId, String accessToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Uses the user pair, not the agent pair, since the caller is not yet an agent here.
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        sendRequest(ApiEnum.APPLY_AGENT, params, callback, 0);
    }

    public static void getShortUrl(ApiCallback callback, String linkType, String query) {
        Map<String, Object> params = new HashMap<String, Object>();
        // linkType is sent under the key "function", and query under "query".
        params.put("function", linkType);
        params.put("query", query);
        // App.getMetaData is called twice with the same key: once for the error-level log line and
        // once for the value stored under "appName".
        Log.e("getShortUrl", "appName = " + App.getMetaData("SHORT_LINK_ATTR"));
        params.put("appName", App.getMetaData("SHORT_LINK_ATTR"));
        sendRequest(ApiEnum.GET_SHORT_URL, params, callback, 0);
    }

    /**
     * An order of 0 or below leaves "order" out of the request entirely.
     */
    public static void getAgentTeam(ApiCallback callback, long agentId, String accessToken, int agentLevel, int order) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("a", String.valueOf(agentId));
        params.put("t", accessToken);
        // agentLevel is always sent, even when it is 0 or negative. Only order is conditional.
        params.put("agentLevel", String.valueOf(agentLevel));
        if(order > 0){
            params.put("order", String.valueOf(order));
        }
        sendRequest(ApiEnum.GET_AGENT_TEAM, params, callback, 0);
    }

    public static void getAgentMoney(ApiCallback callback,long agentId, String accessToken, String alipayAccount, double amount, String name) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("a", String.valueOf(agentId));
        params.put("t", accessToken);
        params.put("zfbAcount", alipayAccount);
        // Uses the same account key and double formatting as getMoney, but sends the agent pair
        // "a"/"t" instead of "u"/"t".
        params.put("amount", String.valueOf(amount));
        params.put("name", name);
        sendRequest(ApiEnum.GET_AGENT_MONEY, params, callback, 0);
    }

    public static void getOrderImage(ApiCallback callback, String tbOrderId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The order id is sent under "ids", the same key getTaobaoSerect uses for its item id.
        params.put("ids", tbOrderId);
        sendRequest(ApiEnum.GET_ORDER_IMAGE, params, callback, 0);
    }

    public static void getAgentMoneyLog(ApiCallback callback,long agentId, String accessToken, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("a", String.valueOf(agentId));
        params.put("t", accessToken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_AGENT_MONEY_LOG, params, callback, 0);
    }

    /**
     * "tab" is sent only when StringUtil.isEmpty does not report tab empty. "actId", "pageNum"
     * and "pageSize" are always sent.
     */
    public static void getActivity(ApiCallback callback, String id, String tab, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // id is stored under "actId" as given, so null becomes a null value rather than an omitted
        // key.
        params.put("actId", id);

        if(!StringUtil.isEmpty(tab)){
            params.put("tab", tab);
        }

        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_ACTIVITY, params, callback, 0);
    }

    public static void getMainPageButton(ApiCallback callback) {
        // Like each method after it up to getSuspension, this sends an empty map and differs only
        // in the ApiEnum constant.
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_MAIN_PAGE_BUTTON, params, callback, 0);
    }

    public static void getMainPageBanner(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_MAIN_PAGE_BANNER, params, callback, 0);
    }

    public static void getMainPageLogo(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_MAIN_PAGE_LOGO, params, callback, 0);
    }

    public static void getHotSearch(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_HOT_SEARCH, params, callback, 0);
    }

    public static void getSuspension(ApiCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_SUSPENSION, params, callback, 0);
    }

    public static void getFavoriteGoods(ApiCallback callback, long userId, String accessToken, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Uses the user pair plus paging, the same key set as getIntegralOrderList, but with a
        // different endpoint.
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        sendRequest(ApiEnum.GET_FAVORITE_GOODS, params, callback, 0);
    }

    public static void deleteFavoriteGood(ApiCallback callback, long userId, String accessToken, String idList) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // String.valueOf on a String returns it unchanged, except that null becomes the text
        // "null", so a null list is sent as "null" under "commodityIds".
        params.put("commodityIds", String.valueOf(idList));
        sendRequest(ApiEnum.DELETE_FAVORITE_GOOD, params, callback, 0);
    }

    public static void addFavoriteGood(ApiCallback callback, long userId, String accessToken, String goodsId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // A null goodsId is sent as the text "null", as in deleteFavoriteGood. Note the singular
        // key "commodityId" here.
        params.put("commodityId", String.valueOf(goodsId));
        sendRequest(ApiEnum.ADD_FAVORITE_GOOD, params, callback, 0);
    }

    public static void checkFavoriteGood(ApiCallback callback, long userId, String accessToken, String goodsId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("u", String.valueOf(userId));
        params.put("t", accessToken);
        // Builds the same map as addFavoriteGood and differs only in the endpoint.
        params.put("commodityId", String.valueOf(goodsId));
        sendRequest(ApiEnum.CHECK_FAVORITE_GOOD, params, callback, 0);
    }

    public static void getShareParams(ApiCallback callback, long userId, String idList, String channel) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends only "u" and no token. The id is stored even when it is zero or negative, unlike
        // getCouponUrl.
        params.put("u", String.valueOf(userId));
        params.put("commodityIds", String.valueOf(idList));
        // The channel goes under the key "params", and only when StringUtil.isEmpty does not
        // report it empty. Otherwise the key is left out.
        if(!StringUtil.isEmpty(channel)) {
            params.put("params", String.valueOf(channel));
        }
        sendRequest(ApiEnum.GET_SHARE_PARAMS, params, callback, 0);
    }

    public static void getProfitRate(ApiCallback callback) {
        // Sends an empty map with no credentials, like the main-page methods.
        Map<String, Object> params = new HashMap<String, Object>();
        sendRequest(ApiEnum.GET_PROFIT_RATE, params, callback, 0);
    }
}
