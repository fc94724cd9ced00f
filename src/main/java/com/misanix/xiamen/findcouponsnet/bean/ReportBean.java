package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 意见反馈结果
 */
public class ReportBean {
}
