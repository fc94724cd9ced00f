/*
 * Carries one money log record: two agent ids, a relationship code, an amount, an order id, a log
 * type, several timestamps as long values, two strings and two status flags. Every field is
 * reached through a plain getter and setter with no checks or conversions, so values come back
 * exactly as set. Unset numbers read as zero, unset strings as null and unset flags as false.
 */
package com.misanix.xiamen.findcouponsnet.bean;

public class MoneyLogBeanV2 {
    private long toAgentId;
    private long fromAgentId;
    private int relationship;
    /**
     * Kept as a double, so sums built from many amounts can carry binary rounding.
     */
    private double amount;
    private long orderId;
    private int logType;
    /**
     * Dates here are bare longs; the class applies no unit or time zone, so callers must agree on
     * one.
     */
    private long checkDate;
    private long orderCreateDate;
    private boolean finishedMoney;
    private String ZFBAcount;
    private String name;
    /**
     * Read by isPayoff() and written by setPayoff(), so bean introspection sees a property named
     * payoff.
     */
    private boolean isPayoff;
    private long creationTime;

    public long getToAgentId() {
        return toAgentId;
    }

    public void setToAgentId(long toAgentId) {
        this.toAgentId = toAgentId;
    }

    public long getFromAgentId() {
        return fromAgentId;
    }

    public void setFromAgentId(long fromAgentId) {
        this.fromAgentId = fromAgentId;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public long getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    public long getOrderCreateDate() {
        return orderCreateDate;
    }

    public void setOrderCreateDate(long orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }

    public boolean isFinishedMoney() {
        return finishedMoney;
    }

    public void setFinishedMoney(boolean finishedMoney) {
        this.finishedMoney = finishedMoney;
    }

    public String getZFBAcount() {
        return ZFBAcount;
    }

    public void setZFBAcount(String ZFBAcount) {
        this.ZFBAcount = ZFBAcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPayoff() {
        return isPayoff;
    }

    public void setPayoff(boolean payoff) {
        isPayoff = payoff;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }
}
