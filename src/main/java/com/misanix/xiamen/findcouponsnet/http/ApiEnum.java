/*
 * Lists every remote endpoint the app calls, one constant per call, each holding a kind flag, an
 * HTTP method, a path or full URL and a Gson TypeToken for the reply. BaseApi.sendRequest takes a
 * constant and asks it for getUrl and getMethod to build and send the request. Its StringCallback
 * later asks for getTypeToken so the reply text can be turned into the matching bean. Kind
 * NORMAL_API marks relative paths that are joined to App.serverAddress each time getUrl runs,
 * while the other kinds carry absolute URLs that are used unchanged. To add an endpoint, add one
 * constant whose arguments are, in order, kind, method, path and reply type.
 */
package com.misanix.xiamen.findcouponsnet.http;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.misanix.xiamen.findcouponsnet.App;
import com.misanix.xiamen.findcouponsnet.bean.ActivityBean;
import com.misanix.xiamen.findcouponsnet.bean.AgentEarningBean;
import com.misanix.xiamen.findcouponsnet.bean.AgentTeamBean;
import com.misanix.xiamen.findcouponsnet.bean.ApplyAgentBean;
import com.misanix.xiamen.findcouponsnet.bean.CommodityBean;
import com.misanix.xiamen.findcouponsnet.bean.ConfigBean;
import com.misanix.xiamen.findcouponsnet.bean.CouponBean;
import com.misanix.xiamen.findcouponsnet.bean.ExchangeCommodityBean;
import com.misanix.xiamen.findcouponsnet.bean.FavoriteGoodBean;
import com.misanix.xiamen.findcouponsnet.bean.IntegralBean;
import com.misanix.xiamen.findcouponsnet.bean.IntegralOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.InviteCodeBean;
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV1;
import com.misanix.xiamen.findcouponsnet.bean.MoneyLogBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.NormalOrderBean;
import com.misanix.xiamen.findcouponsnet.bean.OrderImageBean;
import com.misanix.xiamen.findcouponsnet.bean.PictureBaseBean;
import com.misanix.xiamen.findcouponsnet.bean.ReportBean;
import com.misanix.xiamen.findcouponsnet.bean.ResourceBean;
import com.misanix.xiamen.findcouponsnet.bean.ReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.SelfDataBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV1;
import com.misanix.xiamen.findcouponsnet.bean.SelfTypeBeanV2;
import com.misanix.xiamen.findcouponsnet.bean.ShareParamBean;
import com.misanix.xiamen.findcouponsnet.bean.TBNewDataBean;
import com.misanix.xiamen.findcouponsnet.bean.UpdateBean;
import com.misanix.xiamen.findcouponsnet.bean.UserBean;
import com.misanix.xiamen.findcouponsnet.bean.VerifyCodeBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBNewUrlBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBReturnBean;
import com.misanix.xiamen.findcouponsnet.bean.taobao.TBSerectBean;

import java.util.List;

