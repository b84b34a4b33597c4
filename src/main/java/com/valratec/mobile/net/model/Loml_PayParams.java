/*
 * A mutable holder filled through setters, in which every field is a String and stays null until
 * it is set. Nothing here checks or converts a value. gameId and plat can be written but not read
 * through this class, while userName has both a getter and a setter.
 */
package com.valratec.mobile.net.model;

/**
 * What the game passes to fomf_Pay: the product, the role and server it is bought for, the game's
 * own order id and extra fields; userName, gameId and plat are filled in by the SDK.
 */
public class Loml_PayParams {
    private String pruductId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as a String, so no numeric range is checked here.
     */
    private String roleLevel;
    /**
     * Passed through unchanged; this class does no format or uniqueness check on it.
     */
    private String cpOrderId;
    /**
     * ext1 to ext3 are three free-form string slots with no checks on their content.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String userName;
    private String gameId;
    private String plat;

    public String getPruductId() {
        return pruductId;
    }

    public void setPruductId(String pruductId) {
        this.pruductId = pruductId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * gameId and plat have setters but no getters, so other code can set them yet cannot read them
     * back through this class.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }
}
