/*
 * Holds the signed-in user's uid, user name, token, type and third-party uid in one shared object.
 * Every field stays null until a setter assigns it, and nothing in this class clears them.
 */
package com.valratec.mobile.net.status;

/**
 * 当前登录用户（单例）
 */
public class Loml_UserInfo {
    private static Loml_UserInfo instance;
    private String uid;
    private String userName;
    private String token;
    private String type;
    private String thirdUid;

    /**
     * Creates the object on the first call and returns that same object afterwards, so a value set
     * through one caller is seen by every other caller.
     */
    public static Loml_UserInfo getInstance() {
        if (instance == null) {
            instance = new Loml_UserInfo();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }
}
