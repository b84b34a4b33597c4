/*
 * A plain holder for one role's id, name, level and money count, the server it is on (id and
 * name), and a dataType number. Every field is private and is read and written only through its
 * getter and setter pair. Nothing here checks or converts a value.
 */
package com.valratec.mobile.net.model;

/**
 * Role and server data the game submits through fomf_SubmitExtendData.
 */
public class Loml_UserExtraData {
    /**
     * A field that was never set keeps the Java default, 0 for the ints and null for the strings,
     * so an unset serverId reads the same as server 0.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    private int serverId;
    private String serverName;
    private int roleLevel;
    private int moneyNum;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }
}
