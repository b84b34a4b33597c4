/*
 * A plain holder of the two common reply fields, extended by the reply beans that add their own
 * data field.
 */
package com.valratec.mobile.net.model;

/**
 * 服务器返回的公共部分：ret 为 1 表示成功，msg 为提示
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
