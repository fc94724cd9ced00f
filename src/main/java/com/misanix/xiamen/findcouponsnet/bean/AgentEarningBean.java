/*
 * Holds a partner's earnings report as flat numbers: settled amounts for this month and last
 * month, estimates for this month, yesterday and today, order counts and a lifetime total. Every
 * period repeats the same four-way split into total, own purchases, first-level team and
 * second-level team, so the fields form a grid of period by source. Nothing here adds the parts
 * together; the total fields are read as given.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 合伙人收益报表
 */
public class AgentEarningBean {
    /**
     * The Balance fields are settled figures and the Budget fields further down are estimates, and
     * both use the same four-part split.
     */
    private double monthTotalBalance; // 本月结算: 总计, 自己, 一级, 二级
    private double monthSelfBalance;
    private double monthFirstLevelBalance;
    private double monthSecondLevelBalance;
    private double lastMonthTotalBalance; // 上月结算
    private double lastMonthSelfBalance;
    private double lastMonthFirstLevelBalance;
    private double lastMonthSecondLevelBalance;
    private double monthTotalBudget; // 本月预估
    private double monthSelfBudget;
    private double monthFirstLevelBudget;
    private double monthSecondLevelBudget;
    /**
     * Only this month, yesterday and today carry an order count; last month has none.
     */
    private int monthOrders; // 本月订单数
    /**
     * The yesterday and today groups match field for field: four amounts and one order count each.
     */
    private double yesterdayTotalBudget; // 昨日预估
    private double yesterdaySelfBudget;
    private double yesterdayFirstLevelBudget;
    private double yesterdaySecondLevelBudget;
    private int yesterdayOrders;
    private double todayTotalBudget; // 今日预估
    private double todaySelfBudget;
    private double todayFirstLevelBudget;
    private double todaySecondLevelBudget;
    private int todayOrders;
    /**
     * A single lifetime figure that is not split by source.
     */
    private double totalMoney; // 累计收益

    /**
     * Only getters exist, so this class cannot change any value after the object is built.
     */
    public double getMonthTotalBalance() {
        return monthTotalBalance;
    }

    public double getMonthSelfBalance() {
        return monthSelfBalance;
    }

    public double getMonthFirstLevelBalance() {
        return monthFirstLevelBalance;
    }

    public double getMonthSecondLevelBalance() {
        return monthSecondLevelBalance;
    }

    public double getLastMonthTotalBalance() {
        return lastMonthTotalBalance;
    }

    public double getLastMonthSelfBalance() {
        return lastMonthSelfBalance;
    }

    public double getLastMonthFirstLevelBalance() {
        return lastMonthFirstLevelBalance;
    }

    public double getLastMonthSecondLevelBalance() {
        return lastMonthSecondLevelBalance;
    }

    public double getMonthTotalBudget() {
        return monthTotalBudget;
    }

    public double getMonthSelfBudget() {
        return monthSelfBudget;
    }

    public double getMonthFirstLevelBudget() {
        return monthFirstLevelBudget;
    }

    public double getMonthSecondLevelBudget() {
        return monthSecondLevelBudget;
    }

    public int getMonthOrders() {
        return monthOrders;
    }

    public double getYesterdayTotalBudget() {
        return yesterdayTotalBudget;
    }

    public double getYesterdaySelfBudget() {
        return yesterdaySelfBudget;
    }

    public double getYesterdayFirstLevelBudget() {
        return yesterdayFirstLevelBudget;
    }

    public double getYesterdaySecondLevelBudget() {
        return yesterdaySecondLevelBudget;
    }

    public int getYesterdayOrders() {
        return yesterdayOrders;
    }

    public double getTodayTotalBudget() {
        return todayTotalBudget;
    }

    public double getTodaySelfBudget() {
        return todaySelfBudget;
    }

    public double getTodayFirstLevelBudget() {
        return todayFirstLevelBudget;
    }

    public double getTodaySecondLevelBudget() {
        return todaySecondLevelBudget;
    }

    public int getTodayOrders() {
        return todayOrders;
    }

    public double getTotalMoney() {
        return totalMoney;
    }
}
