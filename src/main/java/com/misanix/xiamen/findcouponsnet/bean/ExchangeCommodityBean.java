package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 积分兑换结果
 */
public class ExchangeCommodityBean {
}
