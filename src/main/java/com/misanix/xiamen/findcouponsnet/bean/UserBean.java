/*
 * Carries one user's profile, money and point totals, sign-in state and agent details as plain
 * typed fields with getters and setters. Numbers are stored already typed, so nothing is parsed
 * here. isSigninToday is the only getter that changes its field, turning an int flag into a
 * boolean. The class is Serializable, so an instance can travel through Java serialization
 * together with its AgentBean.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 用户对象
 */

public class UserBean implements Serializable {

    private String name; // 注册昵称
    private String nickName; // 显示的昵称
    /**
     * Read and written as a raw long; this class applies no unit or time-zone handling.
     */
    private long creationTime;  // 注册时间
    private long id;        // 用户id
    private String type;    // 用户类型
    /**
     * These double fields default to 0.0 until set, so an unset total and a real zero look the
     * same.
     */
    private double totalMoney;  // 总共赚的钱
    private double integral;    // 可用积分
    private double totalIntegral; // 所有的积分
    private String phoneNumber; // 手机号

    // 签到相关
    private int keepSigninDays; // 连续签到天数
    /**
     * Any value other than exactly 1, such as 0, 2 or -1, reads as not signed in.
     */
    private int isSigninToday;  // 今天是否签到: 1 是

    private double saveMoney; // 省钱数


    private String accessToken; // TBToken

    private double evaluationToday; // 今日预估
    private double evaluationMonth; // 本月预估

    private int disciples; // 徒弟人数
    /**
     * Serializing a UserBean with a non-null agentInfo also serializes the AgentBean, which Java
     * requires to be Serializable.
     */
    private AgentBean agentInfo; // 代理信息
    /**
     * Nothing ties this flag to whether agentInfo is null; each is set separately.
     */
    private boolean isAgent; // 是否为代理

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public double getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(double totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getKeepSigninDays() {
        return keepSigninDays;
    }

    public void setKeepSigninDays(int keepSigninDays) {
        this.keepSigninDays = keepSigninDays;
    }

    /**
     * Converts the int flag: after setIsSigninToday(1) this returns true, and after
     * setIsSigninToday(2) it returns false.
     */
    public boolean isSigninToday() {
        return isSigninToday == 1;
    }

    /**
     * Takes the int form while the getter returns a boolean; there is no boolean setter for this
     * field.
     */
    public void setIsSigninToday(int isSigninToday) {
        this.isSigninToday = isSigninToday;
    }

    public double getSaveMoney() {
        return saveMoney;
    }

    public void setSaveMoney(double saveMoney) {
        this.saveMoney = saveMoney;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public double getEvaluationToday() {
        return evaluationToday;
    }

    public void setEvaluationToday(double evaluationToday) {
        this.evaluationToday = evaluationToday;
    }

    public double getEvaluationMonth() {
        return evaluationMonth;
    }

    public void setEvaluationMonth(double evaluationMonth) {
        this.evaluationMonth = evaluationMonth;
    }

    public int getDisciples() {
        return disciples;
    }

    public void setDisciples(int disciples) {
        this.disciples = disciples;
    }

    public AgentBean getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(AgentBean agentInfo) {
        this.agentInfo = agentInfo;
    }

    public boolean isAgent() {
        return isAgent;
    }

    /**
     * Named setAgent to pair with isAgent(); it only stores the flag and leaves agentInfo as it
     * was.
     */
    public void setAgent(boolean isAgent) {
        this.isAgent = isAgent;
    }

    /**
     * Prints isSigninToday as its raw int rather than the boolean, and agentInfo through
     * AgentBean's own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", creationTime=" + creationTime +
                ", id=" + id +
                ", type='" + type + '\'' +
                ", totalMoney=" + totalMoney +
                ", integral=" + integral +
                ", totalIntegral=" + totalIntegral +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", keepSigninDays=" + keepSigninDays +
                ", isSigninToday=" + isSigninToday +
                ", saveMoney=" + saveMoney +
                ", accessToken='" + accessToken + '\'' +
                ", evaluationToday=" + evaluationToday +
                ", evaluationMonth=" + evaluationMonth +
                ", disciples=" + disciples +
                ", agentInfo=" + agentInfo +
                ", isAgent=" + isAgent +
                '}';
    }
}
