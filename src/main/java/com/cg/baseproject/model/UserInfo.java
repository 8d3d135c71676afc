package com.cg.baseproject.model;

/**
 * The logged-in user as the backend returns it; stored as JSON by UserMgr.
 */
public class UserInfo {
    public String token;
    public int showCode;
    public String consultantName;
    public String consultantUuid;
    public String consultantPhone;
    public String consultantPortrait;
    public String consultantRole;
    public String consultantRoleCode;
    public String busProjectId;
    public String busProjectName;
    public String signCode;
    public int signFlag;
    public int canSwitchRole;
    public String teamId;
}
