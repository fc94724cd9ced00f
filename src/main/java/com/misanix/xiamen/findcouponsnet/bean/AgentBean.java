/*
 * Holds the signed-in partner's account data: id, access token, withdrawable balance,
 * self-purchase commission rate, and membership tier with its end time. It is Serializable, so it
 * can be put into an Intent or written as bytes, and it exposes only getters.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 代理(合伙人)信息
 */
public class AgentBean implements Serializable {
    /**
     * A boxed Long can be null when no id is present, while the primitive fields default to zero.
     */
    private Long id;                // 代理id
    private String accessToken;     // 代理token
    private double balanceMoney;    // 可提现余额
    private double profitToSelfRate; // 自购分佣比例
    private int vipType;            // 1 高级会员, 2 普通会员
    private long vipEndDate;        // 会员到期时间(毫秒)

    public Long getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public double getBalanceMoney() {
        return balanceMoney;
    }

    public double getProfitToSelfRate() {
        return profitToSelfRate;
    }

    public int getVipType() {
        return vipType;
    }

    public long getVipEndDate() {
        return vipEndDate;
    }

    @Override
    public String toString() {
        return "AgentBean{" +
                "id=" + id +
                ", accessToken='" + accessToken + '\'' +
                ", balanceMoney=" + balanceMoney +
                ", profitToSelfRate=" + profitToSelfRate +
                ", vipType=" + vipType +
                ", vipEndDate=" + vipEndDate +
                '}';
    }
}
