package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 申请代理结果
 */
public class ApplyAgentBean {
}
