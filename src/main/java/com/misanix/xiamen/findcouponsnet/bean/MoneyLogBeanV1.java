package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 用户资金记录
 */
public class MoneyLogBeanV1 {
}
