/*
 * One team member: a phone number, plus a registration timestamp that WodeTuanDuiAdapter formats
 * for display.
 */
package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 团队成员
 */
public class AgentTeamBean {
    private String phoneNumber; // 手机号
    private long creationTime;  // 注册时间

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getCreationTime() {
        return creationTime;
    }
}