public enum  ApiEnum {
    // 基本
    GET_COMPANY_SERVER(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/agent/getSource", new TypeToken<ReturnBean<String[]>>(){}),
    /**
     * Each TypeToken is an anonymous subclass, so the full generic reply type (here
     * ReturnBean<UserBean>) survives erasure and can be given to the JSON parser as a Type. For
     * GET entries such as this one, sendRequest appends the parameters to the URL as a query
     * string, turning each value into text with toString.
     */
    LOGIN(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/loginByPhone", new TypeToken<ReturnBean<UserBean>>(){}),
    LOGIN_AS_AGENT(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/agent/loginAgent", new TypeToken<ReturnBean<UserBean>>(){}),
    GET_VERIFY_CODE(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/getVerifyCode", new TypeToken<ReturnBean<VerifyCodeBean>>(){}),
    LOGIN_AS_GUEST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/loginAsGuest", new TypeToken<ReturnBean<UserBean>>(){}),
    /**
     * Endpoints whose reply carries no useful payload are typed ReturnBean<Object>, so the result
     * matters mainly for the success flag read through BaseApi.isSuccessResult.
     */
    LOGOUT(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/quit", new TypeToken<ReturnBean<Object>>(){}),
    USER_SIGNIN(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/signin", new TypeToken<ReturnBean<Object>>(){}),
    GET_INVITE_CODE(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/getInvitationCode", new TypeToken<ReturnBean<InviteCodeBean>>(){}),

    // 积分
    GET_BANNER_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/category/getBanners", new TypeToken<ReturnBean<List<SelfTypeBeanV1>>>(){}),
    /**
     * For POST entries, sendRequest sends the parameters as form body fields instead of a query
     * string, and any File value becomes a file part.
     */
    GET_INTEGRAL_COMMODITY_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/commodity/getIntegralCommodities", new TypeToken<ReturnBean<List<CommodityBean>>>(){}),
    EXCHANGE_INTEGRAL_COMMODITY(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/commodity/exchangeIntegralCommodity", new TypeToken<ReturnBean<ExchangeCommodityBean>>(){}),
    GET_INTEGRAL_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/integrallog/getIntegralLogs", new TypeToken<ReturnBean<List<IntegralBean>>>(){}),
    GET_INTEGRAL_ITEM(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/integrallog/getIntegralLog", new TypeToken<ReturnBean<IntegralBean>>(){}),
    /**
     * A list endpoint wraps its bean in List, so the reply data is parsed as a JSON array. The
     * matching single-item endpoint below expects one object, so the two tokens are not
     * interchangeable.
     */
    GET_MONEY_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/moneylog/getMoneyLogs", new TypeToken<ReturnBean<List<MoneyLogBeanV1>>>(){}),
    GET_MONEY_ITEM(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/moneylog/getMoneyLog", new TypeToken<ReturnBean<MoneyLogBeanV1>>(){}),

    // 订单
    GET_ORDER_DETAIL(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/order/getOrder", new TypeToken<ReturnBean<NormalOrderBean>>(){}),
    /**
     * This is a GET request, yet its reply is a list of orders rather than one order, unlike
     * GET_ORDER_DETAIL above.
     */
    ORDER_SUPPLEMENT(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/order/supplement", new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),
    GET_INTEGRAL_ORDER_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/order/getIntegralOrders", new TypeToken<ReturnBean<List<IntegralOrderBean>>>(){}),
    GET_ORDER_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/order/getOrders", new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),
    COMMIT_ORDER(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/order/bindUser", new TypeToken<ReturnBean<NormalOrderBean>>(){}),
    GET_RESOURCE(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/resource/getByCategories", new TypeToken<ReturnBean<List<ResourceBean>>>(){}),

    // 个人中心
    GET_USER_INFO(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/getInfo", new TypeToken<ReturnBean<UserBean>>(){}),
    SET_MASTER(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/setMaster", new TypeToken<ReturnBean<Object>>(){}),
    GET_FRIEND_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/user/getApprentices", new TypeToken<ReturnBean<List<UserBean>>>(){}),
    GET_MONEY(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/withdraw", new TypeToken<ReturnBean<Object>>(){}),
    GET_FRIEND_ORDER_LIST(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/order/getApprenticesOrders", new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),

    // 其他
    SET_APP_CHANNEL(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/user/setUserSource", new TypeToken<ReturnBean<Object>>(){}),
    REPORT_ADVISE(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/user/feedback", new TypeToken<ReturnBean<ReportBean>>(){}),
    CHECK_UPDATE(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/versionlog/getNewestVersionLog", new TypeToken<ReturnBean<UpdateBean>>(){}),
    GET_COUPON_URL(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/agent/mergeUrl", new TypeToken<ReturnBean<CouponBean>>(){}),

    /**
     * ReturnBean<String> is not the plain String type that StringCallback.onSuccess checks for.
     * This reply is therefore still parsed as JSON, and the string sits inside the bean.
     */
    GET_TAO_PASSWORD(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/agent/getTpwd", new TypeToken<ReturnBean<String>>(){}),
    GET_AGENT_ORDER(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST,"api/order/getAgentOrders",new TypeToken<ReturnBean<List<NormalOrderBean>>>(){}),
    GET_AGENT_EARNING(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST,"api/order/getAgentEarningReport",new TypeToken<ReturnBean<List<AgentEarningBean>>>(){}),
    GET_TODAY_GOODS(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST,"api/adSet/getRushPurchases",new TypeToken<ReturnBean<List<SelfTypeBeanV2>>>(){}),
    GET_DIALOG_GOODS(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST,"api/adSet/getDayPopupAdSet",new TypeToken<ReturnBean<List<SelfTypeBeanV2>>>(){}),
    GET_RECOMMEND_GOODS(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST,"api/adSet/getRecommends",new TypeToken<ReturnBean<List<SelfTypeBeanV2>>>(){}),
    GET_GOODS_DETAIL(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/goods/getGoodsByIds", new TypeToken<ReturnBean<List<SelfDataBeanV2>>>(){}),
    APPLY_AGENT(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/agentApply/toAgentApply", new TypeToken<ReturnBean<ApplyAgentBean>>(){}),
    GET_AGENT_TEAM(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/order/getAgentPartnerInfos", new TypeToken<ReturnBean<List<AgentTeamBean>>>(){}),
    GET_AGENT_MONEY(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/agent/withdraw", new TypeToken<ReturnBean<Object>>(){}),
    GET_ORDER_IMAGE(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/order/getOrderImageUrl", new TypeToken<ReturnBean<List<OrderImageBean>>>(){}),
    GET_AGENT_MONEY_LOG(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/agent/getAgentMoneyLogs", new TypeToken<ReturnBean<List<MoneyLogBeanV2>>>(){}),
    GET_ACTIVITY(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/activity/getActivity", new TypeToken<ReturnBean<List<ActivityBean>>>(){}),
    GET_MAIN_PAGE_BUTTON(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/adConfig/getIcon", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_MAIN_PAGE_BANNER(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/adConfig/getBanner", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_MAIN_PAGE_LOGO(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/adConfig/getLogo", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_HOT_SEARCH(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/adConfig/getHotSearch", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_SUSPENSION(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/adConfig/getSuspension", new TypeToken<ReturnBean<List<ConfigBean>>>(){}),
    GET_FAVORITE_GOODS(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST, "api/goods/getFavoriteGoods", new TypeToken<ReturnBean<List<SelfDataBeanV2>>>(){}),
    DELETE_FAVORITE_GOOD(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/goods/delFavorite", new TypeToken<ReturnBean<Object>>(){}),
    ADD_FAVORITE_GOOD(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/goods/addFavorite", new TypeToken<ReturnBean<FavoriteGoodBean>>(){}),
    CHECK_FAVORITE_GOOD(BaseApi.NORMAL_API, HttpRequest.HttpMethod.GET, "api/goods/checkFavorite", new TypeToken<ReturnBean<FavoriteGoodBean>>(){}),
    GET_SHARE_PARAMS(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST,"api/agent/getShareParams",new TypeToken<ReturnBean<List<ShareParamBean>>>(){}),
    /**
     * The data field is parsed into a boxed Double inside ReturnBean.
     */
    GET_PROFIT_RATE(BaseApi.NORMAL_API, HttpRequest.HttpMethod.POST,"api/config/getFixProfitRate",new TypeToken<ReturnBean<Double>>(){}),


    //生成短链接
    GET_SHORT_URL(BaseApi.HOST_API, HttpRequest.HttpMethod.POST,"http://203.0.113.10/link/getShortLink",new TypeToken<ReturnBean<String>>(){}),

    /**
     * HOST_API and UNIQUE_API entries hold full URLs, and getUrl prefixes only NORMAL_API, so both
     * kinds are sent as written. From here on the reply types are not wrapped in ReturnBean, so
     * BaseApi.isSuccessResult returns false for these results and logs an error.
     */
    GET_TAOBAO_LIST(BaseApi.UNIQUE_API, HttpRequest.HttpMethod.GET, "http://pub.alimama.com/items/search.json",new TypeToken<TBReturnBean>(){}),
    /**
     * The reply is a bare JSON array, so the token is a List with no ReturnBean wrapper.
     */
    GET_DAWANJIA_LIST(BaseApi.UNIQUE_API, HttpRequest.HttpMethod.GET, "http://ljl.coupons.example/jl_info.php",new TypeToken<List<TBNewDataBean>>(){}),
    /**
     * This is a POST to an absolute URL, so its parameters go in the body and the URL itself never
     * changes.
     */
    GET_TAOBAO_SERECT(BaseApi.UNIQUE_API,HttpRequest.HttpMethod.POST,"http://app.coupons.example/ljl_ginfos.php",new TypeToken<List<TBSerectBean>>(){}),
    GET_TAOBAO_NEW_URL(BaseApi.UNIQUE_API,HttpRequest.HttpMethod.POST,"http://jl.coupons.example/ljl_item.php",new TypeToken<TBNewUrlBean>(){}),
    GET_DETAIL_PICTURE_LIST(BaseApi.UNIQUE_API,HttpRequest.HttpMethod.POST,"http://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/",new TypeToken<PictureBaseBean>(){}),


    /**
     * The lone semicolon ends the constant list after the trailing comma above, and the fields and
     * methods must come after it.
     */
    ;

    /**
     * Holds one of BaseApi.NORMAL_API, UNIQUE_API or HOST_API. Only getUrl reads it, and only
     * NORMAL_API changes the result.
     */
    private final int type;
    private final HttpRequest.HttpMethod method;
    /**
     * For NORMAL_API this is a relative path with no leading slash, such as api/user/loginByPhone.
     * For the other kinds it is a complete URL.
     */
    private final String url;
    /**
     * The field is declared as a raw TypeToken so that constants with different generic replies
     * can share one field. getTypeToken().getType() still yields the full generic Type.
     */
    private final TypeToken typeToken;

    ApiEnum(int type, HttpRequest.HttpMethod method, String url, TypeToken typeToken) {
        this.type = type;
        this.method = method;
        this.url = url;
        this.typeToken = typeToken;
    }

    public int getType() {
        return type;
    }

    public HttpRequest.HttpMethod getMethod() {
        return method;
    }

    /**
     * 获取接口地址
     *
     * @return 接口地址
     */
    public String getUrl() {
        // App.serverAddress is read on every call rather than stored at enum creation, so any
        // change to it applies to later requests. With serverAddress S, LOGIN yields S immediately
        // followed by api/user/loginByPhone, joined with no separator, so any slash between the
        // two has to come from S.
        if (getType() == BaseApi.NORMAL_API) {
            return App.serverAddress + url;
        }
        return url;
    }

    /**
     * 获取返回Bean的TypeToken
     *
     * @return TypeToken
     */
    public TypeToken getTypeToken() {
        // Every constant declared above passes a non-null token, but StringCallback still guards
        // against a null Type.
        return typeToken;
    }
}
