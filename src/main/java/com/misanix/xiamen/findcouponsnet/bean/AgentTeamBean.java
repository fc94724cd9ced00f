package com.misanix.xiamen.findcouponsnet.bean;

/**
 * 团队成员
 */
public class AgentTeamBean {
}
