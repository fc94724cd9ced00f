/*
 * One points-history entry: a display label, the amount changed, when the change happened and the
 * balance left after it.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 积分明细
 */
public class IntegralBean {
    private String integralType;  // 积分类型(显示文字)
    private double amount;        // 变动积分
    private long creationTime;
    private double remainAmount;  // 剩余积分

    public String getIntegralType() {
        return integralType;
    }

    public double getAmount() {
        return amount;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public double getRemainAmount() {
        return remainAmount;
    }
}
