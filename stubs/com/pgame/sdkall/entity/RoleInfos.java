package com.pgame.sdkall.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the channel SDK's role report; toString lists the fields set. */
public class RoleInfos {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setInfoType(int v) { fields.put("infoType", v); }
    public void setRoleId(String v) { fields.put("roleId", v); }
    public void setRoleLevel(String v) { fields.put("roleLevel", v); }
    public void setServerId(String v) { fields.put("serverId", v); }
    public void setRoleName(String v) { fields.put("roleName", v); }
    public void setServerName(String v) { fields.put("serverName", v); }
    public void setCreateRoleTime(String v) { fields.put("createRoleTime", v); }
    public void setBalance(String v) { fields.put("balance", v); }
    public void setPartyName(String v) { fields.put("partyName", v); }
    public void setRoleUpLevelTime(String v) { fields.put("roleUpLevelTime", v); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
