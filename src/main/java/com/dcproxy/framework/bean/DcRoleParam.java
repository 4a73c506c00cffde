/*
 * Holds one role's details for the SDK's role reports, with getters and setters and no checks.
 * PluginExample fills id, name, level and server id, leaving serverName and both time fields null.
 */
package com.dcproxy.framework.bean;

public class DcRoleParam {
    private String roleId;
    /**
     * Starts at 0 when never set.
     */
    private int roleLevel;
    private String serverId;
    private String roleName;
    private String serverName;
    /**
     * Both time fields are kept as plain strings and are never parsed here.
     */
    private String roleCreateTime;
    private String roleLevelTime;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getRoleLevelTime() { return roleLevelTime; }
    public void setRoleLevelTime(String roleLevelTime) { this.roleLevelTime = roleLevelTime; }
}
